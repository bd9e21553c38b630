/*
 * Holds one indicator line: a generic list of points, its colour, its title and a display flag
 * that starts true. The class only stores and returns these values, and the list is kept as the
 * same reference it was given.
 */
package com.obtenix.zyj.chart.entity;

import java.util.List;

/**
 * One indicator line: its points, colour and title. A line is displayed unless told otherwise.
 */
public class LineEntity<T> {

    private List<T> lineData;
    /**
     * Stays 0 until set, which as an Android colour int is fully transparent.
     */
    private int lineColor;
    private boolean display = true;
    private String title;

    public List<T> getLineData() {
        return lineData;
    }

    public void setLineData(List<T> lineData) {
        this.lineData = lineData;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
