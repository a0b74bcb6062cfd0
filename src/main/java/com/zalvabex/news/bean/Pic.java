/*
 * One image of a news row, reduced to its src string.
 */
package com.zalvabex.news.bean;

/**
 * 描述：图片对象类
 */
public class Pic {
    private String src;

    public String getSrc() {
        return src;
    }
}
