/*
 * Names of the SDK's separate cache files. Changing a value makes the code read and write under
 * the new name, away from data already saved under the old one.
 */
package com.sh.sdk.shareinstall.storage;

/**
 * 缓存文件名
 */
public class CacheKeys {

    public static final String STATISTICAL_FILE = "shareinstall_statistical";

    public static final String ACTIVITY_REPORT_FILE = "shareinstall_activity_report";

    public static final String CHANNEL_FILE = "shareinstall_channel";
}
