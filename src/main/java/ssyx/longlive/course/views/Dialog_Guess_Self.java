/*
 * Shows a dialog where the user picks a title and then submits a self-made guess question with up
 * to eight options. On create it shows the avatar and nickname stored in the "user_info"
 * preferences, binds the grid to an empty list and requests the title list. When the reply parses,
 * it rebinds the grid with the titles. Tapping a cell records that title's id. The submit button
 * turns the checked flags into answer letters, closes the dialog and posts the form on a new
 * thread. The reply goes through a Handler, and on status 200 the message is shown and the host
 * activity is finished.
 */
package ssyx.longlive.course.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.GuessTitle_Adapter;
import ssyx.longlive.course.models.GuessTitle_Modle;
import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/** 提交  自定义问题  页面  */
public class Dialog_Guess_Self extends Dialog implements View.OnClickListener{
	/**
	 * An Activity rather than a plain Context, because a successful submit calls finish() on it.
	 */
	private Activity context;
	private String pid;
	/**
	 * Filled by the preselect in operateData or by a grid tap, and sent as the title_id form
	 * field.
	 */
	private String title_id;
	/**
	 * Passed in by the caller; only getAnswer overwrites it, choosing from the number of answer
	 * letters.
	 */
	private String qtype;		//问题类型  1单选，2多选
	private String qtype_desc;
	private String reward_id;
	private String guess_question;
	private String guess_reason;
	private String question_img;
	
	/**
	 * Option texts by index: 0 is sent as "a", 7 as "h".
	 */
	private List<String> list_Question = new ArrayList<String>();
	/**
	 * The checked flag for each option, in the same index order as list_Question.
	 */
	private List<Boolean> list_Cb = new ArrayList<Boolean>();
	/**
	 * Replaced by a new list each time operateData parses a title reply.
	 */
	private List<GuessTitle_Modle> list_guessTitle = new ArrayList<GuessTitle_Modle>();
	
	private NoScorllGridView gv_Guess_Title;
	private GuessTitle_Adapter adapter;
	private RoundImageView img_Guess_Avatar;
	private TextView tv_NickName;
	private Button btn_Determine;
	
	private ImageLoader mImageLoader;	
	private SharePreferenceUtil spUtils;
	
	
	/**
	 * Keeps the list objects the caller passes, so changes the caller makes to them before submit
	 * are what gets sent.
	 */
	public Dialog_Guess_Self(Activity context,String pid,String reward_id,String guess_question,
			String guess_reason, String question_img,String qtype,String qtype_desc,
			List<Boolean> list_Cb, List<String> list_Question) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.pid = pid;
		this.guess_question = guess_question;
		this.reward_id = reward_id;
		this.guess_reason = guess_reason;
		this.question_img = question_img;
		this.list_Cb = list_Cb;
		this.list_Question = list_Question;
		this.qtype = qtype;
		this.qtype_desc = qtype_desc;
		
