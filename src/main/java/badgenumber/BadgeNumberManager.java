package badgenumber;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

/**
 * Puts a number on the app's launcher icon. Launchers have no common way for this: Huawei and
 * Honor take it through their launcher's content provider, most others (Samsung, LG, ...) listen
 * for the BADGE_COUNT_UPDATE broadcast. Xiaomi is done through the notification
 * (BadgeNumberManagerXiaoMi).
 */
public class BadgeNumberManager {
    private Context mContext;

    private BadgeNumberManager(Context context) {
        // Kept as the application context so that holding this manager never keeps the caller's
        // Activity alive.
        mContext = context.getApplicationContext();
    }

    public static BadgeNumberManager from(Context context) {
        return new BadgeNumberManager(context);
    }

    public void setBadgeNumber(int number) {
        // Both badge routes name the launcher activity's class, so a package with no launch
        // activity gets no badge at all.
        ComponentName launcher = getLauncherComponent();
        if (launcher == null) {
            return;
        }
        String manufacturer = Build.MANUFACTURER;
        try {
            // Honor reports its own manufacturer string but goes through the same Huawei launcher
            // provider.
            if ("huawei".equalsIgnoreCase(manufacturer) || "honor".equalsIgnoreCase(manufacturer)) {
                Bundle extra = new Bundle();
                extra.putString("package", mContext.getPackageName());
                extra.putString("class", launcher.getClassName());
                extra.putInt("badgenumber", number);
                // Fails with an exception when no such provider exists on the device; the catch
                // below turns that into a no-op.
                mContext.getContentResolver().call(
                        Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                        "change_badge", null, extra);
            } else {
                Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                intent.putExtra("badge_count", number);
                intent.putExtra("badge_count_package_name", mContext.getPackageName());
                intent.putExtra("badge_count_class_name", launcher.getClassName());
                // Sent whether or not any launcher listens, so nothing tells the caller if a badge
                // actually appeared.
                mContext.sendBroadcast(intent);
            }
        } catch (Exception e) {
            // The launcher does not offer badges.
            e.printStackTrace();
        }
    }

    private ComponentName getLauncherComponent() {
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        return intent == null ? null : intent.getComponent();
    }
}
