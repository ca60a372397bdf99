/*
 * Lists the secret papers handed over by the launching Intent and opens the chosen one in
 * ZuoSecret_Activity. onCreate reads the list, title and type from the Intent and builds the
 * views. It then registers a receiver so the screen finishes when a finish_main_activity broadcast
 * arrives; onDestroy unregisters it. A tap passes the paper id, an entry marker "1", the type and
 * the title in a nested bundle.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.SecretList_Adapter;
import ssyx.longlive.course.models.SecretVolume;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.NoScorllListView;

public class Forecast_SecretList_Activity extends Activity {
	
	// 标题
	private TextView tvTitle;
	private RelativeLayout rl_Title_Back;

	// 内容
	private NoScorllListView list_SecretJuan;
	private List<SecretVolume> cachList_secret = new ArrayList<SecretVolume>();
	private SecretList_Adapter listAdapter;

	private String cat_id, cat_id2, title_name, type;
	private SharePreferenceUtil spUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secretjuanlist);
		
		spUtil = new SharePreferenceUtil(Forecast_SecretList_Activity.this,"user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
		Intent intent = getIntent();
		// The extra must be a serializable list of SecretVolume; the cast is unchecked, and a
		// missing extra leaves null, which goes to the adapter.
		cachList_secret = (List<SecretVolume>) intent.getSerializableExtra("cachList_secret");
		title_name = intent.getStringExtra("title_name");
		type = intent.getStringExtra("type");
		Utils.Log_i(PublicFinals.LOG, "卷列表", "000"+cachList_secret);
		
		initView();
		sendBroad();
	}
	
	/****************** 接收广播通知 *****************/
	private BroadcastReceiver mReceiver_Finish; //关闭页面
	
	// 注册关闭页面的广播
	private void sendBroad() {

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish_main_activity");


		// Registered without a handler, so onReceive runs on the main thread and the runnable
		// calls finish directly on it.
		mReceiver_Finish = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent arg1) {

				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "密卷列表", "执行了吗");
				Runnable nextPage = new Runnable() {
					public void run() {
						Forecast_SecretList_Activity.this.finish();
					}
				};
				nextPage.run();

			}
		};

		registerReceiver(mReceiver_Finish, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only if sendBroad ran, since unregistering a receiver that was never
		// registered throws.
		if (mReceiver_Finish != null) {
			unregisterReceiver(mReceiver_Finish);
		}
	}

	private void initView() {

		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText(title_name);

		list_SecretJuan = (NoScorllListView) findViewById(R.id.lv_secret_juan);
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		
		listAdapter = new SecretList_Adapter(Forecast_SecretList_Activity.this, cachList_secret);
		listAdapter.notifyDataSetChanged();
		list_SecretJuan.setAdapter(listAdapter);
		
		list_SecretJuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();
				intent.setClass(Forecast_SecretList_Activity.this,
						ZuoSecret_Activity.class);
				Bundle bundle = new Bundle();
				// The position indexes cachList_secret, the same list the adapter was built over.
				bundle.putString("juan_id", cachList_secret.get(position).getJuan_id());//卷id
				bundle.putString("where_secret", "1");//从哪里进入的密卷
				bundle.putString("type", type);
				bundle.putString("witchTitle",title_name);

				// The values are nested under the "bundle" key, so the receiving activity must
				// read them from that bundle.
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
		

		
	}

}
