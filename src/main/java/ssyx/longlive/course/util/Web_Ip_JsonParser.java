/*
 * Reports study-plan progress to the server's product/setInquireCount endpoint with one
 * asynchronous GET. plan_Dir reads six per-step values from preferences and packs them after a
 * leading 1 into the dir parameter. It sends the request through xUtils HttpUtils, and the reply
 * is only logged.
 */
package ssyx.longlive.course.util;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class Web_Ip_JsonParser {

    /**
     * 上报学习计划操作路径统计
     */
    public static void plan_Dir(SharePreferenceUtil spUtils) {
        String cat_id = spUtils.getData(SharePreferenceUtil.user_cat_id);
        String cat_id_2 = spUtils.getData(SharePreferenceUtil.user_cat_id2);
        // Each key is step constant + cat_id + cat_id_2 + uid, for example "study_one" + "3" + "0"
        // + "7". A missing key yields "0".
        String study_one = spUtils.getDataNum(SharePreferenceUtil.STUDY_ONE + cat_id + cat_id_2 + spUtils.getData(SharePreferenceUtil.user_uid));
        String study_two = spUtils.getDataNum(SharePreferenceUtil.STUDY_TWO + cat_id + cat_id_2 + spUtils.getData(SharePreferenceUtil.user_uid));
        String study_three = spUtils.getDataNum(SharePreferenceUtil.STUDY_THREE + cat_id + cat_id_2 + spUtils.getData(SharePreferenceUtil.user_uid));
        String study_four = spUtils.getDataNum(SharePreferenceUtil.STUDY_FOUR + cat_id + cat_id_2 + spUtils.getData(SharePreferenceUtil.user_uid));
        String study_five = spUtils.getDataNum(SharePreferenceUtil.STUDY_FIVE + cat_id + cat_id_2 + spUtils.getData(SharePreferenceUtil.user_uid));
        String study_six = spUtils.getDataNum(SharePreferenceUtil.STUDY_SIX + cat_id + cat_id_2 + spUtils.getData(SharePreferenceUtil.user_uid));
		HttpUtils http = new HttpUtils();
		StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "product/setInquireCount");
		url.append("?token=");
		url.append(spUtils.getData(SharePreferenceUtil.user_token));
		url.append("&cat_id=");
		url.append(spUtils.getData(SharePreferenceUtil.user_cat_id));
		url.append("&cat_id_2=");
        url.append(spUtils.getData(SharePreferenceUtil.user_cat_id2));
        // If steps one and three hold "1" and the rest are unset, dir becomes "1101000".
        url.append("&dir=1" + study_one + study_two + study_three + study_four + study_five + study_six);
        url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtils.getData("version"));
		url.append("&release=" + PublicFinals.release);
        Utils.Log("\u9886\u53d6\u5b66\u4e60\u8ba1\u5212\u8def\u5f84url", url.toString() + "_", PublicFinals.LOG);
		// Asynchronous, so plan_Dir returns before the server answers.
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
                Utils.Log("\u9886\u53d6\u5b66\u4e60\u8ba1\u5212\u64cd\u4f5c\u8def\u5f84\u7edf\u8ba1", responseInfo.result + "_", PublicFinals.LOG);
				String result = responseInfo.result;
			}

			// Failures are ignored, and nothing is retried or reported.
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
		});
	}
}
