/*
 * Shows a lecture screen with two sections: a flat list of featured classes and an expandable list
 * of lectures grouped by teacher. getClassData sends a request tagged 1. Its result, from either
 * onResponse or onCache, goes to operateClassData, which fills the ListView and then chains a
 * request tagged 2. operateQualityData turns that second result into parent groups and one child
 * list per group for the expandable adapter. The flags show_which and click_title carry what the
 * first result found into the handling of the second result and into header taps. A broadcast
 * receiver registered in onAttach and removed in onDetach reloads everything when the category
 * changes.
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
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.Lecture_Class_Adapter;
import ssyx.longlive.course.adapter.Lecture_Top_Teacher_Adapter;
import ssyx.longlive.course.models.Lecture_Class_Modle;
import ssyx.longlive.course.models.Lecture_Top_Teacher_Child_Modle;
import ssyx.longlive.course.models.Lecture_Top_Teacher_Parent_Modle;
import ssyx.longlive.course.util.CustomProgressDialog;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.PublicMethod;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmknew.activity.My_Lecture_Modify_Activity;
import ssyx.longlive.lmknew.activity.NewOccupation_CategoryActivity;
import ssyx.longlive.lmkutil.Charge_Product_IntentActivity;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;

/**
 * Implements Http_CallBack so the fragment itself receives the results of both requests; the int
 * tag passed to each callback tells them apart.
 */
public class Fragment_Lecture_Modify extends Fragment implements View.OnClickListener, Http_CallBack {

    private TextView tv_Title_Cat, tv_Title_Right;
    private LinearLayout ll_Title, ll_Title_Quality, ll_Title_Class;
    private ListView lv_Lecture;
    private ExpandableListView eplv_Lecture;
    private Lecture_Class_Adapter class_Adapter;
    private List<Lecture_Class_Modle> list_Class = new ArrayList<Lecture_Class_Modle>();
    private View view_Class_One, view_Class_Two;
    /**
     * Set true when the class request returns status 500, so the teacher result then shows the
     * expandable list at once instead of leaving an empty screen; set false after a status 200.
     */
    private boolean show_which;
    /**
     * 0 until data arrives, 1 after the class list loads, 2 after the teacher list loads; header
     * taps swap the two lists only when it is 2.
     */
    private int click_title;
    private ArrayList<Lecture_Top_Teacher_Parent_Modle> list_teacher_Parent = new ArrayList<Lecture_Top_Teacher_Parent_Modle>();
    private ArrayList<Lecture_Top_Teacher_Child_Modle> list_teacher_Child = new ArrayList<Lecture_Top_Teacher_Child_Modle>();
    /**
     * Holds one child list per parent group, in the same index order as list_teacher_Parent, which
     * is how the expandable adapter pairs them.
     */
    private ArrayList<ArrayList<Lecture_Top_Teacher_Child_Modle>> list_teacher_Child_All;
    {list_teacher_Child_All = new ArrayList<ArrayList<Lecture_Top_Teacher_Child_Modle>>();}
    private Lecture_Top_Teacher_Adapter teacher_Adapter;
    private Activity activity_home;
    /**
     * Tag sent with each request: 1 for the class list, 2 for the teacher list. The callbacks
     * branch on the tag they receive, not on this field.
     */
    private int which_response;
    private CustomProgressDialog dialog_loading;
    private BroadcastReceiver mReceiver_ChangeCategory;
    /**
     * True until the first category-change broadcast arrives. While it is true, getClassData shows
     * a blocking loading dialog and status 8918 shows the offline dialog; later reloads do
     * neither.
     */
    private boolean occupation = true;
    private SharePreferenceUtil spUtil;//储存数据

    @Override
    public void onAttach(final Activity activity) {
        // Registers against the passed activity; onDetach later unregisters the receiver through
        // getActivity().
        noticeOccupation(activity);

        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Clearing the field after unregistering keeps a repeated detach from unregistering again,
        // which Android rejects with IllegalArgumentException.
        if (mReceiver_ChangeCategory != null) {
            getActivity().unregisterReceiver(mReceiver_ChangeCategory);
            mReceiver_ChangeCategory = null;
        }
        super.onDetach();
    }

