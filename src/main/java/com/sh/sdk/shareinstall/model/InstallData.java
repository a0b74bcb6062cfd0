/*
 * Pair of the install-parameter string and the channel that CloudConfigService builds from an
 * answer's install object. Either value is "" when the answer omits it.
 */
package com.sh.sdk.shareinstall.model;

/**
 * 安装参数:配置服务器给出的安装参数(JSON)和渠道
 */
public class InstallData {

    private String data;
    private String channel;

    public InstallData(String data, String channel) {
        this.data = data;
        this.channel = channel;
    }

    public String getData() {
        return data;
    }

    public String getChannel() {
        return channel;
    }
}
