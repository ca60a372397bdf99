/*
 * Shows a list of secret volumes handed in by the launching Intent and opens a detail screen for
 * the tapped one. onCreate reads the category ids from the "user_info" preferences and takes the
 * list, type and title from the Intent extras. It then builds the views and registers a receiver
 * for the "finish_main_activity" broadcast, which closes this screen; onDestroy unregisters that
 * receiver.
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

public class SecretJuanList_Activity extends Activity{
	private TextView tvTitle;
	private NoScorllListView list_SecretJuan;
	private List<SecretVolume> cachList_secret=new ArrayList<SecretVolume>();
	private SecretList_Adapter listAdapter;
	private RelativeLayout rl_Title_Back;
	private SharePreferenceUtil spUtil;
	private String cat_id;
	private String cat_id2;
	private String title_name;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secretjuanlist);
		spUtil = new SharePreferenceUtil(this, "user_info");
		cat_id=spUtil.getData("cat_id");
		cat_id2=spUtil.getData("cat_id2");
		Intent intent = getIntent();
		// The unchecked cast replaces the field's empty list, so the caller must put a
		// Serializable List<SecretVolume> under "cachList_secret"; if the extra is absent this
		// yields null.
		cachList_secret= (List<SecretVolume>) intent.getSerializableExtra("cachList_secret");
		type=intent.getStringExtra("type");
		title_name=intent.getStringExtra("title_name");
		Utils.Log_i(PublicFinals.LOG, "卷列表", "000"+cachList_secret);
		initView();
		sendBroad();
	}
	
	private BroadcastReceiver mReceiver_Finish;
	private void sendBroad() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish_main_activity");
		// The receiver is kept in a field so that onDestroy can unregister the same instance that
		// was registered here.
		mReceiver_Finish = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "密卷列表", "执行了吗");
				// The Runnable is run directly rather than posted, so finish() is called
				// synchronously inside onReceive.
				Runnable nextPage = new Runnable() {
					@Override
					public void run() {
						finish();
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
		// unregister receiver
		if (mReceiver_Finish != null) {
			unregisterReceiver(mReceiver_Finish);
		}
	}
	
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText(title_name);
		list_SecretJuan=(NoScorllListView) findViewById(R.id.lv_secret_juan);
		rl_Title_Back=(RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter gets the same list object that the click handler indexes, so a row position
		// is also an index into cachList_secret.
		listAdapter=new SecretList_Adapter(this, cachList_secret);
		listAdapter.notifyDataSetChanged();
		list_SecretJuan.setAdapter(listAdapter);
		list_SecretJuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(SecretJuanList_Activity.this, ZuoSecret_Activity.class);
				Bundle bundle = new Bundle();
				// The list is not replaced after onCreate, so the clicked position always refers
				// to the item the adapter drew.
				bundle.putString("juan_id", cachList_secret.get(position).getJuan_id());
				bundle.putString("type", type);
				bundle.putString("witchTitle", title_name);
				// The three values travel inside one nested Bundle under the key "bundle", not as
				// top-level extras.
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}

		});
	}
	
	
}
