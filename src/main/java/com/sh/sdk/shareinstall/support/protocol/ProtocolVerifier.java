/*
 * Overrides the DeviceInfo environment check. It confirms that ModelConfig still has its expected
 * package prefix and full class name, and only then asks AssetVersionChecker whether the asset at
 * protocolPath is current for sdkPackage. A name mismatch throws ClassNotFoundException instead of
 * returning false.
 */
package com.sh.sdk.shareinstall.support.protocol;

import android.content.Context;

import com.sh.sdk.shareinstall.device.AssetVersionChecker;
import com.sh.sdk.shareinstall.device.DeviceInfo;
import com.sh.sdk.shareinstall.util.CommonUtils;
import com.sh.sdk.shareinstall.support.ModelConfig;

public class ProtocolVerifier extends DeviceInfo {

    private static String protocolPath = "com/my/sdk/protocol";

    private static String sdkPackage = "com.sh.sdk.shareinstall";

    @Override
    public boolean isSafeEnvironment(Context context) throws ClassNotFoundException {
        // 防止环境异常导致获取异常，这里返回true
        if (CommonUtils.isNull(context)) {
            return true;
        }
        // 防止被修改，校验ModelConfig的包名与类名
        boolean checkModel =
                ModelConfig.class.getPackage().getName().startsWith(ModelConfig.PACKAGE_NAME);
        boolean checkModelName = ModelConfig.FULL_CLASS_NAME
                .equals(ModelConfig.class.getName());

        if (checkModel && checkModelName) {
            // When both name checks pass, this call alone decides the result.
            return AssetVersionChecker.isUpToDate(context, protocolPath, sdkPackage);
        }
        throw new ClassNotFoundException(ModelConfig.FULL_CLASS_NAME + " undefine");
    }
}
