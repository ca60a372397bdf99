/*
 * Splash activity that shows a launch picture set by the server and, once a fade-in ends, sends
 * the user to the guide, login or main screen based on a saved auto-login mode. The picture path
 * runs getData, operate_Pic and then setLogoConfig, which caches the image on external storage and
 * records its version in preferences. The routing path starts when the animation ends. It goes
 * either into loginPost, using the saved phone and password, or into a UMShareAPI platform-info
 * request whose listener calls thirdloginPost. Both login requests feed operationLoginData, which
 * hands the parsed profile to addSP to store it and open the next screen. Later steps read state
 * that earlier ones leave in the SharePreferenceUtil instance and in fields such as modification,
 * ThirdName, platform and thirdid.
 */
package ssyx.longlive.course;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.message.PushAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.models.LittleRedPoint;
import ssyx.longlive.course.models.Little_Red_Modify_Modle;
import ssyx.longlive.course.models.LoginOpt_Modle;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmkmain.fragment.MainActivity;
import ssyx.longlive.lmknew.activity.GuideSurface_Activity_Bak;
import ssyx.longlive.lmkutil.Constant_Third_ID;

/**
 * Holds no session logic of its own beyond this launch: every route out of the animation or the
 * login callbacks ends by starting another activity, and most also finish this one.
 */
public class LogoActivity extends Activity {
    private ImageView img_logo;
    private FinalBitmap fb;
    private String pic;
    /**
     * Auto-login mode read in onCreate from the "tel_pass" preferences: empty or null leads to the
     * guide, "2" to phone/password login, "3" to third-party login, anything else to the login
     * screen. It is static, so the value survives across instances and thirdloginPost overwrites
     * it with "3".
     */
    public static String modification = "0";
    private String returnStr;
    /**
     * Starts as the "user_tel" value from "user_info" but onCreate then replaces it with
     * "tel___number" from "tel_pass", so it can end up null; the StringUtils checks treat null the
     * same as empty.
     */
    private String phoneNum = "";
    private String passWord = "";
    /**
     * Passes through three values in onCreate: the default "0", then the stored "version" string,
     * then the installed package's versionCode, which is what the login requests send as "ver".
     */
    private String appVersion = "0";
    /**
     * Category ids used as the prefix of the timestamp preference keys in operationTimeStampJSON;
     * addSP replaces them with the ids from the login response.
     */
    private String cat_id;
    private String cat_id2;
    private SharePreferenceUtil spUtil;
    /**
     * Value of the launch intent's "id" extra, forwarded unchanged as "notice_id" whenever
     * MainActivity is opened.
     */
    private String id;
    private String auto_third = "0";
    /**
     * Platform name sent as "from" in the third-party login; it keeps the initial "0" unless the
     * stored platform code is 1 to 4.
     */
    private String ThirdName = "0";
    private UMShareAPI umShareAPI;
    private SHARE_MEDIA platform;
    /**
     * Version number of the server's launch picture; stays 0 when the picture request does not
     * return status 200.
     */
    private int pic_version;
    private PushAgent mPushAgent;
    private boolean isPush = false;
    /**
     * Filled by umAuthListener from the platform's profile data; thirdid stays null unless a
     * third-party login completed, and it is passed as an extra to the next screen either way.
     */
    private String third_Name, uid, u_name, thirdid;

