/*
 * Publishes LocationUpdate values that combine the reporting flag, permission availability and the
 * last known device location. It subscribes to the lifecycle provider at construction and
 * republishes whenever a lifecycle event arrives in the foreground state. New subscribers and
 * changes to the reporting flag also trigger a lookup through runTask. Lookups read
 * LocationManager only when reporting is enabled and the app is in the foreground, and the last
 * non-null location is kept in lastLocation so later updates still carry it.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;


public final class LocationProvider extends DataProvider<LocationUpdate> {
    public Observer<SessionEvent> foregroundObserver;
    public LifecycleProvider lifecycleProvider;
    public boolean locationReportingEnabled = true;
    /**
     * Set by lookupLastKnownLocation from the permission checks; it keeps its previous value when
     * a lookup is skipped because reporting is off or the app is not in the foreground.
     */
    public boolean locationAvailable = false;
    public boolean inForeground = false;
    public Location lastLocation;

    public LocationProvider(LifecycleProvider lifecycleProvider) {
        super("LocationProvider");
        foregroundObserver = new Observer<SessionEvent>() {
            @Override
            public final void onEvent(SessionEvent event) {
                // Any event whose current state is not FOREGROUND clears the flag without
                // publishing, so later lookups return null until the next foreground event.
                inForeground = event.currentState == LifecycleState.FOREGROUND;
                if (inForeground) {
                    publishLocation();
                }
            }
        };
        this.lifecycleProvider = lifecycleProvider;

        lifecycleProvider.subscribe(foregroundObserver);
    }

    @Override
    public final void subscribe(final Observer<LocationUpdate> observer) {
        super.subscribe(observer);
        // The new observer gets the current state through a task passed to runTask. A null lookup keeps
        // the previous lastLocation.
        runTask(new Task() {
            @Override
            public final void run() {
                Location location = lookupLastKnownLocation();
                if (location != null) {
                    lastLocation = location;
                }
                observer.onEvent(new LocationUpdate(
                        locationReportingEnabled,
                        locationAvailable,
                        lastLocation));
            }
        });
    }

    @SuppressLint("MissingPermission")
    public final Location lookupLastKnownLocation() {
        if (locationReportingEnabled && inForeground) {
            String locationProvider;
            // Fine permission selects the passive provider, otherwise coarse permission selects
            // the network provider; with neither, availability is cleared and null returned.
            if (PermissionUtils.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
                locationProvider = LocationManager.PASSIVE_PROVIDER;
            } else if (PermissionUtils.hasPermission("android.permission.ACCESS_COARSE_LOCATION")) {
                locationProvider = LocationManager.NETWORK_PROVIDER;
            } else {
                // No permission, no location.
                locationAvailable = false;
                return null;
            }

            locationAvailable = true;

            Location location;
            LocationManager locationManager = (LocationManager) AppContext.get().getSystemService(Context.LOCATION_SERVICE);
            // A null LocationManager yields null while availability stays true.
            if (locationManager != null) {
                location = locationManager.getLastKnownLocation(locationProvider);
                return location;
            }
        }
        return null;
    }

    public final void setLocationReportingEnabled(boolean locationReportingEnabled) {
        this.locationReportingEnabled = locationReportingEnabled;
        if (!locationReportingEnabled) {
            Logger.logWarning("LocationProvider", "Location analytics report is disabled, please enable it to improve your Flurry analytics metrics.");
        }
        runTask(new Task() {
            @Override
            public final void run() {
                publishLocation();
            }
        });
    }

    public final void publishLocation() {
        Location location = lookupLastKnownLocation();
        if (location != null) {
            lastLocation = location;
        }
        publish(new LocationUpdate(locationReportingEnabled, locationAvailable, lastLocation));
    }
}
