/*
 * Shows one page of a step-by-step guide: the page index from the arguments picks an entry in the
 * activity's static list_Parent, and that entry's title, item list and type flag decide whether a
 * list of options or a two-choice male/female panel appears. onCreate reads the arguments and
 * opens the user_info preferences, then onViewCreated binds views, builds the adapter and attaches
 * listeners, so list_Parent must already hold that index before the view is created. Each tap
 * stores the chosen item's id in preferences under a key picked by
 * GuideSurfaceActivity.state_Position and then broadcasts the guide_next action.
 */
package ssyx.longlive.lmk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.SurfaceView_Adapter;
import ssyx.longlive.course.models.GuideSurface_List_Modle;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.lmknew.activity.GuideSurfaceActivity;

public class GuideSurface_Fragment extends Fragment {

    private ListView lv_Guide;
    private SurfaceView_Adapter list_Adapter;
    /**
     * Labels for the page title and the two choice buttons; the click listeners switch the two
     * choice labels between a selected and an unselected look.
     */
    private TextView tv_Info, tv_Male, tv_Famale;
    /**
     * ll_Sex holds the two-choice panel and is shown instead of lv_Guide when the page's type flag
     * is "2"; ll_Male and ll_Famale are its clickable halves.
     */
    private LinearLayout ll_Sex, ll_Male, ll_Famale;

    private String data_result;
    private String type_flag;
    /**
     * Index of this fragment's page in GuideSurfaceActivity.list_Parent, read from the "position"
     * argument; getInt yields 0 when the key is absent.
     */
    private int show_position;

    /**
     * Preferences file "user_info", where each choice made on a guide page is written as a string
     * id.
     */
    private SharePreferenceUtil spUtil;
    private boolean oprate_done = false;


    /**
     * Attaches the bundle as the fragment's arguments, which onCreate reads for "data_result" and
     * "position"; getArguments() returns null for a fragment whose arguments were never set, so
     * onCreate depends on this factory.
     */
    public static Fragment getInstance(Bundle args) {
        GuideSurface_Fragment fragment = new GuideSurface_Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        acceptFrequencyBuyCast();
    }

    private void acceptFrequencyBuyCast() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 接收碎片传值用
        spUtil = new SharePreferenceUtil(getActivity(), "user_info");
        data_result = getArguments().getString("data_result");
        show_position = getArguments().getInt("position");
        Utils.Log("当前position", "+++" + show_position, PublicFinals.LOG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_guidesurface_, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup waits until here so the views returned by onCreateView exist before initView looks
        // them up.
        initView(view);
    }

    private void initView(View view) {
        tv_Info = (TextView) view.findViewById(R.id.tv_guidesurface_info);
        lv_Guide = (ListView) view.findViewById(R.id.lv_guidesurface);
        ll_Sex = (LinearLayout) view.findViewById(R.id.ll_guidesurface_sex);
        ll_Male = (LinearLayout) view.findViewById(R.id.ll_guidesurface_male);
        ll_Famale = (LinearLayout) view.findViewById(R.id.ll_guidesurface_famale);
        tv_Male = (TextView) view.findViewById(R.id.tv_guidesurface_male);
        tv_Famale = (TextView) view.findViewById(R.id.tv_guidesurface_famale);


        Utils.Log("位置","+++"+GuideSurfaceActivity.state_Position,PublicFinals.LOG);
        setAdapter();
    }

