/* Stand-in for the Baidu location SDK's BDAbstractLocationListener: receives location results. */
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
    @Override
    public abstract void onReceiveLocation(BDLocation location);
}
