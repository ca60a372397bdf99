/*
 * Runs a bottom tab bar that swaps the page shown in R.id.fragment_container. Each tab frame's
 * click listener, and each registered broadcast, passes a tab name string to OnTabSelected.
 * OnTabSelected replaces the container's content with a new fragment and recolors every label and
 * icon so only the chosen tab shows green text and a "light" drawable. Badge counts come from the
 * "user_info" preferences through SharePreferenceUtil, and one small indicator follows static
 * flags on LoginActivity. Receivers are registered on the host activity in onAttach but call
 * methods that touch view fields, so they rely on init having already built the views.
 */
package ssyx.longlive.lmk.bak;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import ssyx.longlive.course.util.BitmapColor_Utils;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.ArcMenu;
import ssyx.longlive.lmkmain.fragment.Fragment_Accompany_Exam;
import ssyx.longlive.lmkmain.fragment.Fragment_Grid_Discovery;
import ssyx.longlive.lmkmain.fragment.Fragment_Home_Modify;
import ssyx.longlive.lmkmain.fragment.Fragment_Lecture_Modify;
import ssyx.longlive.lmkmain.fragment.Fragment_MyCenter_New_Version;
import ssyx.longlive.lmkmain.fragment.Fragment_Zuoti_Modify;
import ssyx.longlive.lmkmain.fragment.Home_Fragment;

/**
 * Holds no page content itself; it only owns the tab strip and decides which child fragment fills
 * fragment_container, starting with the home page whenever its view is created.
 */
public class Mazhen_New_Version_Tabs_Bak extends Fragment {

    private static final int[] ITEM_DRAWABLES = {R.drawable.composer_camera, R.drawable.composer_music,
            R.drawable.composer_place, R.drawable.composer_sleep, R.drawable.composer_thought, R.drawable.composer_with};

    /**
     * Each fragment field holds the instance that OnTabSelected created most recently for its tab.
     * Every selection, including tapping the tab already shown, overwrites the field with a
     * brand-new instance.
     */
    private Fragment_MyCenter_New_Version fragment_MyCenter;
    private Home_Fragment home_Fragment;
    /**
     * Filled by both the "tab_two" and "tab_center" branches, which build the same fragment type
     * under different tags.
     */
    private Fragment_Lecture_Modify center_Fragment;

    private Fragment_Zuoti_Modify goYaTiFragment;
    private Fragment_Grid_Discovery discoveryFragment;
    private Fragment_Accompany_Exam accompony_Fragment;
    private Fragment_Home_Modify home_Banner_Fragment;
    private ArcMenu tab_center;

    private ImageView tab_two, tab_three, tab_four;
    private TextView tvFragHome, tvFragMine, tvFragBang, tvFragTopTea,
            tvFragYa, tvFragDiscovery, tv_Exam, tv_Mine_Little, tv_Half_Little;
    private String cat_id;
    private String cat_id2;
    private String oldTimeStamp;
    private String newTimeStamp;

    /**
     * The receivers are kept in fields so onDetach can unregister the exact objects registered in
     * onAttach. A new object is created on every attach, so after re-attachment the fields refer
     * to the receivers registered with the current activity.
     */
    private BroadcastReceiver lecture_BroadcastReceiver, mReceiver_GoListen, mReceiver_BuyTask,
            mReceiver_ChangeCategory, modify_Little_Receiver;
    /**
     * Created in onCreateView before init runs, because init and the badge receiver both read
     * counts through it; it stays null until the view is first created.
     */
    private SharePreferenceUtil spUtil;

    /**
     * Badge containers for the two counters; the code makes them visible only while the stored
     * count is above zero.
     */
    private RelativeLayout rl_Half_Little, rl_Mine_Little;

    /**
     * Receivers are registered on the host activity here, so broadcasts can switch tabs while this
     * fragment is attached. Each one registered here must be unregistered in onDetach, or the
     * activity keeps holding it; a retained fragment skips onDestroy on re-creation.
     */
    @Override
    public void onAttach(Activity activity) {

        // Registration happens before the view exists. A broadcast delivered between attach and
        // onCreateView would reach OnTabSelected or the badge code while the view fields are still
        // unset.
        noticeLecture(activity);
        noticeModifyLittle_Red(activity);
        goListenClass(activity);

        getTaskBuyBroad(activity);
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Each field is non-null only after its register method ran in onAttach. The null checks
        // keep unregisterReceiver from being handed a receiver that was never created.
        if (mReceiver_BuyTask != null) {
            getActivity().unregisterReceiver(mReceiver_BuyTask);
        }
        if (mReceiver_GoListen != null) {
            getActivity().unregisterReceiver(mReceiver_GoListen);
        }
        if (lecture_BroadcastReceiver != null) {
            getActivity().unregisterReceiver(lecture_BroadcastReceiver);
        }
        if (modify_Little_Receiver != null) {
            getActivity().unregisterReceiver(modify_Little_Receiver);
        }

    }

