/*
 * Exposes the SDK's version code, priority and main flag as public instance fields with a public
 * no-argument constructor, so an instance can be created and read by reflection from its class
 * name alone.
 */
package com.sh.sdk.shareinstall.support;

/**
 * The SDK's own version entry: the asset com/my/sdk/protocol/com.sh.sdk.shareinstall names this
 * class, and AssetVersionChecker reads its fields by reflection to rank it against other copies.
 */
public class ModelConfig {

    public static final String PACKAGE_NAME = "com.sh.sdk.shareinstall";

    /**
     * This must match the class's real package and name, or a lookup by this string finds nothing.
     */
    public static final String FULL_CLASS_NAME = "com.sh.sdk.shareinstall.support.ModelConfig";

    public int verCode = 125;

    public int priority = 1;

    public boolean isMain = true;

    public ModelConfig() {
    }
}
