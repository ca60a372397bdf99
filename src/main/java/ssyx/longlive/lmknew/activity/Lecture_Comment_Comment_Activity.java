/*
 * Lists the replies under one course comment and lets the user add another. onCreate reads the
 * course id, comment id and where_comment from the intent and calls getData, a GET to
 * video/getCommentList. operateLectureComment parses comment_list with Gson into list_Comment and
 * sets a new adapter. It then toggles between the list and the empty-data text. The reply button
 * starts Lecture_Comment_Activity with request code 25, and onActivityResult reloads the list when
 * that screen returns.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Lecture_Comment_Adapter;
import ssyx.longlive.course.models.Lecture_Comment_Modle;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 一条课程评论下的回复列表（id 为课程 id，comment_id 为该评论）。回复行不显示评论和赞（适配器 type 1）。
 * 底部“回复”打开 Lecture_Comment_Activity（where_comment 1），返回后刷新。
 */
public class Lecture_Comment_Comment_Activity extends Activity implements View.OnClickListener {

	private TextView tv_Title, tv_Data_Default;
	private ListView lv_Replies;
	private SharePreferenceUtil spUtil;
	private CustomProgressDialog dialog_loading;
	private ImageLoader mImageLoader;
	private String id, comment_id;
	/**
	 * Defaults to 1 when the extra is absent; it is not used here and is only passed on to the
	 * reply screen.
	 */
	private int where_comment;
	/**
	 * Starts empty so the empty-view check has a list to test; each successful parse replaces it
	 * with a new list.
	 */
	private List<Lecture_Comment_Modle> list_Comment = new ArrayList<Lecture_Comment_Modle>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecture_comment_replies);
		spUtil = new SharePreferenceUtil(this, "user_info");
		// One loader is set up per activity and handed to each adapter built in
		// operateLectureComment.
		mImageLoader = PublicFinals.initImageLoader(this, mImageLoader, "lecture_comment_comment");
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		comment_id = intent.getStringExtra("comment_id");
		where_comment = intent.getIntExtra("where_comment", 1);
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("评论详情");
		findViewById(R.id.title_rl_left_back).setOnClickListener(this);
		findViewById(R.id.tv_lecture_comment_reply).setOnClickListener(this);
		tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
		lv_Replies = (ListView) findViewById(R.id.lv_lecture_comment_replies);
		getData();
	}

	private void getData() {
		dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
		dialog_loading.setCancelable(false);
		PublicMethod.showProgress(dialog_loading);
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "video/getCommentList");
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&id=" + id);
		url.append("&comment_id=" + comment_id);
		// There is no paging on this screen: every load sends the same fixed pagenum and replaces
		// the whole list.
		url.append("&pagenum=100");
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		Utils.Log("评论回复列表url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				PublicMethod.hideProgress(dialog_loading);
				operateLectureComment(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				PublicMethod.hideProgress(dialog_loading);
				Toast.makeText(Lecture_Comment_Comment_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
			}
		});
	}

	private void operateLectureComment(String result) {
		Utils.Log("评论回复列表数据", "" + result, PublicFinals.LOG);
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				// The list is replaced wholesale and a new adapter is set, so a reload never
				// appends duplicates of rows already shown.
				list_Comment = new Gson().fromJson(jobg.getJSONObject("data").getString("comment_list"),
						new TypeToken<List<Lecture_Comment_Modle>>() {
						}.getType());
				// 回复列表只显示内容，不显示评论和赞
				lv_Replies.setAdapter(new Lecture_Comment_Adapter(this, list_Comment, 1, mImageLoader, "1"));
			} else if (jobg.getInt("status") == 500) {
				Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after every response, not only status 200: on 500, 8918 or a parse error the
		// previous list decides visibility, so on the first load the empty-data text shows.
		if (list_Comment == null || list_Comment.isEmpty()) {
			tv_Data_Default.setVisibility(View.VISIBLE);
			lv_Replies.setVisibility(View.GONE);
		} else {
			tv_Data_Default.setVisibility(View.GONE);
			lv_Replies.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked, so the list reloads whenever the reply screen closes,
		// even when the user backs out without posting.
		if (requestCode == 25) {
			getData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			finish();
			break;
		case R.id.tv_lecture_comment_reply:
			Intent intent = new Intent();
			intent.putExtra("id", id);
			intent.putExtra("comment_id", comment_id);
			intent.putExtra("where_comment", where_comment);
			intent.setClass(this, Lecture_Comment_Activity.class);
			// Request code 25 is what onActivityResult matches to trigger the reload.
			startActivityForResult(intent, 25);
			break;
		default:
			break;
		}
	}
}
