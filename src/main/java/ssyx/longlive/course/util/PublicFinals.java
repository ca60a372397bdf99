/*
 * Holds the app's shared constants: broadcast action names, preference keys, result codes and
 * server endpoints. It also has static helpers for image loading, theme broadcasts, guest checks
 * and sharing. The server base WEB_IP is chosen once, during class initialization, from the debug
 * state. Each URL_ field is that base plus a relative path, so the fields depend on their
 * declaration order. After a share through shareCompetition, the static listener shows a toast; a
 * successful share that is not a favorite posts a share record, and a 200 reply requests the
 * coupon status, whose own 200 reply opens a coupon dialog.
 */
package ssyx.longlive.course.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.util.Log;
import android.widget.ScrollView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.core.LongLive60Applicaton;
import ssyx.longlive.course.views.Dialog_Active_Coupon;

public class PublicFinals {
    /**
     * A compile-time constant, so the Java compiler copies its value into callers; changing it
     * only takes effect once those callers are recompiled.
     */
    public static final boolean changeOccupation = false;
    public final static String SELECT_VIP_MONTH = "action_select_zhenti";
    public final static String SELECT_MODULE = "action_select_module";
    //参数解析
    public final static String DATA_INFO = "data_list_info";
    /**
     * Read once, at class load, from the web.host system property, with a built-in default. Only
     * the release branches of isDebugOrNot and updateInfo use it, so setting the property after
     * this class loads has no effect.
     */
    public static final String WEB_HOST = System.getProperty("web.host", "https://app.course-center.example:8082");
    /**
     * Resolved once, at class load, from the debug flag, so every URL built from WEB_IP below
     * points at one host for the whole process. WEB_HOST is declared above, so it is set
     * before isDebugOrNot reads it here while the class is still initializing.
     */
    public static final String WEB_IP = isDebugOrNot();
    /**
     * Holds only a relative path, not a full address; unlike the URL_ fields it is not prefixed
     * with WEB_IP.
     */
    public static final String REGIST = "member/register";
    /**
     * Built by updateInfo during class initialization. It sits under the host root rather than
     * under the /coucenter/ prefix that WEB_IP adds, so it never shares WEB_IP's path.
     */
    public static final String CHECKNEW = updateInfo();
    // 获取提示
    public static final String LITTLE_RED = "read/getPrompt";

    //推荐中的发现
    public static final String DISCOVERY_TAB = "find/getMsgType";
    //最近动态
    public static final String DISCOVERY_RECENT_ACTIVE = "find/getMsgListByType";
    //小径交流
    public static final String DISCOVERY_COMMUNICATE = "find/getjliuList";
    //顶部名师
    public static final String TOP_TEACHER = "teacher/home";

    /*
     * 开始加载数据时SharedPreferences 中的相应值
     */
    public final static String QQ_NUM = "qq_num";
    /**
     * Keys for values stored in SharedPreferences. Renaming one changes where data is read and
     * written, so values saved under the old key stop being found.
     */
    public final static String QQ_OCCU_INFO = "qq_occu_info";
    public final static String WEIXIN_NUM = "weixin_num";
    public final static String QQ_INFO = "qq_info";
    public static final String TEMP_FILE_FOLDER = "/m/";
    public static final String imageUri = "/m/sity.jpg";
    //处理精讲讲义
    public static String LECTURE_LIST_DATA = "lecture_list_data";
    /**
     * 日志输出 * LOG:0 输出日志 else 不输出
     */

    public static int LOG = 0;
    /**
     * Sent unchanged as the device query parameter in both coupon requests built below.
     */
    public static int device = 2;
    public static int shadow_id = 10;
    //区分商店
    public static int appstore_distingguish = 1;
    /**
     * Sent as the release query parameter in the coupon requests. Being mutable and static, a
     * change made anywhere affects every later request.
     */
    public static int release = 0;
    public static String out_trade_no;
    public static int wx_pay = 0;
    //建立BUG修改状态信息
    public static boolean BACK_CORRECT_ERROR = false;
    //建立反馈修改状态信息
    public static boolean BACK_FEEDBACK = false;
    //建立下载修改状态信息
    public static boolean BACK_DATIKA = false;
    //建立报告修改状态信息
    public static boolean BACK_REPORT = false;

