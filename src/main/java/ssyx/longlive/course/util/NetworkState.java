/*
 * Returns true only when the active network reports itself connected. A null context, a missing
 * connectivity service or no active network all give false.
 */
package ssyx.longlive.course.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device currently has a connected network.
 */
public class NetworkState {

    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager == null) {
                return false;
            }
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                // A network that is present but still connecting gives false.
                return mNetworkInfo.isConnected();
            }
        }
        return false;
    }
}
