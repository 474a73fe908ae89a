/*
 * Looks up the device's current latitude and longitude through the network location provider and
 * answers a framework message with the result. It returns code -1 with a failure text if that
 * provider is disabled. Otherwise it registers a listener on a private HandlerThread and polls the
 * last known location for up to 4800 ms. It then unregisters the listener, stops the thread and
 * returns code 1 with a one-element JSON array holding "lat" and "lon", or -1 if no fix arrived.
 */
package com.jalvirex.android.message.handler;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.util.Log;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取经纬度
 */
public class Message60010 implements IMessageHandler {
    /**
     * Instance fields keep the last coordinates read, but each call overwrites them before
     * building its reply.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private LocationManager locationManager;

    /**
     * Volatile because onLocationChanged writes it on the HandlerThread while handlerMessage reads
     * it in its polling loop on the calling thread.
     */
    volatile Location currentLocation;

    @Override
    public String handlerMessage(final Context context, AppMessage appMessage) {
        // 获取位置管理服务
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = LocationManager.NETWORK_PROVIDER;

        // A disabled provider never delivers a fix, so the method fails at once instead of waiting
        // out the timeout.
        if (!locationManager.isProviderEnabled(provider)) {
            return MessageManager.getInstance(context).buildMessageReturn(-1, "获取经纬度失败", null);
        }
        LocationListener listener = new LocationListener() {
            //provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
            public void onStatusChanged(String provider, int status, Bundle extras) {
                Log.e("asos", "onStatusChanged");
            }

            //provider被enable时触发此函数，比如GPS被打开
            public void onProviderEnabled(String provider) {
                Log.e("asos", "onProviderEnabled");

            }

            //provider被disable时触发此函数，比如GPS被关闭
            public void onProviderDisabled(String provider) {
                Log.e("asos", "onProviderDisabled");
            }

            //当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
            public void onLocationChanged(Location location) {
                // Null updates are ignored so they cannot wipe a fix already stored.
                if (location != null) {
                    currentLocation = location;
                }
            }
        };
        HandlerThread locationThread = new HandlerThread("Message60010");
        locationThread.start();
        // Passing the HandlerThread's looper makes listener callbacks run on that thread rather
        // than the caller's, which stays blocked in the loop below.
        locationManager.requestLocationUpdates(provider, 0, 0, listener, locationThread.getLooper());
        currentLocation = locationManager.getLastKnownLocation(provider);
        long start = System.currentTimeMillis();
        // The limit is 1000 * 3 * 1.6 = 4800 ms; the loop ends early as soon as a last known
        // location or a listener update fills currentLocation.
        while (currentLocation == null && System.currentTimeMillis() - start < 1000 * 3 * 1.6) {
            locationManager.requestLocationUpdates(provider, 0, 0, listener, locationThread.getLooper());
            currentLocation = locationManager.getLastKnownLocation(provider);
        }
        // Unregistering before quitting the thread stops further callbacks from being posted to a
        // looper that is shutting down.
        locationManager.removeUpdates(listener);
        locationThread.quit();
        if (currentLocation != null) {
            latitude = currentLocation.getLatitude();
            longitude = currentLocation.getLongitude();
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("lat", latitude);
                jsonObject.put("lon", longitude);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return MessageManager.getInstance(context).buildMessageReturn(1, null, jsonArray);
        }
        return MessageManager.getInstance(context).buildMessageReturn(-1, "获取经纬度失败", null);
    }

}
