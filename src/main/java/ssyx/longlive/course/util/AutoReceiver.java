/*
 * Turns a "VIDEO_TIMER" broadcast into a status-bar notification whose title, text and sound
 * choice come from the intent extras. The tap target depends on whether the app's process is
 * alive. If it is, tapping opens a detail screen for the given id. If it is not, the package
 * launch intent is started at once and also becomes the tap target. Every notification is posted
 * under the same id, so a new one replaces the previous one.
 */
package ssyx.longlive.course.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import ssyx.longlive.course.R;
import ssyx.longlive.lmkmain.fragment.MainActivity;
import ssyx.longlive.lmknew.activity.Half_Detail_Activity;

public class AutoReceiver extends BroadcastReceiver {
	/**
	 * These fields are overwritten from the extras on each matching broadcast and only matter
	 * within that call.
	 */
	private String tip_title,tip_type,tip_content,id;
	PendingIntent pendingIntent;
	// 通知标识
	private static final int NOTIFICATION_FLAG = 1; 

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored.
		if (intent.getAction().equals("VIDEO_TIMER")) { 
				
				tip_title = intent.getStringExtra("tip_title");//标题
				tip_type = intent.getStringExtra("tip_type");//0:不响铃，1：响铃
				tip_content =  intent.getStringExtra("tip_content");//内容
				id =  intent.getStringExtra("id");

				Log.i("活动_id_通知", ""+"+++"+id);
				Intent intent_notice = new Intent();
				
			    // While the process runs, a tap opens Half_Detail_Activity with the id extra.
			    // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces
			    // its extras on later alarms.
			    if(SystemUtils.isAppAlive(context,"ssyx.longlive.course")){//app存在的时候
			    	Log.i("NotificationReceiver", "the app process is alive"); 
			    	Intent mainAppIntent = new Intent(context,MainActivity.class);
			    	mainAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    	intent_notice.setClass(context, Half_Detail_Activity.class);
					intent_notice.putExtra("id",  id);
					pendingIntent = PendingIntent.getActivity(context, 0,
							intent_notice,
							PendingIntent.FLAG_UPDATE_CURRENT);
			    }else {
			        Log.i("NotificationReceiver", "the app process is dead");
			        // While the process is not running, the launch intent carries the id and is
			        // started right away. That same intent then becomes the tap target.
			        Intent mLaunchIntent = context.getPackageManager().getLaunchIntentForPackage("ssyx.longlive.course"); 
			        mLaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
			                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			        mLaunchIntent.putExtra("id",  id);
			        context.startActivity(mLaunchIntent);   
			        
					pendingIntent = PendingIntent.getActivity(context, 0,
							mLaunchIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
			    }
			    // Refers to the raw resource lc inside this package, used as the notification
			    // sound.
			    Uri soundUri =Uri.parse("android.resource://"+ context.getPackageName() +"/"+R.raw.lc);
			    // tip_type "0" posts without sound, and any other value adds soundUri; otherwise
			    // the two builders are the same.
			    if(tip_type.equals("0")){
			    	
					Notification notify = new Notification.Builder(context)
							.setSmallIcon(R.drawable.logo_course_final)
							.setContentTitle(""+tip_title)// 设置标题
							.setContentText(tip_content)
							.setContentIntent(pendingIntent)
							.setNumber(1).build();
					// FLAG_AUTO_CANCEL removes the notification once it is tapped.
					notify.flags |= Notification.FLAG_AUTO_CANCEL;
					NotificationManager manager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					manager.notify(NOTIFICATION_FLAG, notify);
			    }else{
					Notification notify = new Notification.Builder(context)
							.setSmallIcon(R.drawable.logo_course_final)
							.setContentTitle(""+tip_title)// 设置标题
							.setContentText(tip_content)
							.setSound(soundUri)
							.setContentIntent(pendingIntent)
							.setNumber(1).build();
					notify.flags |= Notification.FLAG_AUTO_CANCEL;
					NotificationManager manager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					manager.notify(NOTIFICATION_FLAG, notify);
			    }
		}
	}
}
