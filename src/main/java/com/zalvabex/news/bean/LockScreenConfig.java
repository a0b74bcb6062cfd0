/*
 * Holds settings for the lock screen: identifiers, the drawer icon and the link it opens, task
 * schedule strings, region, a display count and a refresh window in milliseconds. The class is a
 * plain Serializable holder with no validation, so it can be passed or stored whole. NetPageIndex
 * reads fullRefreshTime from it and uses that value only when it is above zero.
 */
package com.zalvabex.news.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：锁屏配置参数,包括请求参数配置计划任务时间表等
 */
public class LockScreenConfig implements Serializable {
    /**
     * Identifier strings, null until set; nothing here checks their format.
     */
    private String id;
    private String appKey;
    private String imei;
    //抽屉图标url
    private String floatIconUrl;
    //抽屉图标跳转的url
    private String floatIconOpenUrl;
    //计划任务时间表
    private List<String> taskTime;
    //请求区域
    private String region;
    //锁屏展示条数
    private String lockNum;
    //详情页上下刷新主页缓存时间,单位是毫秒
    private long fullRefreshTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public List<String> getTaskTime() {
        return taskTime;
    }

    /**
     * Stores the list reference as given, so the caller's later edits to it show through here.
     */
    public void setTaskTime(List<String> taskTime) {
        this.taskTime = taskTime;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getFloatIconUrl() {
        return floatIconUrl;
    }

    public void setFloatIconUrl(String floatIconUrl) {
        this.floatIconUrl = floatIconUrl;
    }

    public String getFloatIconOpenUrl() {
        return floatIconOpenUrl;
    }

    public void setFloatIconOpenUrl(String floatIconOpenUrl) {
        this.floatIconOpenUrl = floatIconOpenUrl;
    }

    public long getFullRefreshTime() {
        return fullRefreshTime;
    }

    /**
     * NetPageIndex ignores zero or negative values here and falls back to its 90-minute default
     * (1000*60*90 = 5,400,000 ms).
     */
    public void setFullRefreshTime(long fullRefreshTime) {
        this.fullRefreshTime = fullRefreshTime;
    }

    public String getLockNum() {
        return lockNum;
    }

    /**
     * The count is kept as a String, so anyone reading it as a number must parse it and handle a
     * null or non-numeric value.
     */
    public void setLockNum(String lockNum) {
        this.lockNum = lockNum;
    }

    /**
     * Leaves out fullRefreshTime, so logs of this config do not show the refresh window in effect.
     */
    @Override
    public String toString() {
        return "LockScreenConfig{" +
                "id='" + id + '\'' +
                ", appKey='" + appKey + '\'' +
                ", imei='" + imei + '\'' +
                ", floatIconUrl='" + floatIconUrl + '\'' +
                ", floatIconOpenUrl='" + floatIconOpenUrl + '\'' +
                ", taskTime=" + taskTime +
                ", region='" + region + '\'' +
                ", lockNum='" + lockNum + '\'' +
                '}';
    }
}
