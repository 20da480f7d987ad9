/*
 * Mutable holder for a batch's day, identifier and list of time strings, set and read through
 * plain accessors with no checks.
 */
package in.ralvatra.dictationapp.model;

import java.util.ArrayList;

public final class Batch {
    private String day;
    private String id;
    private ArrayList<String> times;

    public Batch() {
    }

    public final String getDay() {
        return day;
    }

    public final String getId() {
        return id;
    }

    public final ArrayList<String> getTimes() {
        return times;
    }

    public final void setDay(String day) {
        this.day = day;
    }

    public final void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getTimes.
     */
    public final void setTimes(ArrayList<String> times) {
        this.times = times;
    }
}
