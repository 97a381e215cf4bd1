/*
 * Describes one row of a multi-type list. getItemType tells the adapter which layout to use, and
 * the row carries a room list bean and a banner list for that layout to read. All fields are
 * public and mutable, so setters and direct field writes change the same state.
 */
package com.pelvino.weather.domin;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class IndexDataBean implements MultiItemEntity {
    /**
     * Defaults to 0, so a bean made with the empty constructor reports type 0 until setItemType is
     * called.
     */
    public int itemType = 0;
    public RoomListBean mRoomListBean;
    public List<BannerBean> mBannerList;

    public IndexDataBean() {
    }

    public IndexDataBean(int itemType, RoomListBean mRoomListBean, List<BannerBean> mBannerList) {
        this.itemType = itemType;
        this.mRoomListBean = mRoomListBean;
        this.mBannerList = mBannerList;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public RoomListBean getmRoomListBean() {
        return mRoomListBean;
    }

    public void setmRoomListBean(RoomListBean mRoomListBean) {
        this.mRoomListBean = mRoomListBean;
    }

    public List<BannerBean> getmBannerList() {
        return mBannerList;
    }

    public void setmBannerList(List<BannerBean> mBannerList) {
        this.mBannerList = mBannerList;
    }
}
