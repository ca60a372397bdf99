// Stand-in for the game SDK plugin loader's APK reader (not served): the versionCode of an APK file through the PackageManager.
package com.nearme.plugin.framework;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;

public final class ApkFileParser {

    private ApkFileParser() {
    }

    /**
     * 文件不存在或解析不了时返回-1
     */
    public static int getVersionCode(Context context, String apkPath) {
        if (apkPath == null || !new File(apkPath).exists()) {
            return -1;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? -1 : info.versionCode;
    }
}
