/*
 * Shows one group of lecture slide images in a list, titled by the "title_name" extra or "讲义" when
 * it is absent. onCreate copies the image URL of each ThumbViewInfo in the "ppt_bag" extra into
 * list_Image and hands that list to LectureInfo_PPT_Adapter.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.previewlibrary.enitity.ThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.LectureInfo_PPT_Adapter;

/**
 * 课程的一组 PPT 图片。调用方用 Bundle 传入 ppt_bag（该组图片）和 title_name；点击图片放大查看（适配器内的 Dialog_ZoomImage）
 */
public class Lecture_PPT_Activity extends Activity implements View.OnClickListener {

	private TextView tvTitle;
	private ListView lv_PPT;
	/**
	 * Null when the caller did not pass "ppt_bag", which is why the copy loop is guarded.
	 */
	private ArrayList<ThumbViewInfo> list_PPT_Bag;
	private List<String> list_Image = new ArrayList<String>();
	private String title_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecture_ppt_pictures);
		Intent intent = getIntent();
		list_PPT_Bag = intent.getParcelableArrayListExtra("ppt_bag");
		title_name = intent.getStringExtra("title_name");
		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText(title_name == null ? "讲义" : title_name);
		findViewById(R.id.title_rl_left_back).setOnClickListener(this);
		lv_PPT = (ListView) findViewById(R.id.lv_lecture_ppt);
		if (list_PPT_Bag != null) {
			for (int i = 0; i < list_PPT_Bag.size(); i++) {
				// Only the image URL is passed on; other ThumbViewInfo data is not used on this
				// screen.
				list_Image.add(list_PPT_Bag.get(i).getImage_url());
			}
		}
		// The adapter is set even when no extra arrived, and it then shows an empty list.
		lv_PPT.setAdapter(new LectureInfo_PPT_Adapter(this, list_Image));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			finish();
			break;
		default:
			break;
		}
	}
}
