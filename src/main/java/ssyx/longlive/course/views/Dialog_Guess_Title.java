/*
 * Shows a dialog where the user picks one title from a JSON list handed in by the caller, then
 * submits a guess with it. onCreate shows the avatar and nickname from the "user_info"
 * preferences, parses the titles, preselects the first one and binds the grid. A grid tap changes
 * the chosen title_id. The submit button closes the dialog and sends every field as query
 * parameters of one GET request, and the reply's message is shown as a toast.
 */
package ssyx.longlive.course.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.GuessTitle_Adapter;
import ssyx.longlive.course.models.GuessTitle_Modle;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/** 提交称号 */
public class Dialog_Guess_Title extends Dialog implements View.OnClickListener{
	private Context mContext;
	private String pid;
	private String tid;
	private String reward_id;
	private String guess_reason;
	/**
	 * JSON array text of titles, parsed by setAdapter into list_guessTitle.
	 */
	private String guess_Title;
	private String title_id;
	
	private List<GuessTitle_Modle> list_guessTitle = new ArrayList<GuessTitle_Modle>(); 
	
	private NoScorllGridView gv_Guess_Title;
	private GuessTitle_Adapter adapter;
	private RoundImageView img_Guess_Avatar;
	private TextView tv_NickName;
	private Button btn_Determine;
	
	private ImageLoader mImageLoader;
	private FinalBitmap finalBitmap;
	private SharePreferenceUtil spUtils;
	
	
	public Dialog_Guess_Title(Context context,String pid,String tid,String reward_id,
			String guess_reason, String guess_Title, ImageLoader mImageLoader) {
		super(context, R.style.MyDialog);
		mContext = context;
		this.pid = pid;
		this.tid = tid;
		this.reward_id = reward_id;
		this.guess_reason = guess_reason;
		this.guess_Title = guess_Title;
		// The caller's loader is passed through initImageLoader under the key "guess_title_dialog"
		// before use.
		this.mImageLoader = PublicFinals.initImageLoader(mContext, mImageLoader, "guess_title_dialog");
		
		setCanceledOnTouchOutside(true);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_guess);
		spUtils = new SharePreferenceUtil(mContext, "user_info");
		finalBitmap = FinalBitmap.create(mContext);
		
		
		img_Guess_Avatar = (RoundImageView) findViewById(R.id.img_guess_title_avatar);
		Utils.Log_i(PublicFinals.LOG,"猜题头像","+++"+spUtils.getData("user_avatar"));
		mImageLoader.displayImage(spUtils.getData("user_avatar"), img_Guess_Avatar);
		
		tv_NickName = (TextView) findViewById(R.id.tv_guess_title_nickname);
		tv_NickName.setText(spUtils.getData("user_nickname"));
		
		
		gv_Guess_Title = (NoScorllGridView) findViewById(R.id.gv_guess_title_dialog);
		
		btn_Determine = (Button) findViewById(R.id.btn_guess_title);
		btn_Determine.setOnClickListener(this);
		
		// Runs last, after gv_Guess_Title has been looked up, because it attaches the adapter to
		// that grid.
		setAdapter();
		
		}
	
	
	/**
	 * 解析称号列表并设置适配器
	 */
	private void setAdapter() {
		// Parses guess_Title once per call, so list_guessTitle always matches the string given to
		// the constructor.
		Gson gson = new Gson();

		list_guessTitle = gson.fromJson(guess_Title, new TypeToken<List<GuessTitle_Modle>>() {
		}.getType());

		// 设置默认选中称号
		if(list_guessTitle.size() >0){
			title_id = list_guessTitle.get(0).getTitle_id();
		}else{
			Toast.makeText(mContext, "称号获取失败", Toast.LENGTH_SHORT).show();
			cancel();
		}
		
		adapter = new GuessTitle_Adapter(mContext, list_guessTitle);
		adapter.notifyDataSetChanged();
		gv_Guess_Title.setAdapter(adapter);
		setListener();
	}
	
	private void setListener() {
		gv_Guess_Title.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped title becomes the one sent by useCoupons.
				title_id = list_guessTitle.get(position).getTitle_id();
				adapter.setSelection(position);
				adapter.notifyDataSetChanged();
			}
		});
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_guess_title:		//提交
			// Closing first does not stop the request; its callbacks still show toasts through
			// mContext.
			cancel();
			useCoupons();
			break;

		default:
			cancel();
			break;
		}
	}


	
	
	
	
	/**
	 * 提交猜题
	 */
	private void useCoupons() {
		// 接口
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "guess/submitGuessTi");
		
		// 参数
		url.append("?token=");
		String token = spUtils.getData("user_token");
		url.append(token);
		url.append("&cat_id=" + spUtils.getData("cat_id"));
		url.append("&cat_id_2=" + spUtils.getData("cat_id2"));
		// pid, tid, reward_id and title_id are appended as they are; only guess_reason is
		// URL-encoded below.
		url.append("&pid=" + this.pid);
		url.append("&tid=" + this.tid);
		url.append("&reward_id=" + this.reward_id);
		try {
			// String.valueOf turns a null reason into the text "null". UTF-8 encoding turns "a b"
			// into "a+b".
			url.append("&guess_reason=" + URLEncoder.encode(String.valueOf(this.guess_reason), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			url.append("&guess_reason=" + this.guess_reason);
		}
		url.append("&title_id=" + this.title_id);
		
		// 日志中隐藏token
		Utils.Log("提交猜题url", url.toString().replace("token=" + token, "token=***") + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						operateData(str);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(mContext, "网络异常：请检查您的网络设置",Toast.LENGTH_LONG).show();
					}
				});
	}
	

	/**
	 * Status 200 shows the message and closes the dialog. Status 500 only shows the message. Other
	 * statuses are ignored, and unparsable text is just printed.
	 */
	protected void operateData(String result) {
		Utils.Log_i(PublicFinals.LOG,"猜题数据",""+result);
		
		try {
			JSONObject jobg = new JSONObject(result);
			if(jobg.getInt("status")==200){
				Toast.makeText(mContext,jobg.getString("message"),Toast.LENGTH_SHORT).show();
				cancel();
			}else if(jobg.getInt("status")==500){
				Toast.makeText(mContext, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
