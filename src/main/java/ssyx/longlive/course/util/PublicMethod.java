/*
 * Static helpers for a course app, covering session expiry, purchase-status lookup, string
 * encoding, image loader options, Baidu speech synthesis setup, building spoken text for a
 * question, badges, broadcasts and dialogs. Most methods stand alone and take their context,
 * preferences or dialog from the caller. Two pieces of static state link methods together. The
 * showJiexi flag is written by the network callback in chickVip and read by String_PlayVoice_Build
 * to decide whether the explanation is spoken. notificationManager must be assigned, as
 * setXiaomiBadgeNumber does, before createNotificationChannel uses it. initTTs runs in a fixed
 * order: offline file check, credentials, offline auth, parameters, self-check, and last initTts.
 */
package ssyx.longlive.course.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import badgenumber.BadgeNumberManager;
import badgenumber.BadgeNumberManagerXiaoMi;

import baidutts.control.InitConfig;
import baidutts.listener.UiMessageListener;
import baidutts.util.AutoCheck;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.alipaytools.Base64;
import ssyx.longlive.course.exceptions.DownloadCategoryFailException;
import ssyx.longlive.course.models.ISVIP_JSON;
import ssyx.longlive.course.models.YaTi_List;

/**
 * Every member is static, so calls need no instance, and the two public static fields are shared
 * by every caller in the process.
 */
public class PublicMethod {
    // TTS文件地址信息
    private static final String TEMP_DIR = "/sdcard/baiduTTS";    // 离线资源文件需从assets目录复制到该目录
    private static final String TEXT_FILENAME = TEMP_DIR + "/" + "bd_etts_text.dat"; //发音人文本模型文件资源
    private static final String MODEL_FILENAME =
            TEMP_DIR + "/" + "bd_etts_common_speech_m15_mand_eng_high_am-mix_v3.0.0_20170505.dat";  // 发音人语音合成模型资源
    /**
     * These credentials go to setAppId and setApiKey and into InitConfig in initTTs; a bad value
     * is only logged by checkResult, so initialisation carries on regardless.
     */
    private static String appId = "YOUR_APP_ID";
    private static String appKey = "YOUR_API_KEY";
    private static String secretKey = "YOUR_SECRET_KEY";
    /**
     * Shared between calls: chickVip's success callback sets it from the server's is_vip value,
     * and String_PlayVoice_Build reads it to choose whether the explanation section is added.
     */
    private static boolean showJiexi;
    /**
     * createNotificationChannel dereferences this field, so it must be assigned first, as
     * setXiaomiBadgeNumber does before calling it.
     */
    public static NotificationManager notificationManager;
    public static NotificationChannel channel;

    //转义换行<br>标签
    public static String transformation(String result) {
        if (result.contains("\\\\n")) {
            result = result.replace("\\\\n", "\\n");
        }

        if (result.contains("\\r")) {
            result = result.replace("\\r", "");
        }
        return result;
    }

    //检测网络
    public static void checkNetWork(Activity activity) {
        // This only shows a toast; the caller is not stopped, so later network calls still run and
        // must handle their own failure.
        if (!NetworkState.isNetworkConnected(activity)) {
            Toast.makeText(activity, "无网络，请假查网络设置", Toast.LENGTH_SHORT).show();
        }

    }