    /**
     * 监听职业选择;
     * @param activity
     */
    private void noticeOccupation(final Activity activity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_home_category_change");

        // On "action_home_category_change" it rereads the user_info preferences, shows the new
        // cat_name2 in the title and reloads both sections. The Runnable is run directly, so all
        // of this happens on the thread that delivers the broadcast.
        mReceiver_ChangeCategory = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "我的页面刷新", "执行了吗");
                Runnable updateUiRunable = new Runnable() {
                    @Override
                    public void run() {
                        Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "111");
                        // A fresh preference helper is created so the title reads the newly saved
                        // category.
                        spUtil = new SharePreferenceUtil(activity, "user_info");
                        Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执222");
                        // Clearing the flag before getClassData makes this reload skip the loading
                        // dialog.
                        occupation = false;

                        activity_home = activity;

                        tv_Title_Cat.setText(spUtil.getData("cat_name2"));

                        getClassData();

                    }
                };
                updateUiRunable.run();
                Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");
            }
        };

        activity.registerReceiver(mReceiver_ChangeCategory, intentFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // spUtil has to exist before initView, which reads cat_name2 from it.
        spUtil = new SharePreferenceUtil(getActivity(), "user_info");

        // activity_home is the context for the loading dialog and for every request.
        activity_home = getActivity();

        View view = inflater.inflate(R.layout.fragment_lecture_new_version, null);
        initView(view);

        // initView runs first because the response handlers touch the views that it looks up.
        getClassData();
        setListener();

        return view;
    }

    private void setListener() {
        // position indexes list_Class directly; this works because setClassAdapter builds the
        // adapter from that same list.
        lv_Lecture.setOnItemClickListener((parent, view, position, id) -> {
                    Charge_Product_IntentActivity.startOtherLectureActivity(getActivity(), ""
                            , list_Class.get(position).getId()
                            , list_Class.get(position).getVideo_name()
                            , list_Class.get(position).getPay_status()
                            , list_Class.get(position).getCat_id()
                            , list_Class.get(position).getCat_id_2());
                }
        );
    }

    private void getClassData() {
        // Shows the dialog only before the first category broadcast; onFinish hides it again.
        if (occupation) {
            //加载动画
            dialog_loading = new CustomProgressDialog(activity_home, "正在加载中",
                    R.drawable.loading);
            dialog_loading.setCancelable(false);
            PublicMethod.showProgress(dialog_loading);
        }

        which_response = 1;

        String url_class = PublicFinals.WEB_IP + "home/getEssenceClassList";

        Http_Request_Utils http_request_utils = new Http_Request_Utils(activity_home);
        // The result comes back through onCache or onResponse with tag 1, and both of those chain
        // the teacher request.
        http_request_utils.executeCacheResponse(activity_home, this, url_class, true, which_response);

    }

    /**
     * Sends the same teacher request that onResponse and onCache chain, with tag 2.
     */
    private void getTeacherData() {
        which_response = 2;

        String url_teacher = PublicFinals.WEB_IP
                + "home/getFamousClassList";
        Http_Request_Utils http_request_utils = new Http_Request_Utils(activity_home);
        http_request_utils.executeCacheResponse(activity_home, this, url_teacher, true, which_response);
    }

    private void initView(View view) {
        tv_Title_Cat = (TextView) view.findViewById(R.id.title_btn_normal_tab_cat);// 选择职业
        tv_Title_Cat.setText(spUtil.getData("cat_name2"));
        tv_Title_Right = (TextView) view.findViewById(R.id.title_normal_right_tab);
        tv_Title_Right.setText("我购买的");

        tv_Title_Cat.setVisibility(View.VISIBLE);
        tv_Title_Right.setVisibility(View.VISIBLE);

        tv_Title_Cat.setOnClickListener(this);
        tv_Title_Right.setOnClickListener(this);

        eplv_Lecture = (ExpandableListView) view.findViewById(R.id.eplv_fragment_lecture);
        lv_Lecture = (ListView) view.findViewById(R.id.lv_fragment_lecture);
        ll_Title = (LinearLayout) view.findViewById(R.id.ll_fragment_lecture_title);
        ll_Title_Class = (LinearLayout) view.findViewById(R.id.ll_fragment_lecture_title_one);
        ll_Title_Quality = (LinearLayout) view.findViewById(R.id.ll_fragment_lecture_title_two);
        view_Class_One = (View) view.findViewById(R.id.view_fragment_lecture_one);
        view_Class_Two = (View) view.findViewById(R.id.view_fragment_lecture_two);
        ll_Title_Class.setOnClickListener(this);
        ll_Title_Quality.setOnClickListener(this);
    }

    /**
     * The two section headers move the underline and, once teacher data exists, swap the visible
     * list. The category title opens the category picker with request code 6, and the right title
     * opens purchased lectures with request code 20.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.ll_fragment_lecture_title_one:// 精品课程
                Log.i("+++++1", "+++" + click_title);
                // If the teacher list never loaded (click_title is 1), a tap only moves the
                // underline and the class list stays visible.
                if (click_title == 2) {
                    eplv_Lecture.setVisibility(View.GONE);
                    lv_Lecture.setVisibility(View.VISIBLE);
                }
                view_Class_One.setVisibility(View.VISIBLE);
                view_Class_Two.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_fragment_lecture_title_two:// 名师导读
                Log.i("+++++2", "+++" + click_title);
                if (click_title == 2) {
                    eplv_Lecture.setVisibility(View.VISIBLE);
                    lv_Lecture.setVisibility(View.GONE);
                }
                view_Class_One.setVisibility(View.INVISIBLE);
                view_Class_Two.setVisibility(View.VISIBLE);
                break;

            case R.id.title_btn_normal_tab_cat:// 选择职业
                intent.putExtra("cat_id", spUtil.getData("cat_id"));
                intent.putExtra("cat_name", spUtil.getData("cat_name"));
                intent.putExtra("child", "1");
                intent.putExtra("occupation", "11");
                intent.putExtra("switch_title", true);
                intent.putExtra("icon", "http://app.example/images/last.png");
                intent.setClass(activity_home, NewOccupation_CategoryActivity.class);
                // onActivityResult below reacts only to code 20; category changes reach this
                // fragment through the broadcast instead.
                startActivityForResult(intent, 6);
                break;
            case R.id.title_normal_right_tab:
                intent.setClass(activity_home, My_Lecture_Modify_Activity.class);
                // Started from the host activity, not from the fragment; the fragment's
                // onActivityResult checks for this code 20.
                activity_home.startActivityForResult(intent, 20);
                break;

            default:
                break;
        }

    }

    @Override
    public void onResponse(String response, int which_respons) {
        Log.i("+++++11", "+++" + which_respons);
        // Tag 1 parses the classes and then requests the teacher list with tag 2. Any other tag is
        // parsed as teacher data, so the teacher section loads only after a class result.
        if (which_respons == 1) {
            Log.i("+++++22", "+++" + which_respons);
            operateClassData(response);

            which_response = 2;
            String url_teacher = PublicFinals.WEB_IP + "home/getFamousClassList";

            Http_Request_Utils http_request_utils = new Http_Request_Utils(activity_home);
            http_request_utils.executeCacheResponse(activity_home, this, url_teacher, true, which_response);
        } else {
            Log.i("+++++33", "+++" + which_respons);
            operateQualityData(response);
        }

    }

    /**
     * 处理精品课程数据
     */
    private void operateClassData(String response) {
        // Status 200 replaces the list and shows the class header and ListView, setting
        // click_title to 1. Status 500 hides them and sets show_which. Status 8918 shows the
        // offline dialog only before the first broadcast. Other statuses, and a JSONException
        // (which is only printed), leave the views as they were.
        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(response);
            if (jobg.getInt("status") == 200) {
                list_Class = new ArrayList<Lecture_Class_Modle>();

                show_which = false;
                ll_Title_Class.setVisibility(View.VISIBLE);
                view_Class_One.setVisibility(View.VISIBLE);
                // The second underline is GONE here; it is shown later by operateQualityData or by
                // a header tap.
                view_Class_Two.setVisibility(View.GONE);
                click_title = 1;
                // data.list holds a JSON array encoded as a string, which Gson maps to
                // Lecture_Class_Modle items.
                list_Class = gson.fromJson(
                        jobg.getJSONObject("data").getString("list"),
                        new TypeToken<List<Lecture_Class_Modle>>() {
                        }.getType());
                setClassAdapter();

                lv_Lecture.setVisibility(View.VISIBLE);
                eplv_Lecture.setVisibility(View.GONE);

            } else if (jobg.getInt("status") == 500) {
                ll_Title_Class.setVisibility(View.GONE);
                lv_Lecture.setVisibility(View.GONE);
                show_which = true;

            } else if (jobg.getInt("status") == 8918) {
                if (occupation) {
                    PublicMethod.showOffLineDialog(activity_home);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 精品课程list数据适配
     */
    private void setClassAdapter() {
        // A new adapter is built on every load rather than refreshing the old one.
        Log.i("+++++", "+++" + list_Class.size());
        lv_Lecture.setVisibility(View.VISIBLE);
        class_Adapter = new Lecture_Class_Adapter(getActivity(), list_Class);
        class_Adapter.notifyDataSetChanged();
        lv_Lecture.setAdapter(class_Adapter);
    }

    /**
     * 处理名师导读数据
     */
    private void operateQualityData(String response) {
        // The lists are recreated on every call, so a reload never appends to the groups from an
        // earlier load.
        list_teacher_Parent = new ArrayList<Lecture_Top_Teacher_Parent_Modle>();
        list_teacher_Child = new ArrayList<Lecture_Top_Teacher_Child_Modle>();
        list_teacher_Child_All = new ArrayList<ArrayList<Lecture_Top_Teacher_Child_Modle>>();
        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(response);
            if (jobg.getInt("status") == 200) {
                // Setting 2 lets the header taps switch between the two lists.
                click_title = 2;
                // 名师导读
                ll_Title_Quality.setVisibility(View.VISIBLE);
                // show_which is true only when the class section came back 500, so the expandable
                // list is shown directly. Otherwise the class list stays on top until the user
                // taps the second header.
                if (show_which) {
                    lv_Lecture.setVisibility(View.GONE);
                    eplv_Lecture.setVisibility(View.VISIBLE);
                    view_Class_Two.setVisibility(View.VISIBLE);
                }
                list_teacher_Parent = gson
                        .fromJson(
                                jobg.getJSONObject("data").getString("list"),
                                new TypeToken<List<Lecture_Top_Teacher_Parent_Modle>>() {
                                }.getType());
                for (int i = 0; i < list_teacher_Parent.size(); i++) {
                    Utils.Log_i(PublicFinals.LOG, "1111111", "+++"
                            + list_teacher_Parent.get(i).toString());
                    // For each group i, data.list[i] is reread as an object and its own nested
                    // "list" is parsed, so index i of the outer list belongs to parent i. For
                    // example, two groups holding 3 and 1 items give child lists of sizes 3 and 1.
                    list_teacher_Child = gson
                            .fromJson(
                                    new JSONObject(jobg.getJSONObject("data")
                                            .getJSONArray("list").get(i)
                                            .toString()).getString("list"),
                                    new TypeToken<List<Lecture_Top_Teacher_Child_Modle>>() {
                                    }.getType());
                    list_teacher_Child_All.add(list_teacher_Child);
                }
                Utils.Log_i(PublicFinals.LOG, "33333", "+++"
                        + list_teacher_Child_All.size());
                setExpandAdapter();

            } else if (jobg.getInt("status") == 500) {
                // Status 500 hides the teacher header and list; 8918 is accepted here but does
                // nothing.
                ll_Title_Quality.setVisibility(View.GONE);
                eplv_Lecture.setVisibility(View.GONE);
            } else if (jobg.getInt("status") == 8918) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the parents and their child lists to the expandable view, opens every group and blocks
     * group collapsing.
     */
    private void setExpandAdapter() {
        Utils.Log_i(PublicFinals.LOG, "22222", "+++"
                + list_teacher_Child_All.size());
        if (list_teacher_Parent != null && list_teacher_Child_All != null) {
            teacher_Adapter = new Lecture_Top_Teacher_Adapter(getActivity(),
                    list_teacher_Parent, list_teacher_Child_All);
            teacher_Adapter.notifyDataSetChanged();
            eplv_Lecture.setAdapter(teacher_Adapter);

            // 隐藏系统自带的展开箭头
            eplv_Lecture.setGroupIndicator(null);

            // 遍历所有group,将所有项设置成默认展开
            for (int i = 0; i < list_teacher_Parent.size(); i++) {
                // Expands each group by index, so all child rows are visible as soon as the data
                // binds.
                eplv_Lecture.expandGroup(i);
            }
            // 设置group不响应点击事件
            eplv_Lecture.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {
                    // Returning true consumes the group tap, so the default collapse never happens
                    // and the groups stay open.
                    return true;
                }
            });
            eplv_Lecture.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {

                }
            });
            // 设置折叠时的操作
            eplv_Lecture.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {
                }
            });
            // 设置item点击的监听事件
            eplv_Lecture.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v,
                                            int groupPosition, int childPosition, long id) {
                    // Returning false leaves child taps unconsumed; nothing is done with them
                    // here.
                    return false;
                }
            });
        }

    }

    /**
     * Cancellation is ignored; the loading dialog is still hidden in onFinish.
     */
    @Override
    public void onCancel(String cancel, int which_response) {

    }

    /**
     * Errors are ignored, so the views keep whatever an earlier cache or response put there.
     */
    @Override
    public void onError(String error, int which_response) {

    }

    @Override
    public void onCache(String cache, int which_respons) {
        // Mirrors onResponse: cached class data is shown and then the teacher request is chained
        // with tag 2.
        if (which_respons == 1) {
            operateClassData(cache);

            which_response = 2;
            String url_teacher = PublicFinals.WEB_IP + "home/getFamousClassList";

            Http_Request_Utils http_request_utils = new Http_Request_Utils(activity_home);
            http_request_utils.executeCacheResponse(activity_home, this, url_teacher, true, which_response);
        } else {
            operateQualityData(cache);

        }

    }

    @Override
    public void onFinish(boolean finish, int which_response) {
        // Runs for either tag, so the dialog closes when the first request finishes.
        PublicMethod.hideProgress(dialog_loading);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 20 reloads the class list, which in turn chains the teacher list.
        if (requestCode == 20) {
            getClassData();
        }
    }

}
