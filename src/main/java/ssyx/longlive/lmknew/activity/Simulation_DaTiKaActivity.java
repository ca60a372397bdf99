/*
 * Shows an answer-card grid with one cell per question; the number of cells is taken from the
 * "top_count" string extra. Tapping a cell returns the 1-based question number to the caller with
 * result code 4 and closes the screen.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.DaTiKa_ExamAdapter;
import ssyx.longlive.course.views.NoScorllGridView;

public class Simulation_DaTiKaActivity extends Activity {

	private NoScorllGridView gv_DaTiKa;
	private TextView tv_Title;
	private RelativeLayout rl_Title_Back;
	private int count;
	private String top_count;
	private DaTiKa_ExamAdapter gv_Adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simulation_datika);
		top_count = this.getIntent().getStringExtra("top_count");
		initViews();

	}

	/**
	 * 初始化views
	 */
	private void initViews() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("答题卡");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		gv_DaTiKa = (NoScorllGridView) findViewById(R.id.gv_exam_datika);
		// When the extra is missing or empty, count keeps its default of 0, and 0 is what the
		// adapter receives.
		if(StringUtils.isNotEmpty(top_count)){
			count = Integer.parseInt(top_count);
		}
		gv_Adapter = new DaTiKa_ExamAdapter(this, count);
		gv_Adapter.notifyDataSetChanged();
		gv_DaTiKa.setAdapter(gv_Adapter);
		gv_DaTiKa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// 返回跳转到指定的题
				intent.putExtra("position", position + 1);
				// The caller reads the chosen question under result code 4 with the key
				// "position".
				setResult(4, intent);
				finish();
			}
		});

	}

}
