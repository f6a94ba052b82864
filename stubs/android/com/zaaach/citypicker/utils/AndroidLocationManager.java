// Stand-in for CityPicker's location helper (com.zaaach.citypicker.utils.AndroidLocationManager):
// finds the device through Android's LocationManager (last known fix, else one network or GPS
// update) and names the place with Geocoder off the main thread. The result goes to the
// OnLocationListener on the main thread: success with an entry, or false with null.
package com.zaaach.citypicker.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.Locale;

public class AndroidLocationManager {
    private static AndroidLocationManager instance;
    private final Context context;
    private final Geocoder geocoder;
    private OnLocationListener listener;

    public interface OnLocationListener {
        void onResult(boolean success, LocationResultEntry entry);
    }

    public static class LocationResultEntry {
        private final String address, city;

        LocationResultEntry(String address, String city) {
            this.address = address;
            this.city = city;
        }

        /** The whole place name, beginning with the province. */
        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }
    }

    private AndroidLocationManager(Context context) {
        this.context = context.getApplicationContext();
        geocoder = new Geocoder(this.context, Locale.CHINA);
    }

    public static synchronized AndroidLocationManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new AndroidLocationManager(context);
        return instance;
    }

    public void setOnLocationListener(OnLocationListener listener) {
        this.listener = listener;
    }

    @SuppressLint("MissingPermission")
    public void startLocation() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location best = null;
            for (String p : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
            if (best != null) {
                geocode(best);
                return;
            }
            String provider = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                    : lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
            if (provider == null) {
                deliver(null);
                return;
            }
            lm.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    geocode(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                    deliver(null);
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            Log.w("AndroidLocationManager", "no location permission", e);
            deliver(null);
        }
    }

    private void geocode(Location location) {
        new Thread(() -> {
            LocationResultEntry entry = null;
            try {
                List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    Address a = list.get(0);
                    String province = a.getAdminArea(), city = a.getLocality();
                    String line = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                    String address;
                    if (TextUtils.isEmpty(line)) address = join(province, city, a.getSubLocality());
                    else if (province != null && !line.contains(province)) address = province + line;
                    else address = line;
                    entry = new LocationResultEntry(address, city != null ? city : a.getSubAdminArea());
                }
            } catch (Exception e) {
                Log.w("AndroidLocationManager", "geocoding failed", e);
            }
            deliver(entry);
        }).start();
    }

    private void deliver(LocationResultEntry entry) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onResult(entry != null, entry);
        });
    }

    private static String join(String... parts) {
        StringBuilder b = new StringBuilder();
        for (String p : parts) if (p != null) b.append(p);
        return b.toString();
    }
}
