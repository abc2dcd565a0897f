/*
 * Holds three lists as plain bean fields: BannerEntity items, RecorcEntity items, and
 * RCountrEntity items. The RCountrEntity list is the kind of list HomeMultipleItemAdapter takes.
 * Each list is null until its setter runs, and each getter returns the stored reference unchanged.
 */
package com.torletor.readdog.entity;

import java.util.List;

public class HomeEntity {

    /*轮播列表*/
    private List<BannerEntity> bannerList;

    /*最近更新列表*/
    private List<RecorcEntity> recorcList;

    /*推荐首页列表*/
    private List<RCountrEntity> rCountrList;

    public List<BannerEntity> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerEntity> bannerList) {
        this.bannerList = bannerList;
    }

    public List<RecorcEntity> getRecorcList() {
        return recorcList;
    }

    public void setRecorcList(List<RecorcEntity> recorcList) {
        this.recorcList = recorcList;
    }

    /**
     * The accessor names keep the field's lowercase r, as getrCountrList and setrCountrList.
     */
    public List<RCountrEntity> getrCountrList() {
        return rCountrList;
    }

    public void setrCountrList(List<RCountrEntity> rCountrList) {
        this.rCountrList = rCountrList;
    }
}
