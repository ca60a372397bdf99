/*
 * Shows one practice question, taken from a shared question list at index mNum, and lets the user
 * answer it as single choice, multiple choice, true/false or subjective. The answer is graded
 * locally and the result is posted to the server on a background thread. A factory method packs
 * the index and display settings into the argument Bundle, and onCreate unpacks them and binds
 * list_YaTi_List. onCreateView finds every view, attaches this fragment as click and check
 * listener, fills the content through showToView and then collapses the analysis panels.
 * onActivityCreated creates YatiService, which needs the spUtil set in onCreateView, and starts
 * the async status query. The shared state is questionAsked, which blocks further answers after
 * the first, the state map of checked boxes, and returnStr, which background threads write and the
 * Handler reads.
 */
package ssyx.longlive.course.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.PlayVideoActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.DanXuan_Adapter;
import ssyx.longlive.course.adapter.DuoXuan_Adapter;
import ssyx.longlive.course.entity.JuanCache;
import ssyx.longlive.course.entity.Tab_app_topic;
import ssyx.longlive.course.exceptions.DownloadCategoryFailException;
import ssyx.longlive.course.models.ISVIP_JSON;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.course.service.UserRoleService;
import ssyx.longlive.course.service.YatiService;
import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.LoggerUtils;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.NoScorllListView;
import ssyx.longlive.course.views.ZhenTiReportDialog;
import ssyx.longlive.lmknew.activity.SpaceImageDetailActivity;
import ssyx.longlive.lmknew.activity.TopTeacherDetailActivity;
import ssyx.longlive.lmknew.activity.ZuoTask_Activity;

