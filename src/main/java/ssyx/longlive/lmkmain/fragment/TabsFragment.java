/*
 * Hosts a bottom tab bar that swaps a content fragment into R.id.fragment_container according to a
 * tab key string. onCreateView inflates the bar, and init binds its views, shows stored badge
 * counts, wires each tab frame to OnTabSelected and finally opens the home tab. OnTabSelected
 * builds a new content fragment on each call, puts it in the container with a replace transaction,
 * and recolors labels and icons. Receivers registered on the host activity in onAttach let
 * broadcasts from elsewhere switch tabs or refresh badges read from the "user_info" preferences;
 * onDetach unregisters the ones kept in fields.
 */
package ssyx.longlive.lmkmain.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.ArcMenu;

public class TabsFragment extends Fragment {
    private static final int[] ITEM_DRAWABLES = {R.drawable.composer_camera,
            R.drawable.composer_music, R.drawable.composer_place,R.drawable.composer_sleep,
            R.drawable.composer_thought, R.drawable.composer_with};
    /**
     * Each tab is a FrameLayout that takes the click, plus an ImageView icon and a TextView label
     * that OnTabSelected restyles to show which tab is active.
     */
    private TextView tvFragHome, tvFragTopTea, tvFragYa, tvFragMine, tvFragBang,
            tvFragDiscovery, tv_Exam;
    private ImageView tab_zero, tab_one, tab_two, tab_three, tab_four, tab_home, img_Tab_Exam;
    private FrameLayout frame_zero, frame_one, frame_two, frame_three,
            frame_four, frame_Exam, frame_home;

    /**
     * These fields hold the content fragment most recently created for each tab. OnTabSelected
     * makes a fresh instance on every call and overwrites the field, so switching back to a tab
     * never reuses the earlier fragment object.
     */
    private Fragment_Accompany_Exam accompony_Fragment; //伴学考试
    private Fragment_Zuoti_Modify goYaTiFragment;
    private Fragment_Lecture_Modify center_Fragment;    //讲课解析
    private Fragment_MyCenter_New_Version fragment_MyCenter;
    private Home_Fragment home_Fragment;
    private Fragment_Grid_Discovery discoveryFragment;

    private ArcMenu tab_center;
    /**
     * The receiver objects assigned in onAttach are kept here so onDetach can pass the very same
     * instances to unregisterReceiver. A field that is still null is skipped there.
     */
    private BroadcastReceiver mReceiver_GoListen, mReceiver_BuyTask, lecture_BroadcastReceiver, mReceiver_ChangeCategory;
    private BroadcastReceiver modify_Little_Receiver;

    /**
     * The home tab's content, a Fragment_Home_Modify, is held in this field; it is replaced by a
     * new instance each time "tab_home" is selected.
     */
    private Fragment_Home_Modify home_Banner_Fragment;
    private ImageView img_Three_Little;
    private String oldTimeStamp, newTimeStamp, cat_id, cat_id2;

    /**
     * The rl_ containers are the badges whose visibility is toggled. The tv_ views show the count
     * text.
     */
    private ImageView img_Half_Little, img_Mine_Little;
    private RelativeLayout rl_Half_Little, rl_Mine_Little;
    private TextView tv_Half_Little, tv_Mine_Little;
    /**
     * Assigned in onCreateView, so any code that reads it, including the badge receiver registered
     * in onAttach, depends on onCreateView having already run.
     */
    private SharePreferenceUtil spUtil;

    @Override
    public void onAttach(Activity activity) {
        // Registration happens on the host activity, not on this fragment. All four receivers are
        // registered before super.onAttach, and each is stored in a field so onDetach can unregister
        // it from the same activity, also when a retained fragment skips onDestroy.
        noticeLecture(activity);
        noticeModifyLittle_Red(activity);
        goListenClass(activity); //听课进来之后重置tab
        getTaskBuyBroad(activity); //购买作业重置tab
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // getActivity still returns the host inside onDetach, because the fragment manager drops
        // that link only after onDetach returns. The unregister calls below therefore reach the
        // same activity the receivers were registered on.
        super.onDetach();

        // The fields are not cleared after unregistering. A later onAttach replaces them with
        // newly registered receivers, so each onDetach unregisters only what the matching onAttach
        // added.
        if (mReceiver_BuyTask != null) {
            getActivity().unregisterReceiver(mReceiver_BuyTask);
        }
        if (mReceiver_GoListen != null) {
            getActivity().unregisterReceiver(mReceiver_GoListen);
        }

        if (lecture_BroadcastReceiver != null) {
            getActivity().unregisterReceiver(lecture_BroadcastReceiver);
        }

        if (modify_Little_Receiver != null){
            getActivity().unregisterReceiver(modify_Little_Receiver);
        }
    }

