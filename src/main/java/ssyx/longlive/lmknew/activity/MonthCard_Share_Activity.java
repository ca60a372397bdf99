/*
 * Shows a month card passed in through the "card_Data" intent extra and lets the user share it.
 * onCreate sets up the preferences store and the image loader and reads card_Data before initView,
 * because initView uses all three to fill the texts, images and content list. Tapping the card
 * image opens the share board, and its results go to umShareListener. A successful share on any
 * platform other than WEIXIN_FAVORITE sends a GET to card/cardCallBack. A response to that request
 * marks the card's get_status as "1".
 */
package ssyx.longlive.lmknew.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.MonthCard_Detail_Adapter;
import ssyx.longlive.course.models.MonthCard_DetailModle;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.NoScorllListView;

public class MonthCard_Share_Activity extends Activity {

	private ScrollView sv_Share_Bg;
	private MonthCard_Detail_Adapter card_Adapter;
	private SharePreferenceUtil spUtil;
	private MonthCard_DetailModle card_Data;
	private TextView tv_Title;
	private TextView tv_Time;
	private TextView tv_Module_Name;
	private ImageView img_Share_Module;
	private ImageView img_Qrcode;

	/**
	 * 服务器端传送过来的二维码的提示语。
	 */
	private NoScorllListView lv_Share_Tip;
	private TextView tv_Tip;
	private String content_tip;

	/**
	 * 服务器端传送过来的二维码上面的logo。
	 */
	private ImageView img_Qrcode_Tip;
	/**
	 * Assigned by PublicFinals.initImageLoader in onCreate; it must be set before initView, which
	 * uses it to show the logo.
	 */
	ImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monthcard_dialog_share);
		spUtil = new SharePreferenceUtil(MonthCard_Share_Activity.this,
				"user_info");

		// 将其初始化。
		mImageLoader = PublicFinals.initImageLoader(
				MonthCard_Share_Activity.this, mImageLoader,
				"monthcard_share");

		// The caller must supply this extra: initView, the share board and the callback URL all
		// read it, and a missing extra returns null.
		card_Data = (MonthCard_DetailModle) getIntent().getSerializableExtra(
				"card_Data");

		initView();

		setListener();
	}

	private void setListener() {
		img_Share_Module.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the card image opens the share board; a share reports back through
				// umShareListener.
				CancelDialog();
			}
		});
	}

	/**
	 * 取消分享到平台
	 * 
	 */
	private void CancelDialog() {
		// Shows five target platforms, sharing the card's share_title as the title and card_img as
		// the image. Each outcome is reported to umShareListener.
		new ShareAction(MonthCard_Share_Activity.this)
				.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE,
						SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
				.withTitle(card_Data.getShare_title())
				.withMedia(new UMImage(MonthCard_Share_Activity.this, card_Data.getCard_img()))
				.setCallback(umShareListener)
				.open();
	}

	/**
	 * 分享的回调接口，
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Utils.Log_i(PublicFinals.LOG, "plat111", "platform" + platform);
			// Matches on the enum constant's name: favorites only get a toast, and every other
			// successful platform also calls returnServer.
			if (platform.name().equals("WEIXIN_FAVORITE")) {
				Toast.makeText(MonthCard_Share_Activity.this,
						platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(MonthCard_Share_Activity.this, "分享成功",
						Toast.LENGTH_SHORT).show();
				// 分享成功在调取接口.
				returnServer();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Utils.Log_i(PublicFinals.LOG, "plat222", "platform" + platform);
			Toast.makeText(MonthCard_Share_Activity.this, platform + " 分享失败啦",
					Toast.LENGTH_SHORT).show();
			// The throwable may be null, so its message is logged only when one is given.
			if (t != null) {
				Utils.Log_i(PublicFinals.LOG, "throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Utils.Log_i(PublicFinals.LOG, "plat333", "platform" + platform);
			Toast.makeText(MonthCard_Share_Activity.this, platform + " 分享取消了",
					Toast.LENGTH_SHORT).show();
		}
	};

	/***
	 * 分享成功，调取接口
	 */
	private void returnServer() {
		// Parameters are appended in a fixed order. The token, both category ids and the version
		// come from the "user_info" preferences, and the card id comes from card_Data.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "card/cardCallBack");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&id=" + this.card_Data.getId());
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		// Masks the token by replacing "?token=<value>" with "?token=***" before logging.
		Utils.Log("月卡分享完成url", url.toString().replace(
				"?token=" + spUtil.getData("user_token"), "?token=***")
				+ "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		// Sent asynchronously. A failure only shows a toast and leaves card_Data unchanged.
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						operateDo(result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(MonthCard_Share_Activity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
					}
				});
	}

	private void operateDo(String result) {
		// Set before any parsing, so the card is marked for every response that reaches onSuccess,
		// whatever its status or even if it isn't valid JSON.
		card_Data.setGet_status("1");
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {

			} else if (jobg.getInt("status") == 500) {

			} else if (jobg.getInt("status") == 8918) {

			} else {
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 返回当前的时间
	 * 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings("unused")
	private String nowTime() {
		// H is the unpadded hour, so the length varies. For example, 5 March at 09:07:04 gives
		// "030590704", while 12 December at 14:07:04 gives "1212140704".
		SimpleDateFormat sDateFormat = new SimpleDateFormat("MMddHmmss");
		String share_name = sDateFormat.format(new Date());
		// The pattern contains no colons, so path always equals share_name; it is used only in the
		// log line.
		String path = share_name.replaceAll(":", "");
		Utils.Log_i(PublicFinals.LOG, "date", "++" + share_name.trim() + "+++"
				+ path.trim());
		return share_name;
	}

	private void initView() {
		// 初始化标题文字
		tv_Title = (TextView) findViewById(R.id.tv_monthcard_share_title);
		tv_Time = (TextView) findViewById(R.id.tv_monthcard_share_time);
		tv_Module_Name = (TextView) findViewById(R.id.tv_monthcard_share_modulename);
		img_Share_Module = (ImageView) findViewById(R.id.img_monthcard_share_module);
		img_Qrcode = (ImageView) findViewById(R.id.img_monthcard_share_qrcode);
		img_Qrcode_Tip = (ImageView) findViewById(R.id.img_monthcard_share_qrcode_tip);
		lv_Share_Tip = (NoScorllListView) findViewById(R.id.lv_month_card_detail_intro);
		lv_Share_Tip.setFocusable(false);
		tv_Tip = (TextView) findViewById(R.id.tv_monthcard_share_tip);
		sv_Share_Bg = (ScrollView) findViewById(R.id.sv_monthcard_share);

		// 将分享的文字赋值。
		tv_Title.setText(card_Data.getShare_tip());
		tv_Time.setText(card_Data.getCard_tip());
		tv_Module_Name.setText(card_Data.getModule_name());

		// 获取服务器端传递过来的图片的URL，用xUtils加载。
		x.image().bind(img_Share_Module, card_Data.getCard_img(),
				PublicMethod.initOthersUtilsImage());
		x.image().bind(img_Qrcode, card_Data.getQrcode_img(),
				PublicMethod.initOthersUtilsImage());

		// 获取服务器端端传递过来的二维码上面的logo.
		mImageLoader.displayImage(card_Data.getLogo(), img_Qrcode_Tip);

		// Lists the card's content_list entries in the non-scrolling list inside the ScrollView.
		card_Adapter = new MonthCard_Detail_Adapter(MonthCard_Share_Activity.this,
				card_Data.getContent_list());
		card_Adapter.notifyDataSetChanged();
		lv_Share_Tip.setAdapter(card_Adapter);
	}

}
