/*
 * Runs as a started service that picks an enabled network or GPS provider, asks the system for
 * position updates and turns each fix into address fields saved through LocationManager. onCreate
 * obtains the system location manager, onStartCommand registers this service as the listener,
 * onLocationChanged hands each non-null fix to a background task for reverse geocoding, and
 * onDestroy removes the listener.
 */
package com.brarelor.baselib.location;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.brarelor.baselib.debug.DebugLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 定位服务类
 */
public class LocationService extends Service implements LocationListener {

    /**
     * System location manager set in onCreate and cleared in onDestroy; onStartCommand relies on
     * onCreate having run first.
     */
    private android.location.LocationManager locationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (android.location.LocationManager) getSystemService(LOCATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.d("LocationService", "onStartCommand()");
        String locationProvider = null;
        // 1.获取已开启的定位提供者
        List<String> providers = locationManager.getProviders(true);

        // 2.判断GPS定位和网络定位是否开启
        boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        boolean net = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        DebugLog.d("LocationService", "onStartCommand() gps = " + gps + "; net = " + net);
        // Updates are requested when the GPS or the network provider is enabled and a location
        // permission is granted; otherwise nothing is requested and no message is shown.
        if ((gps || net) && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            // An empty provider list shows the "cannot locate" toast instead of requesting
            // updates.
            if (providers.size() > 0) {
                DebugLog.d("LocationService", "onStartCommand()  > 0");
                // Whichever enabled one of network or gps comes first in getProviders' order is used.
                for (String provider: providers) {
                    if (provider.equals(android.location.LocationManager.NETWORK_PROVIDER) || provider.equals(android.location.LocationManager.GPS_PROVIDER)) {
                        locationProvider = provider;
                        break;
                    }
                }
                // Null means none of the listed providers was network or gps.
                if (locationProvider != null) {
                    DebugLog.d("LocationService", "onStartCommand() locationProvider != null" + locationProvider);
                    // Updates come with a minimum interval of 9000 ms and a minimum distance of
                    // 2000 m between them, each delivered to onLocationChanged.
                    locationManager.requestLocationUpdates(locationProvider, 9000L, 2000f, this);
                } else {
                    DebugLog.d("LocationService", "onStartCommand() locationProvider == null");
                    Toast.makeText(this, "无法定位", Toast.LENGTH_SHORT).show();
                }
            } else {
                DebugLog.d("LocationService", "onStartCommand()" + " null");
                Toast.makeText(this, "无法定位", Toast.LENGTH_SHORT).show();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; LocationManager starts and stops this service instead.
        return null;
    }

    @Override
    public void onDestroy() {
        DebugLog.d("LocationService", "onDestroy()");
        if (locationManager != null) {
            // Unregistering stops the system from calling this listener after the service is gone.
            locationManager.removeUpdates(this);
        }
        locationManager = null;
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // Geocoding can block on network I/O, so it runs in an AsyncTask instead of on the
            // main thread where these callbacks arrive.
            new LocationAsyncTask().execute(location);
        }
        DebugLog.d("LocationService", "onLocationChanged()" + (location == null));
    }

    /**
     * Status and provider changes are ignored; a provider is only chosen again on the next
     * onStartCommand.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * 异步处理定位信息
     */
    private class LocationAsyncTask extends AsyncTask<Location, Integer, String[]> {

        @Override
        protected String[] doInBackground(Location... locations) {
            Location loc = locations[0];
            // Slots hold admin area, locality, sub-locality, sub-admin area and feature name in
            // that order; they stay null if geocoding returns nothing or throws.
            String[] data = new String[5];
            if (loc != null) {
                double latitude = loc.getLatitude();
                double longitude = loc.getLongitude();
                Geocoder geocoder = new Geocoder(LocationService.this, Locale.CHINA);
                try {
                    // At most one address is requested, and only the first is read.
                    List<Address> list = geocoder.getFromLocation(latitude, longitude, 1);
                    if (list != null && list.size() > 0) {
                        Address address = list.get(0);
                        //获取address信息
                        if (TextUtils.isEmpty(address.getAdminArea())) {
                            data[0] = "";
                        } else {
                            data[0] = address.getAdminArea();
                        }
                        if (TextUtils.isEmpty(address.getLocality())) {
                            data[1] = "";
                        } else {
                            data[1] = address.getLocality();
                        }
                        if (TextUtils.isEmpty(address.getSubLocality())) {
                            data[2] = "";
                        } else {
                            data[2] = address.getSubLocality();
                        }
                        if (TextUtils.isEmpty(address.getSubAdminArea())) {
                            data[3] = "";
                        } else {
                            data[3] = address.getSubAdminArea();
                        }

                        if (TextUtils.isEmpty(address.getFeatureName())) {
                            data[4] = "";
                        } else {
                            data[4] = address.getFeatureName();
                        }
                        // Keys are the names readers pass to getLocation; for example, an address
                        // with an admin area but no locality stores that area under province and
                        // "" under city.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("province", data[0]);
                        map.put("city", data[1]);
                        map.put("district", data[2]);
                        map.put("street", data[3]);
                        map.put("city_y", data[4]);
                        LocationManager.getInstance().saveAllLocation(map);
                    }
                } catch (IOException e) {
                    // On a geocoder failure nothing is saved and the array keeps its nulls.
                    e.printStackTrace();
                }
            }
            // This check runs after geocoding, so the fields have already been saved even when
            // null is returned.
            if (ActivityCompat.checkSelfPermission(LocationService.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(LocationService.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // 没有定位权限时不返回结果
                return null;
            }
            return data;
        }
    }
}
