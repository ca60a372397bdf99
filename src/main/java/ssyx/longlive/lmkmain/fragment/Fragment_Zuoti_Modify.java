/*
 * Shows a practice home screen that loads a user summary, a module grid and a paid-item list from
 * the server and sends the user on to a practice screen chosen by module id. The fragment requests
 * the data through Http_Request_Utils in onCreateView, after either of two broadcasts, and after
 * any activity result. Both the live reply and the cached reply go through operateJson and then
 * setDataAdapter, which rebuild the adapters and summary views. Clicks on the grid, the list and
 * the continue button all lead to startZuoTiIntent, which maps the id to an activity and blocks
 * guest users from most types. The broadcast receivers share activity_module, spUtil and the views
 * with the rest of the fragment, so they need initView to have run first.
 */
package ssyx.longlive.lmkmain.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Zuoti_Modify_Module_Adapter;
import ssyx.longlive.course.adapter.Zuoti_Vip_Adapter;
import ssyx.longlive.course.models.Home_ZuoTi_Modle;
import ssyx.longlive.course.models.Zuoti_Modify_Experience_Modle;
import ssyx.longlive.course.models.Zuoti_Modify_User_Modle;
import ssyx.longlive.course.models.Zuoti_Modify_Vip_List_Modle;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.Dialog_ZuoTi;
import ssyx.longlive.course.views.NoScorllGridView;
import ssyx.longlive.course.views.NoScorllListView;
import ssyx.longlive.lmknew.activity.Active_Coupon_Activity;
import ssyx.longlive.lmknew.activity.Case_Juan_Activity;
import ssyx.longlive.lmknew.activity.Charpter_Juan_Activity;
import ssyx.longlive.lmknew.activity.FrequencyExamActivity;
import ssyx.longlive.lmknew.activity.FrequencyWrongActivity;
import ssyx.longlive.lmknew.activity.GodActivity;
import ssyx.longlive.lmknew.activity.Grouping_Cases_Activity;
import ssyx.longlive.lmknew.activity.MyWrongActivity;
import ssyx.longlive.lmknew.activity.NewAdd_Point_Activity;
import ssyx.longlive.lmknew.activity.NewOccupation_CategoryActivity;
import ssyx.longlive.lmknew.activity.Optimization_CollectionActivity;
import ssyx.longlive.lmknew.activity.Rember_ShortHand_Activity;
import ssyx.longlive.lmknew.activity.ReportActivity;
import ssyx.longlive.lmknew.activity.SecretImage_Activity;
import ssyx.longlive.lmknew.activity.ShortAnswer_Activity;
import ssyx.longlive.lmknew.activity.SimulationJuan_Activity;
import ssyx.longlive.lmknew.activity.TaskActivity;
import ssyx.longlive.lmknew.activity.Test_Home_Activity;
import ssyx.longlive.lmknew.activity.ZhenTi_Juan_Activity;
import ssyx.longlive.lmkutil.Charge_Product_IntentActivity;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;

/**
 * Handles its own view clicks and receives its own HTTP callbacks, so every request made in
 * getData reports back to the methods below.
 */
