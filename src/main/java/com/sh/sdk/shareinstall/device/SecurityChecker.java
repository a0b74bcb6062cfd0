package com.sh.sdk.shareinstall.device;

import android.content.Context;

/**
 * 安全检测
 */
public interface SecurityChecker {

    /**
     * 检测运行环境是否安全
     * @return
     * 	<code>true</code> if safe.
     */
    boolean isSafeEnvironment(Context ctx) throws ClassNotFoundException;
}
