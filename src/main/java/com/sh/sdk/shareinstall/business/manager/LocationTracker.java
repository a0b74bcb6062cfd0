/*
 * Reads the last known location from the system location service, trying the network provider
 * before GPS, and turns it into a small JSON string. It asks for no fresh fix and registers no
 * listener. It also relies on AppContext.init having stored a context.
 */
package com.sh.sdk.shareinstall.business.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.sh.sdk.shareinstall.app.AppContext;
import com.sh.sdk.shareinstall.util.CommonUtils;

import org.json.JSONObject;

/**
 * 最近一次定位,以JSON给出
 */
public class LocationTracker {

    private static LocationTracker instance;

    public static LocationTracker getInstance() {
        if (null == instance) {
            synchronized (LocationTracker.class) {
                if (null == instance) {
                    instance = new LocationTracker();
                }
            }
        }
        return instance;
    }

    /**
     * The last known network or GPS fix as {"lat":..,"lng":..}, or "" without the location
     * permission or a fix.
     */
    @SuppressLint("MissingPermission")
    public String getLocationJson() {
        Context context = AppContext.getInstance().getContext();
        // Only the coarse permission is checked here. Any exception from the lookups below,
        // SecurityException included, is caught and also gives "".
        if (!CommonUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return "";
        }
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location == null) {
                return "";
            }
            JSONObject json = new JSONObject();
            json.put("lat", location.getLatitude());
            json.put("lng", location.getLongitude());
            // For example, latitude 31.2 and longitude 121.5 give {"lat":31.2,"lng":121.5}.
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