    /**
     * Each use looks up the page entry at show_position in the shared list: its title labels the
     * page, its item list feeds SurfaceView_Adapter, and its type flag chooses the layout. A flag
     * of "1" shows the list and hides the two-choice panel; "2" does the reverse and needs at
     * least two items, item 0 labelling the male choice and item 1 the female one. Any other flag
     * leaves both views as the layout declares them, and a null flag throws on equals.
     */
    private void setAdapter() {
        // 设置文字
        tv_Info.setText(GuideSurfaceActivity.list_Parent.get(show_position).getTitle());
        // 设置适配器
        list_Adapter = new SurfaceView_Adapter(getActivity(), GuideSurfaceActivity.list_Parent.get(show_position).getList(), show_position);
        list_Adapter.notifyDataSetChanged();
        lv_Guide.setAdapter(list_Adapter);
        // 判断显示方式---
        if (GuideSurfaceActivity.list_Parent.get(show_position).getType_flag().equals("2")) {
            lv_Guide.setVisibility(View.GONE);
            ll_Sex.setVisibility(View.VISIBLE);
            tv_Male.setText(((GuideSurface_List_Modle) GuideSurfaceActivity.list_Parent.get(show_position).getList().get(0)).getName());
            tv_Famale.setText(((GuideSurface_List_Modle) GuideSurfaceActivity.list_Parent.get(show_position).getList().get(1)).getName());
        } else if (GuideSurfaceActivity.list_Parent.get(show_position).getType_flag().equals("1")) {
            lv_Guide.setVisibility(View.VISIBLE);
            ll_Sex.setVisibility(View.GONE);
        }
        // 监听设置
        setListener();
    }

