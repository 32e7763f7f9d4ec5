package app.core;

import android.location.Location;

/**
 * What LocationProvider publishes: the reporting flag, whether a location permission was found, and
 * the last known location (may be null).
 */
public final class LocationUpdate {
    public final boolean reportingEnabled;
    public final boolean locationAvailable;
    public final Location location;

    public LocationUpdate(boolean reportingEnabled, boolean locationAvailable, Location location) {
        this.reportingEnabled = reportingEnabled;
        this.locationAvailable = locationAvailable;
        this.location = location;
    }
}
