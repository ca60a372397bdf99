/*
 * Queries the server about one question for the user whose token is stored under "user_token": its
 * is_ya status and the answer the user gave. Each method builds a GET URL with token and tid,
 * sends it through Http.doGet, and turns any failure into a default result instead of throwing.
 * Only the two-argument constructor sets spUtil, which both queries need for the token.
 */
package ssyx.longlive.course.service;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

import ssyx.longlive.course.models.IsYatiResponse;
import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.LoggerUtils;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;

public class YatiService {
	/**
	 * Values returned by getYaTiStatus; STATUS_NOT_YA and STATUS_NOTSURE_YA are both 0.
	 */
	public static int STATUS_IS_YA=1;
	public static int STATUS_NOT_YA=0;
	public static int STATUS_NOTSURE_YA=0;
	private SharePreferenceUtil spUtil=null;
	private Context applicationContext=null;
	public YatiService(Context applicationContext){
		this.applicationContext=applicationContext;
	}
	public YatiService(SharePreferenceUtil spUtil,Context applicationContext){
		this.spUtil=spUtil;
		this.applicationContext=applicationContext;
	}
	
	public int getYaTiStatus(String tid,boolean isGongxian){
		int yastatus=0;
		Http http = new Http();
		try {
			StringBuffer sb=new StringBuffer();
			if (isGongxian) {
				sb.append(PublicFinals.URL_CHECK_YAGONGTI_STATUS);
			} else {
				sb.append(PublicFinals.URL_CHECK_YAZHENTI_STATUS);
			}
			sb.append("?token="+spUtil.getData("user_token"));
			sb.append("&tid="+tid);
			String url=sb.toString();
			String responseStr=http.doGet(url);
			
			LoggerUtils.logInfo("上传做题记录返回结果:"+responseStr);
			Gson gb = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			IsYatiResponse resp=gb.fromJson(responseStr, IsYatiResponse.class);
			if (resp.getStatus()==200) {
				yastatus=resp.getData().getIs_ya();
			} else {
				yastatus=STATUS_NOTSURE_YA;
			}
			
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return yastatus;
		
	}
	
	/**
	 * Returns data.my_answer only when status reads as "200"; a missing field, another status or
	 * any failure gives "".
	 */
	public String getDaAnStatus(String tid,String module_id){
		String daan="";
		Http http = new Http();
		try {
			StringBuffer sb=new StringBuffer();
			sb.append(PublicFinals.WEB_IP+"read/getAnswerById");
			sb.append("?token="+spUtil.getData("user_token"));
			sb.append("&tid="+tid);
			sb.append("&module_id="+module_id);
			String url=sb.toString();
			String responseStr=http.doGet(url);
			
			LoggerUtils.logInfo("答题痕迹答案"+responseStr+tid);
			
			JSONObject jobg=new JSONObject(responseStr);
			if (jobg.getString("status").equals("200")) {
				JSONObject data=jobg.getJSONObject("data");
				if (data!=null) {
					daan=data.getString("my_answer");
				}
			}
			
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return daan;
		
	}
	public Context getApplicationContext() {
		return applicationContext;
	}
	public void setApplicationContext(Context applicationContext) {
		this.applicationContext = applicationContext;
	}


}
