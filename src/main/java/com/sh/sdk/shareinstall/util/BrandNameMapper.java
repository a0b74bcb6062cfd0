/*
 * Maps the manufacturer reported by Build.MANUFACTURER to a Chinese display name through a fixed
 * table with lowercase keys, falling back to 其他 for empty or unlisted values. The single instance
 * is built on the first getInstance call through the holder class, and its constructor fills the
 * table before any lookup.
 */
package com.sh.sdk.shareinstall.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机厂商品牌名映射
 */
public class BrandNameMapper {

    private Map<String, String> nameMap = new HashMap<>();

    private BrandNameMapper() {
        initNameMap();
    }

    private static class SingletonHolder {
        private static final BrandNameMapper INSTANCE = new BrandNameMapper();
    }

    public static BrandNameMapper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String getBrandName() {
        return mapBrandName(Build.MANUFACTURER);
    }

    private String mapBrandName(String brand) {
        if (nameMap == null) {
            return "其他";
        }

        if (TextUtils.isEmpty(brand)) {
            return "其他";
        }
        // Lookup ignores case because every key is stored in lowercase; for example, Xiaomi
        // becomes xiaomi and maps to 小米.
        if (nameMap.containsKey(brand.toLowerCase())) {
            return nameMap.get(brand.toLowerCase());
        } else {
            return "其他";
        }
    }

    /**
     * Public, so it can be called again, but a repeat call only rewrites the same entries.
     */
    public void initNameMap() {
        nameMap.put("samsung", "三星");
        nameMap.put("huawei", "华为");
        nameMap.put("xiaomi", "小米");
        nameMap.put("oneplus", "一加");
        nameMap.put("oppo", "OPPO");
        nameMap.put("gionee", "金立");
        nameMap.put("meizu", "魅族");
        nameMap.put("vivo", "VIVO");
        nameMap.put("zte", "中兴");
        nameMap.put("lenovo", "联想");
        nameMap.put("gome", "国美");
        nameMap.put("motorola", "摩托罗拉");
        nameMap.put("smartisan", "锤子");
        nameMap.put("360", "360");
        nameMap.put("nokia", "诺基亚");
        nameMap.put("htc", "HTC");
        nameMap.put("lg", "LG");
        nameMap.put("tcl", "TCL");
        nameMap.put("sony", "索尼");
        nameMap.put("sharp", "夏普");
        nameMap.put("coolpad", "酷派");
    }

}