/**
 * 作题 界面的响应代码
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class ZuoQuickly_Fragement extends Fragment implements OnClickListener,
		OnCheckedChangeListener {
	// Argument key read first by getTidExternal. When the argument is empty, the host Intent's
	// "tid" extra is used instead.
	public static String ARG_TID = "arg_tid";

	// The presence of this key, not its value, hides button1 in onCreateView. Only the enableYati
	// factory puts it, and only when enableYati is false.
	public static String ARG_YATI_DISABLE = "yati_disable";

	// onCreate replaces this default whenever arguments exist. A Bundle without "witchTitle" then
	// yields null, not this text.
	private String witchTitle = "押题榜";
	private LinearLayout dan_xuan_Linear;// 单选题根布局
	private LinearLayout wen_jie_Linear;// 问题解析根布局
	private LinearLayout yin_jie_Linear, shi_jie_Linear;
	private LinearLayout wen_da_Linear;// 问答题
	private LinearLayout da_an_Linear;// 答案根布局
	private LinearLayout duo_xuan_Linear;// 多选题根布局
	private LinearLayout lue_dong_linear;// 弱点根布局
	private LinearLayout pan_duan_Linear;// 判断题
	private LinearLayout ll_other;// 其它布局
	private LinearLayout is_show_jie_xi_Linear;// 是否显示解析
	private LinearLayout ll_daan_answer;// 是否显示答案
	private LinearLayout ll_zhushi;// 注释
	private LinearLayout hui_linear;// 回顾的根布局
	private LinearLayout ziping_linear;// 错误提交
	private LinearLayout bu_hui_linear;

	private TextView chankanWendaDaAn;// 问答题：查看答案
	private TextView topic_pos_textview;// 题数
	private TextView textView1;// 题型
	private TextView textView3;// 题干
	private TextView textView5, tv_score;// 答案
	private TextView textView6;// 命题人
	private TextView textView7;// 知识点
	private TextView textView9;// 试题解析
	private TextView textView13, tv_source, tv_other_name;
	private TextView tv_zhushi;// 注释
	private TextView textView18;// 当前具体题数

	private ImageView imageView8;// 问题图片
	private ImageView imageView9;// 单选朝色图片
	private ImageView imageView10, imageView28, imageView26;
	private ImageView imageView11;
	private ImageView imageView12;
	private ImageView imageView13;
	private ImageView imageView14;
	private ImageView imageView15;
	private ImageView imageView16;
	private ImageView imageView17, imageView821;// 注释解析
	private ImageView imageView1;// 多选朝色图片
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView imageView4;
	private ImageView imageView5;
	private ImageView imageView6;
	private ImageView imageView7;

	private Button to_upload;// 错误提交
	private Button btnYaTi;// 押题按钮
	private Button bt_cancel_mycuo;// 取消错题按钮
	Button lastTi = null;

	private RadioGroup radioGroup1, radioGroup2;
	private NoScorllListView listView2;
	private RadioButton d_radio1, d_radio0, d_radio2, d_radio3, d_radio4,
			d_radio5, d_radio6, d_radio7;// 单选及判断
	private CheckBox checkBox1, checkBox2, checkBox3, checkBox4, checkBox5,
			checkBox6, checkBox7, checkBox8;// 多选
	private YatiService yatiService = null;
	private List<YaTi_List> list_YaTi_List = null;
	// Compared against 1 and 10 throughout. A value of 1 hides the proposer, the knowledge point
	// and the analysis toggle. The branches for 10 and for other values mostly do the same work.
	private int secret_judge = 0;// 如果等于1则隐藏押题按钮和命题人
	// Source type sent as "is_where" by submitAnswer and checkVip. A value of 8 hides the answer
	// area, the analysis toggle and the answer text.
	private int is_where = 0;// 题目来源类型，提交答案时使用
	private DecimalFormat decimalFormat;// 格式化数字
	// 带本地缓存的参数
	private int popularoty = 0;// 题的人气 提交时使用
	// Set by the paging factories and exposed through the getter. Nothing else in this class reads
	// it.
	private int pageIndex = 0;
	// The four display flags below are tested in this order in onCreateView: isFrequency,
	// isPopularoty, isFrequencyExam, isFrequencyWrong. The first true flag decides what
	// tvWrongRate shows, and if all are false it is hidden.
	private boolean isFrequency = false;// 通用频率显示
	private boolean isFrequencyWrong = false;
	private boolean isPopularoty = false;
	private boolean isFrequencyExam = false;// 考试频次
	private boolean fromcache = false;// 是否是查询本地缓存
	// Only ever set to true in this class, so each fragment instance grades at most one choice
	// answer. It also gates the analysis toggle and to_upload.
	private boolean questionAsked = false;//当前题目是否已经回答过
	private String st_info = "";
	private String type;// 针对主观题的题型
	// Kept as a string. It is shown as the counter's denominator and parsed with Integer.parseInt
	// in isDanOK, which requires it to hold only digits.
	private String total;// 获取总的试题数量
	// Passed through unchanged as the "rand_juan_id" field of each submitted answer.
	private String rand_juan_id;
	private String subject_name;
	private ArrayList<Tab_app_topic> topicList;
	// 多选选中状态
	public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

	/**图片缓存加载器**/
	private FinalBitmap fb;
	// Created in CancelMycuo's onStart and dismissed in its onSuccess or onFailure.
	private Dialog dialog = null;// 提示信息
	private SharePreferenceUtil spUtil;
	private String my_answer;// 你的答案
	// Written by the submit, yati and cancel-yati threads, and read on the Handler's thread when
	// message 200 arrives.
	private String returnStr;// 对作题回传值
	DuoXuan_Adapter duoAdapter;
	DanXuan_Adapter danAdapter;
	// Upper bound of the loop over state keys in onClick. It matches the eight checkboxes
	// checkBox1 to checkBox8.
	private int opttotal = 8;
	boolean hasSelfAssessment = false;
	private boolean audioplayerCreated = false;
	// The Handler is bound to the Looper of the thread that constructs the fragment, and the
	// background posts reach the UI through it. The what codes are distinct, so each message
	// matches at most one of the if blocks: 999 shows obj, 444 shows a network error, 200 handles
	// a yati result, 500 asks for a new question, and 450 opens a report dialog.
	Handler Handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 999) {
				Toast.makeText(getActivity(), msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
			}
			if (msg.what == 444) {
				Toast.makeText(getActivity(), "网络连接失败，请检查网络设置",
						Toast.LENGTH_SHORT).show();
			}
			if (msg.what == 200) {
				// The yati button state is queried again before the response is parsed, so the
				// button refreshes even when parsing fails.
				checkYatiStatusAsync();
				// A response containing "error" anywhere produces no toast at all.
				if (returnStr.indexOf("error") > -1) {
				} else {
					try {
						// Expects a JSON object with string fields "message" and "status". A
						// JSONException is only printed.
						JSONObject jb = new JSONObject(returnStr);
						Toast
								.makeText(getActivity(),
										jb.getString("message"),
										Toast.LENGTH_SHORT).show();
						if (jb.getString("status").equals("200")) {
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if (msg.what == 500) {
				Utils.Toast("亲，必须做了新题后才能提交哦", getActivity());
			}
			if (msg.what == 450) {
				Dialog reportDialog = new ZhenTiReportDialog(getActivity());
				reportDialog.show();
			}
			super.handleMessage(msg);
		}
	};

	@SuppressLint("ValidFragment")
	public ZuoQuickly_Fragement(String st_info) {
		super();
		this.st_info = st_info;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public boolean isFromcache() {
		return fromcache;
	}

	public void setFromcache(boolean fromcache) {
		this.fromcache = fromcache;
	}

	// Stores only "num", so onCreate reads null for witchTitle, total, type and rand_juan_id. The
	// page number is set directly on the instance.
	public static ZuoQuickly_Fragement newInstance(int num, String st_info,
			int pageno) {
		ZuoQuickly_Fragement f = new ZuoQuickly_Fragement(st_info);
		Bundle b = new Bundle();
		b.putInt("num", num);
		f.setArguments(b);
		f.setPageIndex(pageno);

		return f;

	}

	/** 从缓存读取 **/
	public static ZuoQuickly_Fragement newInstanceFromCache(int num,
			String st_info, int pageno, String witchTitle, String total,
			String juan_id) {
		ZuoQuickly_Fragement f = new ZuoQuickly_Fragement(st_info);
		Bundle b = new Bundle();
		b.putInt("num", num);
		b.putString("witchTitle", witchTitle);
		b.putString("type", st_info);
		b.putString("total", total);
		b.putString("rand_juan_id", juan_id);
		f.setArguments(b);
		f.setFromcache(true);
		f.setPageIndex(pageno);
		Utils.Log_i(PublicFinals.LOG, "zhixing", witchTitle);
		return f;

	}

	// Leaves pageIndex at 0. When enableYati is false it adds the ARG_YATI_DISABLE marker.
	public static ZuoQuickly_Fragement newInstance(int num, String st_info,
			boolean enableYati) {
		ZuoQuickly_Fragement f = new ZuoQuickly_Fragement(st_info);
		Bundle b = new Bundle();
		b.putInt("num", num);
		if (!enableYati) {
			b.putString(ARG_YATI_DISABLE, "YES");
		}
		f.setArguments(b);
		return f;

	}

	// Index of this fragment's question in list_YaTi_List. Every list access in this class uses
	// it.
	int mNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.Log_i(PublicFinals.LOG, "oncreate", "...999");
		fb = FinalBitmap.create(getActivity());// 实例化图片加载器

		// 读取上一个界面传过来的值
		mNum = getArguments() != null ? getArguments().getInt("num") : 1;
		// Rounds to a whole number with no decimal point, for example 12.6 becomes "13".
		decimalFormat = new DecimalFormat("0");
		Utils.Log_i(PublicFinals.LOG, "oncreate", "***" + mNum);
		// As with mNum, the defaults apply only when the Bundle itself is null. A present Bundle
		// without the key gives null from getString.
		witchTitle = getArguments() != null ? getArguments().getString(
				"witchTitle") : "押题榜";
		rand_juan_id = getArguments() != null ? getArguments().getString(
				"rand_juan_id") : "0";
		total = getArguments() != null ? getArguments().getString("total")
				: "100";

		type = getArguments() != null ? getArguments().getString("type") : "00";
		Utils.Log_i(PublicFinals.LOG, "oncreate", "---" + witchTitle);
		// Questions come from the static list of ZuoQuicklyActivity (the only screen showing this
		// fragment) rather than from the arguments; mNum indexes into it.
		list_YaTi_List = ssyx.longlive.lmknew.activity.ZuoQuicklyActivity.listQuickly;
	}

	// Hands the to_next button's clicks to the host activity, so the host must implement
	// View.OnClickListener. A failed cast or missing view is caught and printed. It runs from
	// onActivityCreated, once getView() is available.
	public void bindLastTiClick() {
		try {
			lastTi = (Button) this.getView().findViewById(R.id.to_next);
			OnClickListener clickhandle = (View.OnClickListener) getActivity();
			lastTi.setOnClickListener(clickhandle);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Root view saved in onCreateView so that showAnli can build its AQuery on it.
	View contentView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = null;

		try {
			// If inflation throws, the error is only printed and v stays null for the findViewById
			// calls below.
			v = inflater.inflate(R.layout.activity_zuo_ti, container, false);
			contentView = v;

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Must be created here, because onActivityCreated passes spUtil to YatiService after this
		// method returns.
		spUtil = new SharePreferenceUtil(getActivity(), "user_info");// 获取或保存数据

		ll_daan_answer = (LinearLayout) v.findViewById(R.id.ll_daan_answer);
		if (is_where == 8) {
			ll_daan_answer.setVisibility(View.GONE);
		} else {
			ll_daan_answer.setVisibility(View.VISIBLE);
		}

		chankanWendaDaAn = (TextView) v.findViewById(R.id.button_ask_wenda);
		chankanWendaDaAn.setOnClickListener(this);

		imageView821 = (ImageView) v.findViewById(R.id.imageView821);
		topic_pos_textview = (TextView) v.findViewById(R.id.textView2);
		textView1 = (TextView) v.findViewById(R.id.textView1);
		tv_score = (TextView) v.findViewById(R.id.tv_score);
		tv_source = (TextView) v.findViewById(R.id.tv_source);
		tvWrongRate = (TextView) v.findViewById(R.id.tv_wrong_rate);
		// A frequency flag picks the badge text for the current question; if none is set, the
		// badge is hidden.
		if (this.isFrequency) {
			tvWrongRate.setVisibility(View.VISIBLE);
			if (list_YaTi_List.get(mNum).getWrong_cishu().equals("")
					|| list_YaTi_List.get(mNum).getWrong_cishu() == null) {
			} else {
				double wrong_rate = Double.parseDouble(list_YaTi_List
						.get(mNum).getWrong_rate());
				// Shows the count rather than the rate, for example wrong_cishu "3" gives "我错了3次".
				tvWrongRate.setText("我错了"
						+ list_YaTi_List.get(mNum).getWrong_cishu() + "次");
			}
		} else if (this.isPopularoty) {
			tvWrongRate.setVisibility(View.VISIBLE);
			if (list_YaTi_List.get(mNum).getPopularoty().equals("")
					|| list_YaTi_List.get(mNum).getPopularoty() == null) {
			} else {

				tvWrongRate.setText(list_YaTi_List.get(mNum).getPopularoty()
						+ "人气");
			}

		}

		else if (this.isFrequencyExam) {
			tvWrongRate.setVisibility(View.VISIBLE);
			// Without a paper-date count only top_count is shown. With one, top_count 5 and count
			// 12 give "频次5/12".
			if (list_YaTi_List.get(mNum).getJuan_date_count() == null
					|| list_YaTi_List.get(mNum).getJuan_date_count().equals(""))
				tvWrongRate.setText(list_YaTi_List.get(mNum).getTop_count());
			else
				tvWrongRate.setText("频次"
						+ list_YaTi_List.get(mNum).getTop_count() + "/"
						+ list_YaTi_List.get(mNum).getJuan_date_count());

		}

		else if (this.isFrequencyWrong) {
			tvWrongRate.setVisibility(View.VISIBLE);
			if (list_YaTi_List.get(mNum).getWrong_rate().equals("")
					|| list_YaTi_List.get(mNum).getWrong_rate() == null) {

			} else {
				double wrong_rate = Double.parseDouble(list_YaTi_List
						.get(mNum).getWrong_rate());
				// The cast truncates, so a rate of "0.375" becomes (int) 37.5 = 37 and shows "错误率
				// 37%".
				tvWrongRate
						.setText("错误率  " + (int) (100 * wrong_rate) + "%");
			}
		} else
			tvWrongRate.setVisibility(View.GONE);
		textView3 = (TextView) v.findViewById(R.id.textView3);
		textView5 = (TextView) v.findViewById(R.id.textView5);
		textView6 = (TextView) v.findViewById(R.id.textView6);
		if (secret_judge == 1) {
			textView6.setVisibility(View.GONE);
		}
		textView7 = (TextView) v.findViewById(R.id.textView7);
		if (secret_judge == 1) {
			textView7.setVisibility(View.GONE);
		}
		textView9 = (TextView) v.findViewById(R.id.textView9);
		textView13 = (TextView) v.findViewById(R.id.textView13);

		tv_zhushi = (TextView) v.findViewById(R.id.tv_zhushi);
		tv_other_name = (TextView) v.findViewById(R.id.tv_other_name);

		textView18 = (TextView) v.findViewById(R.id.textView18);

		imageView8 = (ImageView) v.findViewById(R.id.imageView8);
		imageView8.setOnClickListener(this);
		imageView9 = (ImageView) v.findViewById(R.id.imageView9);

		imageView10 = (ImageView) v.findViewById(R.id.imageView10);
		imageView11 = (ImageView) v.findViewById(R.id.imageView11);
		imageView12 = (ImageView) v.findViewById(R.id.imageView12);
		imageView13 = (ImageView) v.findViewById(R.id.imageView13);
		imageView14 = (ImageView) v.findViewById(R.id.imageView14);
		imageView15 = (ImageView) v.findViewById(R.id.imageView15);
		imageView16 = (ImageView) v.findViewById(R.id.imageView16);
		imageView17 = (ImageView) v.findViewById(R.id.imageView17);// 注释解析显示
		imageView17.setOnClickListener(this);
		imageView1 = (ImageView) v.findViewById(R.id.imageView1);
		imageView2 = (ImageView) v.findViewById(R.id.imageView2);
		imageView3 = (ImageView) v.findViewById(R.id.imageView3);
		imageView4 = (ImageView) v.findViewById(R.id.imageView4);
		imageView5 = (ImageView) v.findViewById(R.id.imageView5);
		imageView6 = (ImageView) v.findViewById(R.id.imageView6);
		imageView7 = (ImageView) v.findViewById(R.id.imageView7);
		// 多选题
		imageView28 = (ImageView) v.findViewById(R.id.imageView28_duoxuan);
		imageView26 = (ImageView) v.findViewById(R.id.imageView26);
		// 多选checkbox
		checkBox1 = (CheckBox) v.findViewById(R.id.checkBox1);
		checkBox2 = (CheckBox) v.findViewById(R.id.checkBox2);
		checkBox3 = (CheckBox) v.findViewById(R.id.checkBox3);
		checkBox4 = (CheckBox) v.findViewById(R.id.checkBox4);
		checkBox5 = (CheckBox) v.findViewById(R.id.checkBox5);
		checkBox6 = (CheckBox) v.findViewById(R.id.checkBox6);
		checkBox7 = (CheckBox) v.findViewById(R.id.checkBox7);
		checkBox8 = (CheckBox) v.findViewById(R.id.checkBox8);

		checkBox1.setOnCheckedChangeListener(this);
		checkBox2.setOnCheckedChangeListener(this);
		checkBox3.setOnCheckedChangeListener(this);
		checkBox4.setOnCheckedChangeListener(this);
		checkBox5.setOnCheckedChangeListener(this);
		checkBox6.setOnCheckedChangeListener(this);
		checkBox7.setOnCheckedChangeListener(this);
		checkBox8.setOnCheckedChangeListener(this);

		d_radio0 = (RadioButton) v.findViewById(R.id.d_radio0);
		d_radio1 = (RadioButton) v.findViewById(R.id.d_radio1);
		d_radio2 = (RadioButton) v.findViewById(R.id.d_radio2);
		d_radio3 = (RadioButton) v.findViewById(R.id.d_radio3);
		d_radio4 = (RadioButton) v.findViewById(R.id.d_radio4);
		d_radio5 = (RadioButton) v.findViewById(R.id.d_radio5);
		d_radio6 = (RadioButton) v.findViewById(R.id.d_radio6);
		d_radio7 = (RadioButton) v.findViewById(R.id.d_radio7);

		pan_duan_Linear = (LinearLayout) v.findViewById(R.id.pan_duan_Linear);

		// The two true/false buttons feed isRightPanDuan with "1" and "0" through onClick.
		v.findViewById(R.id.pan_right_radio0).setOnClickListener(this);
		v.findViewById(R.id.pan_wrong_radio1).setOnClickListener(this);

		d_radio0.setOnClickListener(this);
		d_radio1.setOnClickListener(this);
		d_radio2.setOnClickListener(this);
		d_radio3.setOnClickListener(this);
		d_radio4.setOnClickListener(this);
		d_radio5.setOnClickListener(this);
		d_radio6.setOnClickListener(this);
		d_radio7.setOnClickListener(this);

		ll_other = (LinearLayout) v.findViewById(R.id.ll_other);
		dan_xuan_Linear = (LinearLayout) v.findViewById(R.id.dan_xuan_Linear);
		duo_xuan_Linear = (LinearLayout) v.findViewById(R.id.duo_xuan_Linear);

		wen_da_Linear = (LinearLayout) v.findViewById(R.id.wen_da_Linear);
		da_an_Linear = (LinearLayout) v.findViewById(R.id.da_an_Linear);
		wen_jie_Linear = (LinearLayout) v.findViewById(R.id.wen_jie_Linear);
		// Made focusable so that isShowJieXi can request focus on this panel when it opens.
		wen_jie_Linear.setFocusable(true);
		yin_jie_Linear = (LinearLayout) v.findViewById(R.id.yin_jie_Linear);
		shi_jie_Linear = (LinearLayout) v.findViewById(R.id.shi_jie_Linear);
		ll_zhushi = (LinearLayout) v.findViewById(R.id.ll_zhushi);

		to_upload = (Button) v.findViewById(R.id.to_upload);
		to_upload.setOnClickListener(this);

		// 押题按钮
		btnYaTi = (Button) v.findViewById(R.id.button1);
		if (secret_judge == 1) {
			btnYaTi.setVisibility(View.GONE);
		}
		if (secret_judge == 10) {
			btnYaTi.setVisibility(View.GONE);
		} else {
			btnYaTi.setVisibility(View.GONE);// 其实不管什么版本都隐藏了
		}
		btnYaTi.setOnClickListener(this);

		// 取消错题
		bt_cancel_mycuo = (Button) v.findViewById(R.id.bt_cancel_mycuo);
		bt_cancel_mycuo.setOnClickListener(this);

		// getArguments() must be non-null here. All three factories set a Bundle.
		if (getArguments().containsKey(ARG_YATI_DISABLE)) {
			v.findViewById(R.id.button1).setVisibility(View.GONE);
		}

		is_show_jie_xi_Linear = (LinearLayout) v
				.findViewById(R.id.is_show_jie_xi_Linear);
		is_show_jie_xi_Linear.setOnClickListener(this);

		if (secret_judge == 1) {
			is_show_jie_xi_Linear.setVisibility(View.GONE);
		}
		if (is_where == 8) {
			is_show_jie_xi_Linear.setVisibility(View.GONE);
		}
		// A null or blank resolve_txt hides the analysis toggle.
		if (StringUtils.isBlank(list_YaTi_List.get(mNum).getResolve_txt())) {
			is_show_jie_xi_Linear.setVisibility(View.GONE);
		}

		listView2 = (NoScorllListView) v.findViewById(R.id.listView2);
		radioGroup1 = (RadioGroup) v.findViewById(R.id.radioGroup1);
		radioGroup2 = (RadioGroup) v.findViewById(R.id.radioGroup2);
		// button2 submits the multiple-choice selection held in state.
		v.findViewById(R.id.button2).setOnClickListener(this);

		// Content is filled first, and closeJieXi then collapses the analysis panels and resets
		// the toggle's background and arrow to the closed look.
		showToView();
		closeJieXi();
		return v;
	}

	/**
	 * 获取题目，作题完成的
	 */
	public String getTopicTotal() {
		String totalnum = "";
		try {
			totalnum = JuanCache.getCacheSize() + "";

		} catch (Exception e) {
			e.printStackTrace();
		}
		return totalnum;
	}

	// Reads the case material and image from the question at mNum; the parameter is used only for
	// the log line. Any exception, such as a null material image, is logged and leaves the case
	// area as the layout set it.
	private void showAnli(YaTi_List yaTi_List) {
		try {
			final AQuery aq = new AQuery(contentView);
			System.out.println("案例JSON:" + yaTi_List.getMaterial());
			GsonBuilder builder = new GsonBuilder();
			builder.excludeFieldsWithoutExposeAnnotation();
			Gson gson = builder.create();

			final String anlitext = list_YaTi_List.get(mNum).getMaterial();
			final String anliImgUrl = list_YaTi_List.get(mNum)
					.getMaterial_img().getUrl();
			System.out.println("案例视图:" + aq.id(R.id.view_anliarea).getView());
			// With neither text nor image URL the whole case area is hidden and no click handlers
			// are attached.
			if (StringUtils.isEmpty(anlitext)
					&& StringUtils.isEmpty(anliImgUrl)) {
				aq.id(R.id.view_anliarea).gone();
			} else {

				aq.id(R.id.view_anliarea).visible();

				final AQuery aqinner = aq;
				OnClickListener anlifolderClick = new OnClickListener() {
					public void onClick(View v) {

						// The fold label doubles as the state. "展开案例>>" means folded, so a tap
						// expands to 1000 lines and shows the image; any other label collapses
						// back to 5 lines.
						if ("展开案例>>".equals(""
								+ aqinner.id(R.id.text_anli_fold).getText())) {

							aqinner.id(R.id.text_anli_fold).text("收起案例>>");
							aqinner.id(R.id.text_anli_content).getTextView()
									.setMaxLines(1000);
							// 图片显示，默认隐藏
							if (!StringUtils.isEmpty(anliImgUrl)) {
								aqinner.id(R.id.anli_img_area).visible();
								aqinner.id(R.id.img_anli_figure).image(
										anliImgUrl);
								Utils.Log_i(PublicFinals.LOG, "案例图片",
										anliImgUrl);
							} else {
								aqinner.id(R.id.anli_img_area).gone();
								aqinner.id(R.id.img_anli_figure).gone();
							}
						} else {
							aqinner.id(R.id.text_anli_fold).text("展开案例>>");
							aqinner.id(R.id.text_anli_content).getTextView()
									.setMaxLines(5);

						}
					}
				};

				// Only a non-empty image URL gets a click handler, which opens the full-screen
				// viewer with the URL as "imageFile".
				if (StringUtils.isNotEmpty(anliImgUrl)) {
					OnClickListener anliImage = new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(getActivity(),
									SpaceImageDetailActivity.class);
							intent.putExtra("imageFile", anliImgUrl);
							startActivity(intent);
						}
					};
					aq.id(R.id.img_anli_figure).clicked(anliImage);

				}

				aq.id(R.id.text_anli_fold).clicked(anlifolderClick);
				// 显示案例文本
				if (!StringUtils.isEmpty(anlitext)) {
					aq.id(R.id.anli_text_area).visible();
					aq.id(R.id.text_anli_content).text(anlitext);
				} else {
					aq.id(R.id.anli_text_area).gone();
				}
				// 如果有图片，显示图片
				if (!StringUtils.isEmpty(anliImgUrl)) {
					aq.id(R.id.anli_img_area).visible();
					aq.id(R.id.img_anli_figure).image(anliImgUrl);
					Utils.Log_i(PublicFinals.LOG, "案例图片", anliImgUrl);
				} else {
					aq.id(R.id.anli_img_area).gone();
				}
			}

		} catch (Exception e) {
			Utils.Log("error", "显示题目案例信息错误", PublicFinals.LOG);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Built here rather than in onCreate because it needs spUtil from onCreateView and a live
		// activity. checkYatiStatusAsync, which runs right after, depends on it.
		yatiService = new YatiService(spUtil, this.getActivity());
		checkYatiStatusAsync();
		bindLastTiClick();

	}

	// True when the host Intent carries the cancel-yati extra. Any exception, for example a
	// detached fragment, yields false.
	public boolean isActionCancelYati() {
		boolean iscacnel = false;
		try {
			iscacnel = this.getActivity().getIntent()
					.hasExtra(PublicFinals.EXTRA_ACTION_CANEL_YATI);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iscacnel;
	}

	// In cancel mode the button is only relabelled "取消押题" and no query runs. Otherwise button1 is
	// made unclickable, the status is fetched off the main thread, and then the button is made
	// clickable again. STATUS_IS_YA keeps it locked with the ya2 background, and STATUS_NOT_YA
	// sets the ya background.
	private void checkYatiStatusAsync() {

		AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {
			@Override
			protected void onPreExecute() {
				try {

					AQuery aq = new AQuery(getView());

					aq.id(R.id.button1).clickable(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};

			@Override
			protected Integer doInBackground(Void... params) {
				// Stays 0 if reading the tid or the service call throws, and onPostExecute then
				// compares 0 with the two status constants.
				int status = 0;
				boolean isgongxian = false;
				try {
					String tid = list_YaTi_List.get(mNum).getTid();
					status = yatiService.getYaTiStatus(tid, isgongxian);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return status;
			}

			protected void onPostExecute(Integer result) {
				try {
					AQuery aq = new AQuery(getView());
					aq.id(R.id.button1).clickable(true);
					if (result == YatiService.STATUS_IS_YA) {
						aq.id(R.id.button1).clickable(false);
						aq.id(R.id.button1).background(R.drawable.ya2);
					}
					if (result == YatiService.STATUS_NOT_YA) {
						aq.id(R.id.button1).background(R.drawable.ya);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};

		};
		if (isActionCancelYati()) {
			AQuery aq = new AQuery(getView());
			aq.id(R.id.button1).text("取消押题");
		} else {
			task.execute();
		}

	}

	// 开始获取题干
	private void getQuestions() {
		String questionContent = null;
		try {
			textView3.setText(list_YaTi_List.get(mNum).getQuestion());
			Utils.Log("图片url", list_YaTi_List.get(mNum).getQuestion_img()
					.getUrl(), PublicFinals.LOG);
			if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum)
					.getQuestion_img().getUrl())) {
				Utils.Log_i(PublicFinals.LOG, "不是我不想",
						"+++++"
								+ list_YaTi_List.get(mNum).getQuestion_img()
										.getUrl());
				imageView8.setVisibility(View.VISIBLE);
				fb.display(imageView8, list_YaTi_List.get(mNum)
						.getQuestion_img().getUrl());
			}

		} catch (Exception e) {
			Utils.Log_i(PublicFinals.LOG, "info", "试题内容原文:" + questionContent);
			Utils.Log_i(PublicFinals.LOG, "error", "试题获取错误!");
		}
	}

	// 获取答案
	private void getAnswer() {

		// 注释不为空时显示
		if (!list_YaTi_List.get(mNum).getAnnotation().equals("")
				&& !list_YaTi_List.get(mNum).getAnnotation().equals("-1")) {
			ll_zhushi.setVisibility(View.VISIBLE);

			tv_zhushi.setText(list_YaTi_List.get(mNum).getAnnotation());
		}

		// For source type 8 the answer text and image are never filled in.
		if (is_where != 8) {
			textView5.setText(list_YaTi_List.get(mNum).getAnswer());
			if (StringUtils.isNotEmpty(list_YaTi_List.get(mNum)
					.getAnswer_img().getUrl())) {
				fb.display(imageView16, list_YaTi_List.get(mNum)
						.getAnswer_img().getUrl());

			}

		}

	}

	// 获取解析
	private void getResolve_txt() {
		String jiexiStr = list_YaTi_List.get(mNum).getResolve_txt();
		if (StringUtils.isEmpty(jiexiStr) || "null".equals(jiexiStr)) {
			jiexiStr = "无";
			is_show_jie_xi_Linear.setVisibility(View.GONE);
		}
		textView9.setText(jiexiStr);
		if (list_YaTi_List.get(mNum).getResolve_img_url() != null
				&& !list_YaTi_List.get(mNum).getResolve_img_url().equals("")) {
			fb.display(imageView17,
					list_YaTi_List.get(mNum).getResolve_img_url());
		}
	}

	// 显示在界面上
	private void showToView() {
		try {
			// A non-numeric qtype throws NumberFormatException before anything is drawn. The outer
			// catch then leaves the whole view unfilled.
			int qtyep = Integer.parseInt(list_YaTi_List.get(mNum).getQtype());// 根据题型显示
			getQuestions();
			try {
				showDaAnView(qtyep, getCurrentTopic());
			} catch (JSONException je) {
				je.printStackTrace();
			}
			getAnswer();// 显示答案
			Utils.Log("mylog",
					"getCurrentTofffffffffffpic().getScore()========"
							+ getCurrentTopic().getA(), PublicFinals.LOG);

			// getKnowledgePoints returns null for an empty pname, and in that case the knowledge
			// line is hidden instead of showing a placeholder.
			if (getKnowledgePoints(getCurrentTopic().getPid()) != null) {
				textView7.setText("[知识点]：" + getKnowledgePoints(getCurrentTopic()
						.getPid()));
			} else {
				textView7.setVisibility(View.GONE);
			}
			// The counter is 1-based, for example mNum 0 with total "20" shows " 1/20".
			textView18.setText(" " + (mNum + 1) + "/" + total);

			displaySubTitle();
			getResolve_txt();// 解析文字
			// Runs last, so the answer panel starts hidden whatever the earlier steps did.
			closeJieXi_DaAn();// 隐藏答案

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// With paper date D, paper name N and score 5, the source line reads "D N   5分". A null date
	// hides the line. The question-type description is always shown in brackets.
	public void displaySubTitle() {
		try {
			if (list_YaTi_List.get(mNum).getJuan_date() != null) {
				tv_source.setText(list_YaTi_List.get(mNum).getJuan_date() + " "
						+ list_YaTi_List.get(mNum).getJuan_name() + "  " + " "
						+ list_YaTi_List.get(mNum).getScore() + "分");
			} else {
				tv_source.setVisibility(View.GONE);
			}

			// 其它
			ll_other.setVisibility(View.VISIBLE);
			String qtype_desc = list_YaTi_List.get(mNum).getQtype_desc();
			tv_other_name.setText("[" + qtype_desc + "]");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private TextView tvWrongRate;// 错误率

	// Draws the case material first, then shows exactly one answer area by qtype: 1 radio options,
	// 2 checkboxes, 3 true/false, 5 subjective. Type 4 hides all four areas, and any other value
	// leaves them as the layout defines.
	private void showDaAnView(int qtype, YaTi_List yaTi_List)
			throws JSONException {
		Utils.Log("qtype----", "__" + qtype, PublicFinals.LOG);
		showAnli(yaTi_List);

		switch (qtype) {
		case 1:
			Utils.Log("单选", qtype + "单选", PublicFinals.LOG);
			// For each option letter, text is set only when non-empty and the matching image view
			// is shown only for a non-empty URL. Options E to H also switch their radio button to
			// visible.
			if (list_YaTi_List.get(mNum).getA() != null
					&& !list_YaTi_List.get(mNum).getA().equals("")) {
				d_radio0.setText(list_YaTi_List.get(mNum).getA());
				Utils.Log("a", list_YaTi_List.get(mNum).getA() + "_",
						PublicFinals.LOG);
			}

			if (list_YaTi_List.get(mNum).getA_img_url() != null
					&& !list_YaTi_List.get(mNum).getA_img_url().equals("")) {
				imageView9.setVisibility(View.VISIBLE);
				fb.display(imageView9, list_YaTi_List.get(mNum).getA_img_url());
			}

			if (list_YaTi_List.get(mNum).getB() != null
					&& !list_YaTi_List.get(mNum).getB().equals("")) {

				d_radio1.setText(list_YaTi_List.get(mNum).getB());
				Utils.Log("b", list_YaTi_List.get(mNum).getB() + "_",
						PublicFinals.LOG);
			}
			if (list_YaTi_List.get(mNum).getB_img_url() != null
					&& !list_YaTi_List.get(mNum).getB_img_url().equals("")) {
				imageView10.setVisibility(View.VISIBLE);
				fb.display(imageView10, list_YaTi_List.get(mNum).getB_img_url());
			}

			if (list_YaTi_List.get(mNum).getC() != null
					&& !list_YaTi_List.get(mNum).getC().equals("")) {
				d_radio2.setText(list_YaTi_List.get(mNum).getC());
				Utils.Log_i(PublicFinals.LOG, "c", list_YaTi_List.get(mNum)
						.getA()
						+ "_");
			}
			if (list_YaTi_List.get(mNum).getC_img_url() != null
					&& !list_YaTi_List.get(mNum).getC_img_url().equals("")) {
				imageView11.setVisibility(View.VISIBLE);
				fb.display(imageView11, list_YaTi_List.get(mNum).getC_img_url());
			}
			if (list_YaTi_List.get(mNum).getD() != null
					&& !list_YaTi_List.get(mNum).getD().equals("")) {

				d_radio3.setText(list_YaTi_List.get(mNum).getD());
				Utils.Log_i(PublicFinals.LOG, "d",
						list_YaTi_List.get(mNum).getD() + "_");
			}
			if (list_YaTi_List.get(mNum).getD_img_url() != null
					&& !list_YaTi_List.get(mNum).getD_img_url().equals("")) {

				imageView12.setVisibility(View.VISIBLE);
				fb.display(imageView12, list_YaTi_List.get(mNum).getD_img_url());
				Utils.Log_i(PublicFinals.LOG, "d",
						list_YaTi_List.get(mNum).getD() + "_");
			}
			// 如果有E，F，显示E，F
			if (list_YaTi_List.get(mNum).getE() != null
					&& !list_YaTi_List.get(mNum).getE().equals("")) {

				d_radio4.setVisibility(View.VISIBLE);
				d_radio4.setText(list_YaTi_List.get(mNum).getE());
				Utils
						.Log_i(PublicFinals.LOG, "E选项", list_YaTi_List.get(mNum)
								.getE()
								+ "_");
			}
			if (list_YaTi_List.get(mNum).getE_img_url() != null
					&& !list_YaTi_List.get(mNum).getE_img_url().equals("")) {
				imageView13.setVisibility(View.VISIBLE);
				fb.display(imageView13, list_YaTi_List.get(mNum).getE_img_url());
			}
			if (list_YaTi_List.get(mNum).getF() != null
					&& !list_YaTi_List.get(mNum).getF().equals("")) {

				d_radio5.setVisibility(View.VISIBLE);
				d_radio5.setText(list_YaTi_List.get(mNum).getF());
				Utils.Log_i(PublicFinals.LOG, "f",
						list_YaTi_List.get(mNum).getF() + "_");
			}
			if (list_YaTi_List.get(mNum).getF_img_url() != null
					&& !list_YaTi_List.get(mNum).getF_img_url().equals("")) {

				imageView14.setVisibility(View.VISIBLE);
				fb.display(imageView14, list_YaTi_List.get(mNum).getF_img_url());
			}
				// Options G and H are filled in whether or not F has an image; the H image goes
				// to imageView26 beside option H, as imageView16 holds the answer image.
				if (list_YaTi_List.get(mNum).getG() != null
						&& !list_YaTi_List.get(mNum).getG().equals("")) {

					d_radio6.setVisibility(View.VISIBLE);
					d_radio6.setText(list_YaTi_List.get(mNum).getG());
					Utils.Log_i(PublicFinals.LOG, "f",
							list_YaTi_List.get(mNum).getG() + "_");
				}

				if (list_YaTi_List.get(mNum).getG_img_url() != null
						&& !list_YaTi_List.get(mNum).getG_img_url().equals("")) {

					imageView15.setVisibility(View.VISIBLE);
					fb.display(imageView15,
							list_YaTi_List.get(mNum).getG_img_url());
				}

				if (list_YaTi_List.get(mNum).getH() != null
						&& !list_YaTi_List.get(mNum).getH().equals("")) {

					d_radio7.setVisibility(View.VISIBLE);
					d_radio7.setText(list_YaTi_List.get(mNum).getH());
					Utils.Log_i(PublicFinals.LOG, "f", list_YaTi_List.get(mNum)
							.getH()
							+ "_");
				}
				if (list_YaTi_List.get(mNum).getH_img_url() != null
						&& !list_YaTi_List.get(mNum).getH_img_url().equals("")) {

					imageView26.setVisibility(View.VISIBLE);
					fb.display(imageView26,
							list_YaTi_List.get(mNum).getH_img_url());
				}

			// Only the single-choice area stays visible for type 1.
			dan_xuan_Linear.setVisibility(View.VISIBLE);

			duo_xuan_Linear.setVisibility(View.GONE);

			pan_duan_Linear.setVisibility(View.GONE);
			wen_da_Linear.setVisibility(View.GONE);
			break;
		case 2:
			Utils.Log("多选", qtype + "多选", PublicFinals.LOG);
			// Same rules as the single-choice branch, applied to checkBox1 to checkBox8. Option
			// images go to imageView1 to imageView7, and H uses imageView28.
			if (list_YaTi_List.get(mNum).getA() != null
					&& !list_YaTi_List.get(mNum).getA().equals("")) {
				checkBox1.setText(list_YaTi_List.get(mNum).getA());
				Utils.Log_i(PublicFinals.LOG, "a_a", list_YaTi_List.get(mNum)
						.getA() + "_");
			}
			if (list_YaTi_List.get(mNum).getA_img_url() != null
					&& !list_YaTi_List.get(mNum).getA_img_url().equals("")) {
				imageView1.setVisibility(View.VISIBLE);
				fb.display(imageView1, list_YaTi_List.get(mNum).getA_img_url());
			}

			if (list_YaTi_List.get(mNum).getB() != null
					&& !list_YaTi_List.get(mNum).getB().equals("")) {
				checkBox2.setText(list_YaTi_List.get(mNum).getB());
				Utils.Log("b", list_YaTi_List.get(mNum).getB() + "_",
						PublicFinals.LOG);
			}
			if (list_YaTi_List.get(mNum).getB_img_url() != null
					&& !list_YaTi_List.get(mNum).getB_img_url().equals("")) {
				imageView2.setVisibility(View.VISIBLE);
				fb.display(imageView2, list_YaTi_List.get(mNum).getB_img_url());
			}

			if (list_YaTi_List.get(mNum).getC() != null
					&& !list_YaTi_List.get(mNum).getC().equals("")) {
				checkBox3.setText(list_YaTi_List.get(mNum).getC());
				Utils.Log_i(PublicFinals.LOG, "c", list_YaTi_List.get(mNum)
						.getA()
						+ "_");
			}

			if (list_YaTi_List.get(mNum).getC_img_url() != null
					&& !list_YaTi_List.get(mNum).getC_img_url().equals("")) {
				imageView3.setVisibility(View.VISIBLE);
				fb.display(imageView3, list_YaTi_List.get(mNum).getC_img_url());
			}
			if (list_YaTi_List.get(mNum).getD() != null
					&& !list_YaTi_List.get(mNum).getD().equals("")) {
				checkBox4.setText(list_YaTi_List.get(mNum).getD());
				Utils.Log_i(PublicFinals.LOG, "d",
						list_YaTi_List.get(mNum).getD() + "_");
			}
			if (list_YaTi_List.get(mNum).getD_img_url() != null
					&& !list_YaTi_List.get(mNum).getD_img_url().equals("")) {
				imageView4.setVisibility(View.VISIBLE);
				fb.display(imageView4, list_YaTi_List.get(mNum).getD_img_url());
				Utils.Log_i(PublicFinals.LOG, "d",
						list_YaTi_List.get(mNum).getD() + "_");
			}

			if (list_YaTi_List.get(mNum).getE() != null
					&& !list_YaTi_List.get(mNum).getE().equals("")) {

				checkBox5.setVisibility(View.VISIBLE);
				checkBox5.setText(list_YaTi_List.get(mNum).getE());
				Utils.Log_i(PublicFinals.LOG, "e",
						list_YaTi_List.get(mNum).getE() + "_");
			}
			if (list_YaTi_List.get(mNum).getE_img_url() != null
					&& !list_YaTi_List.get(mNum).getE_img_url().equals("")) {

				imageView5.setVisibility(View.VISIBLE);
				fb.display(imageView5, list_YaTi_List.get(mNum).getE_img_url());
				Utils.Log_i(PublicFinals.LOG, "e",
						list_YaTi_List.get(mNum).getE() + "_");
			}
			if (list_YaTi_List.get(mNum).getF() != null
					&& !list_YaTi_List.get(mNum).getF().equals("")) {
				checkBox6.setVisibility(View.VISIBLE);
				checkBox6.setText(list_YaTi_List.get(mNum).getF());
				Utils.Log_i(PublicFinals.LOG, "f",
						list_YaTi_List.get(mNum).getF() + "_");
			}
			if (list_YaTi_List.get(mNum).getF_img_url() != null
					&& !list_YaTi_List.get(mNum).getF_img_url().equals("")) {

				imageView6.setVisibility(View.VISIBLE);
				fb.display(imageView6, list_YaTi_List.get(mNum).getF_img_url());
				Utils.Log_i(PublicFinals.LOG, "f",
						list_YaTi_List.get(mNum).getF() + "_");
			}
			if (list_YaTi_List.get(mNum).getG() != null
					&& !list_YaTi_List.get(mNum).getG().equals("")) {
				checkBox7.setVisibility(View.VISIBLE);
				checkBox7.setText(list_YaTi_List.get(mNum).getG());
				Utils.Log_i(PublicFinals.LOG, "g",
						list_YaTi_List.get(mNum).getG() + "_");
			}

			if (list_YaTi_List.get(mNum).getG_img_url() != null
					&& !list_YaTi_List.get(mNum).getG_img_url().equals("")) {

				imageView7.setVisibility(View.VISIBLE);
				fb.display(imageView7, list_YaTi_List.get(mNum).getG_img_url());
				Utils.Log_i(PublicFinals.LOG, "g",
						list_YaTi_List.get(mNum).getG() + "_");
			}

			if (list_YaTi_List.get(mNum).getH() != null
					&& !list_YaTi_List.get(mNum).getH().equals("")) {
				checkBox8.setVisibility(View.VISIBLE);
				checkBox8.setText(list_YaTi_List.get(mNum).getH());
				Utils.Log_i(PublicFinals.LOG, "h",
						list_YaTi_List.get(mNum).getH() + "_");
			}
			if (list_YaTi_List.get(mNum).getH_img_url() != null
					&& !list_YaTi_List.get(mNum).getH_img_url().equals("")) {

				imageView28.setVisibility(View.VISIBLE);
				fb.display(imageView28, list_YaTi_List.get(mNum)
						.getH_img_url());
				Utils.Log_i(PublicFinals.LOG, "h",
						list_YaTi_List.get(mNum).getH() + "_");
			}
			dan_xuan_Linear.setVisibility(View.GONE);
			duo_xuan_Linear.setVisibility(View.VISIBLE);
			pan_duan_Linear.setVisibility(View.GONE);
			wen_da_Linear.setVisibility(View.GONE);
			break;
		// The true/false area has fixed buttons, so nothing from the question is filled in.
		case 3:
			dan_xuan_Linear.setVisibility(View.GONE);
			duo_xuan_Linear.setVisibility(View.GONE);
			pan_duan_Linear.setVisibility(View.VISIBLE);
			wen_da_Linear.setVisibility(View.GONE);
			break;
		case 4:
			Utils.Log("天空", qtype + "天空，", PublicFinals.LOG);
			dan_xuan_Linear.setVisibility(View.GONE);
			duo_xuan_Linear.setVisibility(View.GONE);
			pan_duan_Linear.setVisibility(View.GONE);
			wen_da_Linear.setVisibility(View.GONE);
			break;
		case 5:
			Utils.Log("问答选", qtype + "问答选", PublicFinals.LOG);
			dan_xuan_Linear.setVisibility(View.GONE);
			duo_xuan_Linear.setVisibility(View.GONE);
			pan_duan_Linear.setVisibility(View.GONE);
			wen_da_Linear.setVisibility(View.VISIBLE);
			break;
		}

	}

	// Always returns 0; juanid is not read.
	public int getJuanTopicTotal(String juanid) {
		int juantotal = 0;
		return juantotal;
	}

	/**
	 * 获取来自外部数据的题目id 外部数据，通过Intent传入
	 */
	private String getTidExternal() {
		String tid = null;
		try {
			tid = getArguments().getString(ARG_TID);
			if (StringUtils.isEmpty(tid)) {
				tid = getActivity().getIntent().getStringExtra("tid");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return tid;

	}

	// 获取知识点
	private String getKnowledgePoints(String pid) {
		String pname = null;
		if (list_YaTi_List.get(mNum).getPname() != null
				&& !list_YaTi_List.get(mNum).getPname().equals("")) {
			pname = list_YaTi_List.get(mNum).getPname();
		} else {
			LoggerUtils.logInfo("无效的知识点id:" + pid);
		}

		return pname;

	}

	// 获取题型名称
	private String getTypeName(int type) {

		String name = "";
		switch (type) {
		case 1:
			name = "单选题";
			break;
		case 2:
			name = "多选题";
			break;
		case 3:
			name = "判断题";
			break;
		case 4:
			name = "填空题";
			break;
		case 5:
			name = "主观题";
			break;
		default:
			name = "该题型未提供";
			break;
		}
		return name;
	}

	// Scrolls the fragment's root view to (x, y). Any exception, for example no view yet, is
	// silently ignored.
	public void showViewOnCenter(View v, int x, int y) {
		try {
			int[] xy = new int[2];
			v.getLocationOnScreen(xy);
			getView().scrollTo(x, y);
		} catch (Exception e) {

		}

	}

	// For type 8, or a blank analysis after trimming, both the toggle and the panel are hidden.
	// Otherwise the panel is shown and given focus.
	private void isShowJieXi() {
		if (is_where == 8) {
			is_show_jie_xi_Linear.setVisibility(View.GONE);
			wen_jie_Linear.setVisibility(View.GONE);// 问题解析
		}
		else {

			if (list_YaTi_List.get(mNum).getResolve_txt().trim().equals("")) {

				is_show_jie_xi_Linear.setVisibility(View.GONE);
				wen_jie_Linear.setVisibility(View.GONE);// 问题解析

			} else {
				wen_jie_Linear.forceLayout();
				wen_jie_Linear.setVisibility(View.VISIBLE);// 问题解析
				wen_jie_Linear.requestFocus();
				wen_jie_Linear.requestFocusFromTouch();
			}

		}
	}

	// Both this and showJieXi_DaAn hide the answer panel. The answer handlers call the latter
	// after grading.
	private void closeJieXi_DaAn() {// 隐藏答案
		da_an_Linear.setVisibility(View.GONE);// 隐藏答案
	}

	// Resets to the closed look: the three analysis panels are hidden, the toggle uses jiexi_btn
	// and the arrow points down. chickVip switches to no_jiexi_btn and an up arrow when opening.
	private void closeJieXi() {
		wen_jie_Linear.setVisibility(View.GONE);
		shi_jie_Linear.setVisibility(View.GONE);
		yin_jie_Linear.setVisibility(View.GONE);
		is_show_jie_xi_Linear.setBackgroundResource(R.drawable.jiexi_btn);
		imageView821.setImageResource(R.drawable.ic_xia_jian_tou);
	}

	/** 单选题及判断题 **/
	private void showJieXi_DaAn() {
		da_an_Linear.setVisibility(View.GONE);// 隐藏答案
	}

	// The analysis opens only after an answer, and only with a network connection. Permission is
	// checked next in chickVip.
	private void showJieXi() {
		// 执行了答题之后才能显示解析
		if (questionAsked == false) {
			Toast.makeText(this.getActivity(), "请先答题", Toast.LENGTH_SHORT)
					.show();
			return;
		} else {
			if (NetworkState.isNetworkConnected(getActivity())) {
				chickVip();
			} else
				Utils.Toast("网络未连接", getActivity());
		}

	}

	/** 检查查看解析的权限后显示解析 **/
	private void chickVip() {
		Http http = new Http();
		try {
			String role = spUtil.getData("user_role");
			if ("role_guest".equalsIgnoreCase(role)) {
			} else {
				UserRoleService us = UserRoleService.create(this);
				boolean checked = us.checkAuthorityForAction("",
						UserRoleService.FUNCTION_CHAKANJIEXI);
				if (checked) {
					NetworkState ns = new NetworkState();

					if (ns.isNetworkConnected(getActivity())) {
						isShowJieXi();
						// 如果解析为空

						if (list_YaTi_List.get(mNum).getResolve_txt() == null
								&& list_YaTi_List.get(mNum).getResolve_txt()
										.equals("")) {
							is_show_jie_xi_Linear.setVisibility(View.GONE);
						} else {
							is_show_jie_xi_Linear
									.setBackgroundResource(R.drawable.no_jiexi_btn);
							imageView821
									.setImageResource(R.drawable.ic_xiang_shang_jian_tou);

						}
					}
				}
			}
		} catch (Exception ce) {
			ce.printStackTrace();
			// chickVip declares no checked exception, so DownloadCategoryFailException must be
			// unchecked. It propagates out of onClick.
			throw new DownloadCategoryFailException(ce.getMessage());

		}

	}

	// The answer parameter is only logged. Grading compares the stored answer with da, so stored
	// "B" and a tap on d_radio1 give SCORE_YES. Later calls do nothing once questionAsked is true.
	private void isDanOK(String answer, String da) {
		if (questionAsked == false) {
			Utils.Log("answer", answer, PublicFinals.LOG);
			questionAsked = true;
			if (secret_judge != 10) {
				btnYaTi.setVisibility(View.GONE);// 没有用了 ,已经隐藏起来
			}
			int score = 0;
			if (list_YaTi_List.get(mNum).getAnswer().equals(da)) {
				Utils.Log("单选，结果：", "正确", PublicFinals.LOG);
				score = Tab_app_topic.SCORE_YES;
			} else {
				Utils.Log("单选，结果：", "错误", PublicFinals.LOG);
				score = Tab_app_topic.SCORE_NO;
			}
			my_answer = da;// 你的答案

			showJieXi_DaAn();
			submitAnswer(score);
			// 提交之后跳转到下一题
			if (mNum < Integer.parseInt(total)) {

				sendNextQuestion();
			}
		}
	}

	// Uses an implicit broadcast with only an action string. Moving to the next page is left to
	// any receiver registered for it.
	private void sendNextQuestion() {
		Intent notify_change = new Intent();
		notify_change.setAction("quichly_mingshi_next_question");
		getActivity().sendBroadcast(notify_change);
	}

	// Runs the POST on a plain thread and stores the reply in returnStr. No Handler message is
	// sent, so the result reaches only the log. The score is SCORE_YES or SCORE_NO for graded
	// types, or 3 from the subjective button.
	private void submitAnswer(final int score) {
		final Http http = new Http();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					String tid = list_YaTi_List.get(mNum).getTid();
					nameValuePairs.add(new BasicNameValuePair("tid", tid));
					String strscore = score + "";
					nameValuePairs.add(new BasicNameValuePair("is_true",
							strscore));
					String strwhere = is_where + "";
					nameValuePairs.add(new BasicNameValuePair("is_where",
							strwhere));

					String tab_app_juanid = list_YaTi_List.get(mNum)
							.getJuan_id();
					nameValuePairs.add(new BasicNameValuePair("juan_id",
							tab_app_juanid));

					nameValuePairs
							.add(new BasicNameValuePair("rand_juan_id",
									rand_juan_id));

					String charpter_id = list_YaTi_List.get(mNum)
							.getCharpter_id();
					nameValuePairs.add(new BasicNameValuePair("charpter_id",
							charpter_id));

					String popu = popularoty + "";
					nameValuePairs.add(new BasicNameValuePair("popularoty",
							popu));

					// The "frequency" field is always "1".
					nameValuePairs.add(new BasicNameValuePair("frequency", "1"));
					// The user id comes from a static field of TopTeacherDetailActivity, and the
					// same "user_id" pair is added twice with the same value.
					String strUserid = TopTeacherDetailActivity.uid + "";
					nameValuePairs.add(new BasicNameValuePair("user_id",
							strUserid));
					String s_catid1 = spUtil.getData("cat_id") + "";
					nameValuePairs
							.add(new BasicNameValuePair("cat_id", s_catid1));

					String s_catid2 = spUtil.getData("cat_id2") + "";
					nameValuePairs.add(new BasicNameValuePair("cat_id_2",
							s_catid2));

					String s_userid2 = TopTeacherDetailActivity.uid + "";
					nameValuePairs.add(new BasicNameValuePair("user_id",
							s_userid2));

					String xxtid = getCurrentTopic().getTid();
					Utils.Log("押题：tid：", xxtid + "_",
							PublicFinals.LOG);

					// The token travels in the query string while the answer fields go in the POST
					// body.
					String token = "?token=" + spUtil.getData("user_token");
					String submitUrl = PublicFinals.WEB_IP
							+ "question/submitAnswer";
					submitUrl += token;
					Utils
							.Log_i(PublicFinals.LOG, "答题",
									list_YaTi_List.get(mNum)
													.getTid() + "--" + score
											+ list_YaTi_List.get(mNum)
													.getJuan_id() + "--"
											+ list_YaTi_List.get(mNum)
													.getCharpter_id());

					returnStr = http.doPost(submitUrl, nameValuePairs);
					Utils.Log_i(PublicFinals.LOG, "submit", returnStr + "****");
				} catch (ClientProtocolException e) {
				} catch (IOException e) {
				}
			}
		}).start();
	}

	/**
	 * 在做题之前检查权限
	 */
	private boolean checkAuthorityBeforeAsk() {
		boolean checked = true;
		try {
			UserRoleService us = UserRoleService.create(this);
			String function = us.getFuncitonFromExtra();
			checked = us.checkAuthorityForAction(UserRoleService.ACTION_ZUO,
					function);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return checked;
	}

	// Callers check questionAsked before calling. Unlike isDanOK, this path sends no next-question
	// broadcast.
	private void isRightPanDuan(String answer, String user_an) {
		questionAsked = true;
		int score = 0;
		if (secret_judge != 10) {
			btnYaTi.setVisibility(View.GONE);
		}
		// This is a substring test rather than an equality test. User answer "1" counts as correct
		// whenever the stored answer contains "1" anywhere. The score computed here is
		// submitted, like the single-choice and multiple-choice paths.
		if (answer.indexOf(user_an) > -1) {
			Utils.Log("判断，结果：", "正确", PublicFinals.LOG);

			score = Tab_app_topic.SCORE_YES;
		} else {
			Utils.Log("判断，结果：", "错误", PublicFinals.LOG);
			score = Tab_app_topic.SCORE_NO;
		}
		my_answer = user_an;// 你的答案
		showJieXi_DaAn();
		submitAnswer(score);

	}

	// Every selected letter must occur in the stored answer, and the lengths must match. Stored
	// "ABD" with "ABE" fails on E, "AB" fails on length 3 versus 2, and "ABD" scores SCORE_YES.
	// Each outcome submits once and returns its score.
	private int isRightDuoXuan(String answer, String user_an) {
		questionAsked = true;// 多选答错也提交
		int score = 0;
		if (secret_judge == 10) {
			if (secret_judge != 10) {
				btnYaTi.setVisibility(View.GONE);
			}

		} else
			btnYaTi.setVisibility(View.GONE);

		Utils.Log("多选答案：answer", answer + ",用户答案：" + user_an, PublicFinals.LOG);

		// Builds the user's multiple-choice answer from the state map in index order, so the
		// string is always in A..H order. Example: boxes 3 and 1 checked give keys 0 and 2, so the
		// answer is "AC". Keys 0 to 7 map to letters A to H, written by checkBox1 to checkBox8.
		for (int i = 0; i < user_an.length(); i++) {
			if (!(list_YaTi_List.get(mNum).getAnswer().indexOf(user_an
					.charAt(i)) > -1)) {
				Utils.Log("多选，结果：", "错误", PublicFinals.LOG);
				score = Tab_app_topic.SCORE_NO;
				submitAnswer(score);
				return Tab_app_topic.SCORE_NO;
			}// 有一个选错了
		}
		// The user string holds no repeated letters, so equal length after the containment check
		// means the same letter set, provided the stored answer has no repeats either.
		if (list_YaTi_List.get(mNum).getAnswer().length() == user_an.length()) {
			Utils.Log("多选，结果：", "正确", PublicFinals.LOG);
			score = Tab_app_topic.SCORE_YES;
			submitAnswer(score);
			return Tab_app_topic.SCORE_YES;
		} else {
			Utils.Log("多选，结果：", "错误", PublicFinals.LOG);
			score = Tab_app_topic.SCORE_NO;
			submitAnswer(score);
			return Tab_app_topic.SCORE_NO;
		}
	}

	/**
	 * 播放视频解析
	 */
	public void onPlayVideoJiexiClick() {
		try {
			String videoUrl = getCurrentTopic().getResolve_video();
			LoggerUtils.logInfo("播放视频解析:" + videoUrl);
			PlayVideoActivity.actionOpen(getActivity(), videoUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Handles every clickable view this fragment registered. The Intent is only used by the
	// image-viewer cases.
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {

		// Multiple-choice submit. Checking boxes 2 and 8 leaves keys 1 and 7, which build "BH"
		// with selectTotal 2.
		case R.id.button2:
			if (questionAsked) {
				return;
			}
			if (!checkAuthorityBeforeAsk()) {
				return;// 如果你没有权限，那么直接返回,并不会触发下面的东西
			}
			String us_da = "";
			HashMap<Integer, Boolean> st = state;
			int selectTotal = 0;
			for (int i = 0; i < opttotal; i++) {
				if (st.get(i) != null)// 是否已存在该hashMap的key
				{
					switch (i) {
					case 0:
						us_da += "A";
						break;
					case 1:
						us_da += "B";
						break;
					case 2:
						us_da += "C";
						break;

					case 3:
						us_da += "D";

						break;
					case 4:
						us_da += "E";

						break;
					case 5:
						us_da += "F";

						break;
					case 6:
						us_da += "G";
						break;
					case 7:
						us_da += "H";
						break;

					default:
						break;
					}
					selectTotal++;
				}
			}
			// An empty selection shows a toast and returns before questionAsked is set, so the
			// user can try again.
			if (selectTotal < 1) {
				Toast.makeText(getActivity(),
						getString(R.string.message_plaese_select),
						Toast.LENGTH_SHORT).show();
				// 显示选择答案提示
				return;
			}

			Utils.Log("us_da", us_da + "_", PublicFinals.LOG);

			my_answer = us_da;// 你的答案
			// Permission is checked again just before grading. The stored answer is trimmed so
			// stray spaces do not fail the length test.
			if (checkAuthorityBeforeAsk()) {
				this.isRightDuoXuan(list_YaTi_List.get(mNum).getAnswer()
						.trim(), us_da);
				showJieXi_DaAn();
			}
			break;
		case R.id.imageView8: // 问题图片
			intent.setClass(getActivity(), SpaceImageDetailActivity.class);
			intent.putExtra("imageFile", list_YaTi_List.get(mNum)

			.getQuestion_img().getUrl());

			Utils.Log_i(PublicFinals.LOG, "问题图片", "+++"
					+ list_YaTi_List.get(mNum).getQuestion_img().getUrl());
			startActivity(intent);
			break;
		case R.id.pan_right_radio0:
			if (questionAsked) {
				return;
			}
			if (!checkAuthorityBeforeAsk()) {
				return;// 如果你没有权限，那么直接返回,并不会触发下面的东西
			}
			isRightPanDuan(getCurrentTopic().getAnswer(), "1");
			break;
		case R.id.pan_wrong_radio1:
			if (questionAsked) {
				return;
			}
			if (!checkAuthorityBeforeAsk()) {
				return;// 如果你没有权限，那么直接返回,并不会触发下面的东西
			}
			isRightPanDuan(getCurrentTopic().getAnswer(), "0");
			break;
		// A subjective answer submits score 3 with no grading and no questionAsked guard, so each
		// tap posts again.
		case R.id.button_ask_wenda:
			AQuery aq = new AQuery(getView());
			questionAsked = true;
			submitAnswer(3);
			if (secret_judge == 10) {
				String me = getCurrentTopic().getAnswer().toUpperCase();

				showJieXi_DaAn();
			} else {
				if (secret_judge != 10) {
					btnYaTi.setVisibility(View.GONE);
				}
				showJieXi_DaAn();
			}
			break;

		// The panel's current visibility decides whether this tap opens or closes the analysis.
		case R.id.is_show_jie_xi_Linear:

			if (wen_jie_Linear.getVisibility() == View.GONE) {
				showJieXi();
			} else {
				closeJieXi();
			}
			break;

		// Opens the analysis image full screen. The log line prints the question image URL
		// instead.
		case R.id.imageView17: // 注释解析显示
			intent.setClass(getActivity(), SpaceImageDetailActivity.class);
			intent.putExtra("imageFile", list_YaTi_List.get(mNum)
					.getResolve_img_url());
			Utils.Log_i(PublicFinals.LOG, "问题图片", "+++"
					+ list_YaTi_List.get(mNum).getQuestion_img().getUrl());
			startActivity(intent);

			break;

		case R.id.img_play_video_jiexie:
			onPlayVideoJiexiClick();
			break;

		// Once answered, this case does nothing further.
		case R.id.to_upload:
			if (questionAsked == false) {
				Toast.makeText(this.getActivity(), "请先答题", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			break;

		case R.id.bt_cancel_mycuo: // 取消错题点击事件
			CancelMycuo();
			break;

		// Both secret_judge branches make the same call. The permission check runs on every tap,
		// while isDanOK ignores all taps after the first answer.
		case R.id.d_radio0:// 单选

			if (checkAuthorityBeforeAsk()) {
				if (secret_judge == 10) {

					String me = getCurrentTopic().getAnswer().toUpperCase();
					isDanOK(me, "A");
				} else {
					String me = getCurrentTopic().getAnswer().toUpperCase();
					isDanOK(me, "A");
				}
			}
			break;
		case R.id.d_radio1:

			if (checkAuthorityBeforeAsk()) {
				if (secret_judge == 10) {

					String me = getCurrentTopic().getAnswer().toUpperCase();
					isDanOK(me, "B");
				} else {
					String me = getCurrentTopic().getAnswer().toUpperCase();
					isDanOK(me, "B");
				}
			}
			break;
		case R.id.d_radio2:// 单选

			if (checkAuthorityBeforeAsk()) {
				if (secret_judge == 10) {

					String me = getCurrentTopic().getAnswer().toUpperCase();
					isDanOK(me, "C");
				} else {
					String me = getCurrentTopic().getAnswer().toUpperCase();
					isDanOK(me, "C");
				}
			}
			break;
		case R.id.d_radio3:// 单选

			if (checkAuthorityBeforeAsk()) {
				if (secret_judge == 10) {

					String me = getCurrentTopic().getAnswer().toUpperCase();

					isDanOK(me, "D");
				} else {
					String me = getCurrentTopic().getAnswer().toUpperCase();

					isDanOK(me, "D");
				}
			}
			break;
		case R.id.d_radio4:// 单选

			if (checkAuthorityBeforeAsk()) {
				if (secret_judge == 10) {

					String me = getCurrentTopic().getAnswer().toUpperCase();
					isDanOK(me, "E");
				} else {
					String me = getCurrentTopic().getAnswer().toUpperCase();
					isDanOK(me, "E");
				}
			}
			break;
		case R.id.d_radio5:// 单选

			if (checkAuthorityBeforeAsk()) {
				if (secret_judge == 10) {

					String me = getCurrentTopic().getAnswer().toUpperCase();

					isDanOK(me, "F");
				} else {
					String me = getCurrentTopic().getAnswer().toUpperCase();
					isDanOK(me, "F");
				}
			}
			break;
		case R.id.d_radio6:// 单选

			if (checkAuthorityBeforeAsk()) {
				if (secret_judge == 10) {

					String me = getCurrentTopic().getAnswer().toUpperCase();

					isDanOK(me, "G");
				} else {
					String me = getCurrentTopic().getAnswer().toUpperCase();
					isDanOK(me, "G");
				}
			}
			break;
		case R.id.d_radio7:// 单选
			if (checkAuthorityBeforeAsk()) {
				if (secret_judge == 10) {

					String me = getCurrentTopic().getAnswer().toUpperCase();
					isDanOK(me, "H");
				} else {
					String me = getCurrentTopic().getAnswer().toUpperCase();

					isDanOK(me, "H");
				}
			}
			break;
		}
	}

	/** 根据用户的付款情况判断VIP **/
	private void checkVip() {
		Http http = new Http();

		try {
			String role = spUtil.getData("user_role");
			if ("role_guest".equalsIgnoreCase(role)) {
			} else {
				StringBuffer url = new StringBuffer();
				url.append(PublicFinals.URL_ISVIP);
				url.append("?token=");
				url.append(spUtil.getData("user_token"));
				url.append("&cat_id=");
				url.append(spUtil.getData("cat_id"));
				url.append("&cat_id_2=");
				url.append(spUtil.getData("cat_id2"));
				url.append("&is_where=");
				url.append(is_where);

				String respstr = http.doGet(url.toString());
				Utils.Log_i(PublicFinals.LOG, "-/-/*-/-/-/-/-", PublicFinals.URL_ISVIP);
				GsonBuilder builder = new GsonBuilder();
				builder.excludeFieldsWithoutExposeAnnotation();
				Gson gson = builder.create();
				ISVIP_JSON vipJSON = gson.fromJson(respstr,
						new TypeToken<ISVIP_JSON>() {
						}.getType());
				Utils.Log_i(PublicFinals.LOG, "**数据**", vipJSON.toString());

				if (vipJSON.getStatus() == 200) {
					if ("0".equalsIgnoreCase(vipJSON.getData().getExpire_time())) {
						spUtil.addStringData("user_role",

						"role_normal");
					} else {
						spUtil.addStringData("user_role",

						"role_vip");
					}
				}

			}

		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	// 当前页的题目
	private YaTi_List getCurrentTopic() {
		YaTi_List topic = null;
		try {

			topic = list_YaTi_List.get(mNum);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return topic;
	}

	// Sends a GET to URL_MYCUO_CANCEL with the token and the current tid. The loading dialog opens
	// in onStart and is dismissed on success or failure. A reply without "error" shows a toast and
	// finishes the host activity.
	private void CancelMycuo() {// 取消错题
		HttpUtils http = new HttpUtils();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.URL_MYCUO_CANCEL);
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&tid=" + getCurrentTopic().getTid());
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Utils.Log("mylog",
								"responseInfo.result======"
										+ responseInfo.result,
								PublicFinals.LOG);
						if (responseInfo.result.indexOf("error") > -1) {
						} else {
							Toast
									.makeText(getActivity(), "成功取消错题",
											Toast.LENGTH_SHORT).show();
							getActivity().finish();
						}
						// Relies on onStart having run first to create the dialog.
						dialog.dismiss();

					}

					@Override
					public void onStart() {
						dialog = Utils.createLoadingDialog(getActivity(), "正在加载...");
						dialog.show();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						Toast.makeText(getActivity(), "网络异常：请检查您的网络设置",
								Toast.LENGTH_LONG).show();
					}

				});

	}

	// Posts the tid to URL_CancelYaZhenTi in the background. success is true when the reply has no
	// "error". onPostExecute does not read result: it shows the toast and hides button1 in every
	// case.
	private void doCancelYaTiPost() {
		final Http http = new Http();

		AsyncTask<Void, Void, Boolean> cancelTask = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... taskparams) {
				boolean success = false;
				try {

					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("tid",
							getCurrentTopic().getTid()));

					String xxtid = getCurrentTopic().getTid();
					Utils.Log("取消押题：tid：", xxtid + "_",
							PublicFinals.LOG);

					String token = "?token=" + spUtil.getData("user_token");
					returnStr = http.doPost(PublicFinals.URL_CancelYaZhenTi
							+ token, nameValuePairs);
					if (returnStr.indexOf("error") > -1) {
						success = false;
					} else {
						success = true;
					}

				} catch (ClientProtocolException e) {
					sendMessage(444, e.toString());
				} catch (IOException e) {
					sendMessage(444, e.toString());
				}
				return success;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				try {
					Toast.makeText(getActivity(), "已经成功的取消了押题",
							Toast.LENGTH_SHORT).show();
					AQuery aq = new AQuery(getView());

					aq.id(R.id.button1).gone();
				} catch (Exception e) {
					e.printStackTrace();
				}
			};

		};
		cancelTask.execute();
	}

	// Posts the tid to URL_YaZhenTi on a plain thread. A reply containing "error" sends 444, which
	// shows the generic network toast. Otherwise 200 is sent, and the Handler then refreshes the
	// button and shows the server's message.
	private void doYaTiPost() {
		final Http http = new Http();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("tid",
							getCurrentTopic().getTid()));
					String xxtid = getCurrentTopic().getTid();
					Utils.Log("押题：tid：", xxtid + "_",
							PublicFinals.LOG);

					String token = "?token=" + spUtil.getData("user_token");
					returnStr = http.doPost(PublicFinals.URL_YaZhenTi + token,
							nameValuePairs);

					if (returnStr.indexOf("error") > -1) {
						sendMessage(444, returnStr);
					} else {
						sendMessage(200, "");
					}

				} catch (ClientProtocolException e) {
					sendMessage(444, e.toString());
				} catch (IOException e) {
					sendMessage(444, e.toString());
				}
			}
		}).start();
	}

	/** 发送消息 **/
	private void sendMessage(int i, String strReturn) {
		android.os.Message mes = new android.os.Message();
		mes.what = i;
		mes.obj = strReturn;
		Handler.sendMessage(mes);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// checkBox1 to checkBox8 update state. The secret_judge branches do the same thing
		// either way. Keys are removed on uncheck so that the null test in onClick counts only
		// currently checked boxes.
		switch (buttonView.getId()) {
		case R.id.checkBox1:
		if (secret_judge == 10) {
			String me = getCurrentTopic().getAnswer().toUpperCase();

			if (isChecked) {
				state.put(0, isChecked);
			} else {
				state.remove(0);
			}
		} else {
			if (isChecked) {
				state.put(0, isChecked);
			} else {
				state.remove(0);
			}
		}
			break;
		case R.id.checkBox2:
		if (secret_judge == 10) {
			String me = getCurrentTopic().getAnswer().toUpperCase();

			if (isChecked) {
				state.put(1, isChecked);
			} else {
				state.remove(1);
			}
		} else {
			if (isChecked) {
				state.put(1, isChecked);
			} else {
				state.remove(1);
			}
		}
			break;
		case R.id.checkBox3:
		if (secret_judge == 10) {
			String me = getCurrentTopic().getAnswer().toUpperCase();

			if (isChecked) {
				state.put(2, isChecked);
			} else {
				state.remove(2);
			}
		} else {
			if (isChecked) {
				state.put(2, isChecked);
			} else {
				state.remove(2);
			}
		}
			break;

		case R.id.checkBox4:
		if (secret_judge == 10) {
			String me = getCurrentTopic().getAnswer().toUpperCase();

			if (isChecked) {
				state.put(3, isChecked);
			} else {
				state.remove(3);
			}
		} else {
			if (isChecked) {
				state.put(3, isChecked);
			} else {
				state.remove(3);
			}
		}
			break;
		case R.id.checkBox5:
			if (secret_judge == 10) {
				String me = getCurrentTopic().getAnswer().toUpperCase();
				if (isChecked) {
					state.put(4, isChecked);
				} else {
					state.remove(4);
				}
			} else {
				if (isChecked) {
					state.put(4, isChecked);
				} else {
					state.remove(4);
				}
			}
			break;

		case R.id.checkBox6:
		if (secret_judge == 10) {
			String me = getCurrentTopic().getAnswer().toUpperCase();

			if (isChecked) {
				state.put(5, isChecked);
			} else {
				state.remove(5);
			}
		} else {
			if (isChecked) {
				state.put(5, isChecked);
			} else {
				state.remove(5);
			}
		}
			break;
		// checkBox7 and checkBox8 update keys 6 and 7 with no secret_judge branch, which has the
		// same effect.
		case R.id.checkBox7:
			if (isChecked) {
				state.put(6, isChecked);
			} else {
				state.remove(6);
			}
			break;
		case R.id.checkBox8:
			if (isChecked) {
				state.put(7, isChecked);
			} else {
				state.remove(7);
			}
			break;
		default:
			break;
		}
	}
}