    public static boolean creat = true;
    //修改主题UI定义
    public static String CHANGE_THEME = "change_theme";
    /**
     * The action changTheme broadcasts; a receiver must register for exactly this string to be
     * told of a theme change.
     */
    public static String CHANGE_THEME_BROADCAST = "change_theme_broadcast";
    //测评页展示小径课
    public static String GO_LISTEN_CLASS = "show_listen_class_fragment";
    public static String GO_LECTURE_VIP = "golecture_from_vip";
    //全局页
    public final static String NEXT_PAGE_QUESTION = "action_next_page_question";
    // 进入下一个模块答题界面
    public final static String NEXT_MODULE_QUESTION = "action_next_module_question";
    public static final String ACTION_CATETORY_CHANGE = "action_category_change";
    public static String ACTION_CATETORY_CHANGE_DONE = "action_category_change_done";
    public static final String ACTION_HOME_CATETORY_CHANGE = "action_home_category_change";
    public static final String ACTION_REFRESH_COUPONS = "action_refresh_coupons";
    //直播相关
    public final static String LIVE_FULLSCREEN = "finish_main_activity";
    public final static String FINISH_MAIN_ACTIVITY = "finish_main_activity";
    public final static String MODIFY_INTRODUCTION = "modify_introduction";
    //模块明细
    public final static String SELECT_ZHENTI = "action_select_zhenti";

    /**
     * These result codes are distinct from one another and from HTTP_200, so a handler can tell
     * which kind of download finished by the code alone.
     */
    public static final int HTTP_200_juan = 20011;
    public static final int HTTP_200_sub = 20012;
    public static final int HTTP_200_char = 20013;
    public static final int HTTP_200 = 200;
    //    EventBus 知识点
    public static final int HTTP_200_kp = 20014;
    //    EventBus 我出的题
    public static final int HTTP_200_userTopic = 20015;
    //    EventBus 书
    public static final int HTTP_200_book = 20016;
    //    EventBus 节
    public static final int HTTP_200_section = 20017;
    public static final int THREAD_MES = 999;
    public static final int HTTP_ERROR = 444;
    //用户个人信息的存储空间
    public static final String SP_UserInfo = "user_info";
    //侧边栏展开 改变内容
    public final static String LEFT_DRAW_LAYOUT = "action_left_layout";

    //获得SD卡路径
    public static String SD_PATH = PublicFinals.getSD_PATH();
    // 分享回调中使用的当前Activity
    static Activity aaa_activity;
    public final static int REQUEST_CAMERA_PERMISSION = 0;
    public static final int REQUEST_STORAGE_PERMISSION = 0;
    public final static boolean AGENT = true;
    //数据库公共存放点
    public final static String DB_HOME = "/YaTiBang";
    public static String DB_SIXTY = "sixty.db3";
    public static String FILE_NAME = "share_pic.jpg";
    /**
     * Unlike the URL fields after it this one is not final; it starts as WEB_IP plus the path but
     * can be reassigned at runtime.
     */
    public static String URL_DOWNLOAD_CATEGORY_DB = PublicFinals.WEB_IP
            + "androiddownload/data";
    /**
     * WEB_IP already ends in a slash, so paths are appended without one. A release build therefore
     * gives WEB_HOST + "/coucenter/read/isYaZhen".
     */
    public final static String URL_CHECK_YAZHENTI_STATUS = WEB_IP + "read/isYaZhen";
    public final static String URL_CHECK_YAGONGTI_STATUS = WEB_IP + "read/isYaGong";


