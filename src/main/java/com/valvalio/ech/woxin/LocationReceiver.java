/*
 * Receives Baidu location results and stores them on MainApplication as a "longitude,latitude"
 * string, or as fixed no-location text when the result is null. MainApplication's setLocation
 * stops the client after the first result.
 */
package com.valvalio.ech.woxin;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 实现定位回调监听
 */
public class LocationReceiver implements BDLocationListener {
    final MainApplication application;

    public LocationReceiver(MainApplication application) {
        this.application = application;
    }

    public void onReceiveLocation(BDLocation location) {
        StringBuffer buffer = new StringBuffer();

        if (location != null) {
            buffer.append(location.getLongitude() + ",");
            buffer.append(location.getLatitude());
        }else{
            buffer.append("没有位置！");
        }
        this.application.setLocation(buffer.toString());

        Log.i("BaiduLocationApiDem", buffer.toString());
    }
}
