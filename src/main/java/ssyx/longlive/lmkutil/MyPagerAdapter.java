/*
 * Builds one fragment page per entry of list_Year and passes each page its paper id and the two
 * tips as arguments. A page shows one tip above a ListView and, while it is the page the user sees
 * and the fragment is resumed, reads NewAdd_Point_Activity.list_NewAdd every CHECK_DELAY ms on the
 * main thread, handing the list to its PointAdapter whenever the list object or its size has
 * changed. Polling starts from setUserVisibleHint or onResume and stops in onPause or once the
 * page is hidden.
 */
package ssyx.longlive.lmkutil;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import ssyx.longlive.course.models.NewAdd_Point_Modle;
import ssyx.longlive.course.models.YaTi_List;
import ssyx.longlive.lmknew.activity.NewAdd_Point_Activity;

/**
 * Pages of the "new exam points" screen: one tab per paper (year). The page of the selected tab
 * lists the questions NewAdd_Point_Activity has loaded for it into its static list_NewAdd
 * (question, answer and analysis), under the module's tips.
 */
public class MyPagerAdapter extends FragmentStatePagerAdapter {
    private List<NewAdd_Point_Modle> list_Year;
    private String tip_b, tip_c;

    public MyPagerAdapter(FragmentManager fm, List<NewAdd_Point_Modle> list_Year, String tip_b, String tip_c) {
        super(fm);
        this.list_Year = list_Year;
        this.tip_b = tip_b;
        this.tip_c = tip_c;
    }

    @Override
    public int getCount() {
        // A null year list gives zero pages, so the pager and tab strip stay empty instead of
        // failing.
        return list_Year == null ? 0 : list_Year.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        NewAdd_Point_Modle year = list_Year.get(position);
        // TextUtils.isEmpty treats null and "" alike, so a paper with no juan_name is titled by
        // its year, e.g. juan_name "" and year "2016" gives "2016".
        return TextUtils.isEmpty(year.getJuan_name()) ? year.getYear() : year.getJuan_name();
    }

    @Override
    public Fragment getItem(int position) {
        // Values go into the argument Bundle rather than fields because FragmentStatePagerAdapter
        // may let the framework recreate the fragment, and only its arguments are restored then.
        PointPageFragment fragment = new PointPageFragment();
        Bundle args = new Bundle();
        args.putString("juan_id", list_Year.get(position).getJuan_id());
        args.putString("tip_b", tip_b);
        args.putString("tip_c", tip_c);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One tab's page. The activity fills list_NewAdd after the tab is chosen, so while the page
     * is shown it looks for a new list and shows it when it arrives.
     */
    public static class PointPageFragment extends Fragment {
        private static final long CHECK_DELAY = 300;
        private ListView lv_Points;
        private TextView tv_Tip;
        private PointAdapter adapter;
        private List<YaTi_List> shown;
        /**
         * Starts at -1 so the first refresh always counts as a change: with no list yet, now is
         * null and size 0, which still differs from -1, so the adapter is set once.
         */
        private int shownSize = -1;
        private boolean visible;
        /**
         * Bound to the main looper so refresh runs on the UI thread, where the ListView adapter
         * may be changed.
         */
        private Handler handler = new Handler(Looper.getMainLooper());
        private Runnable check = new Runnable() {
            // Re-posts itself only while the page is visible and still attached, so the chain ends
            // by itself once either turns false.
            @Override
            public void run() {
                refresh();
                if (visible && isAdded()) {
                    handler.postDelayed(this, CHECK_DELAY);
                }
            }
        };

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Context context = inflater.getContext();
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            tv_Tip = new TextView(context);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            tv_Tip.setPadding(pad, pad, pad, pad);
            String tip_b = getArguments() != null ? getArguments().getString("tip_b") : null;
            String tip_c = getArguments() != null ? getArguments().getString("tip_c") : null;
            // tip_c takes precedence; tip_b is used only when tip_c is empty, and with both empty
            // the tip row is hidden.
            String tip = TextUtils.isEmpty(tip_c) ? tip_b : tip_c;
            if (TextUtils.isEmpty(tip)) {
                tv_Tip.setVisibility(View.GONE);
            } else {
                tv_Tip.setText(tip);
            }
            root.addView(tv_Tip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            lv_Points = new ListView(context);
            adapter = new PointAdapter(context);
            lv_Points.setAdapter(adapter);
            // Height 0 with weight 1 gives the list all the height left below the tip.
            root.addView(lv_Points, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            return root;
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            // The hint can arrive before onCreateView, when adapter is still null; polling then
            // waits for onResume.
            visible = isVisibleToUser;
            // Removing pending checks first keeps two chains from running at once when the hint is
            // set repeatedly.
            handler.removeCallbacks(check);
            if (visible && adapter != null) {
                check.run();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // Only the page the user sees polls, so off-screen pages kept by the pager stay idle.
            if (getUserVisibleHint()) {
                visible = true;
                handler.removeCallbacks(check);
                check.run();
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            // Stops polling while paused; onResume starts it again for the visible page.
            handler.removeCallbacks(check);
        }

        private void refresh() {
            if (adapter == null) {
                return;
            }
            List<YaTi_List> now = NewAdd_Point_Activity.list_NewAdd;
            int size = now == null ? 0 : now.size();
            // Only a different list object or a changed size counts as new data; the same list
            // with the same number of items is left as shown.
            if (now != shown || size != shownSize) {
                shown = now;
                shownSize = size;
                adapter.setList(now);
            }
        }
    }

    private static class PointAdapter extends BaseAdapter {
        private Context context;
        private List<YaTi_List> list;

        PointAdapter(Context context) {
            this.context = context;
        }

        void setList(List<YaTi_List> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every row is a TextView built here, so a recycled view can be cast and only needs
            // new text.
            TextView tv = (TextView) convertView;
            if (tv == null) {
                tv = new TextView(context);
                int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
                tv.setPadding(pad, pad, pad, pad);
            }
            YaTi_List item = list.get(position);
            StringBuilder sb = new StringBuilder();
            // Rows are numbered from 1, and the text goes through Html.fromHtml so the br tags
            // break lines.
            sb.append(position + 1).append(". ").append(item.getQuestion() == null ? "" : item.getQuestion());
            // An empty answer or analysis is left out together with its label.
            if (!TextUtils.isEmpty(item.getAnswer())) {
                sb.append("<br/>答案：").append(item.getAnswer());
            }
            if (!TextUtils.isEmpty(item.getResolve_txt())) {
                sb.append("<br/>解析：").append(item.getResolve_txt());
            }
            tv.setText(Html.fromHtml(sb.toString()));
            return tv;
        }
    }
}
