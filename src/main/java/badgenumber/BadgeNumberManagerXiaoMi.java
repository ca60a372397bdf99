package badgenumber;

import android.app.Notification;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Xiaomi's launcher shows the icon number of a notification: the count is set on the
 * notification's MIUI extra before it is posted. Other systems have no such extra and are left
 * as they are.
 */
public class BadgeNumberManagerXiaoMi {

    /**
     * Must run before the notification is posted, since the count travels on the notification
     * itself.
     */
    public static void setBadgeNumber(Notification notification, int number) {
        try {
            // Only MIUI's Notification has this field and its setMessageCount method; anywhere
            // else this throws and the notification is left untouched.
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, number);
        } catch (Exception e) {
            // Not MIUI.
        }
    }
}