    /**
     * Routes messages by code: 200 parses returnStr and, on status 200, stores the profile through
     * addSP, while status 500 opens the login screen; 999 toasts msg.obj, so that code needs a
     * non-null obj; 444 opens login, finishes and shows a retry toast.
     */
    Handler Handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 200:
                    Gson gson = new Gson();
                    try {
                        JSONObject jobg = new JSONObject(returnStr);
                        // A JSON body without an integer "status" throws JSONException, which is
                        // only printed, so neither navigation happens.
                        if (jobg.getInt("status") == 200) {
                            String data = jobg.getString("data");
                            LoginOpt_Modle json = gson.fromJson(data, LoginOpt_Modle.class);
                            // Marks the session as a normal phone login before addSP runs.
                            spUtil.addStringData("user_role", "role_normal");
                            addSP(json);
                        } else if (jobg.getInt("status") == 500) {
                            Intent intent = new Intent(LogoActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 999:
                    Toast.makeText(LogoActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 444:
                    Intent intent = new Intent(LogoActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    Toast.makeText(LogoActivity.this,
                            "请求数据失败，请重新登录", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    String zeroDigits = "0000000000";

    private void getLength() {
        try {
            if (zeroDigits != null) {

                char[] pp = zeroDigits.toCharArray();
                for (int i = 0; i < 1000; i++) {
                    char inp = pp[i];
                    String ooo = String.valueOf(i);
                    Utils.Log_i(PublicFinals.LOG, "字符串长度", "+++" + ooo);
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * Order matters here: preferences are read first, then the share platforms are registered, the
     * picture request is started, the current versionCode is stored, and finally either push
     * routing or the fade-in animation decides where to go.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        spUtil = new SharePreferenceUtil(LogoActivity.this, "user_info");
        cat_id = spUtil.getData("cat_id");
        cat_id2 = spUtil.getData("cat_id2");
        phoneNum = spUtil.getData("user_tel");
        passWord = spUtil.getData("user_pass");
        modification = spUtil.getData("auto");
        // Values from the "tel_pass" file are the ones used for routing; they overwrite the
        // "user_info" values read just above, and getString returns null for any key that is
        // missing.
        SharedPreferences sp = getSharedPreferences("tel_pass", 0);
        phoneNum = sp.getString("tel___number", null);
        passWord = sp.getString("tel___password", null);
        modification = sp.getString("tel___auto", null);
        id = getIntent().getStringExtra("id");
        //app注册
        umShareAPI = UMShareAPI.get(this);
        PlatformConfig.setWeixin(Constant_Third_ID.weixin_app_id, Constant_Third_ID.weixin_app_secret);
        PlatformConfig.setSinaWeibo(Constant_Third_ID.weibo_app_key, Constant_Third_ID.weibo_app_secret);
        PlatformConfig.setQQZone(Constant_Third_ID.qq_app_id, Constant_Third_ID.qq_app_key);
        Config.dialogSwitch = true;
        fb = FinalBitmap.create(this);
        appVersion = spUtil.getData("version");
        img_logo = (ImageView) findViewById(R.id.img_logo);
        // Offline, only the bundled logo is set; setLogoConfig does not run, so a cached picture
        // on storage is not shown on this launch.
        if (NetworkState.isNetworkConnected(this)) {
            getData();
        } else {
            img_logo.setBackground(ContextCompat.getDrawable(this, R.drawable.logo_config));
        }

        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            // getData has already built its URL from the previously stored "version", so the
            // current versionCode reaches the server only on the next launch's picture request.
            appVersion = info.versionCode + "";
            spUtil.addStringData("version", appVersion + "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        try {
            // The "push" extra defaults to 0, so only an explicit 1 selects the push route.
            if (getIntent().getIntExtra("push", 0) == 1) {
                isPush = true;
            }
        } catch (Exception e) {

        }
        // A push launch skips the animation and auto-login entirely and goes straight to the guide
        // screen.
        if (isPush) {
            isPush = false;

            int looo = PublicFinals.LOG;
            Utils.Log("LogoActivity", "推送进入", looo);
            Intent intent1 = new Intent(this, GuideSurface_Activity_Bak.class);
            startActivity(intent1);
            finish();
        } else {

            // Fades the logo from transparent to opaque over 1500 ms; all routing waits for
            // onAnimationEnd, which gives the picture request time to replace the image.
            AlphaAnimation mAlphaAnim = new AlphaAnimation(0.0f, 1.0f);
            mAlphaAnim.setDuration(1500);
            img_logo.setAnimation(mAlphaAnim);
            mAlphaAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    int looo = PublicFinals.LOG;
                    Utils.Log_i(looo, "*****", "+++" + modification + "+++" + spUtil.getData(spUtil.platform));
                    // StringUtils.isEmpty is true for null as well as "", so a fresh install with
                    // no "tel___auto" entry opens the guide with is_login set to -1.
                    if (StringUtils.isEmpty(modification)) {
                        Intent intent = new Intent(LogoActivity.this, GuideSurface_Activity_Bak.class);
                        intent.putExtra("is_login", -1);
                        startActivity(intent);
                        finish();
                    } else if (modification.equals("2")) {
                        // Automatic phone login needs both saved credentials; if either is
                        // missing, the user goes to the login screen instead.
                        if (StringUtils.isNotEmpty(phoneNum)
                                && StringUtils.isNotEmpty(passWord)) {

                            // Network is checked again at this point because it may have changed
                            // since onCreate; without a connection the saved credentials are not
                            // sent.
                            if (NetworkState.isNetworkConnected(LogoActivity.this)) {
                                loginPost();
                            } else {
                                Intent intent1 = new Intent();
                                intent1.setClass(LogoActivity.this,
                                        LoginActivity.class);
                                startActivity(intent1);
                                finish();
                            }
                        } else {
                            Intent intent = new Intent(LogoActivity.this,
                                    LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }


                    } else if (modification.equals("3")) {
                        // Maps the stored platform code to a name and SDK platform: 1 is QQ, 2 is
                        // Weixin, 3 is Weibo and 4 is Renren; any other code opens the login
                        // screen.
                        int looooo = PublicFinals.LOG;
                        Utils.Log_i(looooo, "*****---", "+++" + modification + "+++" + spUtil.getData(spUtil.platform));
                        if (spUtil.getData(spUtil.platform).equals("1")) {
                            ThirdName = "QQ";
                            platform = SHARE_MEDIA.QQ;
                        } else if (spUtil.getData(spUtil.platform).equals("2")) {

                            ThirdName = "Weixin";
                            platform = SHARE_MEDIA.WEIXIN;
                        } else if (spUtil.getData(spUtil.platform).equals("3")) {

                            ThirdName = "Weibo";
                            platform = SHARE_MEDIA.SINA;
                        } else if (spUtil.getData(spUtil.platform).equals("4")) {

                            ThirdName = "Renren";
                            platform = SHARE_MEDIA.RENREN;
                        } else {
                            Intent intent = new Intent(LogoActivity.this,
                                    LoginActivity.class);
                            startActivity(intent);
                            finish();

                        }
                        // ThirdName is initialised to "0", so this test is false even when no code
                        // matched; a stored code of "2", for example, sets "Weixin" and reaches
                        // getPlatformInfo.
                        if (StringUtils.isEmpty(ThirdName)) {
                            Intent intent = new Intent(LogoActivity.this,
                                    LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // Asks the chosen platform for the user's profile; the answer arrives
                            // in umAuthListener, which carries on with thirdloginPost.
                            umShareAPI.getPlatformInfo(LogoActivity.this, platform, umAuthListener);
                        }

                    } else {

                        // Covers every mode other than empty, "2" and "3".
                        Intent intent = new Intent(LogoActivity.this,
                                LoginActivity.class);
                        startActivity(intent);
                        finish();

                    }

                }

            });
        }

    }

    /**
     * Only reports the current state and never asks for permission: below Android M it is always
     * true, and from M on it is true only when WRITE_EXTERNAL_STORAGE is already granted. The save
     * branches in setLogoConfig depend on it.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean mayRequestStorage() {
        Utils.Log_i(PublicFinals.LOG, "版本检测", Build.VERSION.SDK_INT + "***" + Build.VERSION_CODES.M);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {

            return checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        }

    }

    /**
     * The "设置" button opens this app's system settings page and leaves the activity running; "取消"
     * finishes the activity.
     */
    private void showHelperDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("帮助");
        builder.setMessage("当前应用缺少必要权限。请点击“设置”—“权限”，打开所需权限");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package:" URI makes the settings screen open for this app instead of a
                // general list.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * Returns null when the file does not exist, and also when BitmapFactory cannot decode it, in
     * which case the ImageView shows no image.
     */
    private Bitmap getLoacalBitmap(String url) {
        Bitmap bm = null;
        try {
            FileInputStream fis = new FileInputStream(url);
            bm = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Builds a GET URL for the launch picture with device, ver and release query parameters and
     * passes a successful response body to operate_Pic.
     */
    private void getData() {
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "member/getSendPic");
        url.append("?device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        Utils.Log("动态启动页url", url.toString() + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        // A failed request does nothing, so the logo from the layout stays in place and
        // setLogoConfig never runs.
        http.send(HttpRequest.HttpMethod.GET, url.toString(),
                new RequestCallBack<String>() {

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        Utils.Log("onLoading", total + "_", PublicFinals.LOG);

                    }

                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int loo = PublicFinals.LOG;
                        String pkgrkg = responseInfo.result;
                        Utils.Log_i(loo, "动态启动页数据", "+++" + pkgrkg);
                        operate_Pic(pkgrkg);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });

    }

    /**
     * For status 200, "data.pic" and "data.pic_version" are read; if either is missing,
     * JSONException skips setLogoConfig. For any other status, the bundled logo is set and
     * setLogoConfig still runs with pic null and pic_version 0.
     */
    private void operate_Pic(String result) {
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {

                pic = jobg.getJSONObject("data").getString("pic");
                pic_version = jobg.getJSONObject("data").getInt("pic_version");

            } else {
                // The bundled drawable goes into the background, so an image set later by
                // setLogoConfig is drawn on top of it.
                img_logo.setBackground(ContextCompat.getDrawable(LogoActivity.this, R.drawable.logo_config));
            }
            setLogoConfig();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the locally recorded picture version with the server's. Example: with "3" stored
     * and pic_version 5, 3 < 5, so the remote picture is shown, saved and "5" is recorded. With 5
     * stored and 5 returned, the cached file is used if it exists.
     */
    private void setLogoConfig() {
        Utils.Log_i(PublicFinals.LOG, "logo图", "logo图版本=" + pic_version + "pic=" + pic);
        // With no version recorded yet, control goes to the first-download branch at the bottom.
        if (StringUtils.isNotEmpty(spUtil.getData(spUtil.logo))) {

            // The stored value is written only as pic_version + "", so under this code it is
            // always an integer string.
            int logo_version = Integer.parseInt(spUtil.getData(spUtil.logo));
            // Since a failed picture request leaves pic_version at 0, any recorded version takes
            // this cached-file branch in that case.
            if (logo_version >= pic_version) {
                File imageFile = null;

                try {
                    // An empty SD path means external storage is unavailable, so no file is read
                    // or written and only a toast is shown.
                    if (StringUtils.isEmpty(PublicFinals.getSD_PATH())) {
                        Toast.makeText(LogoActivity.this, "设备连接数据传输中，不可进行此操作", Toast.LENGTH_SHORT).show();

                    } else {
                        // Cached picture location: the fixed file logo_picture.jpg inside a
                        // YaTiBang folder under the SD path.
                        File dir = new File(PublicFinals.SD_PATH + "//YaTiBang");
                        imageFile = new File(dir.getAbsolutePath(), "logo_picture.jpg");
                        int looo = PublicFinals.LOG;
                        Utils.Log_i(looo, "本地图片", "imageFile+++" + imageFile + "imageFile=" + imageFile.toString());
                        // If the file is missing even though a version is recorded, the picture is
                        // downloaded again as in a first run.
                        if (!imageFile.exists()) {
                            int loo11 = PublicFinals.LOG;
                            Utils.Log_i(loo11, "本地图片", "不存在");
                            // FinalBitmap shows the bundled logo if loading the URL fails, so the
                            // view is never left without an image.
                            fb.configLoadfailImage(R.drawable.logo_config);
                            fb.display(img_logo, pic);
                            if (StringUtils.isEmpty(PublicFinals.getSD_PATH())) {
                                Toast.makeText(LogoActivity.this, "设备连接数据传输中，不可分享", Toast.LENGTH_SHORT).show();

                            } else {
                            fb.configLoadfailImage(R.drawable.logo_config);
                            fb.display(img_logo, pic);
                            // The version is recorded only together with a save, so without
                            // storage permission each launch shows the remote picture again
                            // without caching it.
                            if (mayRequestStorage()) {
                                new PublicMethod.SaveHttpImg(this, pic).execute();
                                spUtil.addStringData(spUtil.logo, pic_version + "");
                            }
                        } }else {
                            // Shows the cached file directly, with no network access.
                            Bitmap bm = getLoacalBitmap(imageFile.toString());
                            img_logo.setImageBitmap(bm);
                        }
                    }
                }catch (Exception e){

                }


            } else {
                // The server has a newer picture than the one recorded, so it is displayed from
                // its URL and saved over the cached file.
                fb.configLoadfailImage(R.drawable.logo_config);
                fb.display(img_logo, pic);
                if (mayRequestStorage()) {
                    new PublicMethod.SaveHttpImg(this, pic).execute();
                    spUtil.addStringData(spUtil.logo, pic_version + "");
                }
            }
        } else {
            // First run with no recorded version: a non-empty pic is downloaded and cached,
            // otherwise the bundled logo is used.
            if (StringUtils.isNotEmpty(pic)) {
                fb.configLoadfailImage(R.drawable.logo_config);
                fb.display(img_logo, pic);
                if (mayRequestStorage()) {
                    new PublicMethod.SaveHttpImg(this, pic).execute();
                    spUtil.addStringData(spUtil.logo, pic_version + "");
                }
            } else {
                img_logo.setBackground(ContextCompat.getDrawable(LogoActivity.this, R.drawable.logo_config));
            }
        }

    }


    /**
     * Receives the profile from getPlatformInfo. Success forwards the platform id and nickname to
     * thirdloginPost, an error opens the login screen and finishes, and a cancel only shows a
     * toast, leaving the user on this screen.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (data != null) {
                Utils.Log_i(PublicFinals.LOG, "登录成功数据", "++" + data.toString() + "+++");
                // Weixin uses "unionid" as the account id and the other platforms use "uid"; this
                // value becomes thirdid for the next screen.
                if (platform == SHARE_MEDIA.WEIXIN) {
                    uid = data.get("unionid");
                } else {
                    uid = data.get("uid");
                }
                // A missing or empty screen_name is sent as an empty nickname.
                if (StringUtils.isNotEmpty(data.get("screen_name"))) {
                    u_name = data.get("screen_name").toString();
                } else {
                    u_name = "";
                }

                thirdid = uid;
                Toast.makeText(LogoActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                Utils.Log_i(PublicFinals.LOG, "登录成功数据", "--" + data.toString());
                thirdloginPost(ThirdName, uid, u_name);
            }

        }

        // On an error the user is routed to manual login, and this activity finishes so Back does
        // not return to the splash.
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Intent intent = new Intent(LogoActivity.this,
                    LoginActivity.class);
            startActivity(intent);
            finish();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Posts the third-party account to the bind-login endpoint from a new thread. Success goes to
     * operationLoginData; failure toasts and opens the login screen without finishing this
     * activity.
     */
    private void thirdloginPost(final String ThirdName, final String id, final String name) {
        // Sets the mode to "3" for this third-party login.
        modification = "3";
        new Thread(new Runnable() {
            public void run() {
                HttpUtils http = new HttpUtils();
                RequestParams params = new RequestParams();

                params.addBodyParameter("from", ThirdName);
                params.addBodyParameter("thirdid", id);
                params.addBodyParameter("nickname", name);
                params.addBodyParameter("encryption", "1");
                // shadow_id travels as a query-string parameter, while every other field is sent
                // in the POST body.
                params.addQueryStringParameter("shadow_id", PublicFinals.shadow_id + "");
                params.addBodyParameter("device", PublicFinals.device + "");
                params.addBodyParameter("ver", appVersion + "");
                params.addBodyParameter("release", PublicFinals.release + "");
                Utils.Log("登陆，用户名密码：", "+++" + params.toString(), PublicFinals.LOG);
                http.send(HttpRequest.HttpMethod.POST, PublicFinals.BindURL_Login,
                        params, new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> res) {
                                String data = res.result;
                                Utils.Log_i(PublicFinals.LOG, "登录数据", "+++" + data);
                                operationLoginData(data);
                            }

                            @Override
                            public void onFailure(HttpException e, String arg1) {

                                Toast.makeText(LogoActivity.this, "网络异常请检查网络", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.setClass(LogoActivity.this,
                                        LoginActivity.class);
                                startActivity(intent);
                            }
                        });
            }
        }).start();
    }

    /**
     * Requests the unread-badge counts for the user's token and both category ids. The response is
     * handled by operationLittleRed, which may run after addSP has already started MainActivity
     * and finished this activity.
     */
    private void getLittleRed() {
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "active/getLittleRed");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        Utils.Log("新版小红点url", url.toString() + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();

        // On success the raw body goes to operationLittleRed; on failure a long network-error
        // toast is shown and the stored counts stay as they were.
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        Utils.Log("onLoading", total + "_", PublicFinals.LOG);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String raw = responseInfo.result;
                        int ifpp = PublicFinals.LOG;
                        Utils.Log_i(ifpp, "有没有小红点数据+++", raw + "");
                        operationLittleRed(raw);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Toast.makeText(LogoActivity.this,
                                "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * For status 200, nine badge counters from "data" are stored in preferences, the launcher
     * badge is updated and a broadcast tells the tabs to refresh. Statuses 500 and 8918 leave
     * everything unchanged.
     */
    private void operationLittleRed(String result) {
        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                JSONObject data = jobg.getJSONObject("data");
                Little_Red_Modify_Modle little_Red_Count = gson.fromJson(data.toString(), Little_Red_Modify_Modle.class);
                spUtil.addIntData(spUtil.little_red_video, little_Red_Count.getVideo_count());
                spUtil.addIntData(spUtil.little_red_vip, little_Red_Count.getVip_count());
                spUtil.addIntData(spUtil.little_red_order, little_Red_Count.getOrder_count());
                spUtil.addIntData(spUtil.little_red_card, little_Red_Count.getCard_count());
                spUtil.addIntData(spUtil.little_red_last, little_Red_Count.getLast_count());
                spUtil.addIntData(spUtil.little_red_test, little_Red_Count.getTest_count());
                spUtil.addIntData(spUtil.little_red_message, little_Red_Count.getMessage_count());
                spUtil.addIntData(spUtil.little_red_half, little_Red_Count.getHalf_count());
                spUtil.addIntData(spUtil.little_red_mine, little_Red_Count.getMine_count());
                // The launcher badge shows only the half and mine counters added together; for
                // example, half_count 2 and mine_count 3 give a badge of 5.
                PublicMethod.setLogoBadge(LogoActivity.this, little_Red_Count.getHalf_count() + little_Red_Count.getMine_count());
                // Any receiver registered for "modify_tabs_little_red" reloads the counters just
                // stored.
                Intent notify_change = new Intent();
                notify_change.setAction("modify_tabs_little_red");
                sendBroadcast(notify_change);
            } else if (jobg.getInt("status") == 500) {

            } else if (jobg.getInt("status") == 8918) {


            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Stores six update timestamps and then opens MainActivity. Status 8918 sends the user to
     * login instead, and status 500 shows the server message but still opens MainActivity. An
     * empty result does nothing at all.
     */
    protected void operationTimeStampJSON(String result) {
        Utils.Log_i(PublicFinals.LOG, "时间戳", result + "---");
        int login = 0;
        Gson gson = new Gson();
        String timeString = "";
        try {
            if (StringUtils.isNotEmpty(result)) {
                JSONObject jobg = new JSONObject(result);
                if (jobg.getInt("status") == 500) {
                    Toast.makeText(LogoActivity.this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
                } else if (jobg.getInt("status") == 8918) {
                    login = 8918;
                    Intent intent = new Intent();
                    intent.setClass(LogoActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Any status other than 500 and 8918 is treated as success and must contain
                    // "data.list", or JSONException skips navigation.
                    JSONObject da = jobg.getJSONObject("data");
                    timeString = da.getString("list");
                    LittleRedPoint timeStamp = gson.fromJson(timeString, LittleRedPoint.class);
                    Utils.Log_i(PublicFinals.LOG, "+++++pppppppppppp", cat_id + cat_id2 + spUtil.getData("user_uid") + "pay_updatetime");
                    // Each key is the plain concatenation of cat_id, cat_id2, the stored uid and a
                    // suffix; for example, "12", "34" and "7" give "12347pay_updatetime".
                    spUtil.addStringData(cat_id + cat_id2 + spUtil.getData("user_uid") + "pay_updatetime", timeStamp.getPay_updatetime());
                    spUtil.addStringData(cat_id + cat_id2 + spUtil.getData("user_uid") + "ti_updatetime", timeStamp.getTi_updatetime());
                    spUtil.addStringData(cat_id + cat_id2 + spUtil.getData("user_uid") + "active_updatetime", timeStamp.getActive_updatetime());
                    spUtil.addStringData(cat_id + cat_id2 + spUtil.getData("user_uid") + "topexam_updatetime", timeStamp.getTopexam_updatetime());
                    spUtil.addStringData(cat_id + cat_id2 + spUtil.getData("user_uid") + "wrong_updatetime", timeStamp.getWrong_updatetime());
                    spUtil.addStringData(cat_id + cat_id2 + spUtil.getData("user_uid") + "charpter_updatetime", timeStamp.getCharpter_updatetime());

                }
                if (login != 8918) {
                    int loo = PublicFinals.LOG;
                    Utils.Log_i(loo, "第4个", "111");
                    Intent intent = new Intent(LogoActivity.this, MainActivity.class);
                    intent.putExtra("notice_id", id);
                    startActivity(intent);
                    finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the saved phone number and password to the login endpoint from a new thread. The
     * response goes to operationLoginData, and a network failure toasts and opens the login screen
     * without finishing this activity.
     */
    private void loginPost() {

        new Thread(new Runnable() {
            public void run() {

                HttpUtils http = new HttpUtils();
                RequestParams params = new RequestParams();

                params.addBodyParameter("tel", phoneNum);
                params.addBodyParameter("password", passWord);
                params.addBodyParameter("encryption", "1");
                params.addBodyParameter("device", PublicFinals.device + "");
                params.addBodyParameter("ver", appVersion + "");
                params.addBodyParameter("release", PublicFinals.release + "");
                // As in thirdloginPost, shadow_id is a query-string parameter and everything else
                // is in the body.
                params.addQueryStringParameter("shadow_id", PublicFinals.shadow_id + "");
                Utils.Log("登陆，用户名密码：", "+++" + params.toString(), PublicFinals.LOG);
                http.send(HttpRequest.HttpMethod.POST, PublicFinals.URL_Login,
                        params, new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> res) {

                                String data = res.result;
                                int loo = PublicFinals.LOG;

                                Utils.Log_i(loo, "登录数据", "+++" + data);

                                operationLoginData(data);

                            }

                            @Override
                            public void onFailure(HttpException e, String arg1) {
                                Toast.makeText(LogoActivity.this, "网络异常请检查网络", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.setClass(LogoActivity.this,
                                        LoginActivity.class);
                                startActivity(intent);
                            }
                        });
            }
        }).start();
    }

    /**
     * Status 200 turns "data" into a LoginOpt_Modle and passes it to addSP, which opens the next
     * screen. Status 500 shows a wrong-credentials toast and opens the login screen while this
     * activity stays. Other statuses and malformed JSON cause no navigation.
     */
    private void operationLoginData(String str) {
        try {
            Gson gson = new Gson();
            JSONObject jobg = new JSONObject(str);
            if (jobg.getInt("status") == 200) {
                String data = jobg.getString("data");
                LoginOpt_Modle json = gson.fromJson(data, LoginOpt_Modle.class);
                spUtil.addStringData("user_role", "role_normal");
                Toast.makeText(LogoActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                addSP(json);
            } else if (jobg.getInt("status") == 500) {
                // This activity is not finished here, so the splash stays on the back stack
                // beneath the login screen.
                Toast.makeText(LogoActivity.this, "账号密码输入错误，请检查重新输入", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setClass(LogoActivity.this,
                        LoginActivity.class);
                startActivity(intent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps a code and a String payload in a Message for Handler; code 999 shows obj as a toast.
     */
    private void sendMessage(int what, String obj) {
        Message mes = new Message();
        mes.what = what;
        mes.obj = obj;
        Handler.sendMessage(mes);
    }

    /**
     * Replaces the stored profile with the login response and then opens the next screen: the
     * guide on a first start, otherwise MainActivity after starting the badge request.
     */
    private void addSP(LoginOpt_Modle user) {
        // Rebuilds spUtil on the application context, so the preference writes and the later
        // getLittleRed request use the same "user_info" file.
        spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
        int loo = PublicFinals.LOG;

        Utils.Log("u.nick", "++" + user.getNickname(), loo);
        Utils.Log("u.reg_type", "++" + user.getReg_type(), loo);
        Utils.Log("u.tel", "++" + user.getTel(), loo);
        Utils.Log("u.uid", "++" + user.getUid(), loo);
        Utils.Log("u.avatar", "++" + user.getAvatar(), loo);
        Utils.Log("u.avatar.name", "++" + user.getAvatar_name(), loo);
        Utils.Log("u.share_qr_code", "++" + user.getShare_qrcode(), loo);

        // These keys are removed before the new values are written, so any field that no longer
        // applies does not keep an old value.
        spUtil.removeData("user_avatar");
        spUtil.removeData("user_avatar_name");
        spUtil.removeData("user_nickname");
        spUtil.removeData("user_role");

        spUtil.addStringData("user_avatar_name", user.getAvatar_name());
        spUtil.addStringData("user_avatar", user.getAvatar());
        spUtil.addStringData("user_nickname", user.getNickname());
        spUtil.addStringData("user_reg_type", user.getReg_type());
        spUtil.addStringData("user_tel", user.getTel());
        spUtil.addStringData("user_token", user.getToken());
        spUtil.addStringData("cat_id", user.getCat_id());
        spUtil.addStringData("cat_name", user.getCat_name());
        spUtil.addStringData("cat_id2", user.getCat_id_2());
        spUtil.addStringData("cat_name2", user.getCat_name_2());
        spUtil.addStringData("user_provience", user.getProvince());
        spUtil.addStringData("user_city", user.getCity());
        spUtil.addStringData("incode", user.getIncode());
        spUtil.addStringData("user_incode_tip", user.getIncode_tip());
        spUtil.addStringData("share_title", user.getShare_title());
        spUtil.addStringData("share_text", user.getShare_text());
        spUtil.addStringData("y_code", user.getY_code());
        spUtil.addStringData("share_qrcode", user.getShare_qrcode());
        spUtil.addStringData("share_url", user.getShare_url());
        // listen_status and welcome are stored under key names defined by SharePreferenceUtil, not
        // under string literals.
        spUtil.addStringData(spUtil.listen_status, user.getListen_status());
        spUtil.addStringData(spUtil.welcome, user.getWelcome());
        spUtil.removeData("user_uid");
        spUtil.addStringData("user_uid", user.getUid());

        spUtil.removeData("qq_num");
        spUtil.removeData("weixin_num");
        spUtil.removeData("qq_info");
        spUtil.removeData("qq_occu_info");

        spUtil.addStringData("qq_num", user.getQq());
        spUtil.addStringData("weixin_num", user.getWeixin());
        spUtil.addStringData("qq_info", user.getTitle());
        spUtil.addStringData("qq_occu_info", user.getTitle_bottom());
        // Updates the in-memory category ids so that later timestamp keys use the categories of
        // the account that just logged in.
        cat_id = user.getCat_id();
        cat_id2 = user.getCat_id_2();

        // Turns on debug logging for one specific account
        if (spUtil.getData("user_tel").equals("10000000000")) {
            PublicFinals.LOG = 1;
        }
        // On a first start the guide receives is_login 1 together with is_bind and thirdid; no
        // badge request is sent on this path.
        if (isFirstStart()) {
            loo = PublicFinals.LOG;
            Utils.Log_i(loo, "第5个", "111");
            Intent intent = new Intent(this, GuideSurface_Activity_Bak.class);
            intent.putExtra("is_bind",
                    user.getIs_bind());
            intent.putExtra("thirdid", thirdid);
            intent.putExtra("is_login",1);
            startActivity(intent);

            finish();
        } else {
            // Starts the badge request before leaving, so its result reaches preferences and the
            // broadcast after MainActivity opens.
            getLittleRed();
            int looo = PublicFinals.LOG;
            Utils.Log_i(looo, "第5个", "111");
            // MainActivity gets is_bind and thirdid from the login plus the notice_id passed in
            // with the launch intent.
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("is_bind",
                    user.getIs_bind());
            intent.putExtra("thirdid", thirdid);
            intent.putExtra("notice_id", id);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Reads "isfs" from the "fs" preferences with "0" as the default, so a missing key and an
     * explicit "0" both count as a first start; nothing shown here writes that key.
     */
    private boolean isFirstStart() {
        SharedPreferences settings = getSharedPreferences("fs",
                MODE_PRIVATE);
        String fs = settings.getString("isfs", "0");
        return fs.equals("0");

    }
}