    // /// 同步逻辑 ///
    public final static String URL_DOWNLOAD_EXERCISE_RECORD = WEB_IP
            + "read/downloadDoLog";
    /**
     * The _MO variants point at the module-level endpoints that match the exercise-record URLs
     * just above them.
     */
    public final static String URL_DOWNLOAD_EXERCISE_RECORD_MO = WEB_IP
            + "read/downloadDoLogModule";
    public final static String URL_SUBMIT_EXERCISE_RECORD = WEB_IP
            + "update/submitAnswer";//模块接口，正式模拟统一接口
    public final static String URL_SUBMIT_EXERCISE_RECORD_MO = WEB_IP
            + "update/submitModuleAnswer";//模块接口，正式模拟统一接口
    public final static String URL_SUBMIT_EXERCISE_RECORD_ZHENTI = WEB_IP
            + "report/submit_zhenti";//真题接口，正式模拟统一接口
    public final static String URL_SUBMIT_EXERCISE_RECORD_MOKUAI = WEB_IP
            + "report/submit_module";//模块接口，正式模拟统一接口
    public final static String URL_ZHRNTI_REPORT_LIST = WEB_IP
            + "report/list_zhenti"; //真题报告列表 正式模拟
    public final static String URL_MOKUAI_REPORT_LIST = WEB_IP
            + "report/list_module"; //模块报告列表 正式模拟
    public final static String URL_ZHRNTI_REPORT_CACHE = WEB_IP
            + "report/detail_zhenti"; //真题报告详情 正式模拟
    public final static String URL_GET_QTYPE_DESC = WEB_IP + "read/downloadQtypeDesc";
    public final static String URL_SUBMIT_EXE_TIME = WEB_IP
            + "update/time";//模块接口，上传练习时间

    public final static String URL_ZHRNTI_REPORT_CLEAR = WEB_IP
            + "report/clear_record_zhenti"; //清除真题报告
    public final static String URL_MOKUAI_REPORT_CLEAR = WEB_IP
            + "report/clear_record_module"; //清除模块报告
    public final static String URL_CHECK_UPDATE = WEB_IP
            + "read/checkupdate";
    public final static String URL_READ_REPORT = WEB_IP
            + "read/report";
    /**
     * Guest login keyed by device identity; the path is the same one used by URL_Login_youke.
     */
    public final static String URL_LOGIN_AS_GUEST = WEB_IP + "member/loginByIMEI";

    public final static String URL_READ_TA_GONGXIANTI = WEB_IP + "read/tagongxiandeti";
    //先获取验证码
    public final static String URL_getPhoneCode = WEB_IP + "member/getCode";

