/*
 * Matches version 125 and priority 1, so only the isMain flag can decide the order.
 */
package com.my.sdk.protocol;

/** Another copy of the SDK in the host app: the same version and priority, not the main one. */
public class SameVersionConfig {
    public int verCode = 125;
    public int priority = 1;
    public boolean isMain = false;
}
