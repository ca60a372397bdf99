/*
 * Decides whether the current user may use an app feature, based on the role string stored under
 * "user_role" in the "user_info" preferences. It also shows dialogs that send guests to
 * LoginActivity or users to VIP_Activity. An instance is bound to one Activity through a create
 * factory or the constructor. That Activity supplies the intent extra read by
 * getFuncitonFromExtra, hosts the dialogs, and is finished or backed out of by their buttons.
 * checkAuthorityForAction maps an action and function name to a row of AUTHORITY_MATRIX and a
 * column for the role, while checkAuthority1 and checkAuthority look at the role without the
 * matrix.
 */
package ssyx.longlive.course.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.VIP_Activity;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;

public class UserRoleService {
	
	/**
	 * Rows are indexed by the fixed numbers used in checkAuthorityForAction; column 0 is read for
	 * guests and column 1 for normal users, and true means allowed. For example row 3 is
	 * {false,true,true}, so a guest is refused FUNCTION_YATIBANG under ACTION_YA while a normal
	 * user is allowed. Reordering rows changes every lookup.
	 */
	private static boolean[][] AUTHORITY_MATRIX = {
							{true,true,true},
							{true,true,true},
							{false,true,true},
							{false,true,true},
							{true,true,true},
							{false,true,true},
							{false,true,true},
							{true,true,true},
							{false,true,true},
							{false,true,true},
							{true,true,true},
							{false,true,true},
							{false,true,true},
							{false,false,true},
							{false,true,true},
							{false,true,true},
							{false,true,true},
							{false,true,true},
							{true,true,true},
							{false,true,true},
							{true,true,true},
		
	};
	/**
	 * Action names are compared case-insensitively in checkAuthorityForAction; an empty or null
	 * action selects the action-less function rows instead.
	 */
	public static String ACTION_ZUO="aciton_zuo";
	public static String ACTION_YA="aciton_ya";
	public static String ACTION_LOOK="aciton_look";
	
	/**
	 * Intent extra key holding one of the FUNCTION_ names below, which checkAuthorityForAction
	 * compares case-sensitively.
	 */
	public static String EXTRA_FUNCTION_NAME="extra_function_name";
	public static String FUNCTION_YATIBANG="FUNCTION_YATIBANG";
	public static String FUNCTION_GONGXIANBANG="FUNCTION_GONGXIANBANG";
	public static String FUNCTION_ZHENTI="FUNCTION_ZHENTI";
	public static String FUNCTION_CUOTIBANG="FUNCTION_CUOTIBANG";
	public static String FUNCTION_CHAKANJIEXI="FUNCTION_CHAKANJIEXI";
	public static String FUNCTION_LIANXIBAOGAO="FUNCTION_LIANXIBAOGAO";
	public static String FUNCTION_WOYATI="FUNCTION_WOYATI";
	public static String FUNCTION_MYCUO="FUNCTION_MYCUO";
	public static String FUNCTION_VIPCENTER="FUNCTION_VIPCENTER";
	
	public static String FUNCTION_SHARE="FUNCTION_SHARE";
	public static String FUNCTION_SETTING_USER="FUNCTION_SETTING_USER";
	public static String FUNCTION_SETTING_SYSNTEM="FUNCTION_SETTING_SYSNTEM";
	/**
	 * Used as dialog context, login launcher and intent source; stays null if a null Activity is
	 * passed in.
	 */
	private Activity workActivity=null;
	
