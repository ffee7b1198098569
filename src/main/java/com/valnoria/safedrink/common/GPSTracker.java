/*
 * Reads a position once, in the constructor, from providers' cached fixes; it requests no new
 * updates. Permission is checked first, then GPS and network are tried in that order. The three
 * getters only report what the constructor stored.
 */
package com.valnoria.safedrink.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import androidx.core.content.ContextCompat;

/**
 * The device's position for the dashboards' location check (DashboardFragment,
 * StcDashboardFragment): the last fix the GPS or network provider holds. canGetLocation is false
 * when location permission is not granted or both providers are off.
 */
public class GPSTracker {
    private boolean canGetLocation;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        // With a null context every field keeps its default: false, 0.0 and 0.0.
        if (context == null) return;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return;
        // GPS is asked before network, so a GPS fix wins whenever both providers hold one.
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!manager.isProviderEnabled(provider)) continue;
            // This is set as soon as any provider is enabled, even if it has no cached fix, so
            // canGetLocation can be true while the coordinates are still 0.0.
            canGetLocation = true;
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // Stopping at the first fix keeps the network provider from overwriting a GPS
                    // reading.
                    return;
                }
            } catch (SecurityException ignored) {
                // permission withdrawn meanwhile
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
