/* Stand-in for com.baidu.location.LocationClientOption (Baidu location SDK, not served by any registry): the
 * options are kept; LocationClient uses the scan span. */
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType;
    String serviceName;
    boolean poiExtraInfo;
    String addrType;
    int scanSpan;
    int priority;
    int poiNumber;
    boolean cacheDisabled;

    public void setOpenGps(boolean openGps) { this.openGps = openGps; }

    public void setCoorType(String coorType) { this.coorType = coorType; }

    public void setServiceName(String serviceName) { this.serviceName = serviceName; }

    public void setPoiExtraInfo(boolean poiExtraInfo) { this.poiExtraInfo = poiExtraInfo; }

    public void setAddrType(String addrType) { this.addrType = addrType; }

    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }

    public void setPriority(int priority) { this.priority = priority; }

    public void setPoiNumber(int poiNumber) { this.poiNumber = poiNumber; }

    public void disableCache(boolean disable) { this.cacheDisabled = disable; }
}
