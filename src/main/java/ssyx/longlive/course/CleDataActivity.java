/*
 * Shows a clear-history screen whose button opens a confirmation dialog; confirming removes the
 * stored usage time from the user_info preferences and deletes the app folder on external storage.
 */
package ssyx.longlive.course;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

import ssyx.longlive.course.core.BaseActivity;
import ssyx.longlive.course.util.LoggerUtils;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class CleDataActivity extends BaseActivity implements View.OnClickListener {

	
	/**
	 * Filled by ViewUtils.inject in onCreate, which has to run after setContentView so the id
	 * resolves.
	 */
	@ViewInject(R.id.shang_text)
	TextView shang_text;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clear_data);
		ViewUtils.inject(this);

		TextView titleTextView = (TextView) findViewById(R.id.title_name_textview);
		titleTextView.setText("清空历史");
		
		findViewById(R.id.title_back_btn).setOnClickListener(this);
		findViewById(R.id.cl_btn).setOnClickListener(this);
		
	}

	/**
	 * 清除本地数据
	 */
	private void clearLocalData() {
		try {
			// The folder sits under the external storage root; only the usage-time key is removed
			// from the preferences, other keys stay.
			File appDir = new File(Environment.getExternalStorageDirectory(),
					"/YaTiBang");
			SharePreferenceUtil sp = new SharePreferenceUtil(
					getApplicationContext(), "user_info");
			sp.removeData("app_usetime");

			LoggerUtils.logInfo("本地缓存目录:" + appDir.getAbsolutePath());
			// The toast is shown before the folder delete runs.
			Toast.makeText(getApplicationContext(), "已清空本地缓存数据。", Toast.LENGTH_SHORT)
					.show();

			// 删除本地保存文件
			appDir.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Confirming dismisses the dialog and calls clearLocalData, which shows the success toast.
	 */
	public void askforClear() {
		Utils.Log("mylog", "到了11111111111", PublicFinals.LOG);
		Dialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("提示").setMessage("确定要清除缓存吗？")
				.setIcon(R.drawable.logo_course_final)
				.setPositiveButton("取消", (dialog, which) ->  dialog.dismiss())
				.setNegativeButton("确定", (dialog, which) ->  {
						dialog.dismiss();
						clearLocalData();
				}).create();
		Utils.Log("mylog", "到了1111咚咚咚咚咚咚咚咚咚咚咚咚咚咚咚咚咚咚11", PublicFinals.LOG);
		alertDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Back finishes without clearing; the clear button only opens the confirmation.
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.cl_btn:
			askforClear();
			break;

		default:
			break;
		}

	}
}
