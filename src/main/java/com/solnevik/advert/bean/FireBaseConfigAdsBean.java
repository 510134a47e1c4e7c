/*
 * Serializable holder for five lists of ad unit ids (banner, interstitial, open, rewarded
 * interstitial and video), read and written only through plain accessors. The lists are stored and
 * returned as given, with no copy or check.
 */
package com.solnevik.advert.bean;

import java.io.Serializable;
import java.util.List;

public class FireBaseConfigAdsBean implements Serializable {
    /**
     * Each of the five lists stays null until its setter is called, so readers must handle a
     * missing list.
     */
    private List<String> bannerIds;

    public List<String> getBannerIds() {
        return bannerIds;
    }

    public List<String> getInterstIds() {
        return interstIds;
    }

    public List<String> getOpenIds() {
        return openIds;
    }

    public List<String> getRewardedInterstitiaIds() {
        return rewardedInterstitiaIds;
    }

    public List<String> getVideoIds() {
        return videoIds;
    }

    public void setBannerIds(List<String> bannerIds) {
        this.bannerIds = bannerIds;
    }

    public void setInterstIds(List<String> interstIds) {
        this.interstIds = interstIds;
    }

    public void setOpenIds(List<String> openIds) {
        this.openIds = openIds;
    }

    public void setRewardedInterstitiaIds(List<String> rewardedInterstitiaIds) {
        this.rewardedInterstitiaIds = rewardedInterstitiaIds;
    }

    public void setVideoIds(List<String> videoIds) {
        this.videoIds = videoIds;
    }

    private List<String> interstIds;
    private List<String> openIds;
    private List<String> rewardedInterstitiaIds;
    private List<String> videoIds;
}