public class Fragment_Zuoti_Modify extends Fragment implements View.OnClickListener, Http_CallBack {
    /**
     * Host activity used for every intent, adapter, toast and request. It is set in onCreateView
     * and set again by the category-change receiver.
     */
    private Activity activity_module;
    private TextView tv_Title_Cat;//最上面顶bar的职业分类
    private Button btn_Zuoti_God;//最上面的神级班
    private LinearLayout ll_Experience;//试听体验课
    private TextView tv_Experience_Time;//体验课开跑时间
    private TextView tv_Experience_Info;//体验课听课权限
    private TextView tv_DONum;//修改模块数据 做题数
    private TextView tv_Rate;//正确率
    private TextView tv_TimeLine;//时间线
    private NoScorllGridView gv_Module;//模块列表
    private NoScorllListView lv_VipList;//VIP列表数据
    private TextView tv_Continue_Module_Name;//模块名字
    private TextView tv_Continue_Cat_Name;//职业名字
    private TextView tv_Continue_Date;//上次做题的时间
    private TextView tv_Continue_Total;//没做完的题总数
    private TextView tv_Continue_Right;//没做完做过的题数量；
    private Button btn_Continue_Do;//继续做的按钮
    private TextView tv_Report;//查看报告 的按钮
    private LinearLayout ll_Zuoti_None;//没有可继续做的题时显示
    private RelativeLayout rl_Zuoti_Data;//有可继续做的题时 显示数据
    /**
     * Replaced wholesale by Gson on each successful reply. Grid click positions index into this
     * list, so it has to be the same list the current grid adapter was built from.
     */
    private List<Home_ZuoTi_Modle> list_modleList = new ArrayList<Home_ZuoTi_Modle>();
    /**
     * Replaced with the parsed vip_list on each successful reply. The list click handler indexes
     * it by position.
     */
    private List<Zuoti_Modify_Vip_List_Modle> list_viplist = new ArrayList<Zuoti_Modify_Vip_List_Modle>();
    /**
     * Null until the first reply with status 200 arrives. The continue button and setDataAdapter
     * both read it.
     */
    private Zuoti_Modify_User_Modle user_Top_Data;
    /**
     * Parsed from the same "user" JSON object as user_Top_Data, but into a different model class.
     */
    private Zuoti_Modify_Experience_Modle experience_data;
    private Zuoti_Modify_Module_Adapter module_Adapter;
    private Zuoti_Vip_Adapter vip_Adapter;
    /**
     * Wraps the "user_info" preferences that hold cat_id, cat_name, cat_name2 and user_role. Both
     * receivers replace it so that later reads see freshly stored values.
     */
    private SharePreferenceUtil spUtil;
    /**
     * Created in onAttach and unregistered in onDestroy. Each attach overwrites both fields with
     * new receivers.
     */
    private BroadcastReceiver mReceiver_ChangeCategory,mReceiver_BuyJuan;
    /**
     * Controls whether a reply with status 8918 shows the offline dialog. Both receivers set it to
     * false before they refetch.
     */
    private boolean occupation;


