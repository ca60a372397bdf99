/*
 * Binds a list of TaskSubscribe_Modle rows to item_task_subscribe views and lets the user toggle
 * each row's subscription from its button. getView fills the row and wires the button to subTask.
 * subTask builds a GET request from values saved in the "user_info" preferences plus the row's
 * task id and status, and sends it with xUtils HttpUtils. The reply string goes to operationTask,
 * which on status 200 flips the row's sub_status between "0" and "1" and calls
 * notifyDataSetChanged so the list rebinds with the new label. The adapter keeps the caller's list
 * object itself, so these status changes are visible to whoever owns that list.
 */
package ssyx.longlive.course.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.TaskSubscribe_Modle;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class TaskSubscribe_Adapter extends BaseAdapter {

	private Activity mcontext;
	private List<TaskSubscribe_Modle> topicList;
	public final class ViewHolder {

		public Button btn_Sub;
		public TextView tv_Sub_Name, tv_Sub_Number,tv_Sub_Desc;
		public ImageView img_Sub;
	}

	/**
	 * Shared across getView calls; each call reassigns it, either to a new holder or to the
	 * recycled view's tag, before any use.
	 */
	private ViewHolder holder;
	private SharePreferenceUtil spUtil;
	private ImageLoader mImageLoader;
	public TaskSubscribe_Adapter(Activity context,
			List<TaskSubscribe_Modle> topicList) {
		this.mcontext = context;
		this.topicList = topicList;
		// Read in subTask for the token, both category ids and the version sent with each request.
		spUtil = new SharePreferenceUtil(mcontext, "user_info");

		 // Used in getView to load each row's icon from its URL into the holder's ImageView.
		 mImageLoader = PublicFinals.initImageLoader(mcontext, mImageLoader,
				"task_subscribe");
		
	}

	@Override
	public int getCount() {

		return topicList.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mcontext);
		FinalBitmap.create(mcontext);
		// A new row view is inflated and its children looked up once, then cached as the view's
		// tag. Recycled views reuse that holder, so findViewById runs only when a view is
		// inflated.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_task_subscribe, null);
			holder.tv_Sub_Name = (TextView) convertView
					.findViewById(R.id.tv_item_task_subscribe_name);
			holder.tv_Sub_Number= (TextView) convertView
					.findViewById(R.id.tv_item_task_subscribe_number);
			holder.tv_Sub_Desc= (TextView) convertView
					.findViewById(R.id.tv_item_task_subscribe_desc);
			holder.btn_Sub = (Button) convertView
					.findViewById(R.id.btn_item_task_subscribe);
			holder.img_Sub= (ImageView) convertView.findViewById(R.id.img_item_task_subscribe);
			

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_Sub_Name.setText(topicList.get(position).getTask_name());
		holder.tv_Sub_Number.setText(topicList.get(position).getSub_count()+"订阅");
		holder.tv_Sub_Desc.setText(topicList.get(position).getQdesc());
		 mImageLoader.displayImage(topicList.get(position).getIcon(),  holder.img_Sub);
		// Captured at bind time and handed to subTask. operationTask uses this captured value, not
		// the model's current one, to decide which way to flip.
		final String sub_Status = topicList.get(position).getSub_status();
		// Only "0" and "1" set a label. Any other value leaves whatever text the recycled view or
		// the layout already had, and a null status throws here.
		if (sub_Status.equals("0")) {
			holder.btn_Sub.setText("+订阅");
		} else if (sub_Status.equals("1")) {
			holder.btn_Sub.setText("取消");

		}

		// Each bind replaces the previous listener, so a recycled button acts on the position it
		// now shows.
		holder.btn_Sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				subTask(position,sub_Status);
			}
		});

		return convertView;
	}

	/**
	 * Query parameters: the preference token, cat_id, cat_id2 and version, plus the model's
	 * current task_id and sub_status. For example, task 7 with status "0" ends in
	 * "&task_id=7&sub_status=0&device=2&ver=…&release=1".
	 */
	private void subTask(final int position,final String sub_Status) {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "task/subscribe");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" +spUtil.getData("cat_id2"));
		url.append("&task_id="+topicList.get(position).getTask_id());
		url.append("&sub_status="+topicList.get(position).getSub_status());
		url.append("&device=2");
		
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=1");

		// the session token is masked in the log
		Utils.Log("会员中心的url", url.toString().replaceFirst("token=[^&]*", "token=***") + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();

		// Only onSuccess changes state. onFailure shows a long network-error toast, and the row
		// keeps its old status.
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "订阅/取消订阅", "+++" + result);
						operationTask(result,sub_Status,position);

					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(HttpException error, String msg) {

						Toast.makeText(mcontext, "网络异常：请检查您的网络设置",
								Toast.LENGTH_LONG).show();

					}

				});

	}
	/**
	 * Parses the reply as JSON with an integer "status". 8918 opens the offline dialog, 500 shows
	 * the server's message, and 200 flips the row. Any other status does nothing visible. A reply
	 * that is not JSON, or that lacks "status" or "message", ends in the catch, which only prints
	 * the stack trace.
	 */
	private void operationTask(String result,String sub_Status,int position){
		Utils.Log_i(PublicFinals.LOG, "订阅/取消订阅", "+++" + result);
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(mcontext);
			} else if (jobg.getInt("status") == 500) {
				Toast.makeText(mcontext, jobg.getString("message"),
						Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 200) {
				// Example: a row bound with "0" (label "+订阅") succeeds, so its status becomes "1".
				// The rebind then shows "取消" and captures "1" for the next click.
				if (sub_Status.equals("1")) {
					topicList.get(position).setSub_status("0");
					
				}else  if (sub_Status.equals("0")) {
					topicList.get(position).setSub_status("1");
				}
				// Rebinds visible rows so both the button label and the status captured by each
				// listener follow the new value.
				notifyDataSetChanged();
				
				Toast.makeText(mcontext, jobg.getString("message"),
						Toast.LENGTH_SHORT).show();
			
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		
	}


}