    /**
     * Registers a receiver for "modify_tabs_little_red" that rereads both badge counts from
     * preferences and redraws the two badges to match.
     */
    private void noticeModifyLittle_Red(Activity activity) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("modify_tabs_little_red");
        modify_Little_Receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "dfasdfadsf", "执行了吗");
                Runnable updateUiRunable = new Runnable() {
                    @Override
                    public void run() {
                        // A positive count shows the badge with the number, and zero or less hides
                        // it. For example, little_red_half = 3 and little_red_mine = 0 make the
                        // half badge visible with text "3" and set the mine badge to GONE.
                        if (spUtil.getDataInt(spUtil.little_red_half) > 0){
                            rl_Half_Little.setVisibility(View.VISIBLE);
                            // Prefixing "" turns the int into a String, so setText(CharSequence)
                            // is called. Passing the bare int would resolve to setText(int), which
                            // treats the number as a string resource id.
                            tv_Half_Little.setText("" + spUtil.getDataInt(spUtil.little_red_half));
                        }else {
                            rl_Half_Little.setVisibility(View.GONE);
                        }
                        if (spUtil.getDataInt(spUtil.little_red_mine) > 0){
                            rl_Mine_Little.setVisibility(View.VISIBLE);
                            tv_Mine_Little.setText("" + spUtil.getDataInt(spUtil.little_red_mine));
                        }else {
                            rl_Mine_Little.setVisibility(View.GONE);
                        }
                    }
                };
                // run() is called directly, so the update happens synchronously inside onReceive.
                // A receiver registered without a Handler gets onReceive on the main thread, so
                // the views are touched on the UI thread.
                updateUiRunable.run();
            }
        };
        // The IntentFilter matches on the action string alone, so senders must use exactly
        // "modify_tabs_little_red" for this badge refresh to run.
        activity.registerReceiver(modify_Little_Receiver, filter);
    }

    @SuppressWarnings("UnnecessaryInterfaceModifier")
    private void noticeLecture(Activity activity) {
        IntentFilter filter = new IntentFilter();
        // A "golecture_from_vip" broadcast calls OnTabSelected("tab_center"). That branch loads
        // the same lecture fragment class as "tab_two", but under the tag "tab_center", and it
        // sets every label to black.
        filter.addAction("golecture_from_vip");
        lecture_BroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "dfasdfadsf", "执行了吗");
                Runnable updateUiRunable = new Runnable() {
                    @Override
                    public void run() {
                        OnTabSelected("tab_center");
                    }
                };
                updateUiRunable.run();
            }
        };
        activity.registerReceiver(lecture_BroadcastReceiver, filter);
    }

    //购买练习跳转
    private void getTaskBuyBroad(Activity activity) {
        IntentFilter filter = new IntentFilter();
        // A "buy_task" broadcast opens the exercise tab by calling OnTabSelected("tab_three"), the
        // same path as tapping frame_three.
        filter.addAction("buy_task");
        mReceiver_BuyTask = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaaa押题榜", "执行了吗");
                Runnable updateUiRunable = new Runnable() {
                    @Override
                    public void run() {
                        OnTabSelected("tab_three");
                    }
                };
                updateUiRunable.run();
            }
        };
        activity.registerReceiver(mReceiver_BuyTask, filter);
    }

    //听课跳转
    private void goListenClass(Activity activity) {
        IntentFilter filter = new IntentFilter();
        // The action comes from PublicFinals.GO_LISTEN_CLASS. It opens the lecture tab through
        // OnTabSelected("tab_two"), the same path as tapping frame_two.
        filter.addAction(PublicFinals.GO_LISTEN_CLASS);
        mReceiver_GoListen = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "dfasdfadsf", "执行了吗");
                Runnable updateUiRunable = new Runnable() {
                    @Override
                    public void run() {
                        OnTabSelected("tab_two");
                    }
                };
                updateUiRunable.run();
            }
        };
        activity.registerReceiver(mReceiver_GoListen, filter);
    }

    /**
     * Maps "gobangdan_from_yati" to OnTabSelected("tab_one"). OnTabSelected has no "tab_one"
     * branch, so this call changes neither the container nor the tab styling. The receiver object
     * is held only in a local variable.
     */
    private void goBangDan(Activity activity) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("gobangdan_from_yati");
        BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "dfasdfadsf", "执行了吗");
                Runnable updateUiRunable = new Runnable() {
                    @Override
                    public void run() {
                        OnTabSelected("tab_one");
                    }
                };
                updateUiRunable.run();
            }
        };
        activity.registerReceiver(mItemViewListClickReceiver, filter);
    }

    /**
     * A "not_have_little_redpoint_active" broadcast reruns redLittle, which recomputes the
     * visibility of the third tab's dot from the LoginActivity flags.
     */
    private void isOrNotActive(Activity activity) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("not_have_little_redpoint_active");
        BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "dfasdfadsf", "执行了吗");
                Runnable updateUiRunable = new Runnable() {
                    @Override
                    public void run() {
                        redLittle();
                    }
                };
                updateUiRunable.run();
            }
        };
        activity.registerReceiver(mItemViewListClickReceiver, filter);
    }

    /**
     * Same as isOrNotActive, but it listens for "not_have_little_redpoint". Either action leads to
     * the same redLittle update.
     */
    private void isOrNot(Activity activity) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("not_have_little_redpoint");
        BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "dfasdfadsf", "执行了吗");
                Runnable updateUiRunable = new Runnable() {
                    @Override
                    public void run() {
                        redLittle();
                    }
                };
                updateUiRunable.run();
            }
        };
        activity.registerReceiver(mItemViewListClickReceiver, filter);
    }

    /**
     * A "show_center_fragment" broadcast goes to the "tab_center" branch of OnTabSelected, the
     * same one "golecture_from_vip" uses.
     */
    private void noticeHome(Activity activity) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("show_center_fragment");
        BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "dfasdfadsf", "执行了吗");
                Runnable updateUiRunable = new Runnable() {
                    @Override
                    public void run() {
                        OnTabSelected("tab_center");
                    }
                };
                updateUiRunable.run();
            }
        };
        activity.registerReceiver(mItemViewListClickReceiver, filter);
    }

    /**
     * An "action_category_change" broadcast only refreshes the third tab's dot through redLittle.
     * The second log call runs after that refresh has finished, because run() is synchronous.
     */
    private void noticeOccupation(Activity activity) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_category_change");
        BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaayyyyy", "执行了吗");
                Runnable updateUiRunable = new Runnable() {
                    @Override
                    public void run() {
                        redLittle();
                    }
                };
                updateUiRunable.run();
                Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");
            }
        };
        activity.registerReceiver(mItemViewListClickReceiver, filter);
    }

    /**
     * Shows img_Three_Little when at least one of the static flags redTi, redWrong or redExam is
     * true, and hides it otherwise. For example, redTi false, redWrong true and redExam false give
     * VISIBLE. The redActive check has no effect on the result.
     */
    private void redLittle() {
        if (LoginActivity.redActive) {
        }
        if (LoginActivity.redTi || LoginActivity.redWrong || LoginActivity.redExam) {
            img_Three_Little.setVisibility(View.VISIBLE);
        } else {
            img_Three_Little.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Created before init, because init reads the badge counts from spUtil right away.
        spUtil = new SharePreferenceUtil(getActivity(), "user_info");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Attaching here as well would add the view twice.
        View mainView = inflater.inflate(R.layout.toolbar_modify, container,
                false);
        init(mainView);


        return mainView;
    }

    @Override
    @TargetApi(11)
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps this fragment object, and its receiver fields, alive when
        // the activity is recreated on a configuration change. Those fields are what onDetach
        // later unregisters.
        setRetainInstance(true);
    }

    /**
     * Binds the views, applies the stored badge counts, installs one click listener per tab frame
     * and then selects the home tab. It is called from onCreateView, so each new view hierarchy
     * starts on the home tab.
     */
    void init(View mainView) {

        rl_Half_Little = (RelativeLayout) mainView.findViewById(R.id.rl_tabs_half_little);
        rl_Mine_Little = (RelativeLayout) mainView.findViewById(R.id.rl_tabs_mine_little);

        tv_Half_Little = (TextView) mainView.findViewById(R.id.tv_tabs_half_count);
        tv_Mine_Little = (TextView) mainView.findViewById(R.id.tv_tabs_mine_count);
        // Unlike the badge receiver, a count of zero or less does nothing here, so the badge keeps
        // whatever visibility the layout gives it.
        if (spUtil.getDataInt(spUtil.little_red_half) > 0){
            rl_Half_Little.setVisibility(View.VISIBLE);
            tv_Half_Little.setText("" + spUtil.getDataInt(spUtil.little_red_half));
        }
        if (spUtil.getDataInt(spUtil.little_red_mine) > 0){
            rl_Mine_Little.setVisibility(View.VISIBLE);
            tv_Mine_Little.setText("" + spUtil.getDataInt(spUtil.little_red_mine));
        }
        //启动应用上的小红点
        img_Three_Little = (ImageView) mainView
                .findViewById(R.id.img_three_little);
        img_Half_Little = (ImageView) mainView.findViewById(R.id.img_tabs_half_little);
        img_Mine_Little = (ImageView) mainView.findViewById(R.id.img_tabs_mine_little);

        frame_zero = (FrameLayout) mainView.findViewById(R.id.frame_zero);
        tab_zero = (ImageView) mainView.findViewById(R.id.toolbar_tabzero);
        tvFragMine = (TextView) mainView.findViewById(R.id.tv_frag_mine);
        // Clicks go to the frame rather than the icon or label, so a tap anywhere inside the tab
        // area selects it.
        frame_zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnTabSelected("tab_zero");
            }
        });

        frame_one = (FrameLayout) mainView.findViewById(R.id.frame_one);
        tab_one = (ImageView) mainView.findViewById(R.id.toolbar_tabone);
        tvFragBang = (TextView) mainView.findViewById(R.id.tv_frag_bang);
        frame_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnTabSelected("tab_one");
            }
        });

        frame_two = (FrameLayout) mainView.findViewById(R.id.frame_two);
        tab_two = (ImageView) mainView.findViewById(R.id.toolbar_tabtwo);
        tvFragTopTea = (TextView) mainView.findViewById(R.id.tv_frag_toptea);
        frame_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnTabSelected("tab_two");
            }
        });

        frame_three = (FrameLayout) mainView.findViewById(R.id.frame_three);
        tab_three = (ImageView) mainView.findViewById(R.id.toolbar_tabthree);
        tvFragYa = (TextView) mainView.findViewById(R.id.tv_frag_ya);
        frame_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnTabSelected("tab_three");
            }
        });

        frame_four = (FrameLayout) mainView.findViewById(R.id.frame_four);
        tab_four = (ImageView) mainView.findViewById(R.id.toolbar_tabfour);
        tvFragDiscovery = (TextView) mainView.findViewById(R.id.tv_frag_discovery);
        frame_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnTabSelected("tab_four");
            }
        });

        frame_Exam = (FrameLayout) mainView.findViewById(R.id.frame_accompany_exam);
        img_Tab_Exam = (ImageView) mainView.findViewById(R.id.img_accompany_exam);
        tv_Exam = (TextView) mainView.findViewById(R.id.tv_accompany_exam);
        frame_Exam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnTabSelected("tab_Exam");
            }
        });

        frame_home = (FrameLayout) mainView.findViewById(R.id.frame_home);
        tab_home = (ImageView) mainView.findViewById(R.id.toolbar_tab_home);
        tvFragHome = (TextView) mainView.findViewById(R.id.tv_frag_home);
        frame_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnTabSelected("tab_home");
            }
        });

        // This must come after all the findViewById calls, because OnTabSelected writes to the tab
        // label and icon fields and would fail on any still null. It also replaces whatever
        // content the container held before.
        OnTabSelected("tab_home");
    }

    // 这里通过传递tab值来实现fragment的切换
    void OnTabSelected(String tabName) {
        //我的
        if (tabName == "tab_zero") {
            // Matching uses == on the tabName reference. Every caller in this class passes a
            // string literal, and equal literals share one interned String, so those calls hit
            // their branch. A string built at runtime would match no branch and the call would do
            // nothing. Each branch creates a fresh fragment and tags it with the key.
            fragment_MyCenter = new Fragment_MyCenter_New_Version();
            // getFragmentManager returns the manager that holds this fragment, not its child
            // manager, so the content fragments become its siblings there. replace removes
            // whatever that manager has in fragment_container before adding the new one.
            FragmentTransaction localFragmentTransaction = getFragmentManager().beginTransaction();
            localFragmentTransaction.replace(R.id.fragment_container, fragment_MyCenter,
                    "tab_zero");
            // commitAllowingStateLoss does not throw when the activity's state is already saved,
            // which can happen when a broadcast arrives in the background. Such a transaction is
            // not part of the saved state. The commit is asynchronous, so the new fragment appears
            // on a later main-loop pass.
            localFragmentTransaction.commitAllowingStateLoss();

            // Green marks the selected tab's label and black marks the others. Icons switch
            // between their _light or highlighted drawables and the plain ones in the lines that
            // follow.
            tvFragMine.setTextColor(getResources().getColor(R.color.textgreen));
            tvFragHome.setTextColor(getResources().getColor(R.color.textblack));
            tvFragTopTea.setTextColor(getResources().getColor(R.color.textblack));
            tvFragYa.setTextColor(getResources().getColor(R.color.textblack));
            tvFragDiscovery.setTextColor(getResources().getColor(R.color.textblack));
            tv_Exam.setTextColor(getResources().getColor(R.color.textblack));


            tab_zero.setImageResource(R.drawable.tab_mine_light);
            tab_home.setImageResource(R.drawable.tab_home);
            tab_two.setImageResource(R.drawable.tab_lecture);
            tab_three.setImageResource(R.drawable.tab_zuoti2);
            img_Tab_Exam.setImageResource(R.drawable.tab_accompany_exam);

        } else if (tabName == "tab_home") {
            //首页
            home_Banner_Fragment = new Fragment_Home_Modify();
            FragmentTransaction localFragmentTransaction = getFragmentManager().beginTransaction();
            localFragmentTransaction.replace(R.id.fragment_container,
                    home_Banner_Fragment, "tab_home");
            localFragmentTransaction.commitAllowingStateLoss();

            tvFragMine.setTextColor(getResources().getColor(R.color.textblack));
            tvFragHome.setTextColor(getResources().getColor(R.color.textgreen));
            tvFragTopTea.setTextColor(getResources().getColor(R.color.textblack));
            tvFragYa.setTextColor(getResources().getColor(R.color.textblack));
            tv_Exam.setTextColor(getResources().getColor(R.color.textblack));

            tab_zero.setImageResource(R.drawable.tab_mine);
            tab_home.setImageResource(R.drawable.tab_home_light);
            tab_two.setImageResource(R.drawable.tab_lecture);
            tab_three.setImageResource(R.drawable.tab_zuoti2);
            img_Tab_Exam.setImageResource(R.drawable.tab_accompany_exam);

        } else if (tabName == "tab_Exam") {
            //伴学考试
            accompony_Fragment = new Fragment_Accompany_Exam();
            FragmentTransaction localFragmentTransaction = getFragmentManager().beginTransaction();
            localFragmentTransaction.replace(R.id.fragment_container, accompony_Fragment, "tab_Exam");
            localFragmentTransaction.commitAllowingStateLoss();

            tvFragMine.setTextColor(getResources().getColor(R.color.textblack));
            tvFragHome.setTextColor(getResources().getColor(R.color.textblack));
            tvFragTopTea.setTextColor(getResources().getColor(R.color.textblack));
            tvFragYa.setTextColor(getResources().getColor(R.color.textblack));
            tv_Exam.setTextColor(getResources().getColor(R.color.textgreen));

            tab_zero.setImageResource(R.drawable.tab_mine);
            tab_home.setImageResource(R.drawable.tab_home);
            tab_two.setImageResource(R.drawable.tab_lecture);
            tab_three.setImageResource(R.drawable.tab_zuoti2);
            img_Tab_Exam.setImageResource(R.drawable.tab_accompany_exam_light);

        } else if (tabName == "tab_two") {
            //名师讲解
            center_Fragment = new Fragment_Lecture_Modify();
            FragmentTransaction localFragmentTransaction = getFragmentManager().beginTransaction();
            localFragmentTransaction.replace(R.id.fragment_container, center_Fragment, "tab_two");
            localFragmentTransaction.commitAllowingStateLoss();

            tvFragMine.setTextColor(getResources().getColor(R.color.textblack));
            tvFragHome.setTextColor(getResources().getColor(R.color.textblack));
            tvFragTopTea.setTextColor(getResources().getColor(R.color.textgreen));
            tvFragYa.setTextColor(getResources().getColor(R.color.textblack));
            tvFragDiscovery.setTextColor(getResources().getColor(R.color.textblack));
            tv_Exam.setTextColor(getResources().getColor(R.color.textblack));

            tab_zero.setImageResource(R.drawable.tab_mine);
            tab_home.setImageResource(R.drawable.tab_home);
            tab_two.setImageResource(R.drawable.tab_lecture_light);
            tab_three.setImageResource(R.drawable.tab_zuoti2);
            img_Tab_Exam.setImageResource(R.drawable.tab_accompany_exam);
        } else if (tabName == "tab_center") {
            Utils.Log_i(PublicFinals.LOG, "执行点击时间了吗", "YOU");
            // The fragment class and container are the same as for "tab_two", but the tag is
            // "tab_center". This branch also sets tab_four to fx2 and tab_three to tab_zuoti1.
            center_Fragment = new Fragment_Lecture_Modify();
            FragmentTransaction localFragmentTransaction = getFragmentManager().beginTransaction();
            localFragmentTransaction.replace(R.id.fragment_container, center_Fragment, "tab_center");
            localFragmentTransaction.commitAllowingStateLoss();

            tvFragMine.setTextColor(getResources().getColor(R.color.textblack));
            tvFragHome.setTextColor(getResources().getColor(R.color.textblack));
            tvFragTopTea.setTextColor(getResources().getColor(R.color.textblack));
            tvFragYa.setTextColor(getResources().getColor(R.color.textblack));
            tvFragDiscovery.setTextColor(getResources().getColor(R.color.textblack));
            tv_Exam.setTextColor(getResources().getColor(R.color.textblack));

            tab_zero.setImageResource(R.drawable.tab_mine);
            tab_home.setImageResource(R.drawable.tab_home);
            tab_two.setImageResource(R.drawable.tab_lecture);
            tab_three.setImageResource(R.drawable.tab_zuoti1);
            tab_four.setImageResource(R.drawable.fx2);
        } else if (tabName == "tab_three") {
            //做题
            goYaTiFragment = new Fragment_Zuoti_Modify();
            FragmentTransaction localFragmentTransaction = getFragmentManager().beginTransaction();
            localFragmentTransaction.replace(R.id.fragment_container, goYaTiFragment,
                    "tab_three");
            localFragmentTransaction.commitAllowingStateLoss();

            tvFragMine.setTextColor(getResources().getColor(R.color.textblack));
            tvFragHome.setTextColor(getResources().getColor(R.color.textblack));
            tvFragTopTea.setTextColor(getResources().getColor(R.color.textblack));
            tvFragYa.setTextColor(getResources().getColor(R.color.textgreen));
            tvFragDiscovery.setTextColor(getResources().getColor(R.color.textblack));
            tv_Exam.setTextColor(getResources().getColor(R.color.textblack));

            tab_zero.setImageResource(R.drawable.tab_mine);
            tab_home.setImageResource(R.drawable.tab_home);
            tab_two.setImageResource(R.drawable.tab_lecture);
            tab_three.setImageResource(R.drawable.tab_zuoti1);
            img_Tab_Exam.setImageResource(R.drawable.tab_accompany_exam);

        } else if (tabName == "tab_four") {
            //发现
            discoveryFragment = new Fragment_Grid_Discovery();
            FragmentTransaction localFragmentTransaction = getFragmentManager().beginTransaction();
            localFragmentTransaction.replace(R.id.fragment_container,
                    discoveryFragment, "tab_four");
            localFragmentTransaction.commitAllowingStateLoss();

            tvFragMine.setTextColor(getResources().getColor(R.color.textblack));
            tvFragHome.setTextColor(getResources().getColor(R.color.textblack));
            tvFragTopTea.setTextColor(getResources().getColor(R.color.textblack));
            tvFragYa.setTextColor(getResources().getColor(R.color.textblack));
            tvFragDiscovery.setTextColor(getResources().getColor(R.color.textgreen));

            tab_zero.setImageResource(R.drawable.tab_mine);
            tab_home.setImageResource(R.drawable.tab_home);
            tab_two.setImageResource(R.drawable.tab_lecture);
            tab_three.setImageResource(R.drawable.tab_zuoti2);
            tab_four.setImageResource(R.drawable.fx1);
        }

    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // This only delegates to Fragment, so results do not change the selected tab or the
        // badges.
        super.onActivityResult(reqCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // This only delegates to Fragment. Badge state is refreshed by init and the receivers, not
        // on resume.
        super.onResume();
    }
}
