// Stand-in for the Baidu location SDK (com.baidu.location), a device service that can't be had here.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reports the platform's last known location (and, when the option asks, the address the platform
 * Geocoder gives for it) to the listeners on the main thread, once on start() and on each
 * requestLocation(). Without a known location it reports "no fix": an empty BDLocation.
 */
public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        if (!started) {
            return;
        }
        final boolean needAddress = option.needAddress;
        new Thread(() -> {
            BDLocation location = locate(needAddress);
            main.post(() -> {
                if (started) {
                    for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                        listener.onReceiveLocation(location);
                    }
                }
            });
        }).start();
    }

    private BDLocation locate(boolean needAddress) {
        BDLocation result = new BDLocation();
        Location last = lastKnown();
        if (last == null) {
            return result;
        }
        // The platform's coordinates are passed on unconverted, whereas the Baidu SDK reports
        // coordinates in the type set in its option.
        result.latitude = last.getLatitude();
        result.longitude = last.getLongitude();
        result.radius = last.getAccuracy();
        result.direction = last.getBearing();
        if (needAddress && Geocoder.isPresent()) {
            try {
                // The address comes from the platform Geocoder, whereas the Baidu SDK resolves
                // addresses with its own service.
                List<Address> found = new Geocoder(context).getFromLocation(result.latitude, result.longitude, 1);
                if (found != null && !found.isEmpty()) {
                    Address address = found.get(0);
                    result.province = address.getAdminArea();
                    result.city = address.getLocality();
                    result.district = address.getSubLocality();
                    result.street = address.getThoroughfare();
                    result.buildingName = address.getPremises();
                    result.addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
                }
            } catch (IOException ignored) {
                // no address for this fix
            }
        }
        return result;
    }

    private Location lastKnown() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException ignored) {
            // no location permission: no fix
        }
        return best;
    }
}
