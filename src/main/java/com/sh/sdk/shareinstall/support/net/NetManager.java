/*
 * Keeps one lazily built network implementation object for each of the two accepted type keys
 * inside a process-wide singleton. getNetImpl checks the map, builds a BaseNetImpl or
 * StatisticalNetImpl on a miss and stores it. registerNet only triggers that build and reports
 * whether it produced an object. unRegisterNet drops the cached object, so the next lookup builds
 * a fresh one.
 */
package com.sh.sdk.shareinstall.support.net;

import com.zalvabex.news.util.CommonUtils;
import com.sh.sdk.shareinstall.util.StringUtils;

import java.util.concurrent.ConcurrentHashMap;

public class NetManager {

    /**
     * 数据统计
     */
    public static final String STATISTICAL = "1";

    /**
     * 基础
     */
    public static final String BASE = "2";

    private ConcurrentHashMap<String, Object> netImplMap;

    private NetManager() {
        netImplMap = new ConcurrentHashMap<>();
    }

    private static NetManager mInstance = null;

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static NetManager getInstance() {
        if (null == mInstance) {
            synchronized (NetManager.class) {
                if (null == mInstance) {
                    mInstance = new NetManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 注册
     *
     * @param type 类型
     * @return 是否注册成功
     */
    public boolean registerNet(String type) {
        if (isIllegal(type)) {
            return false;
        }
        // Returns true whenever getNetImpl yields an object, so registering an already cached type
        // also succeeds.
        return !CommonUtils.isNull(getNetImpl(type));
    }

    /**
     * 移除引用
     *
     * @param type 类型
     */
    public void unRegisterNet(String type) {
        remove(type);
    }

    /**
     * 移除
     *
     * @param type 类型
     */
    private void remove(String type) {
        if (isIllegal(type)) {
            return;
        }
        // Nothing to remove from an empty map, so the call returns early.
        if (CommonUtils.isEmptyMap(netImplMap)) {
            return;
        }
        netImplMap.remove(type);
    }

    /**
     * 获取网络实现类
     *
     * @param type 类型
     * @return 网络实现类，类型非法时为 null
     */
    @SuppressWarnings("unchecked")
    public <T> T getNetImpl(String type) {
        if (isIllegal(type)) {
            return null;
        }

        if (netImplMap == null) {
            netImplMap = new ConcurrentHashMap<>();
        }

        Object obj = netImplMap.get(type);
        if (!CommonUtils.isNull(obj)) {
            return (T) obj;
        }

        switch (type) {
            case BASE:
                obj = new BaseNetImpl();
                break;
            case STATISTICAL:
                obj = new StatisticalNetImpl();
                break;
            default:
                break;
        }

        if (!CommonUtils.isNull(obj)) {
            netImplMap.put(type, obj);
        }
        return (T) obj;
    }

    private boolean isIllegal(String type) {
        if (CommonUtils.isBlank(type)) {
            return true;
        }

        // Only "1" or "2" pass; blank or other strings, such as "3", make getNetImpl return null
        // and registerNet return false.
        if (StringUtils.contentEquals(type, STATISTICAL) || StringUtils.contentEquals(type, BASE)) {
            return false;
        }

        return true;
    }
}