    //登录信息失效，重新登录
    public static void showOffLineDialog(final Activity context) {
        // Marked non-cancelable so the back key cannot dismiss it; the only way out is the button,
        // which forces the return to the login screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                // The order matters: the login screen is started with offline=1, then the main
                // screen is told by broadcast to close, and the current Activity finishes last, so
                // the login screen is the one left in front.
                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                intent.putExtra("offline", 1);
                context.startActivity(intent);
                sendBroadQuit(context);
                context.finish();
            }
        });
        builder.show();
    }

    // 发送广播让MainActivity关闭
    private static void sendBroadQuit(Context context) {
        // Any receiver picks this up by the exact action string finish_main_activity; renaming it
        // here cuts that link.
        Intent notify_change = new Intent();
        notify_change.setAction("finish_main_activity");
        context.sendBroadcast(notify_change);
    }


    /**
     * Returns 0 unless the reply has status 200, in which case it returns data.pay.hasPurchased.
     * Status 500 shows the server message as a toast and status 8918 opens the forced re-login
     * dialog. Both still return 0. A parse error, a missing key or a network exception is printed
     * and also gives 0, so callers cannot tell "not purchased" from "request failed".
     */
    public static int getPayStatus(Activity activity, String module_id, SharePreferenceUtil spUtil) {
        int status = 0;
        Http http = new Http();
        try {
            StringBuffer url = new StringBuffer();
            url.append(PublicFinals.WEB_IP + "domodule/getPayStatus");
            url.append("?token=");
            url.append(spUtil.getData("user_token"));
            url.append("&cat_id=" + spUtil.getData("cat_id"));
            url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
            url.append("&module_id=" + module_id);
            url.append("&device=" + PublicFinals.device);
            url.append("&ver=" + spUtil.getData("version"));
            url.append("&release=" + PublicFinals.release);

            // The reply is handed straight to JSONObject, so a non-JSON body throws and lands in
            // the catch below.
            String responseStr = http.doGet(url.toString());
            JSONObject jobg = new JSONObject(responseStr);

            if (jobg.getInt("status") == 200) {
                status = jobg.getJSONObject("data").getJSONObject("pay").getInt("hasPurchased");
            } else if (jobg.getInt("status") == 500) {

                Toast.makeText(activity, jobg.getString("message"), Toast.LENGTH_SHORT).show();

            } else if (jobg.getInt("status") == 8918) {
                showOffLineDialog(activity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }


    /**
     * Base64-encodes the UTF-8 bytes, then places the key characters one by one after the first
     * characters of that text, then swaps the Base64 symbols =, + and / for fixed letter-and-digit
     * groups. It returns null only if the UTF-8 encoding step throws, and a null input or key
     * throws a NullPointerException.
     */
    public static String encrypt(String input, String key) {
        String return_Code = null;
        try {
            String str_Code = new String(Base64.encode(input.getBytes("utf-8")));
            Utils.Log("base6411", "+++" + str_Code, PublicFinals.LOG);
            // Example: if the Base64 text is YWI= and the key is xy, the arrays are Y,W,I,= and
            // x,y.
            char[] array_str = str_Code.toCharArray();
            char[] array_key = key.toCharArray();


            String[] total_code = new String[array_str.length];
            StringBuffer sbbb = new StringBuffer();
            Utils.Log("base6466", "+++" + String.valueOf(array_str), PublicFinals.LOG);
            // Each slot first holds one character of the encoded text, so the positions past the
            // key's length keep their single character.
            for (int j = 0; j < array_str.length; j++) {
                total_code[j] = String.valueOf(array_str[j]);
            }

            for (int i = 0; i < array_key.length && i < array_str.length; i++) {
                total_code[i] = String.valueOf(array_str[i]) + String.valueOf(array_key[i]);
            }

            for (int m = 0; m < array_str.length; m++) {
                sbbb.append(total_code[m]);
            }
            Utils.Log("base6455", "+++" + sbbb, PublicFinals.LOG);

            return_Code = sbbb.toString();
            // In the example YxWyI= becomes YxWyIO0O0O. The replacement groups contain none of =,
            // + or /, so the three swaps do not affect each other. Key characters equal to those
            // symbols are swapped as well.
            if (return_Code.contains("=")) {
                Utils.Log("base641111111", "+++" + return_Code, PublicFinals.LOG);
                return_Code = return_Code.replace("=", "O0O0O");
            }
            if (return_Code.contains("+")) {

                return_Code = return_Code.replace("+", "o000o");
            }
            if (return_Code.contains("/")) {

                return_Code = return_Code.replace("/", "oo00o");
            }
            Utils.Log("base6433", "+++" + return_Code, PublicFinals.LOG);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return return_Code;
    }


    /**
     * Gives a 5 dp corner radius, converted to pixels for the device's density, with memory
     * caching and GIF playback on.
     */
    public static ImageOptions initUtilsImage() {
        ImageOptions imageOptions = new ImageOptions.Builder()
                // 设置圆角
                .setRadius(DensityUtil.dip2px(5))
                // 设置是否使用缓存
                .setUseMemCache(true)
                // 设置支持gif
                .setIgnoreGif(false)
                //设置是否是圆图，默认false
                .setCircular(false)
                //设置是否为方形
                .setSquare(false)
                .build();
        return imageOptions;
    }
    /**
     * Unlike initUtilsImage, this sets no corner radius and uses FIT_XY, so the image is stretched
     * to fill the view whatever its aspect ratio.
     */
    public static ImageOptions initOthersUtilsImage(){
        ImageOptions  imageOptions1=new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                // 设置使用缓存
                .setUseMemCache(true)
                // 设置支持gif
                .setIgnoreGif(false)
                //设置是否是圆图，默认false
                .setCircular(false)
                //设置是否为方形
                .setSquare(false)
                .build();
        return imageOptions1;
    }


    /**
     * In MIX mode, if the offline model files are unreadable, the instance passed in is returned
     * untouched, and it may be null. If offline auth fails, the returned instance has its context,
     * listener and keys set but initTts has not run. In all other cases initTts runs last and the
     * configured instance is returned. Call from a thread with a Looper, because the self-check
     * below creates a Handler with the no-argument constructor.
     */
    public static SpeechSynthesizer initTTs(Context mContext, SharePreferenceUtil spUtil, TtsMode ttsMode, SpeechSynthesizer mSpeechSynthesizer, Handler mainHandler) {
        boolean isSuccess;
        LoggerProxy.printable(true); // 日志打印在logcat中
        // 设置初始化参数
        // 此处可以改为 含有您业务逻辑的SpeechSynthesizerListener的实现类
        boolean isMix = ttsMode.equals(TtsMode.MIX);
        if (isMix) {
            // 检查2个离线资源是否可读
            isSuccess = checkOfflineResources();
            if (!isSuccess) {
                return mSpeechSynthesizer;
            } else {
                Log.i("+++++++11","离线资源存在并且可读, 目录：" + TEMP_DIR);
            }
        }


        // Synthesis callbacks are forwarded to mainHandler, so the caller's handler receives the
        // progress and error messages.
        SpeechSynthesizerListener listener = new UiMessageListener(mainHandler);  //合成时的回调 页面处理


        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(mContext);
        mSpeechSynthesizer.setSpeechSynthesizerListener(listener);

        int result = mSpeechSynthesizer.setAppId(appId); //设置百度账号的授权id
        // Only logs a nonzero code; setup continues even if the id is rejected.
        checkResult(result, "setAppId");         //检查授权id是否可用

        result = mSpeechSynthesizer.setApiKey(appKey, secretKey);                   //检查密钥是否可用
        checkResult(result, "setApiKey");


        if (isMix) {
            // 检查离线授权文件是否可用
            isSuccess = checkAuth(mSpeechSynthesizer,ttsMode);
            if (!isSuccess) {
                return mSpeechSynthesizer;
            }

            result = mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, TEXT_FILENAME);   //设置文本模型文件
            result = mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, MODEL_FILENAME); //设置语音模型文件
        }

        //设置发音人
        if (spUtil.getDataInt(spUtil.gender_num) == 2) {
            result = mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "2");  //男声
        }else{
            result = mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");  //女声

        }
        // 设置合成音量
        result = mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
        // 设置合成语速
        result = mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
        // 设置合成音调
        result = mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
        // 设置Mix模式的合成策略
        result = mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);


        //audioStreamType指定音频流的类型
        result = mSpeechSynthesizer.setAudioStreamType(AudioManager.STREAM_MUSIC);


        //自检使用的参数
        Map<String, String> params = new HashMap<>();

        // The self-check receives the same model file paths that were set on the synthesizer, so
        // both look at the same offline resources.
        if (isMix) {
           //离线合成
            params.put(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, TEXT_FILENAME);
            params.put(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, MODEL_FILENAME);
        }

        InitConfig initConfig = new InitConfig(appId, appKey, secretKey, ttsMode, params, listener);

        AutoCheck.getInstance(mContext).check(initConfig, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only message 100 is handled, and the debug text is read while holding the
                // AutoCheck object's lock.
                if (msg.what == 100) {
                    AutoCheck autoCheck = (AutoCheck) msg.obj;
                    synchronized (autoCheck) {
                        String message = autoCheck.obtainDebugMessage();
                        Log.i("+++++++++777",message);
                    }
                }
            }

        });
        // Called after every parameter is set, and its result code is only logged.
        result = mSpeechSynthesizer.initTts(ttsMode);
        checkResult(result, "initTts");

        // 此时可以调用 speak和synthesize方法
        return mSpeechSynthesizer;
    }

    /**
     * Returns true only when auth reports success; otherwise it logs the SDK's detail message and
     * returns false.
     */
    private static boolean checkAuth(SpeechSynthesizer mSpeechSynthesizer, TtsMode ttsMode) {
        // checkAuth为纯离线授权功能，判断离线授权相关文件是否存在、内容是否合法
        boolean result=false;
        AuthInfo authInfo = mSpeechSynthesizer.auth(ttsMode);
        if (!authInfo.isSuccess()) {
            String errorMsg = authInfo.getTtsError().getDetailMessage();
            Log.i("+++++++++555","【error】鉴权失败 errorMsg=" + errorMsg);

        } else {
            Log.i("+++++++++666","验证通过，离线正式授权文件存在。");
            result=true;

        }
        return result;
    }




    /**
     * Any nonzero code is logged with the method name, and the caller is never stopped.
     */
    private static void checkResult(int result, String method) {
        if (result != 0) {
            Log.i("+++++++++444","error code :" + result + " method:" + method + ", 错误码文档:http://yuyin.baidu.com/docs/tts/122 ");
        }
    }

    // 检查2个离线资源是否可读
    private static boolean checkOfflineResources() {
        boolean result=false;
        String[] filenames = {TEXT_FILENAME, MODEL_FILENAME};
        for (String path : filenames) {
            File f = new File(path);
            if (!f.canRead()) {
                Log.i("+++++++++222","[ERROR] 文件不存在或者不可读取，请从assets目录复制同名文件到：" + path);
                Log.i("+++++++++333","[ERROR] 初始化失败！！！");
                return result;
            }
        }
        return true;
    }



    /**
     * Joins one question's parts into a single spoken string in a fixed order. That order is the
     * prefix, material text and image note, type description, question text and image note,
     * options A to H, the answer, a repeated answer when there is an answer image, statistics, and
     * finally the explanation when showJiexi allows it. position must be a valid index and
     * getQtype must be non-null. For example, with question 1+1?, A=1, B=2, answer B, qtype 1 and
     * nothing else, the result is 请听题：：题目：1+1?:选项A,1:选项B,2:参考答案:B.
     */
    public static String String_PlayVoice_Build(List<YaTi_List> yati_List,int position, SharePreferenceUtil spUtil){
        String str_Speack_Text="请听题：";
        // chickVip sends its request and returns straight away with the flag's current value. The
        // callback sets showJiexi later, so the explanation check below uses the value left from
        // earlier requests.
        showJiexi=chickVip(spUtil,str_Speack_Text,yati_List,position);

        if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getMaterial())) {
            str_Speack_Text = str_Speack_Text +  "材料题，材料文本：" + yati_List.get(position).getMaterial();
        }

        if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getMaterial_img_url())) {
            str_Speack_Text =str_Speack_Text +  "材料题，如图所示：";
        }

        if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getQtype_desc())) {
            str_Speack_Text = str_Speack_Text +  "本题为：" + yati_List.get(position).getQtype_desc();
        }
        //题目
        if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getQuestion())) {
            str_Speack_Text =str_Speack_Text + "：题目：" + yati_List.get(position).getQuestion();
        }
        if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getQuestion_img_url())) {
            str_Speack_Text =str_Speack_Text +  "题目，如图所示：";
        }


        //a
        if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getA()) || org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getA_img_url())) {
            str_Speack_Text =str_Speack_Text + ":选项A";
            if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getA())) {
                str_Speack_Text =str_Speack_Text + "," + yati_List.get(position).getA();
            }
            if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getA_img_url())) {
                str_Speack_Text =str_Speack_Text + ",如图所示：";
            }
        }

        //b
        if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getB()) || org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getB_img_url())) {
            str_Speack_Text = str_Speack_Text +":选项B";
            if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getB())) {
                str_Speack_Text =str_Speack_Text + "," + yati_List.get(position).getB();
            }

            if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getB_img_url())) {
                str_Speack_Text=str_Speack_Text + ",如图所示：";
            }
        }
        //c
        if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getC()) || org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getC_img_url())) {
            str_Speack_Text =str_Speack_Text + ":选项C";
            if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getC())) {
                str_Speack_Text = str_Speack_Text + "," + yati_List.get(position).getC();
            }

            if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getC_img_url())) {
                str_Speack_Text= str_Speack_Text +  ",如图所示：";
            }
        }


        //d
        if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getD()) || org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getD_img_url())) {
            str_Speack_Text = str_Speack_Text +  ":选项D";
            if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getD())) {
                str_Speack_Text = str_Speack_Text + "," + yati_List.get(position).getD();
            }

            if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getD_img_url())) {
                str_Speack_Text =str_Speack_Text + ",如图所示：";
            }
        }
        //e
        if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getE()) || org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getE_img_url())) {
            str_Speack_Text =  str_Speack_Text + ":选项E";
            if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getE())) {
                str_Speack_Text = str_Speack_Text +  "," + yati_List.get(position).getE();
            }

            if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getE_img_url())) {
                str_Speack_Text = str_Speack_Text + ",如图所示：";
            }
        }

        //f
        if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getF()) || org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getF_img_url())) {
            str_Speack_Text = str_Speack_Text + ":选项F";
            if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getF())) {
                str_Speack_Text = str_Speack_Text +","+ yati_List.get(position).getF();
            }
            if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getF_img_url())) {
                str_Speack_Text = str_Speack_Text + ",如图所示：";
            }
        }

        //g
        if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getG()) || org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getG_img_url())) {
            str_Speack_Text =  str_Speack_Text + ":选项G";
            if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getG())) {
                str_Speack_Text = str_Speack_Text + "," +  yati_List.get(position).getG();
            }

            if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getG_img_url())) {
                str_Speack_Text =str_Speack_Text + ",如图所示：";
            }
        }
        //h
        if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getH()) || org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getH_img_url())) {
            str_Speack_Text = str_Speack_Text +  ":选项H";
            if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getH())) {
                str_Speack_Text = str_Speack_Text + "," +  yati_List.get(position).getH();
            }

            if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getH_img_url())) {
                str_Speack_Text = str_Speack_Text + ",如图所示：";
            }
        }
        //答案
        if (yati_List.get(position).getQtype().equals("5")) {
            str_Speack_Text = str_Speack_Text + "参考答案";
            if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getAnswer())) {
                str_Speack_Text = str_Speack_Text + ":" + yati_List.get(position).getAnswer();
            }
            if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getAnswer_img_url())) {
                str_Speack_Text = str_Speack_Text + ":如图所示";
            }
            if (org.apache.commons.lang.StringUtils.isEmpty(yati_List.get(position).getAnswer()) && org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getAnswer_img_url())) {
                str_Speack_Text = str_Speack_Text + ":无";
            }
        }else{
            // Every other qtype checks only the answer text, so a missing answer gives :无 even
            // when an answer image exists.
            str_Speack_Text = str_Speack_Text + ":参考答案";
            if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getAnswer())) {
                str_Speack_Text = str_Speack_Text + ":" + yati_List.get(position).getAnswer();
            }else{
                str_Speack_Text = str_Speack_Text + ":无";
            }
        }

        // This runs for every qtype, so whenever there is an answer image the answer text is added
        // a second time after the section above.
        if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getAnswer_img_url())) {
            str_Speack_Text = str_Speack_Text + ":参考答案：" + yati_List.get(position).getAnswer();
        }


        if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getStatistics())) {
            str_Speack_Text = str_Speack_Text + "：统计" +  yati_List.get(position).getStatistics();
        }





        // Both conditions are required: the flag must be true and there must be explanation text
        // or an explanation image.
        if (showJiexi && (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getResolve_txt()) || org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getResolve_img_url()))) {
            str_Speack_Text = str_Speack_Text + ":解析";
            if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getResolve_txt())) {
                str_Speack_Text = str_Speack_Text + ","  + yati_List.get(position).getResolve_txt();
            }

            if (org.apache.commons.lang.StringUtils.isNotEmpty(yati_List.get(position).getResolve_img_url())) {
                str_Speack_Text = str_Speack_Text + ",如图所示：";
            }
        }
        if (TextUtils.isEmpty(str_Speack_Text)) {
            str_Speack_Text = "可读内容为空";//如果要转换成语音的文字为空

        }
        return str_Speack_Text;
    }


    /**
     * Builds the membership URL and sends it through HttpUtils with a callback, and returns the
     * current value of showJiexi. The callback updates that field when the reply arrives. The
     * str_Speack_Text, yati_List and position arguments are not read. An exception while building
     * or sending is rethrown as DownloadCategoryFailException, which must be unchecked since the
     * method declares no throws.
     */
    private static boolean chickVip(SharePreferenceUtil spUtil , String str_Speack_Text, List<YaTi_List>  yati_List, final int position) {
        String[] strings = {str_Speack_Text};

        try {
            StringBuffer url = new StringBuffer();
            url.append(PublicFinals.URL_ISVIP);
            url.append("?token=");
            url.append(spUtil.getData("user_token"));
            url.append("&cat_id=");
            url.append(spUtil.getData("cat_id"));
            url.append("&cat_id_2=");
            url.append(spUtil.getData("cat_id2"));
            url.append("&is_where=1"); //标记字段
            Utils.Log_i(PublicFinals.LOG,"-/-/*-/-/-/-/-",PublicFinals.URL_ISVIP);
            HttpUtils http = new HttpUtils();

            http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    Utils.Log("onLoading", total + "_", PublicFinals.LOG);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String str = responseInfo.result;
                    Utils.Log_i(PublicFinals.LOG,"购买","+++"+str);
                    String respstr = str;
                    final int status;
                    GsonBuilder builder = new GsonBuilder();
                    // With this setting Gson fills only the ISVIP_JSON fields marked @Expose, and
                    // the other fields stay at their defaults.
                    builder.excludeFieldsWithoutExposeAnnotation();
                    Gson gson = builder.create();

                    ISVIP_JSON vipJSON = gson.fromJson(respstr, new TypeToken<ISVIP_JSON>() {
                    }.getType());
                    Utils.Log_i(PublicFinals.LOG,"**数据**","+++"+vipJSON.toString());
                    status = vipJSON.getStatus();
                    // Only a 200 reply changes the flag. An is_vip of 0 (matched ignoring case)
                    // clears it and any other value sets it. Other statuses and onFailure leave
                    // the previous value in place.
                    if (status == 200) {
                        String vip_tip=vipJSON.getData().getTip();
                        Utils.Log_i(PublicFinals.LOG,"会员中心","++"+vipJSON.getData()+"++"+vip_tip);
                        if ("0".equalsIgnoreCase(vipJSON.getData().getIs_vip())){
                            showJiexi=false;
                        }else{
                            showJiexi=true;
                        }

                    }


                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    //错误

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            throw new DownloadCategoryFailException(e.getMessage());
        }
        return showJiexi;
    }





    /**
     * Downloads down_url in the background into logo_picture.jpg under
     * PublicFinals.SD_PATH/YaTiBang, replacing any earlier copy. It returns a path string on HTTP
     * 200 and an empty string otherwise. The varargs passed to execute are ignored because the URL
     * comes from the constructor.
     */
    public static class SaveHttpImg extends AsyncTask<String, Void, String> {
        Activity activity_down;
        String down_url;

        public SaveHttpImg(Activity activity, String url) {
            activity_down = activity;
            down_url = url;

        }

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection con = null;
            InputStream is = null;
            try {
                URL url = new URL(down_url);
                con = (HttpURLConnection) url.openConnection();
                // Both timeouts are 5 seconds, so a slow server ends in the IOException branch and
                // the result is an empty string.
                con.setConnectTimeout(5 * 1000);
                con.setReadTimeout(5 * 1000);//超时时间
                File f = new File(PublicFinals.SD_PATH + "//YaTiBang");
                // mkdirs also creates any missing parent folders, so the first download works on a
                // fresh SD path.
                if (!f.exists()) {
                    f.mkdirs();
                }
                File imageFile = new File(f.getAbsolutePath(), "logo_picture.jpg");
                Utils.Log_i(PublicFinals.LOG, "删除照片", "+++" + imageFile);
                // Opening the stream truncates the file before the response code is checked, so a
                // non-200 reply still leaves the old image emptied.
                FileOutputStream fos = new FileOutputStream(imageFile);
                Utils.Log_i(PublicFinals.LOG, "路径", "+++" + con.getResponseCode() + "+++" + con.getResponseMessage());
                if (con.getResponseCode() == 200) {
                    is = con.getInputStream();
                    byte[] bs = new byte[1024];
                    int len;
                    // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                    while ((len = is.read(bs)) > 0) {
                        fos.write(bs, 0, len);
                    }
                    fos.flush();
                    fos.close();
                    String path = imageFile + "/logo_picture.jpg";

                    return path;
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The input stream is closed and the connection disconnected on every path,
                // including failures.
                try {
                    if (is != null) {
                        is.close();

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (con != null) {
                    con.disconnect();
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);


        }
    }


    //设置应用图标角标数（小米机型不处理）
    public static void setLogoBadge(final Context context, final int number) {
        // On other devices the launcher badge is set after a 3000 ms delay. When
        // Build.MANUFACTURER matches the compared name (case is ignored), the posted task does
        // nothing. The Handler is bound to the calling thread's Looper, so call this from a thread
        // that has one.
        String manufacturer = Build.MANUFACTURER;

        if (!manufacturer.equalsIgnoreCase("Xiaomi")) {
            // 延迟执行
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BadgeNumberManager.from(context).setBadgeNumber(number);
                }
            }, 3000);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 3000);

        }
    }

    /**
     * The channel id yatilist_badge must match the id passed to the builder in
     * setXiaomiBadgeNumber. The channel is high importance, but sound and vibration are turned
     * off. TargetApi only silences the lint check, so callers must themselves make sure the device
     * runs API 26 or above.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void createNotificationChannel() {
        channel = new NotificationChannel("yatilist_badge", "鸭题鸭课程中心", NotificationManager.IMPORTANCE_HIGH);
        channel.enableVibration(false);
        channel.setSound(null, null);
        channel.setVibrationPattern(new long[]{0});
        notificationManager.createNotificationChannel(channel);
        Log.i("Android8.0", "创建通知" + channel);
    }

    /**
     * Refreshes notificationManager from the context first, so createNotificationChannel finds it
     * set. It then posts a notification carrying the badge count under the fixed id 1000, so each
     * call replaces the previous notification. Below API 26 no channel is created and the builder
     * without a channel id is used.
     */
    private static void setXiaomiBadgeNumber(Context context, int number) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            Notification notification = new NotificationCompat.Builder(context, "yatilist_badge")
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setWhen(System.currentTimeMillis())
                    .setTicker("ticker").setAutoCancel(true).build();
            BadgeNumberManagerXiaoMi.setBadgeNumber(notification, number);
            notificationManager.notify(1000, notification);
        } else {
            Notification notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setWhen(System.currentTimeMillis())
                    .setTicker("ticker").setAutoCancel(true).build();
            BadgeNumberManagerXiaoMi.setBadgeNumber(notification, number);
            notificationManager.notify(1000, notification);
        }
    }

    //发送播放状态广播
    public static void sendListenPlayNotice(Context context, int play_state) {
        // Receivers get the state as the int extra play_state on the action play_state_notice.
        Intent intent = new Intent();
        intent.putExtra("play_state", play_state);
        intent.setAction("play_state_notice");
        context.sendBroadcast(intent);   //发送广播

    }

    //隐藏等待进度条
    public static void hideProgress(CustomProgressDialog dialog) {
        // Unwraps the dialog's context one level to find its Activity. If the base context is not
        // an Activity nothing happens. The dismiss is skipped while the Activity is finishing or
        // destroyed, so no window call is made on a dead Activity. isDestroyed needs API 17.
        if (dialog != null && dialog.isShowing()) {
            Context mContext = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (mContext instanceof Activity) {
                if (!((Activity) mContext).isFinishing() && !((Activity) mContext).isDestroyed()) {
                    dialog.dismiss();
                }
            }
        }
    }

    //展示等待进度条
    public static void showProgress(CustomProgressDialog dialog) {
        // Same guard as hideProgress but for showing. Showing a dialog on a finishing Activity
        // fails with a bad-token error, so the call is skipped in that case.
        if (dialog != null && !dialog.isShowing()) {
            Context mContext = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (mContext instanceof Activity) {
                if (!((Activity) mContext).isFinishing() && !((Activity) mContext).isDestroyed()) {
                    dialog.show();
                }
            }
        }
    }

    //隐藏等待进度条
    public static void hideNormalProgress(Dialog dialog) {
        // Same logic as hideProgress for a plain Dialog. getContext must be a ContextWrapper,
        // otherwise the cast throws.
        if (dialog != null && dialog.isShowing()) {
            Context mContext = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (mContext instanceof Activity) {
                if (!((Activity) mContext).isFinishing() && !((Activity) mContext).isDestroyed()) {
                    dialog.dismiss();
                }
            }
        }
    }

    //展示等待进度条
    public static void showNormalProgress(Dialog dialog) {
        // The plain-Dialog form of showProgress, with the same unwrap and Activity-state checks.
        if (dialog != null && !dialog.isShowing()) {
            Context mContext = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (mContext instanceof Activity) {
                if (!((Activity) mContext).isFinishing() && !((Activity) mContext).isDestroyed()) {
                    dialog.show();
                }
            }
        }
    }

    //渐显效果
    public static ImageOptions xImageOptions() {

        // Fades images in with no corner radius, which keeps square edges, and caches them in
        // memory.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setFadeIn(true)
                .setIgnoreGif(false)
                .setRadius(0)
                .setUseMemCache(true)
                .build();
        return imageOptions;
    }

    //启动Udesk客服系统
    public static void Udesk_Voip(Context context, String sdk_Token, String nick_Name) {
        // When the token is null or empty a random UUID is used, so such a user gets a new
        // customer identity on every call.
        if (StringUtils.isEmpty(sdk_Token)) {
            sdk_Token = UUID.randomUUID().toString();
        }

        Map<String, String> info = new HashMap<>();
        info.put("sdk_token", sdk_Token); // 用户系统的唯一标识
        info.put("nick_name", nick_Name);// 用户昵称
        UdeskConfig.Builder builder_udesk = new UdeskConfig.Builder();
        builder_udesk.setDefualtUserInfo(info);
        builder_udesk.setUdeskTitlebarBgResId(R.color.textgreen);
        builder_udesk.setUserSDkPush(true);
        Utils.Log("昵称和sdktoken", "nickname=" + nick_Name + "sdktoken=" + sdk_Token, PublicFinals.LOG);
        // The same token that is stored in the default user info is passed here, so the chat
        // session and the user record share one identity.
        UdeskSDKManager.getInstance().entryChat(context, builder_udesk.build(), sdk_Token);//跳转联系客服

    }

    /**
     * Images are cached in memory and on disk, and EXIF orientation is applied. Six loader threads
     * run at priority NORM_PRIORITY-2, which is 3. LIFO order means the most recently requested
     * images load first. The memory cache is 2 MB and is keyed by MD5 file names. Downloads use a
     * 5 s connect timeout and a 30 s read timeout.
     */
    public static ImageLoaderConfiguration imageloader_Config(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)//bitmap是否存于内存
                .cacheOnDisk(true)//bitmap是否存在硬盘
                // 是否要考虑图片EXIF参数。（EXIF——可以理解为一张图片的拍照参数信息）
                .considerExifParams(true)
                .build();
        File cacheDir = StorageUtils.getCacheDirectory(context);

        //构建ImageLoader的配置
        ImageLoaderConfiguration imconfig = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(6) // 加载图片的线程数
                .threadPriority(Thread.NORM_PRIORITY - 2)// 设置线程的优先级
                .denyCacheImageMultipleSizesInMemory()// 防止内存缓存多张不同尺寸大小的同一张图片。
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))// You can pass your own memory cache implementation//
                .memoryCacheSize(2 * 1024 * 1024) // 设置内存缓存大小。设置多少就为多少。
                .diskCacheSize(4 * 1024 * 1024)// 4 Mb sd卡(本地)缓存的最大值
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())// 将保存的时候的URI名称用MD5 加密。
                .tasksProcessingOrder(QueueProcessingType.LIFO)// 后进先出
                .diskCacheFileCount(50)// 缓存的File数量 最多可以存放50个缓存文件
                .diskCache(new UnlimitedDiskCache(cacheDir))//自定义缓存路径
                .defaultDisplayImageOptions(options)
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))//超时时间
                .build();
        return imconfig;
    }

}
