/*
 * Plain holder for a version entry's code, priority and main flag. It uses the same field names as
 * ModelConfig, and all values are zero or false until set.
 */
package com.sh.sdk.shareinstall.device;

/**
 * 版本信息:版本号、优先级、是否为主版本
 */
public class VersionInfo {

    private int verCode;
    private int priority;
    private boolean isMain;

    public int getVerCode() {
        return verCode;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isMain() {
        return isMain;
    }

    public void setMain(boolean isMain) {
        this.isMain = isMain;
    }
}
