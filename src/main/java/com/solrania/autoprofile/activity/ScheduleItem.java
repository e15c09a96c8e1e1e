package com.solrania.autoprofile.activity;

/**
 * One row of ScheduleData as the list and the alarms use it. Days are Calendar's days of the week
 * (Sunday 1); startTime and duration are in milliseconds.
 */
public final class ScheduleItem {
    public final int id;
    public final String name;
    public final int action;
    /**
     * The caller's array is kept, not copied.
     */
    public final int[] days;
    public final boolean isActive;
    /**
     * ActiveService looks the saved row up by this value.
     */
    public final long timestamp;
    public final long startTime;
    public final long duration;
    // Set by AppUtils.scheduleAlarm to the start its alarm is set for.
    public long nextStartTime;

    public ScheduleItem(int id, String name, int action, int[] days, boolean isActive,
                        long timestamp, long startTime, long duration) {
        this.id = id;
        this.name = name;
        this.action = action;
        this.days = days;
        this.isActive = isActive;
        this.timestamp = timestamp;
        this.startTime = startTime;
        this.duration = duration;
    }
}
