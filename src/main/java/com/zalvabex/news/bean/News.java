/*
 * Data holder for one row of the lock-screen list: either a news item or, when ads is set, an ad
 * row. NewsDataLoader inserts ad rows and checks ads to decide what a tap does. pgnum and idx
 * record the page and position of the row, and displayType picks its layout. Several fields have
 * getters but no setters here, so they can only be filled from outside these methods.
 */
package com.zalvabex.news.bean;

import java.util.List;

/**
 * 描述：新闻对象类,广告行通过ads字段区分
 */
public class News {
    private String topic;
    private String source;
    private String url;
    private List<Pic> miniimg;
    private List<Pic> lbimg;
    /**
     * Counts and flags such as comment_count, isvideo and hotnews are kept as strings, so callers
     * must parse them before doing any arithmetic or comparison.
     */
    private String comment_count;
    private String isvideo;
    private String video_link;
    private String type;
    private String hotnews;
    private String suptop;
    private String batchid;
    private String recommendtype;
    private String pgnum;//所在页数
    private int idx;//所在页数里面的索引位置
    private int displayType;//0 单图, 1 大图, 2 三图
    /**
     * When this is non-null, openNews treats the row as an ad: it sends the click report and then
     * downloads the app or opens the landing page, instead of opening the news url.
     */
    private Ads ads;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<Pic> getMiniimg() {
        return miniimg;
    }

    public void setMiniimg(List<Pic> miniimg) {
        this.miniimg = miniimg;
    }

    public List<Pic> getLbimg() {
        return lbimg;
    }

    public void setLbimg(List<Pic> lbimg) {
        this.lbimg = lbimg;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getIsvideo() {
        return isvideo;
    }

    public String getVideo_link() {
        return video_link;
    }

    public String getType() {
        return type;
    }

    public String getHotnews() {
        return hotnews;
    }

    public String getSuptop() {
        return suptop;
    }

    public String getBatchid() {
        return batchid;
    }

    public String getRecommendtype() {
        return recommendtype;
    }

    public String getPgnum() {
        return pgnum;
    }

    public void setPgnum(String pgnum) {
        this.pgnum = pgnum;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public Ads getAds() {
        return ads;
    }

    public void setAds(Ads ads) {
        this.ads = ads;
    }
}
