// Stand-in for mCalendarView's mark style: a style number and a colour.
package sun.bob.mcalendarview.vo;

public class MarkStyle {
    private final int style;
    private final int color;

    public MarkStyle(int style, int color) {
        this.style = style;
        this.color = color;
    }

    public int getStyle() {
        return style;
    }

    public int getColor() {
        return color;
    }
}