    /**
     * The icon for the accompany-exam tab; OnTabSelected swaps its drawable between the normal and
     * "_light" versions.
     */
    private ImageView img_Tab_Exam;

    /**
     * Small indicator images. Only img_Three_Little is changed later, by redLittle.
     */
    private ImageView img_Mine_Little, img_Half_Little, img_Three_Little;

    /**
     * Clickable containers for the tabs. Each frame's listener passes its own tab name string into
     * OnTabSelected.
     */
    private FrameLayout frame_zero, frame_one, frame_two, frame_three,
            frame_four, frame_Exam, frame_home;

    private ImageView tab_zero, tab_one, tab_home;

    /**
     * Registers for "modify_tabs_little_red" and re-syncs both badge counters from preferences
     * whenever that broadcast arrives.
     */
    private void noticeModifyLittle_Red(Activity activity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("modify_tabs_little_red");

        modify_Little_Receiver = new BroadcastReceiver() {

            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "dfasdfadsf", "执行了吗");

                // The Runnable is invoked directly with run(), not posted, so it executes at once
                // on the thread delivering onReceive. A receiver registered without a Handler is
                // called on the main thread, which is why it may touch views here.
                Runnable nextPage = new Runnable() {
                    public void run() {

                        // Unlike init, this path also hides a badge when its count is not
                        // positive. For example, a stored little_red_half of 4 shows the layout
                        // with the text "4", and a later broadcast after the count drops to 0 sets
                        // it to GONE.
                        if (spUtil
                                .getDataInt(spUtil.little_red_half) > 0) {
                            rl_Half_Little.setVisibility(View.VISIBLE);
                            // Concatenating with "" turns the int into text. Passing the int
                            // straight to setText would select the overload that treats it as a
                            // string resource id.
                            tv_Half_Little.setText(""
                                    + spUtil.getDataInt(spUtil.little_red_half));
                        } else {
                            rl_Half_Little.setVisibility(View.GONE);
                        }

                        if (spUtil
                                .getDataInt(spUtil.little_red_mine) > 0) {
                            rl_Mine_Little.setVisibility(View.VISIBLE);
                            tv_Mine_Little.setText(""
                                    + spUtil.getDataInt(spUtil.little_red_mine));
                        } else {
                            rl_Mine_Little.setVisibility(View.GONE);
                        }

                    }
                };
                nextPage.run();

            }
        };
        activity.registerReceiver(modify_Little_Receiver, intentFilter);
    }

    /**
     * Maps the "golecture_from_vip" action to the "tab_center" selection, which shows the lecture
     * fragment under the tag "tab_center".
     */
    private void noticeLecture(Activity activity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("golecture_from_vip");

        lecture_BroadcastReceiver = new BroadcastReceiver() {

            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "dfasdfadsf", "执行了吗");

                Runnable nextPage = new Runnable() {
                    public void run() {

                        OnTabSelected("tab_center");

                    }
                };
                nextPage.run();

            }
        };
        activity.registerReceiver(lecture_BroadcastReceiver, intentFilter);
    }

    /**
     * Maps the "buy_task" action to "tab_three", which shows Fragment_Zuoti_Modify and highlights
     * that tab.
     */
    private void getTaskBuyBroad(Activity activity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("buy_task");

        mReceiver_BuyTask = new BroadcastReceiver() {

            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaaa押题榜",
                        "执行了吗");

                Runnable nextPage = new Runnable() {
                    public void run() {
                        OnTabSelected("tab_three");

                    }
                };
                nextPage.run();

            }
        };
        activity.registerReceiver(mReceiver_BuyTask, intentFilter);
    }

    /**
     * Maps the action held in PublicFinals.GO_LISTEN_CLASS to "tab_two", the lecture tab.
     */
    private void goListenClass(Activity activity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PublicFinals.GO_LISTEN_CLASS);

        mReceiver_GoListen = new BroadcastReceiver() {

            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "dfasdfadsf", "执行了吗");

                Runnable nextPage = new Runnable() {
                    public void run() {
                        OnTabSelected("tab_two");
                    }
                };
                nextPage.run();

            }
        };
        activity.registerReceiver(mReceiver_GoListen, intentFilter);
    }

    /**
     * Registers for "gobangdan_from_yati" and requests "tab_one". The receiver object is
     * referenced only by the activity's registration, not by a field of this class.
     */
    private void goBangDan(Activity activity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("gobangdan_from_yati");

        BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {

            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "dfasdfadsf", "执行了吗");

                Runnable nextPage = new Runnable() {
                    public void run() {
                        OnTabSelected("tab_one");
                    }
                };
                nextPage.run();

            }
        };
        activity.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    /**
     * Listens for "not_have_little_redpoint_active" and refreshes img_Three_Little through
     * redLittle.
     */
    private void isOrNotActive(Activity activity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("not_have_little_redpoint_active");

        BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {

            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "dfasdfadsf", "执行了吗");

                Runnable nextPage = new Runnable() {
                    public void run() {

                        redLittle();

                    }
                };
                nextPage.run();

            }
        };
        activity.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    /**
     * Same reaction as isOrNotActive, but for the "not_have_little_redpoint" action.
     */
    private void isOrNot(Activity activity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("not_have_little_redpoint");

        BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {

            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "dfasdfadsf", "执行了吗");

                Runnable nextPage = new Runnable() {
                    public void run() {

                        redLittle();

                    }
                };
                nextPage.run();

            }
        };
        activity.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    /**
     * Maps "show_center_fragment" to "tab_center", the same selection that noticeLecture triggers.
     */
    private void noticeHome(Activity activity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("show_center_fragment");

        BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {

            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "dfasdfadsf", "执行了吗");

                Runnable nextPage = new Runnable() {
                    public void run() {

                        OnTabSelected("tab_center");

                    }
                };
                nextPage.run();

            }
        };
        activity.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    /**
     * On "action_category_change", re-evaluates the small indicator through redLittle; the
     * receiver does no other work.
     */
    private void noticeOccupation(Activity activity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_category_change");

        BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {

            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaayyyyy", "执行了吗");

                Runnable updateUiRunable = new Runnable() {
                    public void run() {

                        redLittle();

                    }
                };
                updateUiRunable.run();

                Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");

            }
        };
        activity.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup textView,
                             Bundle paramBundle) {

        // Must be created before init, because init reads both badge counts during view setup.
        spUtil = new SharePreferenceUtil(getActivity(), "user_info");

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View mainView = inflater.inflate(R.layout.toolbar_modify, textView, false);

        init(mainView);

        return mainView;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);

        // Keeps this fragment instance across activity re-creation. Its fields, such as spUtil and
        // the child fragment references, survive, while onAttach still runs again with the new
        // activity and registers fresh receivers.
        setRetainInstance(true);
    }

    void init(final View mainView) {

        // Badge views are looked up first so their initial state can be set from preferences
        // before any tab is selected.
        rl_Half_Little = (RelativeLayout) mainView
                .findViewById(R.id.rl_tabs_half_little);
        rl_Mine_Little = (RelativeLayout) mainView
                .findViewById(R.id.rl_tabs_mine_little);

        tv_Half_Little = (TextView) mainView
                .findViewById(R.id.tv_tabs_half_count);
        tv_Mine_Little = (TextView) mainView
                .findViewById(R.id.tv_tabs_mine_count);

        // Only the positive case is handled here, so a zero count leaves whatever visibility the
        // layout declares. With little_red_half at 2, the layout becomes VISIBLE and shows "2".
        if (spUtil
                .getDataInt(spUtil.little_red_half) > 0) {
            rl_Half_Little.setVisibility(View.VISIBLE);
            tv_Half_Little.setText(""
                    + spUtil.getDataInt(spUtil.little_red_half));
        }

        if (spUtil
                .getDataInt(spUtil.little_red_mine) > 0) {
            rl_Mine_Little.setVisibility(View.VISIBLE);
            tv_Mine_Little.setText(""
                    + spUtil.getDataInt(spUtil.little_red_mine));
        }

        // The three small indicator images. Only img_Three_Little is driven later, by redLittle.
        img_Three_Little = (ImageView) mainView
                .findViewById(R.id.img_three_little);
        img_Half_Little = (ImageView) mainView
                .findViewById(R.id.img_tabs_half_little);
        img_Mine_Little = (ImageView) mainView
                .findViewById(R.id.img_tabs_mine_little);


        frame_zero = (FrameLayout) mainView.findViewById(R.id.frame_zero);
        tab_zero = (ImageView) mainView.findViewById(R.id.toolbar_tabzero);
        tvFragMine = (TextView) mainView.findViewById(R.id.tv_frag_mine);
        // Each tab wires up its frame, icon and label together. OnTabSelected later dereferences
        // every icon and label field, so all of them must be assigned here before any selection
        // runs.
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
        tvFragDiscovery = (TextView) mainView
                .findViewById(R.id.tv_frag_discovery);
        frame_four.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OnTabSelected("tab_four");
            }
        });

        // The exam tab uses its own ids (frame_accompany_exam, img_accompany_exam,
        // tv_accompany_exam) rather than the toolbar_tab* naming used by the others.
        frame_Exam = (FrameLayout) mainView
                .findViewById(R.id.frame_accompany_exam);
        img_Tab_Exam = (ImageView) mainView
                .findViewById(R.id.img_accompany_exam);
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

        // Color filters are applied once to six of the icons; tab_one is not among them.
        BitmapColor_Utils.setColorFilter(getActivity(), tab_zero);
        BitmapColor_Utils.setColorFilter(getActivity(), tab_home);
        BitmapColor_Utils.setColorFilter(getActivity(), img_Tab_Exam);
        BitmapColor_Utils.setColorFilter(getActivity(), tab_two);
        BitmapColor_Utils.setColorFilter(getActivity(), tab_three);
        BitmapColor_Utils.setColorFilter(getActivity(), tab_four);

        // Runs after every view field is assigned. It places the home fragment in the container
        // and marks the home tab as selected each time the view is created.
        OnTabSelected("tab_home");

    }

    /**
     * Shows img_Three_Little when any one of redTi, redWrong or redExam on LoginActivity is true,
     * and hides it otherwise. For example, redTi false, redWrong true and redExam false gives
     * VISIBLE. redActive does not affect the result.
     */
    private void redLittle() {
        if (LoginActivity.redActive) {

        }
        if (LoginActivity.redTi || LoginActivity.redWrong
                || LoginActivity.redExam) {
            img_Three_Little.setVisibility(View.VISIBLE);

        } else {
            img_Three_Little.setVisibility(View.GONE);

        }
    }

    /**
     * Each branch replaces the container's current child with a fresh fragment tagged with the tab
     * name, then sets text colors and icon drawables for that selection. Every branch dereferences
     * view fields, so it may only run after init.
     */
    void OnTabSelected(String tabName) {
        // Matching uses ==, which compares references. The callers in this class pass string
        // literals, and the JVM interns identical literals into one shared instance, so their tab
        // names match the literals in these branches.
        if (tabName == "tab_zero") {
            fragment_MyCenter = new Fragment_MyCenter_New_Version();
            FragmentTransaction localFragmentTransaction = getFragmentManager()
                    .beginTransaction();
            // replace removes whatever fragment currently occupies fragment_container and adds the
            // new one under the tag given.
            localFragmentTransaction.replace(R.id.fragment_container,
                    fragment_MyCenter, "tab_zero");
            // commitAllowingStateLoss does not throw if the host has already saved its state, for
            // example when a broadcast arrives while the activity is stopping. The trade-off is
            // that this change may be missing when that saved state is restored.
            localFragmentTransaction.commitAllowingStateLoss();

            // The selected tab's label gets textgreen and the other labels get textblack. This
            // branch leaves tab_four's icon as it was.
            tvFragMine.setTextColor(getResources().getColor(R.color.textgreen));
            tvFragHome.setTextColor(getResources().getColor(R.color.textblack));
            tvFragTopTea.setTextColor(getResources()
                    .getColor(R.color.textblack));
            tvFragYa.setTextColor(getResources().getColor(R.color.textblack));
            tvFragDiscovery.setTextColor(getResources().getColor(
                    R.color.textblack));
            tv_Exam.setTextColor(getResources().getColor(R.color.textblack));

            // Selected icons use the "_light" drawables, and the rest are set back to their plain
            // versions.
            tab_zero.setImageResource(R.drawable.tab_mine_light);
            tab_home.setImageResource(R.drawable.tab_home);
            tab_two.setImageResource(R.drawable.tab_lecture);
            tab_three.setImageResource(R.drawable.tab_zuoti2);
            img_Tab_Exam.setImageResource(R.drawable.tab_accompany_exam);

        } else if (tabName == "tab_home") {
            // The home selection shows Fragment_Home_Modify, not Home_Fragment; the home_Fragment
            // field is not assigned anywhere in this class.
            home_Banner_Fragment = new Fragment_Home_Modify();
            FragmentTransaction localFragmentTransaction = getFragmentManager()
                    .beginTransaction();
            localFragmentTransaction.replace(R.id.fragment_container,
                    home_Banner_Fragment, "tab_home");
            localFragmentTransaction.commitAllowingStateLoss();

            // This branch also resets tvFragDiscovery and tab_four.
            tvFragDiscovery.setTextColor(getResources().getColor(
                    R.color.textblack));
            tab_four.setImageResource(R.drawable.fx2);
            tvFragMine
                    .setTextColor(getResources().getColor(R.color.textblack));
            tvFragHome
                    .setTextColor(getResources().getColor(R.color.textgreen));
            tvFragTopTea.setTextColor(getResources()
                    .getColor(R.color.textblack));
            tvFragYa.setTextColor(getResources().getColor(R.color.textblack));
            tv_Exam.setTextColor(getResources().getColor(R.color.textblack));

            tab_zero.setImageResource(R.drawable.tab_mine);
            // Among the icons, only the home icon gets its light version in this branch.
            tab_home.setImageResource(R.drawable.tab_home_light);
            tab_two.setImageResource(R.drawable.tab_lecture);
            tab_three.setImageResource(R.drawable.tab_zuoti2);
            img_Tab_Exam.setImageResource(R.drawable.tab_accompany_exam);

        } else if (tabName == "tab_Exam") {
            // The exam tab's selected state is shown by tv_Exam turning green and img_Tab_Exam
            // switching to tab_accompany_exam_light.
            accompony_Fragment = new Fragment_Accompany_Exam();
            FragmentTransaction localFragmentTransaction = getFragmentManager()
                    .beginTransaction();
            localFragmentTransaction.replace(R.id.fragment_container,
                    accompony_Fragment, "tab_Exam");
            localFragmentTransaction.commitAllowingStateLoss();

            // This branch also resets tvFragDiscovery and tab_four.
            tvFragDiscovery.setTextColor(getResources().getColor(
                    R.color.textblack));
            tab_four.setImageResource(R.drawable.fx2);
            tvFragMine
                    .setTextColor(getResources().getColor(R.color.textblack));
            tvFragHome
                    .setTextColor(getResources().getColor(R.color.textblack));
            tvFragTopTea.setTextColor(getResources()
                    .getColor(R.color.textblack));
            tvFragYa.setTextColor(getResources().getColor(R.color.textblack));
            tv_Exam.setTextColor(getResources().getColor(R.color.textgreen));

            tab_zero.setImageResource(R.drawable.tab_mine);
            tab_home.setImageResource(R.drawable.tab_home);
            tab_two.setImageResource(R.drawable.tab_lecture);
            tab_three.setImageResource(R.drawable.tab_zuoti2);
            img_Tab_Exam.setImageResource(R.drawable.tab_accompany_exam_light);

        } else if (tabName == "tab_two") {
            // The "tab_two" branch and the "tab_center" branch produce the same visual state but
            // tag the fragment differently. A lookup by tag must therefore try both "tab_two" and
            // "tab_center".
            center_Fragment = new Fragment_Lecture_Modify();
            FragmentTransaction localFragmentTransaction = getFragmentManager()
                    .beginTransaction();
            localFragmentTransaction.replace(R.id.fragment_container,
                    center_Fragment, "tab_two");
            localFragmentTransaction.commitAllowingStateLoss();

            tvFragMine
                    .setTextColor(getResources().getColor(R.color.textblack));
            tvFragHome
                    .setTextColor(getResources().getColor(R.color.textblack));
            tvFragTopTea
                    .setTextColor(getResources().getColor(R.color.textgreen));
            tvFragYa.setTextColor(getResources().getColor(R.color.textblack));
            tvFragDiscovery.setTextColor(getResources().getColor(
                    R.color.textblack));
            tv_Exam.setTextColor(getResources().getColor(R.color.textblack));

            tab_zero.setImageResource(R.drawable.tab_mine);
            tab_home.setImageResource(R.drawable.tab_home);
            tab_two.setImageResource(R.drawable.tab_lecture_light);
            tab_three.setImageResource(R.drawable.tab_zuoti2);
            img_Tab_Exam.setImageResource(R.drawable.tab_accompany_exam);

        } else if (tabName == "tab_center") {
            Utils.Log_i(PublicFinals.LOG, "执行点击时间了吗", "YOU");
            // Reached from the "golecture_from_vip" and "show_center_fragment" broadcasts. It
            // resets tab_four's icon but does not change img_Tab_Exam.
            center_Fragment = new Fragment_Lecture_Modify();
            FragmentTransaction localFragmentTransaction = getFragmentManager()
                    .beginTransaction();
            localFragmentTransaction.replace(R.id.fragment_container,
                    center_Fragment, "tab_center");
            localFragmentTransaction.commitAllowingStateLoss();

            tvFragMine
                    .setTextColor(getResources().getColor(R.color.textblack));
            tvFragHome
                    .setTextColor(getResources().getColor(R.color.textblack));
            tvFragTopTea
                    .setTextColor(getResources().getColor(R.color.textgreen));
            tvFragYa.setTextColor(getResources().getColor(R.color.textblack));
            tvFragDiscovery.setTextColor(getResources().getColor(
                    R.color.textblack));
            tv_Exam.setTextColor(getResources().getColor(R.color.textblack));

            tab_zero.setImageResource(R.drawable.tab_mine);
            tab_home.setImageResource(R.drawable.tab_home);
            tab_two.setImageResource(R.drawable.tab_lecture_light);
            tab_three.setImageResource(R.drawable.tab_zuoti2);
            tab_four.setImageResource(R.drawable.fx2);
        } else if (tabName == "tab_three") {
            // The "buy_task" broadcast also leads here. tab_three switches to tab_zuoti1 while the
            // other states use tab_zuoti2.
            goYaTiFragment = new Fragment_Zuoti_Modify();
            FragmentTransaction localFragmentTransaction = getFragmentManager()
                    .beginTransaction();
            localFragmentTransaction.replace(R.id.fragment_container,
                    goYaTiFragment, "tab_three");
            localFragmentTransaction.commitAllowingStateLoss();

            tvFragMine
                    .setTextColor(getResources().getColor(R.color.textblack));
            tvFragHome
                    .setTextColor(getResources().getColor(R.color.textblack));
            tvFragTopTea.setTextColor(getResources()
                    .getColor(R.color.textblack));
            tvFragYa.setTextColor(getResources().getColor(R.color.textgreen));
            tvFragDiscovery.setTextColor(getResources().getColor(
                    R.color.textblack));
            tv_Exam.setTextColor(getResources().getColor(R.color.textblack));

            tab_zero.setImageResource(R.drawable.tab_mine);
            tab_home.setImageResource(R.drawable.tab_home);
            tab_two.setImageResource(R.drawable.tab_lecture);
            tab_three.setImageResource(R.drawable.tab_zuoti1);
            img_Tab_Exam.setImageResource(R.drawable.tab_accompany_exam);

        } else if (tabName == "tab_four") {
            // The discovery tab marks itself with fx1 and the green label; the other branches that
            // reset it use fx2.
            discoveryFragment = new Fragment_Grid_Discovery();
            FragmentTransaction localFragmentTransaction = getFragmentManager()
                    .beginTransaction();
            localFragmentTransaction.replace(R.id.fragment_container,
                    discoveryFragment, "tab_four");
            localFragmentTransaction.commitAllowingStateLoss();

            tvFragMine
                    .setTextColor(getResources().getColor(R.color.textblack));
            tvFragHome
                    .setTextColor(getResources().getColor(R.color.textblack));
            tvFragTopTea.setTextColor(getResources()
                    .getColor(R.color.textblack));
            tvFragYa.setTextColor(getResources().getColor(R.color.textblack));
            tvFragDiscovery.setTextColor(getResources().getColor(
                    R.color.textgreen));
            tv_Exam.setTextColor(getResources().getColor(R.color.textblack));

            tab_zero.setImageResource(R.drawable.tab_mine);
            tab_home.setImageResource(R.drawable.tab_home);
            tab_two.setImageResource(R.drawable.tab_lecture);
            tab_three.setImageResource(R.drawable.tab_zuoti2);
            tab_four.setImageResource(R.drawable.fx1);
            img_Tab_Exam.setImageResource(R.drawable.tab_accompany_exam);

        }

    }

    /**
     * Results are not handled here, so a result routed to this fragment only reaches the base
     * implementation.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
