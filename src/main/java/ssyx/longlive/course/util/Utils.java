/*
 * Static helpers: one shared bitmap slot, a running-service check, a loading dialog, two toast
 * placements and two logging methods. The logging methods rewrite a message before writing it to
 * the Android log when their flag argument is 1.
 */
package ssyx.longlive.course.util;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import ssyx.longlive.course.R;
import ssyx.longlive.course.core.LongLive60Applicaton;

public class Utils {
	public static Bitmap tou_bitmap;

	public static Bitmap getTou_bitmap() {
		return tou_bitmap;
	}

	/**
	 * Recycles the previous bitmap before storing the new one, so callers must stop drawing the
	 * old one. Passing null clears the slot.
	 */
	public static void setTou_bitmap(Bitmap tou_bitmap) {
		if (Utils.tou_bitmap != null) {
			Utils.tou_bitmap.recycle();
			Utils.tou_bitmap = null;
		}
		Utils.tou_bitmap = tou_bitmap;
	}

	public static boolean isServiceRunning(Context mContext,String className) {  
		boolean isRunning = false;  
		ActivityManager activityManager = (ActivityManager)  
				mContext.getSystemService(Context.ACTIVITY_SERVICE);  
		List<ActivityManager.RunningServiceInfo> serviceList   
			= activityManager.getRunningServices(30);  
		if (!(serviceList.size()>0)) {  
			return false;  
		}
		for (int i=0; i<serviceList.size(); i++) {  
			// Matches the fully qualified class name exactly.
			if (serviceList.get(i).service.getClassName().equals(className) == true) {  
				isRunning = true;  
				break;  
			}
		}  
		return isRunning;  
	}
	/**
	 * 创建自定义样式的加载对话框
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loadingdialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		TextView tipTextView = (TextView) v.findViewById(R.id.loading_text);// 提示文字
		// 设置加载提示文字内容
		if (msg != null)
			tipTextView.setText(msg);
		// 创建自定义样式
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		// Touching outside does not dismiss the dialog, but the back key still cancels it because
		// Dialog is cancelable by default.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return loadingDialog;
	}
	
	public static void Toast(String str, Context mContext){
		Toast toast = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);//屏幕中间显示
		toast.setGravity(Gravity.CENTER, 0, 0);     
		toast.show();
	}
	public static void toastBottom(String str, Context mContext){
		Toast toast = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);//屏幕底部显示
		toast.setGravity(Gravity.BOTTOM, 0, 0);     
		toast.show();
	}
	public static void Log(String top,String bottom,int isLog){
		if (isLog==1) {
			if (bottom.contains("https")) {
				if (!LongLive60Applicaton.isApkDebugable()) {
					bottom=bottom.replace("https","http");
				}
			}
			if (bottom.contains(":8082")) {
				bottom=bottom.replace(":8082","");
			}
			if (bottom.contains("encryption=1")) {
				bottom=bottom.replace("encryption=1","encryption=0");
			}
			android.util.Log.i(top, bottom);
		}
	}
	/**
	 * Same rewrites as Log, applied before the flag check, with the flag as the first argument
	 * instead of the last.
	 */
	public static void Log_i(int isLog,String top,String bottom){
		if (bottom.contains("https")) {
			if (!LongLive60Applicaton.isApkDebugable()) {
				bottom=bottom.replace("https","http");
			}
		}
		if (bottom.contains(":8082")) {
			bottom=bottom.replace(":8082","");
		}
		if (bottom.contains("encryption=1")) {
			bottom=bottom.replace("encryption=1","encryption=0");
		}
		if (isLog==1) {
			android.util.Log.i(top, bottom);
		}
	}

}
