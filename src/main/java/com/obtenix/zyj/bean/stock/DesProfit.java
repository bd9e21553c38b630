/*
 * Holds one data point; DesPieChart reads value, color and title from it, while inflow and flowOut
 * are separate amounts that nothing here links to value.
 */
package com.obtenix.zyj.bean.stock;

/**
 * A money-flow row of stockmainforce.php, a profit bar of stockcompany.php, or a pie slice.
 */
public class DesProfit {

    private double inflow;
    private double flowOut;
    private double value;
    /**
     * color is a packed ARGB int of the kind Paint.setColor takes; left at 0 it is fully
     * transparent, so a slice drawn with it cannot be seen.
     */
    private int color;
    private String title;

    public double getInflow() {
        return inflow;
    }

    public void setInflow(double inflow) {
        this.inflow = inflow;
    }

    public double getFlowOut() {
        return flowOut;
    }

    public void setFlowOut(double flowOut) {
        this.flowOut = flowOut;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
