/*
 * Represents one row of a multi-type list, either a room entry or a banner entry, told apart by
 * itemType. The library's multi-item adapter reads itemType to pick the row layout. Each
 * constructor fills only its own fields, so the other kind's fields keep their empty defaults.
 * Setters can change fields later, but itemType is fixed.
 */
package com.pelvino.weather.domin

import com.chad.library.adapter.base.entity.MultiItemEntity

class MultipleItem: MultiItemEntity {
    override val itemType: Int


    /**
     * A banner entry leaves these room strings empty, so callers should check itemType before
     * reading them.
     */
    private var iconUrl: String = ""
    private var roomTypeName: String = ""
    private var roomName: String = ""
    private var roomHeats: String = ""
    private var roomId: String = ""
    private var bannerdata: List<String> = ArrayList()




    // Room entry
    constructor(itemType: Int, iconUrl: String, roomName: String,roomTypeName: String, roomHeats: String, roomId: String) {
        this.itemType = itemType
        this.iconUrl = iconUrl
        this.roomName= roomName
        this.roomTypeName=roomTypeName
        this.roomHeats= roomHeats
        this.roomId= roomId
    }

    // Banner entry
    constructor(itemType: Int, bannerdata: List<String>) {
        this.itemType = itemType
        // The list reference is kept as given, so later changes the caller makes to it show here.
        this.bannerdata=bannerdata
    }

    fun setIconUrl(iconUrl: String) {
        this.iconUrl = iconUrl
    }

    fun getIconUrl(): String {
        return iconUrl
    }



    fun getRoomName(): String {
        return roomName
    }

    fun setRoomName(roomName: String) {
        this.roomName = roomName
    }

    fun getRoomHeats(): String {
        return roomHeats
    }

    fun setRoomHeats(roomHeats: String){
        this.roomHeats= roomHeats
    }

    fun getRoomId(): String {
        return roomId
    }

    fun setRoomId(roomId: String){
        this.roomId= roomId
    }

    fun getRoomTypeName(): String {
        return roomTypeName
    }

    fun setRoomTypeName(roomTypeName: String){
        this.roomTypeName= roomTypeName
    }

    fun getBannerdata(): List<String> {
        return bannerdata
    }
    fun setBannerdata(bannerdata: List<String>) {
        this.bannerdata = bannerdata
    }
}
