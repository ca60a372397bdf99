/*
 * Lists the current user's rows with status 1 from the app_usertopic table and opens a detail
 * screen for a tapped row. Both onCreateView and reload build the query from the user_uid
 * preference and hand it to SetTongGuo_Adapter. They then copy the adapter's topics into the
 * shared TaGongXianCache and set the adapter on the list. A tap passes its row position as the
 * page number to ZuoMyGongXian_Activity.
 */
package ssyx.longlive.course.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import ssyx.longlive.course.R;
import ssyx.longlive.course.ZuoMyGongXian_Activity;
import ssyx.longlive.course.adapter.SetTongGuo_Adapter;
import ssyx.longlive.course.entity.TaGongXianCache;
import ssyx.longlive.course.entity.Tab_app_usertopic;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 个人中心_通过
 */
public class TabMySet_1_Fragment extends Fragment implements AdapterView.OnItemClickListener {
	ListView listView1 = null;
	SharePreferenceUtil spUtil = null;
	@Override
	public void onAttach(Activity activity) {
		
		super.onAttach(activity);
		// onAttach and onCreate only log lifecycle steps.
		System.out.println("onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		System.out.println("onCreate");
		
	}
	
	@Override
	   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		Utils.Log("eeeeeeeee", "onCreateView", PublicFinals.LOG);
		spUtil = new SharePreferenceUtil(getActivity(), "user_info");
	        View view = inflater.inflate(R.layout.fragment_my_set1, container, false);
	        listView1 = (ListView) view.findViewById(R.id.listView1);
	        // The uid is read from the user_info preferences and joined into the SQL text as it
	        // is.
	        String sql = "select * from app_usertopic where status=1 and uid=" + spUtil.getData("user_uid");
            SetTongGuo_Adapter adapter = new SetTongGuo_Adapter(getActivity(), sql, 1);

            //写入缓存
            updateCache(adapter.getTopics());
            listView1.setAdapter(adapter);
            listView1.setOnItemClickListener(this);
	        return view;
	    }

	    //重新加载此fragment中的数据
	    public void reload(){
	    	// Must run after onCreateView, which sets spUtil and listView1; any failure is printed
	    	// and leaves the old adapter in place.
	    	String sql;
			try {
				sql = "select * from app_usertopic where status=1 and uid=" + spUtil.getData("user_uid");
				SetTongGuo_Adapter adapter = new SetTongGuo_Adapter(getActivity(), sql, 1);
                //写入缓存
                updateCache(adapter.getTopics());

	            listView1.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }

    /**
     * 写入缓存
     *
     * @param cachetopics
     */
    public void updateCache(List<Tab_app_usertopic> cachetopics){
        try{
            // Clearing first drops entries from an earlier load; if an exception hits midway, the
            // cache keeps only the topics added before it.
            TaGongXianCache.clear();
            for (Tab_app_usertopic tab_app_usertopic : cachetopics) {
                TaGongXianCache.putToCache(tab_app_usertopic);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //(贡献参考)跳转到贡献我的详情页面
	private void openZuoMyGongxian(int pageno) {
		try {
			Intent open = new Intent();
			open.setClass(getActivity(), ZuoMyGongXian_Activity.class);
			// The tapped row's position, counted from zero, is sent as the page number extra.
			open.putExtra(ZuoMyGongXian_Activity.BUNDLE_KEY_PAGENO, pageno);
			getActivity().startActivity(open);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		openZuoMyGongxian(position);
	}
}
