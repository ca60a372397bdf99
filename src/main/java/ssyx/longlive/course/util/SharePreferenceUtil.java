/*
 * Wraps one private SharedPreferences file named at construction and holds the key strings the app
 * uses with it. Writes go through commit, so each add or remove is stored before the call returns.
 * Reads fall back to a default ("", "0" or 0) when a key is absent.
 */
package ssyx.longlive.course.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {
	private SharedPreferences sp;
	/**
	 * These two are static but not final, so any code can reassign them.
	 */
	public static String logo="logo";
	public static String platform="platform";
	public static final String user_cat_icon = "cat_icon";
	public static final String user_cat_id2 = "cat_id2";
	public static final String user_cid = "user_cid";
	public static final String level = "user_level";
	/**
	 * Uses the same key as level, so both constants read and write one entry.
	 */
	public static final String user_secret = "user_level";
	public  static final String user_jianjie="user_jianjie";
	public static final String user_note="user_note";
	public static final String user_uid="user_uid";
	public static final String user_avatar="user_avatar";
	public static final String user_avatar_name="user_avatar_name";
	public static final String user_nickname="user_nickname";
	public static final String user_active="user_active";
	public static final String user_pass="user_pass";
	public static final String user_role="user_role";
	public static final String user_provience="user_provience";
	public static final String user_city="user_city";
	public static final String user_token="user_token";
	public static final String user_tel="user_tel";
    public  static final String user_pid="user_pid";
	/**
	 * user_cat_id and cat_id are the same string, as are user_cat_id2 and cat_id2, so each pair
	 * reaches one stored value.
	 */
	public static final String user_cat_id="cat_id";
	public static final String cat_id="cat_id";
	public static final String cat_id2="cat_id2";
	public static final String user_cat_name="cat_name";
	public static final String user_cat_name2="cat_name2";
	public static final String user_reg_type="user_reg_type";

	public static final String third_nickName="third_nickName";
	public static final String third_Platform="third_Platform";
	public static final String third_Id="third_Id";
	public static final String auto="auto";
	public static final String version="version";
	public static final String app_usetime="app_usetime";
	public static final String discovery_message="discovery_message";
	public static final String auto_third="auto_third";
    public static final String share_url="share_url";
    public static final String share_qrcode="share_qrcode";
    public static final String share_title="share_title";
    public static final String share_text="share_text";
    public static final String user_incode="incode";
	public static final String y_code="y_code";
	public static final String user_incode_tip="user_incode_tip";
	public static final String ROLE_GUEST="role_guest";
	public static final String ROLE_VIP="role_vip";
	public static final String ROLE_NORMAL="role_normal";
	public static final String change_occupation_identy="0";

	/**
	 * These keys are instance fields, so reading them needs a SharePreferenceUtil object.
	 */
	public String check_update_dialog = "check_update_dialog";
	public String little_red_video = "little_red_video";
	public String little_red_vip = "little_red_vip";
	public String little_red_order = "little_red_order";
	public String little_red_card = "little_red_card";
	public String little_red_last = "little_red_last";
	public String little_red_test = "little_red_test";
	public String little_red_message = "little_red_message";
	public String little_red_half = "little_red_half";
	public String little_red_mine = "little_red_mine";
	public String listen_status = "setting_listen_status";
	public String welcome = "setting_welcome";
	public String gender_num = "setting_gender_num";
	public String gender_name = "setting_gender_name";
	public String play_style_num = "setting_play_style_num";
	public String play_style_name = "setting_play_style_name";
	public String play_switch = "setting_play_switch";
	//学习计划
	public static final String STUDY_PLAN="study_plan";
	/**
	 * The six step prefixes. Web_Ip_JsonParser appends the category ids and uid to each one to
	 * form per-user keys.
	 */
	public static final String STUDY_ONE="study_one";
	public static final String STUDY_TWO="study_two";
	public static final String STUDY_THREE="study_three";
	public static final String STUDY_FOUR="study_four";
	public static final String STUDY_FIVE="study_five";
	public static final String STUDY_SIX="study_six";

	public SharePreferenceUtil(Context context, String sp_name) {
		// MODE_PRIVATE limits the file to this app, and separate names give separate stores.
		sp = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
	}

	/**
	 * 清空sharedpreferences
	 */
	public void clean() {
		// Removes every key in this file only, leaving other preference files untouched.
		sp.edit().clear().commit();
	}

	/**
	 * 添加属性
	 */
	public void addStringData(String key, String name) {
		// Logs the key but not the stored value.
		Utils.Log("xml\u4fdd\u5b58\u6210\u529f\uff1a", "key:" + key, PublicFinals.LOG);
		sp.edit().putString(key, name).commit();
	}

	public void addIntData(String key, int name) {
		// Logs both the key and the integer value.
		Utils.Log("xml\u4fdd\u5b58\u6210\u529f\uff1a", "key:" + key + ",name" + name, PublicFinals.LOG);
		sp.edit().putInt(key, name).commit();
	}

	public String getData(String key) {
		return sp.getString(key, "");
	}

	public String getDataNum(String key) {
		// Returns "0" rather than "" when the key is missing, and plan_Dir relies on this.
		return sp.getString(key, "0");
	}

	public int getDataInt(String key) {
		// Only valid for keys written by addIntData. A key that holds a string makes getInt throw
		// ClassCastException.
		return sp.getInt(key, 0);
	}

	public void removeData(String key) {
		sp.edit().remove(key).commit();
	}


}
