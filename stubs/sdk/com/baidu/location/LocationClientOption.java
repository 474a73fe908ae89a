/* Stand-in for com.baidu.location.LocationClientOption (Baidu location SDK, not served by any registry): LocationClient
 * uses the scan span; the other options do nothing. */
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    public void setOpenGps(boolean openGps) { }

    public void setCoorType(String coorType) { }

    public void setServiceName(String serviceName) { }

    public void setPoiExtraInfo(boolean poiExtraInfo) { }

    public void setAddrType(String addrType) { }

    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }

    public void setPriority(int priority) { }

    public void setPoiNumber(int poiNumber) { }

    public void disableCache(boolean disable) { }
}