    /**
     * All three handlers read the item list of the page at GuideSurfaceActivity.state_Position
     * rather than this fragment's own show_position, so the stored id comes from whichever page
     * the activity currently reports.
     */
    private void setListener() {
        // 性别 男点击事件
        ll_Male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selected drawable and red text on tv_Male, plain drawable and white text on
                // tv_Famale, so only one of the two looks picked.
                tv_Male.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.drawable_guide_item_select));
                tv_Male.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                tv_Famale.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.drawable_guide_item));
                tv_Famale.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));


                // Saves the id of item 0 of the current page under gander_id, replacing any value
                // written earlier by either sex button or by the list's case 2.
                spUtil.addStringData("gander_id",((GuideSurface_List_Modle) GuideSurfaceActivity.list_Parent.get(GuideSurfaceActivity.state_Position).getList().get(0)).getId());

                // 发送广播
                Intent notify_change = new Intent();
                notify_change.setAction("guide_next");
                // Sent only after the preference write above.
                getActivity().sendBroadcast(notify_change);
            }
        });
        // 性别 女点击事件
        ll_Famale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_Famale.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.drawable_guide_item_select));
                tv_Famale.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                tv_Male.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.drawable_guide_item));
                tv_Male.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));


                // Female counterpart: saves item 1's id under the same gander_id key.
                spUtil.addStringData("gander_id",((GuideSurface_List_Modle) GuideSurfaceActivity.list_Parent.get(GuideSurfaceActivity.state_Position).getList().get(1)).getId());


                // 发送广播
                Intent notify_change = new Intent();
                notify_change.setAction("guide_next");
                getActivity().sendBroadcast(notify_change);
            }
        });


        lv_Guide.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                Utils.Log("GuideSurfaceActivity.state_Position","+++"+GuideSurfaceActivity.state_Position,PublicFinals.LOG);
                switch (GuideSurfaceActivity.state_Position){
                    case 0:
                        spUtil.addStringData("habit_id",((GuideSurface_List_Modle) GuideSurfaceActivity.list_Parent.get(GuideSurfaceActivity.state_Position).getList().get(pos)).getId());
                        // 重新定义数据
                        for (int i = 0; i < GuideSurfaceActivity.list_Parent.get(GuideSurfaceActivity.state_Position).getList().size(); i++) {
                            // Leaves exactly one item selected: with four items and pos 2 the
                            // select states become false, false, true, false, so an earlier choice
                            // on this page is cleared.
                            if (i == pos) {
                                ((GuideSurface_List_Modle) GuideSurfaceActivity.list_Parent.get(GuideSurfaceActivity.state_Position).getList().get(i)).setSelect_state(true);
                            } else {
                                ((GuideSurface_List_Modle) GuideSurfaceActivity.list_Parent.get(GuideSurfaceActivity.state_Position).getList().get(i)).setSelect_state(false);
                            }
                        }
                        Utils.Log("habit_id","+++"+show_position,PublicFinals.LOG);
                        break;

                    case 1:
                        spUtil.addStringData("hour_id",((GuideSurface_List_Modle) GuideSurfaceActivity.list_Parent.get(GuideSurfaceActivity.state_Position).getList().get(pos)).getId());
                        // 重新定义数据
                        for (int i = 0; i < GuideSurfaceActivity.list_Parent.get(GuideSurfaceActivity.state_Position).getList().size(); i++) {
                            if (i == pos) {
                                ((GuideSurface_List_Modle) GuideSurfaceActivity.list_Parent.get(GuideSurfaceActivity.state_Position).getList().get(i)).setSelect_state(true);
                            } else {
                                ((GuideSurface_List_Modle) GuideSurfaceActivity.list_Parent.get(GuideSurfaceActivity.state_Position).getList().get(i)).setSelect_state(false);
                            }
                        }
                        Utils.Log("hour_id","+++"+show_position,PublicFinals.LOG);
                        break;
                    case 2:
                        spUtil.addStringData("gander_id",((GuideSurface_List_Modle) GuideSurfaceActivity.list_Parent.get(GuideSurfaceActivity.state_Position).getList().get(pos)).getId());
                        // 重新定义数据
                        for (int i = 0; i < GuideSurfaceActivity.list_Parent.get(GuideSurfaceActivity.state_Position).getList().size(); i++) {
                            if (i == pos) {
                                ((GuideSurface_List_Modle) GuideSurfaceActivity.list_Parent.get(GuideSurfaceActivity.state_Position).getList().get(i)).setSelect_state(true);
                            } else {
                                ((GuideSurface_List_Modle) GuideSurfaceActivity.list_Parent.get(GuideSurfaceActivity.state_Position).getList().get(i)).setSelect_state(false);
                            }
                        }
                        Utils.Log("gander_id","+++"+show_position,PublicFinals.LOG);
                        break;
                    case 3:
                        spUtil.addStringData("age_id",((GuideSurface_List_Modle) GuideSurfaceActivity.list_Parent.get(GuideSurfaceActivity.state_Position).getList().get(pos)).getId());

                        // 重新定义数据
                        for (int i = 0; i < GuideSurfaceActivity.list_Parent.get(GuideSurfaceActivity.state_Position).getList().size(); i++) {
                            if (i == pos) {
                                ((GuideSurface_List_Modle) GuideSurfaceActivity.list_Parent.get(GuideSurfaceActivity.state_Position).getList().get(i)).setSelect_state(true);
                            } else {
                                ((GuideSurface_List_Modle) GuideSurfaceActivity.list_Parent.get(GuideSurfaceActivity.state_Position).getList().get(i)).setSelect_state(false);
                            }
                        }
                        Utils.Log("age_id","+++"+show_position,PublicFinals.LOG);
                        break;
                    case 4:
                        spUtil.addStringData("job_id",((GuideSurface_List_Modle) GuideSurfaceActivity.list_Parent.get(GuideSurfaceActivity.state_Position).getList().get(pos)).getId());

                        // 重新定义数据
                        for (int i = 0; i < GuideSurfaceActivity.list_Parent.get(GuideSurfaceActivity.state_Position).getList().size(); i++) {
                            Utils.Log("iiiii","+++"+i+"---"+pos,PublicFinals.LOG);
                            if (i == pos) {
                                ((GuideSurface_List_Modle) GuideSurfaceActivity.list_Parent.get(GuideSurfaceActivity.state_Position).getList().get(i)).setSelect_state(true);
                            } else {
                                ((GuideSurface_List_Modle) GuideSurfaceActivity.list_Parent.get(GuideSurfaceActivity.state_Position).getList().get(i)).setSelect_state(false);
                            }
                        }
                        Utils.Log("job_id","+++"+show_position,PublicFinals.LOG);
                        break;
                }
                // Rebinds this fragment's rows from the item list its adapter was built with; the
                // select_state changes above are on that list when state_Position equals
                // show_position.
                list_Adapter.notifyDataSetChanged();

                // 发送广播
                Intent notify_change = new Intent();
                notify_change.setAction("guide_next");
                // Sent on every row tap, even when the same row is tapped again or state_Position
                // matched no case.
                getActivity().sendBroadcast(notify_change);
            }
        });
    }
}
