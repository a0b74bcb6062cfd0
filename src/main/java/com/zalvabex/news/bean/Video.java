package com.zalvabex.news.bean;

/**
 * 描述：广告的视频素材
 */
public class Video {
}
