/*
 * Unbound service that starts a location client when created and, on each fix, stores the whole
 * AMapLocation in OwnApplication and its latitude and longitude in Preferences. The client keeps
 * running until the service is destroyed.
 */
package com.dornelor.itravel.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.dornelor.itravel.application.OwnApplication;
import com.dornelor.itravel.utils.Preferences;

/**
 * 定位服务，保存当前位置
 */
public class LocationService extends Service implements AMapLocationListener {
    private AMapLocationClient locationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        OwnApplication.INSTANCE.setaMapLocation(aMapLocation);
        Preferences.saveLatitude(aMapLocation.getLatitude());
        Preferences.saveLongitude(aMapLocation.getLongitude());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
        return null;
    }

    @Override
    public void onDestroy() {
        // Stops updates before the service goes away, so no fix arrives after onDestroy.
        locationClient.stopLocation();
        super.onDestroy();
    }
}
