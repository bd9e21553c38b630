// Stand-in for mCalendarView's month-change listener (no served build); month is 1-12.
package sun.bob.mcalendarview.listeners;

public interface OnMonthChangeListener {
    void onMonthChange(int year, int month);
}
