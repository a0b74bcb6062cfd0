/*
 * Holds the process-wide debug flag, test flag and channel string. The single instance is created
 * lazily and shared through getInstance, and each setter returns that same instance so calls can
 * be chained.
 */
package com.sh.sdk.shareinstall.config;

public class SdkConfig {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile SdkConfig instance;

    private boolean debugEnabled = false;
    private boolean testEnabled = false;
    protected String channel = "";

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        if (null == instance) {
            synchronized (SdkConfig.class) {
                if (null == instance) {
                    instance = new SdkConfig();
                }
            }
        }
        return instance;
    }

    public synchronized SdkConfig setFlags(boolean isDebug, boolean isTest) {
        this.debugEnabled = isDebug;
        this.testEnabled = isTest;
        return this;
    }

    public SdkConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isTestEnabled() {
        return testEnabled;
    }

    public String getChannel() {
        return channel;
    }
}
