// Stand-in for the Baidu location SDK (com.baidu.location): options of a location request.
package com.baidu.location;

/** Whether a fix carries its address (with the newer reverse geocoding). */
public class LocationClientOption {
    boolean isNeedAddress;
    boolean needNewVersionRgc;

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setNeedNewVersionRgc(boolean needNewVersionRgc) {
        this.needNewVersionRgc = needNewVersionRgc;
    }
}