    public final static String URL_getPhoneCode_Register = WEB_IP + "member/getCodereg";
    //登录
    public final static String URL_Login = WEB_IP + "bind/login";
    /**
     * The member/ and bind/ variants of third-party login differ only in their path prefix.
     */
    public final static String ThirdURL_Login=WEB_IP+"member/loginByother";
    public final static String BindURL_Login=WEB_IP+"bind/loginByother";
    //游客登录
    public final static String URL_Login_youke = WEB_IP + "member/loginByIMEI";
    //找回密码
    public final static String URL_findUserPassWord = WEB_IP + "member/forgetPassword";
    //下载分类
    public final static String URL_DownCategory = WEB_IP + "read/downloadCategory";
    //下载省份
    public final static String URL_LoadProvince = WEB_IP + "user/province";
    //    根据省份
    public final static String URL_LoadCity = WEB_IP + "user/city";
    //    根据当前位置
    public final static String URL_MyLocation = WEB_IP + "user/currentposition";
    //下载题库
    public final static String URL_DownTopic = WEB_IP + "read/downloadQuestion";
    //下载书
    public final static String URL_DownBOOK = WEB_IP + "read/downloadBook";
    //下载节数据
    public final static String URL_DownSECTION = WEB_IP + "read/downloadSection";
    //下载卷数据
    public final static String URL_DownJuan = WEB_IP + "read/downloadJuan";
    //下载Sub数据
    public final static String URL_DownSub = WEB_IP + "read/downloadSubject";
    //下载章节数据
    public final static String URL_DownChar = WEB_IP + "read/downloadCharpter";
    //    知识点数据
    public final static String URL_DownKP = WEB_IP + "read/downloadKnowledgePoints";
    //提交用户做题记录并修改热度
    public final static String URL_UpdateRecord = WEB_IP + "update/submitAnswer";
    //点赞
    public final static String URL_YaZhenTi = WEB_IP + "update/support";
    //    取消点赞
    public final static String URL_CancelYaZhenTi = WEB_IP + "update/unSupport";
    //    点赞
    public final static String URL_YaGX = WEB_IP + "update/supportUserTopic";
    //    取消点赞
    public final static String URL_CancelYaGX = WEB_IP + "update/unSupportUserTopic";
    //    我的错题
    public final static String URL_MYCUO_LIST = WEB_IP + "read/mywrong";
    //    我的错题 删除接口
    public final static String URL_MYCUO_CANCEL = WEB_IP + "read/delwrong";
    public static String EXTRA_ACTION_CANEL_YATI = "extral_cancel_yati";
    //    添加用户题目接口
    public final static String URL_addUserTopic = WEB_IP + "create/addQuestion";
    //    删除修改用户题目接口
    public final static String URL_updateUserTopic = WEB_IP + "update/UserTopic";
    //    达人榜 人气榜
    public final static String URL_DaRenBang = WEB_IP + "read/daren";
    //    学霸榜
    public final static String URL_XueBaBang = WEB_IP + "bang/xuebabang";
    //    用户出题下载
    public final static String URL_DownUserTopic = WEB_IP + "read/downloadUserQuestion";
    //   我出的题
    public final static String URL_MyTopic = WEB_IP + "read/downloadMyQuestion";
    //   vip续费信息
    public final static String URL_VIPInfo = WEB_IP + "read/payConfig";
    //   用户vip的状态和到期时间
    public final static String URL_ISVIP = WEB_IP + "read/isVip";
    //   用户修改职业
    public final static String URL_UPDATE_CAT = WEB_IP + "update/profession";
    //   用户修改用户城市
    public final static String URL_UPDATE_CITY = WEB_IP + "user/submitcity";
    //    修改用户昵称
    public final static String URL_USER_SET_NICKNAME = WEB_IP + "update/nickname";
    //    系统设置意见反馈
    public final static String URL_SYSTEM_SET_YIJIAN = WEB_IP + "create/suggest";
    //    系统设置笔记提交
    public final static String URL_SYSTEM_SET_NOTE = WEB_IP + "update/note";
    //    贡献榜分类
    public final static String URL_GET_GONG_XIAN_BANG_FEN_LEI = WEB_IP + "read/gongxianbangCat";
    //    贡献榜题目列表
    public final static String URL_GET_GONG_XIAN_BANG_TOPIC_LIST = WEB_IP + "read/gongxianbang";
    //   亚题榜分类
    public final static String URL_GET_YA_TI_BANG_FEN_LEI = WEB_IP + "read/yatibangCat";
    //    亚题榜题目列表
    public final static String URL_GET_YA_TI_BANG_LIST = WEB_IP + "read/yatibang";
    //    错题榜题目列表
    public final static String URL_GET_CUO_TI_BANG_LIST = WEB_IP + "read/wronglist";
    //    我点赞的真题 和 内容
    public final static String URL_GET_MY_YA_ZT = WEB_IP + "read/woYaZhen";
    public final static String URL_GET_MY_YA_GX = WEB_IP + "read/woYaGong";
    /**
     * Endpoints that report update times for each kind of downloaded data: questions, papers,
     * subjects, chapters, knowledge points and user questions.
     */
    public final static String URL_UPDATE_TOPIC = WEB_IP + "read/updateQuestionTime";
    public final static String URL_UPDATE_JUAN = WEB_IP + "read/updateJuanTime";
    public final static String URL_UPDATE_SUBJECT = WEB_IP + "read/updateSubjectTime";
    public final static String URL_UPDATE_CHARPTER = WEB_IP + "read/updateCharpterTime";
    public final static String URL_UPDATE_KP = WEB_IP + "read/updateKpTime";
    public final static String URL_UPDATE_USERTOPIC = WEB_IP + "read/updateUserQuestionTime";
    //    删除我的贡献题接口
    public final static String URL_DEL_USERTOPIC = WEB_IP + "delete/usertopic";


