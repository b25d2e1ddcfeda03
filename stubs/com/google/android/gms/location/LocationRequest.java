/* Stand-in for Play services location's LocationRequest (absent here): the update rate and accuracy asked for. */
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private long interval = 3600000;
    private long fastestInterval = 600000;
    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    @Deprecated
    public LocationRequest() {
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    /**
     * Unlike Play services, which rejects an unknown priority, any value is stored here unchecked.
     */
    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
