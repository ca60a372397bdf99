/*
 * Installs a plugin package into app-private storage by picking the newest of three candidates:
 * the version recorded as installed, a package bundled under the assets nearme folder, and a
 * downloaded update recorded in version preferences. installPlugin compares the stored numbers and
 * calls installFromAssets or installFromUpdate. Both end in replacePluginFile, which moves the
 * package to its versioned install path, extracts the native libraries for the device CPU ABI and
 * clears the optimized dex directory. Only after all of that does it save the new installed and
 * update versions. Before replacing, the version codes read from the package files are compared as
 * a second check.
 */
package com.nearme.plugin.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 支持安装从plugin apk中，即assets/nearme目录下的安装包，
 * 也支持更新回来的安装包
 */
@SuppressLint("NewApi")
public final class PluginInstaller {

    /**
     * Status returned by installPlugin when a package was put in place during this call; 1 means
     * the installed one was kept, and 0 means the install failed.
     */
    public static int newlyInstalledStatus = 2;
    private static int alreadyInstalledStatus = 1;

    /**
     * Returns newlyInstalledStatus, alreadyInstalledStatus or 0, and throws RuntimeException when
     * no asset matches and nothing is installed yet. It is static synchronized, as are
     * installFromAssets and replacePluginFile, so two installs never run at once in this class.
     */
    public static synchronized int installPlugin(Context nearmeContext, String pluginId, String apkName) {
        // 最后返回的顶级值
        int toReturn = 0;

        long start = System.currentTimeMillis();

        //正则匹配。
        Pattern pluginPattern = PathUtils.createPluginPattern(pluginId);

        //先尝试指定的apkName，找不到再扫描assets/nearme目录，group(0) 是文件名，group(2)则是版本号
        String[] assetFileNames = null;
        String assetFileName = null;
        String assetVersionStr = null;
        // An explicit apkName is tried first; opening it only proves the asset exists. A failed
        // open leaves assetFileNames null, so the whole nearme folder is listed instead.
        if (!TextUtils.isEmpty(apkName)) {
            try {
                InputStream in = nearmeContext.getAssets().open(getNearmeAssetPath(apkName));
                assetFileNames = new String[]{apkName};
            } catch (IOException e) {
            }
        }
        if (assetFileNames == null) {
            try {
                assetFileNames = nearmeContext.getAssets().list("nearme");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (assetFileNames != null) {
            for (String fileName : assetFileNames) {
                Matcher matcher = pluginPattern.matcher(fileName);
                // The first name matching the plugin pattern wins: group 0 is the whole name and
                // group 2 is parsed as the asset version. An explicit apkName that doesn't match
                // the pattern therefore yields no asset at all.
                if (matcher.matches()) {
                    assetFileName = matcher.group(0);
                    assetVersionStr = matcher.group(2);
                    break;
                }
            }
        }

        //本地安装版本
        int curVersion = PluginFrameworkVersionSpUtils.getInstance(nearmeContext).getCurInstalledVersion(pluginId);
        //插件版本
        int assetVersion = assetVersionStr != null ? Integer.parseInt(assetVersionStr) : Integer.MIN_VALUE;
        // Integer.MIN_VALUE marks a missing version, as with assetVersion above; with no asset and
        // no installed version there is nothing to load, so this fails hard.
        if (assetVersionStr == null && Integer.MIN_VALUE == curVersion) {
            throw new RuntimeException("请检查 apk assets/nearme目录下是否正确放置了oppo_game_service_xxx.so包。");
        }
        //待安装的升级版本
        int updateVersion = PluginFrameworkVersionSpUtils.getInstance(nearmeContext).getUpdateVersion(pluginId);

        // An update whose file no longer exists is dropped to Integer.MIN_VALUE so it can't win
        // the comparison below; an empty update path leaves the stored number as it is.
        String updatePath = PathUtils.getPluginUpdatePath(nearmeContext, pluginId, updateVersion);
        if (!TextUtils.isEmpty(updatePath)) {
            if (!new File(updatePath).exists()) {
                updateVersion = Integer.MIN_VALUE;
            }
        }

        // 开始安装。
        if (updateVersion > curVersion || assetVersion > curVersion) {
            boolean result = false;
            // The update file is used only when it is strictly newer than the asset, so a tie goes
            // to the asset. Example: with cur 3 and asset 5, update 5 installs from assets, while
            // update 6 installs from the update file.
            if (assetVersion < updateVersion) {
                // 用更新包
                LogUtils.log("PluginLoader", "installPlugin from update curVersion = " + curVersion + " updateVersion = " + updateVersion);
                result = installFromUpdate(nearmeContext, pluginId, curVersion, updateVersion);
            } else {
                // 用安装包
                LogUtils.log("PluginLoader", "installPlugin from assert curVersion = " + curVersion + " assertVersion = " + assetVersion);
                if (!TextUtils.isEmpty(assetFileName)) {
                    result = installFromAssets(nearmeContext, assetFileName, pluginId, curVersion, assetVersion);
                } else {//assetFileName为空，说明没有放置so包
                    throw new RuntimeException("请检查 apk assets/nearme目录下是否正确放置了oppo_game_service_xxx.so包。");
                }
            }
            if (result) {
                toReturn = newlyInstalledStatus;
                // The old versioned file is deleted only if a previous version existed and the
                // stored installed version really changed. installFromUpdate can report success
                // without replacing anything, and then the current file must stay.
                if (Integer.MIN_VALUE != curVersion
                        && PluginFrameworkVersionSpUtils.getInstance(nearmeContext).getCurInstalledVersion(pluginId) != curVersion) {
                    try {
                        new File(PathUtils.getPluginInstallPath(nearmeContext, pluginId, curVersion)).delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                toReturn = 0;
            }
        } else {
            LogUtils.log("PluginLoader", "installPlugin already installed curVersion = " + curVersion);
            toReturn = alreadyInstalledStatus;
        }
        LogUtils.log("PluginLoader", "installPlugin status = " + toReturn + " time cost is = " + (System.currentTimeMillis() - start));
        return toReturn;
    }

    /**
     * Copies the named asset to the temp path for assertVersion, then replaces the installed file
     * with it unless that file already has an equal or higher version code. Returns false on any
     * IOException from opening, copying or path lookups.
     */
    private static synchronized boolean installFromAssets(Context context, String fileName, String packName, int curVersion, int assertVersion) {
        boolean status = false;
        InputStream in = null;
        try {
            in = context.getAssets().open(getNearmeAssetPath(fileName));
            String destPluginPath = PathUtils.getPluginTempPath(context, packName, assertVersion);
            // Clears any leftover file at the temp path before the copy.
            FileUtil.safelyDeleteFile(destPluginPath);
            status = FileUtil.copyFile(in, destPluginPath);
            if (status) {
                String curInstalledFilePath = PathUtils.getPluginInstallPath(context, packName, curVersion);

                //是否需要重新拷贝
                if (Integer.MIN_VALUE == curVersion || !isOlderOrSameVersion(context, curInstalledFilePath, destPluginPath)) {
                    String newInstalledFilePath = PathUtils.getPluginInstallPath(context, packName, assertVersion);
                    status = replacePluginFile(context, newInstalledFilePath, destPluginPath, packName, assertVersion);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            status = false;
        } finally {
            try {
                // The asset stream is closed here whether the copy succeeded or threw.
                if (in != null) {
                    in.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return status;
    }

    /**
     * Installs the downloaded file at the update path for updateVersion, moving that file itself
     * rather than a copy. Returns false when the file is missing and true without changes when its
     * version code is not above the installed file's. Otherwise it returns replacePluginFile's
     * result.
     */
    private static boolean installFromUpdate(Context context, String packName, int curVersion, int updateVersion) {

        boolean status = false;
        String destPluginPath = PathUtils.getPluginUpdatePath(context, packName, updateVersion);//下载的更新包
        if (new File(destPluginPath).exists()) {
            try {
                String curInstalledFilePath = PathUtils.getPluginInstallPath(context, packName, curVersion);
                // 是否需要覆盖更新
                if (!isOlderOrSameVersion(context, curInstalledFilePath, destPluginPath)) {
                    String newInstalledFilePath = PathUtils.getPluginInstallPath(context, packName, updateVersion);
                    status = replacePluginFile(context, newInstalledFilePath, destPluginPath, packName, updateVersion);
                } else {// 更新包版本不高于已安装版本
                    status = true;
                }

            } catch (IOException e) {
                e.printStackTrace();
                status = false;
            }
        }
        return status;
    }

    /**
     * Moves destPluginPath to newInstalledFilePath, then extracts libraries and clears the
     * optimized dex directory. updateVersionCache is called as soon as the file is in place. The
     * installed and update versions reach preferences only if extraction also succeeds, so a
     * failed extraction leaves the stored versions unchanged and installPlugin reports 0. Any
     * exception gives false.
     */
    private static synchronized boolean replacePluginFile(Context context, String newInstalledFilePath,
                                                          String destPluginPath, String packName, int version) {
        // 拷贝到安装目录
        try {
            boolean status = false;
            File desFile = new File(newInstalledFilePath);
            // The target is cleared first so that rename and copy both start from an empty target.
            FileUtil.safelyDeleteFile(desFile);
            File sourceFile = new File(destPluginPath);
            if (sourceFile.exists()) {
                status = sourceFile.renameTo(desFile);
                // If rename fails, the file is copied instead, and the source is deleted only
                // after a successful copy.
                if (!status) {// 有些系统rename失败，拷贝下
                    status = FileUtil.copyFile(destPluginPath, newInstalledFilePath);
                    if (status) {
                        sourceFile.delete();
                    }
                }
            }
            if (status) {
                PathUtils.updateVersionCache(packName, version);
                try {
                    // 解压so库
                    status = PluginInstaller.extractLibs(newInstalledFilePath, PathUtils.getLibPath(context));
                    //删除opt目录下面的多余
                    String path = PathUtils.getOptimizedDexPath(context);
                    File file = new File(path);
                    if (file.exists()) {
                        File[] fileAll = file.listFiles();
                        for (File deleteFile : fileAll) {
                            FileUtil.safelyDeleteFile(deleteFile);
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (status) {
                    PluginFrameworkVersionSpUtils.getInstance(context).saveCurInstalledVersion(packName, version);
                    PluginFrameworkVersionSpUtils.getInstance(context).saveUpdateVersion(packName, version);
                }
            }
            return status;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 比较两个文件的版本号，新文件版本不高于旧文件版本时返回true
     */
    private static boolean isOlderOrSameVersion(Context context, String apkOrPluginFile, String pluginFile) {
        int oldVersionCode = ApkFileParser.getVersionCode(context, apkOrPluginFile);
        int newVersionCode = ApkFileParser.getVersionCode(context, pluginFile);
        // A code of -1 from either file makes the result false, so callers go on and replace.
        // Example: old 40 and new 41 give false; old 41 and new 41 give true.
        return -1 != oldVersionCode && -1 != newVersionCode && newVersionCode <= oldVersionCode;
    }

    /**
     * 解压插件包里当前CPU架构目录下的库文件
     *
     * @param zipFileName 插件包路径
     * @param targetDir   解压目标目录
     */
    private static boolean extractLibs(String zipFileName, String targetDir) {

        long startTime = System.currentTimeMillis();
        boolean result = true;
        // A trailing separator is added so entry names can be appended directly.
        if (!targetDir.endsWith(File.separator)) {
            targetDir += File.separator;
        }
        ZipFile zipFile = null;
        String cupAbi = null;

        //首先遍历找到可用的CPU架构目录
        try {
            // First pass: for each file entry, walk up its path components looking for a folder
            // named after an ABI. Build.CPU_ABI is always taken and ends that walk. CPU_ABI2 (read
            // only above API 7, where it exists) is taken only while nothing is chosen yet, and so
            // are armeabi and armeabi-v7a on an x86 device. A later entry under the primary ABI
            // folder still overrides a fallback found earlier.
            zipFile = new ZipFile(zipFileName);

            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String zipEntryName = entry.getName();
                if (!zipEntryName.endsWith(File.separator)) {
                    File destinationFile = new File(targetDir + zipEntryName);
                    while (null != destinationFile) {
                        // Example: on an x86 device with only lib/armeabi-v7a/x.so, walking up
                        // from x.so reaches armeabi-v7a, which then becomes the chosen ABI.
                        if (destinationFile.getName().equals(Build.CPU_ABI)) {
                            cupAbi = Build.CPU_ABI;
                            break;
                        }
                        if (Build.VERSION.SDK_INT > 7 && destinationFile.getName().equals(Build.CPU_ABI2) && null == cupAbi) {
                            cupAbi = Build.CPU_ABI2;
                        } else {
                            //x86设备上也可以退而使用armeabi或armeabi-v7a的库
                            if (Build.CPU_ABI.equals("x86") && null == cupAbi && (destinationFile.getName().equals("armeabi")||destinationFile.getName().equals("armeabi-v7a")) ) {
                                cupAbi = destinationFile.getName();
                            } else {
                                destinationFile = destinationFile.getParentFile();
                                continue;
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        //如果能找到so库解压
        if (result && null != cupAbi) {

            // The second pass runs only if the archive opened and an ABI folder was found; with no
            // matching folder nothing is extracted and true is returned.
            try {
                zipFile = new ZipFile(zipFileName);

                byte[] buffer = new byte[4096];
                Enumeration<?> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) entries.nextElement();
                    String zipEntryName = entry.getName();
                    //skip directories
                    if (zipEntryName.endsWith(File.separator)) {
                        continue;
                    }
                    File destinationFile = new File(targetDir + zipEntryName);
                    // Each file is written flat into targetDir under its last path component, so
                    // lib/armeabi/libfoo.so becomes targetDir/libfoo.so.
                    zipEntryName = zipEntryName.substring(zipEntryName.lastIndexOf(File.separator) + 1);
                    boolean s = false;
                    // An entry is kept only if some component of its path equals the chosen ABI
                    // name exactly.
                    while (null != destinationFile) {
                        if (destinationFile.getName().equals(cupAbi)) {
                            s = true;
                            break;
                        }
                        destinationFile = destinationFile.getParentFile();
                    }
                    if (!s) {//不是需要的 跳过
                        continue;
                    }
                    (new File(targetDir + zipEntryName)).getParentFile().mkdirs();
                    InputStream inputStream = null;
                    FileOutputStream fileOut = null;
                    try {
                        inputStream = zipFile.getInputStream(entry);
                        fileOut = new FileOutputStream(targetDir + zipEntryName);
                        int count;
                        // Copies through the shared 4096-byte buffer until read returns 0 or -1.
                        while ((count = inputStream.read(buffer)) > 0) {
                            fileOut.write(buffer, 0, count);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        result = false;
                    } finally {
                        try {
                            if (fileOut != null) {
                                fileOut.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The first failed entry stops the loop and makes the whole result false.
                    if (!result) {
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        long costTime = System.currentTimeMillis() - startTime;
        LogUtils.log("PluginLoader", "PluginLoader extractLibs time cost is : " + costTime);
        return result;
    }

    /**
     * 只是nearme下的子目录
     *
     * @param fileName 文件名
     * @return assets下的相对路径
     */
    private static String getNearmeAssetPath(String fileName) {
        // The result is relative to the assets root, as AssetManager.open and list expect.
        return "nearme" + File.separator + fileName;
    }
}
