// Stand-in for the Baidu location SDK (com.baidu.location): locates the device, here from JVM system properties.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * start() delivers one fix to the registered listeners on the main looper a second later, as a first fix takes, read
 * from the system properties
 * baidu.loc.lat and baidu.loc.lng (decimal degrees; without both, nothing is delivered) and, when the option asks
 * for the address, baidu.loc.country, baidu.loc.province, baidu.loc.city, baidu.loc.district, baidu.loc.street,
 * baidu.loc.town, baidu.loc.adcode ("" when unset) and baidu.loc.addr (default: country+province+city+district+street).
 */
public class LocationClient {
    private static final long FIRST_FIX_MS = 1000;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption locOption = new LocationClientOption();

    public LocationClient(Context context) {
    }

    public LocationClientOption getLocOption() {
        return locOption;
    }

    public void setLocOption(LocationClientOption option) {
        this.locOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void start() {
        String lat = System.getProperty("baidu.loc.lat");
        String lng = System.getProperty("baidu.loc.lng");
        // Without both properties, no callback ever arrives here, whereas the SDK reports a failed
        // fix to the listener with an error location type.
        if (lat == null || lng == null) return;
        BDLocation location = new BDLocation();
        location.latitude = Double.parseDouble(lat);
        location.longitude = Double.parseDouble(lng);
        // Only the option's address flag is read, so the SDK's scan span has no effect and each
        // start() delivers a single fix instead of repeating.
        if (locOption.isNeedAddress) {
            location.country = property("country");
            location.province = property("province");
            location.city = property("city");
            location.district = property("district");
            location.street = property("street");
            location.town = property("town");
            location.adCode = property("adcode");
            location.addrStr = System.getProperty("baidu.loc.addr",
                    location.country + location.province + location.city + location.district + location.street);
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) listener.onReceiveLocation(location);
        }, FIRST_FIX_MS);
    }

    private static String property(String name) {
        return System.getProperty("baidu.loc." + name, "");
    }
}