		setCanceledOnTouchOutside(true);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_guess);
		// Must exist before initView and useCoupons, because both read the token, avatar and
		// category ids from it.
		spUtils = new SharePreferenceUtil(context, "user_info");
		
  		mImageLoader = PublicFinals.initImageLoader(context, mImageLoader, "guess_title");

		initView();
		// The request is asynchronous, so setAdapter below first binds an empty list, and
		// operateData binds the real one later.
		useCoupons();
		setAdapter();
	}

	private void initView() {
		img_Guess_Avatar = (RoundImageView) findViewById(R.id.img_guess_title_avatar);
		Utils.Log_i(PublicFinals.LOG,"猜题头像","+++"+spUtils.getData("user_avatar"));
		mImageLoader.displayImage(spUtils.getData("user_avatar"), img_Guess_Avatar);
		
		tv_NickName = (TextView) findViewById(R.id.tv_guess_title_nickname);
		tv_NickName.setText(spUtils.getData("user_nickname"));
		
		gv_Guess_Title = (NoScorllGridView) findViewById(R.id.gv_guess_title_dialog);
		
		btn_Determine = (Button) findViewById(R.id.btn_guess_title);
		btn_Determine.setOnClickListener(this);
	}
	
	
	
	
	/**
	 * Each call builds a fresh adapter over the current list_guessTitle and attaches a new item
	 * listener.
	 */
	private void setAdapter() {
		adapter = new GuessTitle_Adapter(context, list_guessTitle);
		adapter.notifyDataSetChanged();
		gv_Guess_Title.setAdapter(adapter);
		setListener();
	}
	
	
	private void setListener() {
		gv_Guess_Title.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads list_guessTitle at tap time, so after a reload the position indexes the
				// new list.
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
			// The checked options, index i of list_Cb being letter 'A' + i, make the answer sent.
			for (int i = 0; i < list_Cb.size(); i++) {
				if (list_Cb.get(i)) {
					// For example, flags [true, false, true] turn the initial " " into " AC".
					answer += (char) ('A' + i);
				}
			}
			// The dialog closes before the request starts; the worker thread and the Handler still
			// use this object's fields afterwards.
			cancel();
			postSelfGuess();
			break;

		// Any other registered click just closes the dialog without sending.
		default:
			cancel();
			break;
		}
	}

	
	
	/** 提交 个人 出题*/
	private String returnStr;
	/**
	 * Shares returnStr with the Handler: the worker thread stores the raw reply there and the
	 * handler parses that field, not msg.obj.
	 */
	private void postSelfGuess() {
		final Http http = new Http();
		new Thread(new Runnable() {
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();

					// question_img is always sent, even when empty; "ext" is added only when it is
					// non-null and non-empty.
					params.add(new BasicNameValuePair("question_img", question_img));
					if(StringUtils.isNotEmpty(question_img)){
						params.add(new BasicNameValuePair("ext", "jpg"));//上传图片的拓展类型
					}
					
					params.add(new BasicNameValuePair("question", guess_question));
					params.add(new BasicNameValuePair("guess_reason", guess_reason));
					params.add(new BasicNameValuePair("reward_id", reward_id));
					params.add(new BasicNameValuePair("pid", pid));
					params.add(new BasicNameValuePair("title_id", title_id));
					
					// The dialog expects eight option strings, A to H, in list_Question; a shorter
					// list throws and the catch-all below drops it without a message.
					params.add(new BasicNameValuePair("a", list_Question.get(0)));
					params.add(new BasicNameValuePair("b", list_Question.get(1)));
					params.add(new BasicNameValuePair("c", list_Question.get(2)));
					params.add(new BasicNameValuePair("d", list_Question.get(3)));
					params.add(new BasicNameValuePair("e", list_Question.get(4)));
					params.add(new BasicNameValuePair("f", list_Question.get(5)));
					params.add(new BasicNameValuePair("g", list_Question.get(6)));
					params.add(new BasicNameValuePair("h", list_Question.get(7)));
					
					
					// answer starts as a single space, which is trimmed off the checked letters sent.
					params.add(new BasicNameValuePair("anwser", answer.trim()));
					params.add(new BasicNameValuePair("qtype", qtype));
					params.add(new BasicNameValuePair("qtype_desc", qtype_desc));
					
					// The token and category ids go in the query string, and the form fields go in
					// the POST body.
					returnStr = http.doPost(PublicFinals.WEB_IP + "guess/submitGuessQuestion"
									+ "?token="+ spUtils.getData("user_token")
									+ "&cat_id=" + spUtils.getData("cat_id")
									+ "&cat_id_2=" + spUtils.getData("cat_id2")
							, params);
					
					Utils.Log_i(PublicFinals.LOG, "个人猜题", "+++"+params);
					Utils.Log("个人猜题提交",returnStr,PublicFinals.LOG);
					
					
					// Only a reply that does not contain the substring "error" anywhere is
					// forwarded to the handler as code 200.
					if(returnStr.indexOf("error")>-1){
						
					}else{
						sendMessage(200, returnStr);
					}
				} catch (ClientProtocolException e) {
					// Code 444 is shown by the handler as a network failure.
					sendMessage(444, e.toString());
				} catch (IOException e) {
					sendMessage(444, e.toString());
				} catch (Exception e) {

				}
			}
		}).start();
	}

	/**
	 * The leading space keeps trim() meaningful: trimmed length 0 means no option was chosen.
	 */
	private String answer = " ";	//答案
	/**
	 * Maps index 0 to 7 onto the letters A to H; any other index appends nothing. It then sets
	 * qtype from the number of letters, e.g. " AC" trims to length 2, giving qtype "2". With no
	 * letters it shows a toast and returns without posting.
	 */
	private void getAnswer(int i) {
		if(i==0){
			answer += "A";
		}else if(i==1){
			answer += "B";
		}else if(i==2){
			answer += "C";
		}else if(i==3){
			answer += "D";
		}else if(i==4){
			answer += "E";
		}else if(i==5){
			answer += "F";
		}else if(i==6){
			answer += "G";
		}else if(i==7){
			answer += "H";
		}
		if(answer.trim().length() == 1){	//单选
			qtype = "1";
			qtype_desc = "单项选择题";
		}else if(answer.trim().length() > 1){	//多选
			qtype = "2";
			qtype_desc = "多项选择题";
		}else{
			Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
			return;
		}
		postSelfGuess();
	}
	
	
	
	// 文件转base64  
    @SuppressLint("NewApi") 
	public String encodeBase64File(String path) throws Exception {  
        File  file = new File(path);
        FileInputStream inputFile = new FileInputStream(file);
        // The buffer is sized to the whole file, and a single read fills it.
        byte[] buffer = new byte[(int)file.length()];
        inputFile.read(buffer);
        inputFile.close();
        // Base64.DEFAULT inserts line breaks into long output.
        return Base64.encodeToString(buffer,Base64.DEFAULT);
    }
	
	
	
	/**
	 * Created with the default constructor, so it runs on the looper of the thread that built the
	 * dialog.
	 */
	Handler Handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 200:// 
				try {
					JSONObject root = new JSONObject(returnStr);
					int status = root.getInt("status");
					// Status 200 shows the server message, closes the dialog and finishes the
					// activity. Any other status only shows the message. Malformed JSON is just
					// printed.
					if (status == 200) {
						Toast.makeText(context, root.getString("message"), Toast.LENGTH_SHORT).show();
						cancel();
						
						context.finish();
					} else {
						Toast.makeText(context, root.getString("message"),Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Sent from the worker thread's ClientProtocolException and IOException branches.
			case 444:
				Toast.makeText(context, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}

	};
	

	/**
	 * Wraps a result code and text into a Message and queues it on the handler above.
	 */
	private void sendMessage(int what,String obj) {
		Message mes = new Message();
		mes.what = what;
		mes.obj = obj;
		Handler.sendMessage(mes);
	}
	
	
	
	
	
	
	
	
	
	/**
	 * 获取称号列表
	 */
	private void useCoupons() {
		// 接口
		StringBuffer url = new StringBuffer();
		// Builds a GET URL that carries the token and both category ids.
		url.append(PublicFinals.WEB_IP + "guess/getChengHao");
		
		// 参数
		url.append("?token=");
		String token = spUtils.getData("user_token");
		url.append(token);
		url.append("&cat_id=" + spUtils.getData("cat_id"));
		url.append("&cat_id_2=" + spUtils.getData("cat_id2"));
		
		// 日志中隐藏token
		Utils.Log("获取称号的url", url.toString().replace("token=" + token, "token=***") + "__", PublicFinals.LOG);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The raw body text is handed to operateData for parsing.
						String str = responseInfo.result;
						operateData(str);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed request leaves the grid bound to its current, possibly empty,
						// list.
						Toast.makeText(context, "网络异常：请检查您的网络设置",Toast.LENGTH_LONG).show();
					}
				});
	}
	

	/**
	 * Only status 200 leads to a rebind. Status 500 shows the server message, and any other status
	 * does nothing. A missing "data" or "title_list" makes the getters throw JSONException, which
	 * is caught and printed.
	 */
	protected void operateData(String result) {
		Utils.Log_i(PublicFinals.LOG,"称号数据",""+result);
		
		Gson gson=new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			if(jobg.getInt("status")==200){
				if(jobg.getJSONObject("data") != null){
					String title_list = jobg.getJSONObject("data").getString("title_list");
					list_guessTitle = gson.fromJson(title_list, new TypeToken<List<GuessTitle_Modle>>() {
					}.getType());
					// Preselects the first title so a submit without a tap still carries a
					// title_id. An empty title_list leaves title_id unset.
					if (!list_guessTitle.isEmpty()) {
						title_id = list_guessTitle.get(0).getTitle_id();
					}
					// Rebinding is needed because Gson returned a new list object, not the one the
					// current adapter holds.
					setAdapter();
					
				}
			}else if(jobg.getInt("status")==500){
				Toast.makeText(context, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
}
