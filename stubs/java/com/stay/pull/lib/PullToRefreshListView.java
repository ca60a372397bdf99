// Stand-in for the pull-to-refresh library list view (not served): a ListView inside PullToRefreshBase, with no header rows added to the list.
package com.stay.pull.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final ListView createRefreshableView(Context context, AttributeSet attrs) {
        // 列表拿布局里的属性（分隔线等）；id、可见性、内边距和背景归外层，列表上去掉，免得重复
        ListView lv = new ListView(context, attrs);
        lv.setId(android.R.id.list);
        lv.setVisibility(View.VISIBLE);
        lv.setPadding(0, 0, 0, 0);
        lv.setBackground(null);
        return lv;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView lv = getRefreshableView();
        Adapter adapter = lv.getAdapter();
        if (adapter == null || adapter.isEmpty() || lv.getChildCount() == 0) {
            return true;
        }
        if (lv.getFirstVisiblePosition() == 0) {
            View first = lv.getChildAt(0);
            return first.getTop() >= lv.getPaddingTop();
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView lv = getRefreshableView();
        Adapter adapter = lv.getAdapter();
        if (adapter == null || adapter.isEmpty() || lv.getChildCount() == 0) {
            return true;
        }
        if (lv.getLastVisiblePosition() == adapter.getCount() - 1) {
            View last = lv.getChildAt(lv.getChildCount() - 1);
            return last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
        }
        return false;
    }
}
