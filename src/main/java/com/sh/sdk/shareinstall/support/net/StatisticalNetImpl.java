package com.sh.sdk.shareinstall.support.net;

/**
 * 数据统计模块的网络实现,与基础实现相同
 */
public class StatisticalNetImpl extends BaseNetImpl {
}
