/*
 * Holds one ad's data: its text, its links, a list of Pic images, a list of Video items, and a
 * list of reporting strings for each ad event (click, show, in-view, download start and end,
 * finish). The class has no logic beyond getters and setters and does no validation, so every
 * field is simply whatever the last setter stored. The fields pageNum and pageIndex record where
 * the ad sits in a paged list, and they are kept apart from the data describing the ad itself.
 */
package com.zalvabex.news.bean;

import java.util.List;

/**
 * 描述：广告对象类
 */
public class Ads {
    /**
     * Each report list holds every string for one event. A list stays null, not empty, until its
     * setter is called, so readers must check for null before iterating.
     */
    private List<String> clickReport;
    private String comments;
    private String deepLink;
    private String downLink;
    private List<String> endDownReport;
    private List<String> finishReport;
    private String iconUrl;
    private List<Pic> imageMaterial;
    /**
     * 广告可视上报地址,用于可视上报
     */
    private List<String> inViewReport;
    private String landingLink;
    private String mStyle;
    private String mType;
    private String rating;
    private List<String> showReport;
    private String source;
    private List<String> startDownReport;
    private String subTitle;
    private String title;
    private List<Video> videoMaterial;

    /**
     * Primitive int, so it reads 0 until set, and 0 cannot be told apart from a real first page.
     */
    private int pageNum;//当前广告所在的页数位置
    private int pageIndex;//当前广告所在的页数里面的索引位置

    /**
     * Leaves every reference field null and both int fields at 0; callers fill the object through
     * the setters.
     */
    public Ads() {
    }

    public List<String> getClickReport() {
        return this.clickReport;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * also show up through this Ads.
     */
    public void setClickReport(List<String> clickReport) {
        this.clickReport = clickReport;
    }

    public String getComments() {
        return this.comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getDeepLink() {
        return this.deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getDownLink() {
        return this.downLink;
    }

    public void setDownLink(String downLink) {
        this.downLink = downLink;
    }

    public List<String> getEndDownReport() {
        return this.endDownReport;
    }

    public void setEndDownReport(List<String> endDownReport) {
        this.endDownReport = endDownReport;
    }

    public List<String> getFinishReport() {
        return this.finishReport;
    }

    public void setFinishReport(List<String> finishReport) {
        this.finishReport = finishReport;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<Pic> getImageMaterial() {
        return this.imageMaterial;
    }

    /**
     * The Pic list is stored by reference like the other lists; nothing here checks its length or
     * entries.
     */
    public void setImageMaterial(List<Pic> imageMaterial) {
        this.imageMaterial = imageMaterial;
    }

    public List<String> getInViewReport() {
        return this.inViewReport;
    }

    public void setInViewReport(List<String> inViewReport) {
        this.inViewReport = inViewReport;
    }

    public String getLandingLink() {
        return this.landingLink;
    }

    public void setLandingLink(String landingLink) {
        this.landingLink = landingLink;
    }

    /**
     * The accessors for mStyle and mType keep a lowercase m after get/set, so getmStyle and
     * setmStyle are the accessor names; renaming them changes what callers must use.
     */
    public String getmStyle() {
        return this.mStyle;
    }

    public void setmStyle(String mStyle) {
        this.mStyle = mStyle;
    }

    public String getmType() {
        return this.mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getRating() {
        return this.rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public List<String> getShowReport() {
        return this.showReport;
    }

    public void setShowReport(List<String> showReport) {
        this.showReport = showReport;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<String> getStartDownReport() {
        return this.startDownReport;
    }

    public void setStartDownReport(List<String> startDownReport) {
        this.startDownReport = startDownReport;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Video> getVideoMaterial() {
        return this.videoMaterial;
    }

    public void setVideoMaterial(List<Video> videoMaterial) {
        this.videoMaterial = videoMaterial;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Prints every content and report field but leaves out pageNum and pageIndex, so two ads at
     * different positions can log identically. Lists print through their own toString, and a null
     * field prints as null.
     */
    @Override
    public String toString() {
        return "Ads{" +
                "clickReport=" + clickReport +
                ", comments='" + comments + '\'' +
                ", deepLink='" + deepLink + '\'' +
                ", downLink='" + downLink + '\'' +
                ", endDownReport=" + endDownReport +
                ", finishReport=" + finishReport +
                ", iconUrl='" + iconUrl + '\'' +
                ", imageMaterial=" + imageMaterial +
                ", inViewReport=" + inViewReport +
                ", landingLink='" + landingLink + '\'' +
                ", mStyle='" + mStyle + '\'' +
                ", mType='" + mType + '\'' +
                ", rating='" + rating + '\'' +
                ", showReport=" + showReport +
                ", source='" + source + '\'' +
                ", startDownReport=" + startDownReport +
                ", subTitle='" + subTitle + '\'' +
                ", title='" + title + '\'' +
                ", videoMaterial=" + videoMaterial +
                '}';
    }
}