    /**
     * Unregisters from activity_module, although the receivers were registered on the activity
     * passed to onAttach. This works because onCreateView sets activity_module from getActivity().
     * The null checks skip any receiver that was never created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // If a receiver is unregistered from a different Context than the one it was registered
        // on, Android throws IllegalArgumentException.
        if (mReceiver_ChangeCategory != null)
            activity_module.unregisterReceiver(mReceiver_ChangeCategory);
        if (mReceiver_BuyJuan != null)
            activity_module.unregisterReceiver(mReceiver_BuyJuan);
    }

    @Override
    public void onAttach(Activity activity) {
        // Registration happens before super.onAttach, so a broadcast that arrives before
        // onCreateView would reach a receiver whose tv_Title_Cat is still null.
        noticeOccupation(activity);//刷新职业分类页面
        acceptBuyVip(activity);//获取购买注册的广播
        super.onAttach(activity);
    }


    /**
     * Refreshes the screen on "action_home_category_change". It rereads the preferences, resets
     * occupation, shows the new cat_name2 in the title and fetches the module list again.
     */
    private void noticeOccupation(final Activity activity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_home_category_change");
        mReceiver_ChangeCategory = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                //在此处设置刷新界面的runable
                Utils.Log_i(PublicFinals.LOG,"我的页面刷新","执行了吗");
                // run() is called directly below, so this Runnable runs on the same thread as
                // onReceive, which is the main thread for a receiver registered without a Handler.
                // No separate thread is involved.
                Runnable runable = new Runnable() {

                    @Override
                    public void run() {        //新建一个runable
                        //刷新界面的方法
                        Utils.Log_i(PublicFinals.LOG,"anrrrrrr","111");
                        // A new helper is built so the category just stored by the sender is read
                        // back.
                        spUtil = new SharePreferenceUtil(activity, "user_info");
                        Utils.Log_i(PublicFinals.LOG,"anrrrrrr","执222");
                        occupation=false;
                        // Points activity_module at the attach-time activity before getData uses
                        // it for the request.
                        activity_module= activity;
                        // The title shows cat_name2, the same key initView uses, while the
                        // category picker in onClick is given cat_id and cat_name.
                        tv_Title_Cat.setText(spUtil.getData("cat_name2"));
                        getData();
                    }

                };
                runable.run();//开始执行

                Utils.Log_i(PublicFinals.LOG,"anrrrrrr","执行了吗");
            }

        };
        // Registered on the activity, not the fragment, so it keeps receiving until onDestroy
        // unregisters it.
        activity.registerReceiver(mReceiver_ChangeCategory, intentFilter);
    }


    //更新VIP列表
    private void acceptBuyVip(final  Activity activity) {
        // Refreshes the screen on "buy_juan" so that newly bought items appear in the paid list.
        // It does the same steps as the category receiver but does not reassign activity_module.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("buy_juan");
        mReceiver_BuyJuan = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG,"yaaaaaaaaaaaaayyyyy","goyati执行了吗");

                Runnable runable = new Runnable() {

                    @Override
                    public void run() {        //新建一个runable
                        //刷新界面的方法
                        spUtil = new SharePreferenceUtil(activity, "user_info");
                        occupation=false;
                        tv_Title_Cat.setText(spUtil.getData("cat_name2"));
                        getData();
                        Utils.Log_i(PublicFinals.LOG,"anrrrrrr","执行了吗");
                    }

                };
                // Runs synchronously inside onReceive, as in noticeOccupation.
                runable.run();//开始执行
            }
        };
        activity.registerReceiver(mReceiver_BuyJuan, intentFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // activity_module and spUtil must be set before initView, which reads cat_name2, and
        // before getData, which needs a Context for the request.
        activity_module = getActivity();
        spUtil = new SharePreferenceUtil(activity_module, "user_info");
        // With a null parent, the layout_* attributes on the root element of the layout are not
        // applied during inflation.
        View view = inflater.inflate(R.layout.fragment_zuoti_new_version,null);
        initView(view);
        getData();
        // Listeners are attached after initView because they need gv_Module and lv_VipList to
        // exist.
        setListener();
        return view;
    }

    private void setListener() {
        // No adapter is set until the first reply, so clicks can only happen after list_modleList
        // has been filled from the server.
        gv_Module.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("+++111","+++"+list_modleList.size());
                // Passes the module id as the type that startZuoTiIntent dispatches on, the module
                // name as the title and tip_b as the tip.
                startZuoTiIntent(activity_module,list_modleList.get(position).getModule_id(),list_modleList.get(position).getModule_name(),list_modleList.get(position).getTip_b());

            }
        });

        lv_VipList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A paid item with module id "28" opens through Charge_Product_IntentActivity with
                // its id, payname, pay_status and intro. Any other id goes through
                // startZuoTiIntent with payname as the title and intro as tip_b. The grid has no
                // "28" branch, so in the grid that id would reach the fallback dialog.
                if(list_viplist.get(position).getModule_id().equals("28")){
                    Charge_Product_IntentActivity.startLectureActivity(activity_module,"",list_viplist.get(position).getId(),list_viplist.get(position).getPayname(),list_viplist.get(position).getPay_status(),list_viplist.get(position).getIntro());
                }else {
                    startZuoTiIntent(activity_module, list_viplist.get(position).getModule_id(), list_viplist.get(position).getPayname(),list_viplist.get(position).getIntro());
                }
            }
        });
    }

    /**
     * Requests WEB_IP + "home/getModuleList" with this fragment as the callback and request code
     * 1. The reply comes back through onResponse or onCache, and both ignore the code.
     */
    private void getData() {
        String url = PublicFinals.WEB_IP + "home/getModuleList";
        Http_Request_Utils http_request_utils = new Http_Request_Utils(activity_module);
        http_request_utils.executeInstantResponse(activity_module, this, url, true, 1);
    }


    /**
     * Binds every view and registers this fragment as click listener for the title, the trophy
     * button, the experience info text, the continue button and the report text. No other views
     * route clicks to onClick.
     */
    private void initView(View view) {
        tv_Title_Cat = (TextView) view.findViewById(R.id.title_btn_normal_tab_cat);
        // The title text comes from preferences, so it appears before any network reply.
        tv_Title_Cat.setText(spUtil.getData("cat_name2"));
        tv_Title_Cat.setVisibility(View.VISIBLE);
        tv_Title_Cat.setOnClickListener(this);

        btn_Zuoti_God = (Button) view.findViewById(R.id.title_btn_normal_right_tab);
        btn_Zuoti_God.setBackgroundResource(R.drawable.zuoti_trophy);
        btn_Zuoti_God.setOnClickListener(this);
        btn_Zuoti_God.setVisibility(View.VISIBLE);

        ll_Experience = (LinearLayout) view.findViewById(R.id.ll_zuoti_experience);
        tv_Experience_Time = (TextView) view.findViewById(R.id.tv_zuoti_experience_time);
        tv_Experience_Info = (TextView) view.findViewById(R.id.tv_zuoti_experience_info);
        tv_Experience_Info.setOnClickListener(this);
        tv_DONum = (TextView) view.findViewById(R.id.tv_zuoti_modify_donum);
        tv_Rate = (TextView) view.findViewById(R.id.tv_zuoti_modify_correct_rate);
        tv_TimeLine = (TextView) view.findViewById(R.id.tv_zuoti_modify_timeline);
        gv_Module = (NoScorllGridView) view.findViewById(R.id.gv_zuoti_modify_module);
        lv_VipList = (NoScorllListView) view.findViewById(R.id.lv_zuoti_modify_viplist);
        tv_Continue_Module_Name = (TextView) view.findViewById(R.id.tv_zuoti_continue_module_name);
        tv_Continue_Cat_Name = (TextView) view.findViewById(R.id.tv_zuoti_continue_cat_name);
        tv_Continue_Date = (TextView) view.findViewById(R.id.tv_zuoti_continue_time);
        tv_Continue_Total = (TextView) view.findViewById(R.id.tv_zuoti_continue_total);
        tv_Continue_Right = (TextView) view.findViewById(R.id.tv_zuoti_continue_right);
        btn_Continue_Do = (Button) view.findViewById(R.id.btn_zuoti_continue_continue);
        btn_Continue_Do.setOnClickListener(this);
        tv_Report = (TextView) view.findViewById(R.id.tv_zuoti_modify_report);
        tv_Report.setOnClickListener(this);
        ll_Zuoti_None = (LinearLayout) view.findViewById(R.id.ll_zuoti_modify_none);
        rl_Zuoti_Data = (RelativeLayout) view.findViewById(R.id.rl_zuoti_modify_continue_data);

    }

    /**
     * Builds a new Intent for each click and fills it in according to the clicked view's id.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // Opens the category picker with request code 6. onActivityResult refetches whatever
            // the result, so the screen reloads after the picker closes.
            case R.id.title_btn_normal_tab_cat:
                intent.putExtra("cat_id", spUtil.getData("cat_id"));
                intent.putExtra("cat_name", spUtil.getData("cat_name"));
                intent.putExtra("child", "1");
                intent.putExtra("occupation", "11");
                intent.putExtra("switch_title", true);
                intent.putExtra("icon", "http://app.example/images/last.png");
                intent.setClass(activity_module, NewOccupation_CategoryActivity.class);
                startActivityForResult(intent, 6);
                break;
            case R.id.title_btn_normal_right_tab:
                intent.setClass(activity_module, GodActivity.class);
                // Starts through the activity rather than the fragment, so the result does not
                // come back to this fragment.
                activity_module.startActivity(intent);
                break;
            //试听体验课
            case R.id.tv_zuoti_experience_time:
                intent.setClass(activity_module, GodActivity.class);
                startActivity(intent);
                break;
            //体验课试听权限购买页面
            case R.id.tv_zuoti_experience_info:
                // Opens the coupon screen with click_which 1 and a total_fee of "0".
                intent.setClass(activity_module, Active_Coupon_Activity.class);
                intent.putExtra("click_which", 1);
                intent.putExtra("total_fee", "0");
                activity_module.startActivity(intent);
                break;
            //查看报告
            case R.id.tv_zuoti_modify_report:
                intent.setClass(activity_module, ReportActivity.class);
                startActivity(intent);
                break;
            //继续做题
            case R.id.btn_zuoti_continue_continue:
                // Relies on user_Top_Data from the last successful reply. It passes the module
                // name as both the title and tip_b.
                startZuoTiIntent(activity_module, user_Top_Data.getModule_id(), user_Top_Data.getModule_name(), user_Top_Data.getModule_name());
                break;
        }
    }


    /**
     * Every reply is parsed the same way whatever its request code.
     */
    @Override
    public void onResponse(String response, int which_response) {
        operateJson(response);
    }

    /**
     * On status 200, parses data.user into two models and module_list and vip_list into typed
     * lists, then rebinds the UI. Status 500 does nothing, and 8918 shows the offline dialog only
     * when occupation is true. A missing key throws JSONException, which is printed and swallowed.
     * For example, if vip_list is absent, user_Top_Data and list_modleList have already been
     * replaced, but setDataAdapter never runs.
     */
    private void operateJson(String response) {
        Gson gson=new Gson();
        try {
            JSONObject jobg=new JSONObject(response);
            JSONObject jobDate;
            // getInt throws JSONException if "status" is missing or not numeric, so the whole
            // reply is then ignored.
            if(jobg.getInt("status")==200) {
                jobDate=jobg.getJSONObject("data");
                user_Top_Data = gson.fromJson(jobDate.getString("user"),Zuoti_Modify_User_Modle.class);
                experience_data = gson.fromJson(jobDate.getString("user"),Zuoti_Modify_Experience_Modle.class);
                // A TypeToken subclass is needed because a plain List.class would lose the element
                // type, and Gson would then build generic maps instead of Home_ZuoTi_Modle
                // objects.
                list_modleList = gson.fromJson(jobDate.getString("module_list"),new TypeToken<List<Home_ZuoTi_Modle>>() {}.getType());
                list_viplist = gson.fromJson(jobDate.getString("vip_list"),new TypeToken<List<Zuoti_Modify_Vip_List_Modle>>() {}.getType());
                setDataAdapter();
            }else if(jobg.getInt("status")==500){
            }else if (jobg.getInt("status") == 8918) {
                if(occupation){
                    PublicMethod.showOffLineDialog(activity_module);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds new adapters from the current lists on every reply instead of updating the old ones,
     * so the grid and list always show exactly what the latest reply held.
     */
    private void setDataAdapter() {
        module_Adapter = new Zuoti_Modify_Module_Adapter(activity_module,list_modleList);
        module_Adapter.notifyDataSetChanged();
        gv_Module.setAdapter(module_Adapter);

        Log.i("收费产品+++","+++"+list_viplist.size());

        vip_Adapter = new Zuoti_Vip_Adapter(activity_module,list_viplist);
        vip_Adapter.notifyDataSetChanged();
        lv_VipList.setAdapter(vip_Adapter);

        // Fills the top summary with done count, rate and timeline from the user model.
        tv_DONum.setText(user_Top_Data.getDo_num());
        tv_Rate.setText(user_Top_Data.getRate());
        tv_TimeLine.setText(user_Top_Data.getTimeline());
        // Only a continue_do_status of 1 shows the resume panel with module title, date, chapter
        // done count and correct count. Any other value, such as 0, shows the empty-state layout
        // instead.
        if(user_Top_Data.getContinue_do_status()==1){
            ll_Zuoti_None.setVisibility(View.GONE);
            rl_Zuoti_Data.setVisibility(View.VISIBLE);
            tv_Continue_Module_Name.setText(user_Top_Data.getTitle());
            tv_Continue_Date.setText(user_Top_Data.getDateline());
            tv_Continue_Total.setText(user_Top_Data.getCharpter_do_count());
            // Adds a fixed Chinese label in front of the correct count.
            tv_Continue_Right.setText("答对："+user_Top_Data.getCharpter_r_count());
         }else {
            ll_Zuoti_None.setVisibility(View.VISIBLE);
            rl_Zuoti_Data.setVisibility(View.GONE);
         }
    }

    /**
     * A cancelled request leaves the current UI and lists unchanged.
     */
    @Override
    public void onCancel(String cancel, int which_response) {

    }

    /**
     * A failed request is ignored, so the last successfully bound data stays on screen.
     */
    @Override
    public void onError(String error, int which_response) {

    }

    /**
     * The cached body goes through the same parse as a live reply, so whichever of the two arrives
     * fully rebinds the screen.
     */
    @Override
    public void onCache(String cache, int which_response) {
        operateJson(cache);
    }

    @Override
    public void onFinish(boolean finish, int which_response) {

    }

    /**
     * Any result with any request code, including 6 from the picker and 199 from the practice
     * screens, and any result code triggers a fresh fetch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getData();
    }


    /**
     * 启动做题的方法
     */
    private void startZuoTiIntent(Activity mContext,String type,String title_name,String tip_b) {
        // Reads user_role fresh on each call. Every intent and toast below is built on
        // activity_module.
        SharePreferenceUtil spUtil = new SharePreferenceUtil(activity_module,"user_info");
        String role = spUtil.getData("user_role");
        // Dispatches on the module id string. Types 1, 6, 8, 17, 18, 19, 20, 22 and 39 open
        // without a role check. Type 7 does nothing. The other listed types show a toast instead
        // when the role equals "role_guest", ignoring case. Any id that is not listed falls to the
        // final dialog. Every launch uses request code 199, so returning triggers a refetch.
        if (type.equals("1")) {//真题演练
            Intent intent = new Intent(activity_module, ZhenTi_Juan_Activity.class);
            // This extra is passed only on this branch.
            intent.putExtra("first", 11);
            intent.putExtra("title_name",title_name);
            intent.putExtra("type", type);
            intent.putExtra("tip_b",tip_b);
            intent.putExtra("tip_c", "");
            startActivityForResult(intent, 199);
        } else if (type.equals("2")) {//高频错题
            // Guests stay on this screen with a toast. Any other role, including an empty one,
            // goes through.
            if ("role_guest".equalsIgnoreCase(role)) {
                Toast.makeText(activity_module, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.setClass(activity_module, FrequencyWrongActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("title_name",title_name);
                intent.putExtra("tip_b",tip_b);
                intent.putExtra("tip_c","");
                startActivityForResult(intent, 199);
            }
        } else if (type.equals("3")) {
            if ("role_guest".equalsIgnoreCase(role)) {
                Toast.makeText(activity_module, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                // Types 3 and 13 both open SecretImage_Activity and pass the id under "module_id"
                // rather than "type".
                intent.setClass(activity_module, SecretImage_Activity.class);
                intent.putExtra("title_name",title_name);
                intent.putExtra("module_id",type);
                intent.putExtra("tip_b",tip_b);
                intent.putExtra("tip_c","");
                startActivityForResult(intent,199);
            }
        } else if (type.equals("4")) {//高频试题
            if ("role_guest".equalsIgnoreCase(role)) {
                Toast.makeText(activity_module, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                // Types 4 and 25 share FrequencyExamActivity and are told apart only by the "type"
                // extra, as are 2 and 26 on FrequencyWrongActivity.
                intent.setClass(activity_module, FrequencyExamActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("title_name",title_name);
                intent.putExtra("tip_b",tip_b);
                intent.putExtra("tip_c","");
                startActivityForResult(intent, 199);
            }
        }else if (type.equals("6")) {//模拟卷
            Intent intent = new Intent();
            intent.putExtra("type", type);
            intent.putExtra("title_name",title_name);
            intent.putExtra("tip_b",tip_b);
            intent.putExtra("tip_c","");
            intent.setClass(activity_module, SimulationJuan_Activity.class);
            startActivityForResult(intent, 199);
        } else if (type.equals("7")) {//不做处理
        }else if (type.equals("8")) {
            Intent intent = new Intent();
            intent.setClass(activity_module, Charpter_Juan_Activity.class);
            intent.putExtra("type", type);
            intent.putExtra("title_name",title_name);
            intent.putExtra("tip_b",tip_b);
            intent.putExtra("tip_c","");
            startActivityForResult(intent, 199);
        } else if (type.equals("9")) {
            if ("role_guest".equalsIgnoreCase(role)) {
                Toast.makeText(activity_module, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                // Types 9 and 10 both open Case_Juan_Activity, distinguished by the "type" extra.
                intent.setClass(activity_module, Case_Juan_Activity.class);
                intent.putExtra("title_name",title_name);
                intent.putExtra("type", type);
                intent.putExtra("tip_b",tip_b);
                intent.putExtra("tip_c","");
                startActivityForResult(intent, 199);
            }
        } else if (type.equals("10")) {
            if ("role_guest".equalsIgnoreCase(role)) {
                Toast.makeText(activity_module, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.setClass(activity_module, Case_Juan_Activity.class);
                intent.putExtra("title_name",title_name);
                intent.putExtra("type", type);
                intent.putExtra("tip_b",tip_b);
                intent.putExtra("tip_c","");
                startActivityForResult(intent, 199);
            }
        } else if (type.equals("11")) {
            if ("role_guest".equalsIgnoreCase(role)) {
                Toast.makeText(activity_module, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.setClass(activity_module, Grouping_Cases_Activity.class);
                intent.putExtra("title_name",title_name);
                intent.putExtra("type", type);
                intent.putExtra("tip_b",tip_b);
                intent.putExtra("tip_c","");
                startActivityForResult(intent, 199);
            }
        }else if (type.equals("13")) {
            if ("role_guest".equalsIgnoreCase(role)) {
                Toast.makeText(activity_module, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.setClass(activity_module, SecretImage_Activity.class);
                intent.putExtra("title_name",title_name);
                intent.putExtra("module_id",type);
                intent.putExtra("tip_b",tip_b);
                intent.putExtra("tip_c","");
                startActivityForResult(intent,199);
            }
        }else if (type.equals("14")) {//简答题
            if ("role_guest".equalsIgnoreCase(role)) {
                Toast.makeText(activity_module, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.setClass(activity_module, ShortAnswer_Activity.class);
                intent.putExtra("type", type);
                intent.putExtra("title_name",title_name);
                intent.putExtra("tip_b",tip_b);
                intent.putExtra("tip_c","");
                startActivityForResult(intent, 199);
            }
        }else if (type.equals("15")){
            if ("role_guest".equalsIgnoreCase(role)) {
                Toast.makeText(activity_module, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                // Types 14 and 15 share ShortAnswer_Activity and differ only in the "type" extra.
                intent.setClass(activity_module, ShortAnswer_Activity.class);
                intent.putExtra("type", type);
                intent.putExtra("title_name",title_name);
                intent.putExtra("tip_b",tip_b);
                intent.putExtra("tip_c","");
                startActivityForResult(intent, 199);
            }
        }else if (type.equals("17")){//做任务
            // Types 17 to 20 launch with no extras, so the target screens get no title or tip.
            Intent intent = new Intent();
            intent.setClass(activity_module, TaskActivity.class);
            startActivityForResult(intent,199);
        }else if (type.equals("18")){
            Intent intent = new Intent();
            intent.setClass(activity_module, GodActivity.class);
            startActivityForResult(intent,199);
        }else  if (type.equals("19")){//我的报告
            Intent intent = new Intent();
            intent.setClass(activity_module, ReportActivity.class);
            startActivityForResult(intent,199);
        }else  if (type.equals("20")){//我的错题本
            Intent intent = new Intent();
            intent.setClass(activity_module, MyWrongActivity.class);
            startActivityForResult(intent,199);
        } else if (type.equals("21")) {
            if ("role_guest".equalsIgnoreCase(role)) {
                Toast.makeText(activity_module, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                // Guest-checked like most other types, and it sends the standard title, type and
                // tip extras.
                intent.setClass(activity_module, Yati_Module_Activity.class);
                intent.putExtra("title_name",title_name);
                intent.putExtra("type", type);
                intent.putExtra("tip_b",tip_b);
                intent.putExtra("tip_c","");
                startActivityForResult(intent, 199);
            }
        }else if (type.equals("22")) {//优化集
            Intent intent = new Intent();
            // Opens without a role check, unlike most extra-carrying types.
            intent.setClass(activity_module, Optimization_CollectionActivity.class);
            intent.putExtra("title_name",title_name);
            intent.putExtra("type", type);
            intent.putExtra("tip_b",tip_b);
            intent.putExtra("tip_c","");
            startActivityForResult(intent, 199);
        } else if (type.equals("25")) {
            if ("role_guest".equalsIgnoreCase(role)) {
                Toast.makeText(activity_module, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.setClass(activity_module, FrequencyExamActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("title_name",title_name);
                intent.putExtra("tip_b",tip_b);
                intent.putExtra("tip_c","");
                startActivityForResult(intent, 199);
            }
        } else if (type.equals("26")) {
            if ("role_guest".equalsIgnoreCase(role)) {
                Toast.makeText(activity_module, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.setClass(activity_module, FrequencyWrongActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("title_name",title_name);
                intent.putExtra("tip_b",tip_b);
                intent.putExtra("tip_c","");
                startActivityForResult(intent, 199);
            }
        } else if (type.equals("30")) {//背速记巧法
            if ("role_guest".equalsIgnoreCase(role)) {
                Toast.makeText(activity_module, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.setClass(activity_module, Rember_ShortHand_Activity.class);
                intent.putExtra("title_name",title_name);
                intent.putExtra("type", type);
                intent.putExtra("tip_b",tip_b);
                intent.putExtra("tip_c","");
                startActivityForResult(intent, 199);
            }
        } else if (type.equals("36")) {
            if ("role_guest".equalsIgnoreCase(role)) {
                Toast.makeText(activity_module, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.setClass(activity_module, NewAdd_Point_Activity.class);
                intent.putExtra("title_name",title_name);
                intent.putExtra("type", type);
                intent.putExtra("tip_b",tip_b);
                intent.putExtra("tip_c","");
                startActivityForResult(intent, 199);
            }
        }else if (type.equals("39")) {//测试题库
            Intent intent = new Intent();
            // Type 39 launches with no extras.
            intent.setClass(activity_module, Test_Home_Activity.class);
            startActivityForResult(intent, 199);
        }else {
            // Reached by any id not matched above, such as "5" or "12". It shows a dialog asking
            // the user to update the app instead of opening a screen.
            Dialog_ZuoTi dialog = new Dialog_ZuoTi(activity_module, "更新为最新版本即可观看", "");
            dialog.show();
        }
    }


}
