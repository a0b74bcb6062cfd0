/*
 * Keeps the host app's account values (accid, muid and tourist) in one process-wide instance that
 * is reported with requests. The setters return that instance so calls can be chained, and each
 * value stays null until it is set.
 */
package com.sh.sdk.shareinstall;

/**
 * 宿主应用传入的账号信息,随请求参数上报
 */
public class ShareInstallConfig {

    private static ShareInstallConfig instance;

    private String accid;
    private String muid;
    private String tourist;

    /**
     * The instance is created on the first call and returned unchanged on every later call.
     */
    public static ShareInstallConfig getInstance() {
        if (null == instance) {
            synchronized (ShareInstallConfig.class) {
                if (null == instance) {
                    instance = new ShareInstallConfig();
                }
            }
        }
        return instance;
    }

    public String getAccid() {
        return accid;
    }

    public ShareInstallConfig setAccid(String accid) {
        this.accid = accid;
        return this;
    }

    public String getMuid() {
        return muid;
    }

    public ShareInstallConfig setMuid(String muid) {
        this.muid = muid;
        return this;
    }

    public String getTourist() {
        return tourist;
    }

    public ShareInstallConfig setTourist(String tourist) {
        this.tourist = tourist;
        return this;
    }
}
