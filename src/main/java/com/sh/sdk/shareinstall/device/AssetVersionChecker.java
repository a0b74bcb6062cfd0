/*
 * Decides whether one XML descriptor in an assets directory is the newest among its siblings. Each
 * descriptor names a package and a class through control tags. readVersion parses a descriptor,
 * and loadVersionInfo creates that class by reflection to read its verCode, priority and isMain
 * fields. isUpToDate compares the target file's values against the other readable descriptors. A
 * missing input, an unreadable file or any failure leads to the target being treated as current.
 */
package com.sh.sdk.shareinstall.device;

import android.content.Context;
import android.util.Xml;

import com.sh.sdk.shareinstall.util.CommonUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.xmlpull.v1.XmlPullParser;

/**
 * assets目录下面的文件版本控制工具类
 */
public class AssetVersionChecker {

    /**
     * 规则：取最大版本，若版本相同，取最大优先级，若优先级相同，取最大优先级且为main的
     *
     * @param context  上下文
     * @param dir      需要搜索的assets目录
     * @param fileName 需要搜索的文件名
     * @return 是否为最新文件
     */
    public static boolean isUpToDate(Context context, String dir, String fileName) {
        // Without a context or a file name nothing can be compared, so the file counts as current.
        if (CommonUtils.isNull(context) || CommonUtils.isBlankOrNull(fileName)) {
            return true;
        }
        try {
            String[] files = context.getAssets().list(dir);
            if (CommonUtils.isEmptyArray(files)) {
                return true;
            }
            // If the target's own descriptor can't be turned into version info, there is no
            // baseline, and the result is true.
            VersionInfo myVersion = readVersion(context, dir + File.separator + fileName);
            if (CommonUtils.isNull(myVersion)) {
                return true;
            }
            for (int i = 0; i < files.length; i++) {
                String file = files[i];
                if (!file.equals(fileName)) {
                    VersionInfo version = readVersion(context, dir + File.separator + files[i]);
                    // Siblings that fail to parse or load give null and are skipped. A higher
                    // verCode wins outright. With equal verCode a higher priority wins. With both
                    // equal, the target's isMain flag decides, and the scan ends at once without
                    // checking later files. Example: a target with verCode 3 and priority 1
                    // against a sibling with verCode 3 and priority 2 returns false; a sibling
                    // with verCode 2 is passed over.
                    if (null != version) {
                        if (version.getVerCode() > myVersion.getVerCode()) {
                            return false;
                        } else if (version.getVerCode() >= myVersion.getVerCode()) {
                            if (version.getPriority() > myVersion.getPriority()) {
                                return false;
                            } else if (version.getPriority() >= myVersion.getPriority()) {
                                return myVersion.isMain();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return true;
    }

    private static VersionInfo readVersion(Context ctx, String file) {
        String packageName = "";
        String className = "";
        // Scans each start tag named control. A name of pn supplies the package and a name of fcn
        // supplies the class, each read from the code attribute; a later matching tag overrides an
        // earlier one.
        try (InputStream is = ctx.getAssets().open(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("control".equals(parser.getName())) {
                            String attValue = parser.getAttributeValue(null, "name");
                            String codeValue = parser.getAttributeValue(null, "code");
                            if ("pn".equals(attValue)) {
                                packageName = codeValue;
                            } else if ("fcn".equals(attValue)) {
                                className = codeValue;
                            }
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            // The class name must be non-blank and start with the declared package before it is
            // loaded. Any parse, I/O or reflection failure gives null.
            if (className.startsWith(packageName) && !CommonUtils.isBlankOrNull(className) && !CommonUtils.isBlankOrNull(packageName)) {
                return loadVersionInfo(className);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * 获到版本信息
     *
     * @param className 类名（包括包名在内）
     * @return 版本信息
     */
    private static VersionInfo loadVersionInfo(String className) {
        if (CommonUtils.isBlankOrNull(className)) {
            return null;
        }
        try {
            VersionInfo info = new VersionInfo();
            // Requires an accessible no-argument constructor and declared fields verCode and
            // priority readable as int and isMain readable as boolean. Any missing member or
            // access error returns null rather than a partly filled result.
            Class<?> clazz = Class.forName(className);

            // 通过无参构造函数，获取java类对象
            @SuppressWarnings("unchecked")
            Constructor<Object> constructor = (Constructor<Object>) clazz.getDeclaredConstructor();
            Object instance = constructor.newInstance();

            Field verField = clazz.getDeclaredField("verCode");
            int ver = verField.getInt(instance);
            info.setVerCode(ver);

            Field priorityField = clazz.getDeclaredField("priority");
            int priority = priorityField.getInt(instance);
            info.setPriority(priority);

            Field isMainField = clazz.getDeclaredField("isMain");
            boolean isMain = isMainField.getBoolean(instance);
            info.setMain(isMain);

            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
