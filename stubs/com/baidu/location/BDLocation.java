/* Stand-in for the Baidu location SDK's BDLocation: one location result; without a fix the coordinates are Double.MIN_VALUE, as the SDK answers. */
package com.baidu.location;

/**
 * Holds one location result, fixed at construction; each getter returns the value it was built
 * with.
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String addrStr;
    private final String city;
    private final String district;
    private final String adCode;

    BDLocation(double latitude, double longitude, float radius, String addrStr, String city, String district,
            String adCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.addrStr = addrStr;
        this.city = city;
        this.district = district;
        this.adCode = adCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }
}
