/* Stand-in for the Baidu map SDK's Marker: a MarkerOptions put on a BaiduMap. */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    Marker(BaiduMap map, MarkerOptions options) {
        super(map, options);
    }

    public LatLng getPosition() {
        return ((MarkerOptions) options).getPosition();
    }

    public Bundle getExtraInfo() {
        return ((MarkerOptions) options).getExtraInfo();
    }
}