    // 分享结果回调
    public static UMShareListener umShareListener = new UMShareListener() {
        // Called by the share library on success. The toasts use the static aaa_activity, so it
        // must already hold the sharing Activity.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Utils.Log_i(LOG,"plat","platform"+platform);
            // Compares the enum constant's name. A favorite save gets a "saved" toast and, unlike
            // a real share, does not start the coupon request chain.
            if (platform.name().equals("WEIXIN_FAVORITE")){
                Toast.makeText(aaa_activity,platform + " 收藏成功啦",Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(aaa_activity,platform + " 分享成功啦",Toast.LENGTH_SHORT).show();
                // Starts the chain addShareCoupon -> operationAddCouponJSON -> getShareCoupon ->
                // operationCouponJSON, which can end with a coupon dialog.
                addShareCoupon(aaa_activity);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The failure toast is shown even when t is null; the null check only guards the log
            // line.
            Toast.makeText(aaa_activity,platform + " 分享失败啦",Toast.LENGTH_SHORT).show();
            if(t!=null){
                Utils.Log_i(LOG,"throw","throw:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // A cancelled share only shows a toast; no coupon request is made.
            Toast.makeText(aaa_activity,platform + " 分享取消了",Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Set only by the constructor; the static helpers below ignore it and take their own Context
     * or Activity.
     */
    Context mContext;

    /**
     * PublicFinals 构造器
     *
     * @param mContext
     */
    public PublicFinals(Context mContext) {
        super();
        this.mContext = mContext;
    }

    /**
     * 基于应用程序上下文context获取当前的应用信息，依此来获取当前Application的debug状态
     **/
    public static boolean isApkDebugable(Context context) {
        boolean debug;
        // Any exception, such as a null context, is caught and treated as not debuggable, so the
        // method never throws.
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit in the manifest flags; any other flag bits do not
            // affect the result.
            debug = ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {
            debug = false;
        }
        return debug;
    }

    /**
     * Runs during static initialization to produce WEB_IP. A debug build uses a fixed debug host,
     * and a release build appends "/coucenter/" to WEB_HOST, so the result always ends in a slash.
     */
    private static String isDebugOrNot() {
        String host_Url = "";
        // This is the no-argument check on the application class, not the Context-taking method
        // above, because no Context exists while the static fields are being set.
        if (LongLive60Applicaton.isApkDebugable()) {
            host_Url = "https://app.course-center.example:8098/coucenter/";
        } else {
            host_Url = WEB_HOST + "/coucenter/";
        }
        return host_Url;
    }

    /**
     * Mirrors isDebugOrNot but builds the update-info address straight under the host root.
     */
    private static String updateInfo() {
        String update_url = "";
        if (LongLive60Applicaton.isApkDebugable()) {
            update_url = "https://app.course-center.example:8098/update/getUpdateInfo";
        } else {
            update_url = WEB_HOST + "/update/getUpdateInfo";
        }
        return update_url;
    }

    /**
     * *
     * 获取SD卡路径
     **/
    public static String getSD_PATH() {
        // The path is read before the storage state is checked, so the log line prints it even
        // when storage is not mounted.
        String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
        Utils.Log_i(LOG, "下载路径", "++" + SD_PATH);
        // Any state other than MEDIA_MOUNTED, including read-only media, gives an empty string,
        // and callers test for that emptiness.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断sd卡是否存在
            SD_PATH = "";
        }
        return SD_PATH;
    }

    /**
     * 初始化IamgeLoader
     *
     * @param mImageLoader
     * @return
     */
    public static ImageLoader initImageLoader(Context mContext, ImageLoader mImageLoader, String imageLoader_cacheName) {

        // The passed-in ImageLoader is ignored and replaced by the library singleton, so callers
        // must use the returned instance.
        mImageLoader = ImageLoader.getInstance();

        // The singleton can be initialized only once, so an existing setup is destroyed first.
        // That drops the earlier configuration in favour of the one built here.
        if (mImageLoader.isInited()) {
            mImageLoader.destroy();
        }

        mImageLoader.init(initImageLoaderConfig(mContext, imageLoader_cacheName));

        return mImageLoader;
    }

    /**
     * 单例ImageLoader初始化配置
     *
     * @return
     */
    public static ImageLoaderConfiguration initImageLoaderConfig(Context mContext, String imageLoader_cacheName) {

        // 创建配置ImageLoader

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                // 线程优先级
                .threadPriority(Thread.NORM_PRIORITY)
                // 线程池内加载的数量
                .threadPoolSize(5)
                .memoryCache(
                        new WeakMemoryCache())
                .memoryCacheSize(getMemoryCacheSize(mContext))

                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)

                .build();

        return config;
    }

    /**
     * 获得ImageLoader 内存的大小
     *
     * @param context
     * @return
     */
    public static int getMemoryCacheSize(Context context) {

        // 获得应用分配的最大的内存
        int memoryClass = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();

        // Uses one eighth of the per-app memory class, in megabytes. For example, 256 gives 256/8
        // = 32, so 32 * 1048576 = 33554432 bytes; integer division makes any class below 8 give 0.
        int memoryCacheSize = 1024 * 1024 * (memoryClass / 8);

        return memoryCacheSize;
    }

    /**
     * Only broadcasts and logs. It reads the CHANGE_THEME preference but never writes it, so the
     * log shows whatever was stored before the call.
     */
    public static void changTheme(Context mContext, SharePreferenceUtil sp_UserInfo) {
        Intent notify_change = new Intent();
        notify_change.setAction(PublicFinals.CHANGE_THEME_BROADCAST);
        mContext.sendBroadcast(notify_change);
        Utils.Log_i(LOG, "修改完状态", "+++" + sp_UserInfo.getData(PublicFinals.CHANGE_THEME));
    }

    /**
     * 对游客账号做出提示
     *
     * @param aaa_activity
     */
    public static void checkIdenty(Context aaa_activity) {
        SharePreferenceUtil sp_UserInfo = new SharePreferenceUtil(aaa_activity, PublicFinals.SP_UserInfo);
        String user_role = sp_UserInfo.getData("user_role");
        // The case-insensitive match means "ROLE_GUEST" counts as a guest too. A null role never
        // matches, so no toast appears.
        if ("role_guest".equalsIgnoreCase(user_role)) {
            Toast.makeText(aaa_activity, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Always shows the "sharing unavailable" toast and does nothing else.
     */
    public static void setShare(Activity activity) {
        Toast.makeText(activity, "分享功能暂不可用", Toast.LENGTH_SHORT).show();
    }

    /**
     * 分享发送设置
     */
    public static void setScrollViewShare(Activity activity, ScrollView mScrollView) {
        // Storage is checked afresh here, but the file name below uses SD_PATH as it was captured
        // at class load.
        if (StringUtils.isEmpty(getSD_PATH())) {
            Toast.makeText(activity, "设备连接数据传输中，不可分享", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Stored so the static share listener has an Activity for its toasts.
            aaa_activity = activity;
            Utils.Log_i(LOG,"PublicFinals的分享执行","+++111");
            // Builds the target under the /YaTiBang folder, named with nowTime() plus ".png".
            String share_name = SD_PATH + "/YaTiBang/" + nowTime() + ".png";
            ShootScrollView.getScrollViewBitmap(mScrollView,nowTime() + ".png");

            UMengShare(activity,share_name);

        }
    }

    /**
     * Only shows a toast; share_name is not used.
     */
    public static void UMengShare(Activity activity,String share_name) {

        Toast.makeText(activity,"分享功能暂不可用",Toast.LENGTH_SHORT).show();
    }

    public static void shareCompetition(Activity activity, String imgUrl){
        Log.i("分享图片","+++" + imgUrl);
        SharePreferenceUtil sp_UserInfo = new SharePreferenceUtil(activity, PublicFinals.SP_UserInfo);
        // Must be set before open(), because the listener's callbacks read aaa_activity to show
        // their toasts.
        aaa_activity = activity;

        // Offers five platforms, shares the image at imgUrl, uses the stored share_title as the
        // title, links to the download-address string resource, and reports back through
        // umShareListener.
        new ShareAction(activity).setDisplayList(
                SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QZONE,SHARE_MEDIA.SINA,SHARE_MEDIA.QQ
        )

                .withMedia(
                        new UMImage(activity, imgUrl))
                .withTitle(sp_UserInfo.getData("share_title"))
                .withTargetUrl(activity.getString(R.string.down_address))
                .setCallback(umShareListener)
                .open();
    }

    /**
     * Sends an asynchronous GET that records the share. Token, category ids, version, device and
     * release all go in the query string, built from the user_info preferences and the static
     * fields.
     */
    private static void addShareCoupon(Activity aaa_activity) {
        SharePreferenceUtil sp_UserInfo = new SharePreferenceUtil(aaa_activity, PublicFinals.SP_UserInfo);
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP+"coupon/addShareRecord");
        url.append("?token=");
        url.append(sp_UserInfo.getData("user_token"));
        url.append("&cat_id=");
        url.append(sp_UserInfo.getData("cat_id"));
        url.append("&cat_id_2=");
        // The preference key is cat_id2 but the query parameter is named cat_id_2.
        url.append(sp_UserInfo.getData("cat_id2"));
        url.append( "&device="+PublicFinals.device);
        url.append( "&ver="+sp_UserInfo.getData("version"));
        url.append( "&release="+PublicFinals.release);
        // 日志中不输出用户token
        Utils.Log("分享成功的url",url.toString().replace("?token=" + sp_UserInfo.getData("user_token"), "?token=***")+"__",LOG);
        HttpUtils http = new HttpUtils();
        // The xUtils send call runs the request asynchronously; its failure callback is left
        // empty, so a network error ends the chain without any message.
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading",total+"_",LOG);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                // Passes the raw response body on; the parsing and the next request happen in
                // operationAddCouponJSON.
                operationAddCouponJSON(str);
            }


            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }
    /**
     * Parses the share-record reply. Only status 200 continues the chain; status 500 and any other
     * status stop it silently.
     */
    private static void operationAddCouponJSON(String str) {
        try {
            JSONObject jobg = new JSONObject(str);
            // getInt throws JSONException when the body is not JSON or has no status field; the
            // catch below prints it and the chain stops.
            if (jobg.getInt("status") == 200) {
                // Passes the static aaa_activity rather than an argument, so it uses whichever
                // Activity the latest share stored.
                getShareCoupon(aaa_activity);
            }else if(jobg.getInt("status") == 500){

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same query parameters as addShareCoupon, sent to the coupon-status endpoint; the reply goes
     * to operationCouponJSON.
     */
    private static void getShareCoupon(Activity aaa_activity) {
        SharePreferenceUtil sp_UserInfo = new SharePreferenceUtil(aaa_activity, PublicFinals.SP_UserInfo);
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP+"coupon/getLastCouponStatus");
        url.append("?token=");
        url.append(sp_UserInfo.getData("user_token"));
        url.append("&cat_id=");
        url.append(sp_UserInfo.getData("cat_id"));
        url.append("&cat_id_2=");
        url.append(sp_UserInfo.getData("cat_id2"));
        url.append( "&device="+PublicFinals.device);
        url.append( "&ver="+sp_UserInfo.getData("version"));
        url.append( "&release="+PublicFinals.release);
        // 日志中不输出用户token
        Utils.Log("检测优惠券的url",url.toString().replace("?token=" + sp_UserInfo.getData("user_token"), "?token=***")+"__",LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading",total+"_",LOG);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                operationCouponJSON(str);
            }


            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    private static void operationCouponJSON(String result) {
        // 成功时以 data.tip.content 作为优惠券弹窗内容
        Utils.Log_i(LOG,"轮询弹窗",""+result);
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                // A missing data, tip or content key throws JSONException, so no dialog is shown.
                // The dialog is built on the static aaa_activity.
                Dialog dialog_dialog = new Dialog_Active_Coupon(aaa_activity,jobg.getJSONObject("data").getJSONObject("tip").getString("content"));
                // The dialog is shown through the shared progress-dialog helper rather than by
                // calling show() directly.
                PublicMethod.showNormalProgress(dialog_dialog);
            }else if(jobg.getInt("status") == 8918){

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //生成当前时间字符串，用作分享图片文件名
    @SuppressLint("SimpleDateFormat")
    public static String nowTime() {
        // The pattern is month, day, an unpadded hour, minute and second, so the name has eight
        // characters before ten o'clock and nine from then on. Two calls within the same second
        // return the same name.
        SimpleDateFormat formatter = new SimpleDateFormat("MMddHmmss");
        String share_name = formatter.format(new Date());
        String path = share_name.replaceAll(":", "").toString();
        Utils.Log_i(LOG, "date", "++" + share_name.trim());
        Utils.Log_i(LOG, "path", "++" + path.trim());
        return share_name;
    }

}
