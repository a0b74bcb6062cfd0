/*
 * Lazily created singleton that passes environment checks to an optional SecurityChecker supplied
 * from outside.
 */
package com.sh.sdk.shareinstall.device;

import android.content.Context;

import com.sh.sdk.shareinstall.util.CommonUtils;

public class SecurityManager {

    private static SecurityManager INSTANCE;

    private SecurityChecker checker;

    private SecurityManager() {
    }

    public static SecurityManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SecurityManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SecurityManager();
                }
            }
        }
        return INSTANCE;
    }

    public void setChecker(SecurityChecker checker) {
        this.checker = checker;
    }

    /**
     * With no checker set, or when the checker throws anything, errors included, the result is
     * true. Only an explicit false from the checker reports an unsafe environment.
     */
    public boolean check(Context context) {
        if (!hasChecker()) {
            //没有安全检测器，默认安全
            return true;
        }
        try {
            return checker.isSafeEnvironment(context);
        } catch (Throwable e) {
            //检测出错时，也默认为安全
            e.printStackTrace();
        }
        return true;
    }

    private boolean hasChecker() {
        return !CommonUtils.isNull(checker);
    }

}
