/*
 * Fixture data: version 100 against the current 125, priority 5 against 1.
 */
package com.my.sdk.protocol;

/** Another copy of the SDK in the host app: an older version with a higher priority. */
public class OlderConfig {
    public int verCode = 100;
    public int priority = 5;
    public boolean isMain = true;
}
