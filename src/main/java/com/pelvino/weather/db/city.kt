package com.pelvino.weather.db

import org.litepal.crud.LitePalSupport

/**
 * A saved city, stored by LitePal in the table "city": its address, coordinates, the last weather
 * payload (HomeWeatherBean as JSON) and whether it is the located city (isLocation, 1 in SQL).
 * Fields left at these defaults are not written by saveOrUpdate(conditions), so an object holding only
 * weatherStr updates just that column of the matching row.
 */
class city() : LitePalSupport() {
    var address: String = ""
    var longitude: String = ""
    var latitude: String = ""
    var weatherStr: String = ""
    var isLocation: Boolean = false

    constructor(address: String, longitude: String, latitude: String, weatherStr: String, isLocation: Boolean) : this() {
        this.address = address
        this.longitude = longitude
        this.latitude = latitude
        this.weatherStr = weatherStr
        this.isLocation = isLocation
    }
}