	/**
	 * Returns the EXTRA_FUNCTION_NAME extra of the work Activity's intent, or "" when the extra is
	 * missing or empty. It also returns "" when there is no work Activity, because the exception
	 * is caught before function is reassigned.
	 */
	public String getFuncitonFromExtra(){
		
		String function="";
		try {
			function= this.getWorkActivity().getIntent().getStringExtra(EXTRA_FUNCTION_NAME);
			if (StringUtils.isEmpty(function)) {
				function="";
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return function;
	}
	/**
	 * Stays null when the constructor's setup failed; every role check then catches the exception
	 * and returns false.
	 */
	SharePreferenceUtil sPreferenceUtil=null;
	
	/**
	 * Returns null instead of throwing when fragment is null; a fragment with no Activity yields a
	 * service whose Activity and preferences are null.
	 */
	public static UserRoleService create(Fragment fragment){
		UserRoleService us=null;
		try {
			us=new UserRoleService(fragment.getActivity());
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return us;
	}
	
	public static UserRoleService create(Activity activity){
		UserRoleService us=null;
		try {
			us=new UserRoleService(activity);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return us;
	}
	@SuppressLint("NewApi")
	public static UserRoleService create(android.app.Fragment fragment){
		UserRoleService us=null;
		try {
			us=new UserRoleService(fragment.getActivity());
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return us;
	}
	
	/**
	 * The Activity is stored before the preferences are built, so with a null Activity the
	 * exception is caught and sPreferenceUtil stays null.
	 */
	public UserRoleService(Activity workActivity){
		try {
			this.workActivity=workActivity;
			sPreferenceUtil=new SharePreferenceUtil(workActivity.getApplicationContext(), "user_info");
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	public Activity getWorkActivity() {
		return workActivity;
	}
	public void setWorkActivity(Activity workActivity) {
		this.workActivity = workActivity;
	}
	public SharePreferenceUtil getsPreferenceUtil() {
		return sPreferenceUtil;
	}
	public void setsPreferenceUtil(SharePreferenceUtil sPreferenceUtil) {
		this.sPreferenceUtil = sPreferenceUtil;
	}
	
	private String getUserRole(){
		return sPreferenceUtil.getData("user_role");
	}
	/**
	 * True only when the stored role equals "role_guest" ignoring case; a missing role or
	 * unavailable preferences give false.
	 */
	public boolean isGuest(){
		boolean isguest=false;
		// 先获取角色
		try {
			String userrole=this.getUserRole();
			if ("role_guest".equalsIgnoreCase(userrole)) {
				isguest=true;
			}
		} catch (Exception e) {
		}
		return isguest;
	}
	/**
	 * True only for "role_vip" ignoring case, with the same false fallback as isGuest.
	 */
	public boolean isVip(){
		boolean isvip=false;
		// 先获取角色
		try {
			String userrole=this.getUserRole();
			if ("role_vip".equalsIgnoreCase(userrole)) {
				isvip=true;
			}
		} catch (Exception e) {
		}
		return isvip;
	}
	/**
	 * Reads the preference directly rather than through getUserRole; true only for "role_normal"
	 * ignoring case.
	 */
	public boolean isNormalUser(){
		boolean isnormal=false;
		try {
			String role=sPreferenceUtil.getData("user_role");
			isnormal="role_normal".equalsIgnoreCase(role);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return isnormal;
	}
	private void toLogin(){
		Intent login=new Intent();
		login.setClass(this.getWorkActivity(), LoginActivity.class);
		this.getWorkActivity().startActivity(login);
	}
	
	/**
	 * Login prompt shown by checkAuthorityForAction. The positive button opens LoginActivity and
	 * finishes the work Activity, and the negative one dismisses and triggers the Activity's back
	 * action, so either way the user leaves the refused screen.
	 */
	private void remindGuestlogin() {
		Dialog alertDialog = new AlertDialog.Builder(this.getWorkActivity()).
				setTitle("提示").
				setMessage("注册的同学才可以做题、听课哦！").
				setIcon(R.drawable.logo_course_final).
				setPositiveButton("现在就去", (dialog, which) -> {
					this.toLogin();
					workActivity.finish();
				}).
				setNegativeButton("稍后再说", (dialog, which) -> {
					try {
						dialog.dismiss();
						if (workActivity!=null) {
							workActivity.onBackPressed();
						}
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				}).
				create();
		alertDialog.show();
	}
	/**
	 * Prompt used by checkAuthority1; its negative button only dismisses, leaving the user on the
	 * current screen.
	 */
	private void remindGuestlogin1() {
		Dialog alertDialog = new AlertDialog.Builder(this.getWorkActivity()).
				setTitle("提示").
				setMessage("嘎嘎：注册后才可做鸭题鸭课程中心的题哦!").
				setIcon(R.drawable.logo_course_final).
				setPositiveButton("现在就去", (dialog, which) -> {
					toLogin();
					PublicMethod.showOffLineDialog(workActivity);
					workActivity.finish();
				}).
				setNegativeButton("稍后再说", (dialog, which) -> {
					try {
						dialog.dismiss();
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				}).
				create();
		alertDialog.show();
	}
	/**
	 * Returns true only for a guest, after showing the login prompt; every other role, and any
	 * exception, gives false.
	 */
	public boolean checkAuthority1(){
		boolean enablestart=false;
		try {
			boolean isvip=this.isVip();
			if (isvip) {
				
			}
			boolean isguest=this.isGuest();
			if (isguest) {
				// 游客
				this.remindGuestlogin1();
				enablestart=true;
			}
			this.isNormalUser();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		
		return enablestart;
	}
	/**
	 * A VIP gets true even if a later step throws. For other roles the result is true unless
	 * toactivity is null or has no component; in that case getComponent() throws, the catch skips
	 * the final assignment and false is returned.
	 */
	public boolean checkAuthority(Intent toactivity){
		boolean enablestart=false;
		try {
			boolean isvip=this.isVip();
			if (isvip) {
				enablestart=true;
			}
			toactivity.getComponent().getClassName();
			boolean isguest=this.isGuest();
			if (isguest) {
				
			}
			this.isNormalUser();
			enablestart=true;
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		
		return enablestart;
	}
	
	/**
	 * Starts from true. For a guest, enable drops to false and is reset only when the action and
	 * function match a matrix row in column 0. A normal user reads column 1 and keeps true when
	 * nothing matches. Example: a normal user with ACTION_ZUO and FUNCTION_ZHENTI reads row 8
	 * column 1, which is true. A guest with "" action and FUNCTION_CHAKANJIEXI reads row 13 column
	 * 0, which is false, so the dialog appears.
	 */
	public boolean checkAuthorityForAction(String action,String function){
		boolean enable=true;
		int colguest=0;
		int coluser=1;
		try {
			boolean isguest=this.isGuest();
			if (isguest) {
				enable=false;
				// 游客
				if (ACTION_ZUO.equalsIgnoreCase(action)) {
					if(FUNCTION_YATIBANG.equals(function)){
						enable=AUTHORITY_MATRIX[3][colguest];						
					}
					if (FUNCTION_GONGXIANBANG.equals(function)) {
						enable=AUTHORITY_MATRIX[6][colguest];
					}
					if(FUNCTION_ZHENTI.equals(function)){
						enable=AUTHORITY_MATRIX[9][colguest];
					}
					if (FUNCTION_CUOTIBANG.equals(function)) {
						enable=AUTHORITY_MATRIX[12][colguest];
					}
				}
				if (ACTION_YA.equalsIgnoreCase(action)) {
					if(FUNCTION_YATIBANG.equals(function)){
						enable=AUTHORITY_MATRIX[3][colguest];						
					}
					if (FUNCTION_GONGXIANBANG.equals(function)) {
						enable=AUTHORITY_MATRIX[6][colguest];
					}
					if(FUNCTION_ZHENTI.equals(function)){
						enable=AUTHORITY_MATRIX[9][colguest];
					}
					if (FUNCTION_CUOTIBANG.equals(function)) {
						enable=AUTHORITY_MATRIX[12][colguest];
					}
				}
				
				// A null action also enters here, since StringUtils.isEmpty treats null as empty.
				if (StringUtils.isEmpty(action)) {
					if (FUNCTION_CHAKANJIEXI.equals(function)) {
						enable=AUTHORITY_MATRIX[13][colguest];
					}
					if (FUNCTION_LIANXIBAOGAO.equals(function)) {
						enable=AUTHORITY_MATRIX[14][colguest];
					}
					if (FUNCTION_WOYATI.equals(function)) {
						enable=AUTHORITY_MATRIX[15][colguest];
					}
					if (FUNCTION_MYCUO.equals(function)) {
						enable=AUTHORITY_MATRIX[16][colguest];
					}
					if (FUNCTION_VIPCENTER.equals(function)) {
						enable=AUTHORITY_MATRIX[17][colguest];
					}
					if (FUNCTION_SHARE.equals(function)) {
						enable=AUTHORITY_MATRIX[18][colguest];
					}
					if (FUNCTION_SETTING_USER.equals(function)) {
						enable=AUTHORITY_MATRIX[19][colguest];
					}
					if (FUNCTION_SETTING_SYSNTEM.equals(function)) {
						enable=AUTHORITY_MATRIX[20][colguest];
					}
				}
				
				// This also covers unknown functions: a guest whose action and function matched
				// nothing stays at false and is prompted.
				if (!enable) {
					remindGuestlogin();
				}
			}
			boolean isnormal=this.isNormalUser();
			if (isnormal) {
				// Normal users under ACTION_ZUO read rows 2, 5, 8 and 11, each one row above the
				// matching ACTION_YA row.
				if (ACTION_ZUO.equalsIgnoreCase(action)) {
					if(FUNCTION_YATIBANG.equals(function)){
						enable=AUTHORITY_MATRIX[2][coluser];
					}
					if (FUNCTION_GONGXIANBANG.equals(function)) {
						enable=AUTHORITY_MATRIX[5][coluser];
					}
					if(FUNCTION_ZHENTI.equals(function)){
						enable=AUTHORITY_MATRIX[8][coluser];
					}
					if (FUNCTION_CUOTIBANG.equals(function)) {
						enable=AUTHORITY_MATRIX[11][coluser];
					}
				}
				if (ACTION_YA.equalsIgnoreCase(action)) {
					if(FUNCTION_YATIBANG.equals(function)){
						enable=AUTHORITY_MATRIX[3][coluser];						
					}
					if (FUNCTION_GONGXIANBANG.equals(function)) {
						enable=AUTHORITY_MATRIX[6][coluser];
					}
					if(FUNCTION_ZHENTI.equals(function)){
						enable=AUTHORITY_MATRIX[9][coluser];
					}
					if (FUNCTION_CUOTIBANG.equals(function)) {
						enable=AUTHORITY_MATRIX[12][coluser];
					}
				}
				// Row 13 column 1 is false, so a normal user is also refused FUNCTION_CHAKANJIEXI.
				if (StringUtils.isEmpty(action)) {
					if (FUNCTION_CHAKANJIEXI.equals(function)) {
						enable=AUTHORITY_MATRIX[13][coluser];
					}
					if (FUNCTION_LIANXIBAOGAO.equals(function)) {
						enable=AUTHORITY_MATRIX[14][coluser];
					}
					if (FUNCTION_WOYATI.equals(function)) {
						enable=AUTHORITY_MATRIX[15][coluser];
					}
					if (FUNCTION_MYCUO.equals(function)) {
						enable=AUTHORITY_MATRIX[16][coluser];
					}
					if (FUNCTION_VIPCENTER.equals(function)) {
						enable=AUTHORITY_MATRIX[17][coluser];
					}
					if (FUNCTION_SHARE.equals(function)) {
						enable=AUTHORITY_MATRIX[18][coluser];
					}
					if (FUNCTION_SETTING_USER.equals(function)) {
						enable=AUTHORITY_MATRIX[19][coluser];
					}
					if (FUNCTION_SETTING_SYSNTEM.equals(function)) {
						enable=AUTHORITY_MATRIX[20][coluser];
					}
				}
			} else if (!isguest) {
				// Roles other than normal and guest, such as a VIP or an unset role, are allowed;
				// a guest skips this branch and keeps the value decided above.
				enable=true;
			}
		} catch (Exception e) {
			// On an exception the value reached so far is returned, which can still be the initial
			// true.
			ThrowableExtension.printStackTrace(e);
		}
		
		return enable;
	}
	/**
	 * Offers a VIP purchase: "立即购买" opens VIP_Activity from the work Activity, and the other
	 * button only dismisses.
	 */
	private void askFor(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getWorkActivity());
		builder.setTitle("提示");
		builder.setIcon(R.drawable.logo_course_final);
		builder.setMessage("在会员中心购买会员才可以查看解析哦");
		 builder.setPositiveButton("稍后再说", (dialog1, whichButton) -> dialog1.dismiss());
		 builder.setNeutralButton("立即购买", (dialog1, whichButton) -> {
			 dialog1.dismiss();
			 Intent intent = new Intent();
			 intent.setClass(getWorkActivity(), VIP_Activity.class); 
			 getWorkActivity().startActivity(intent);
		 });
		 builder.show();
	}
	
	/**
	 * Always returns true.
	 */
	public boolean checkAuthorityForFragment(){
		boolean pass=true;
		
		return pass;
	}
	
	
	

}
