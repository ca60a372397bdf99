/*
 * Dialog that shows an overlay image loaded from a URL and closes when the image is tapped. On
 * creation it stores a preferences entry keyed by category, sub-category, user id and flag,
 * marking that image as already shown.
 */
package ssyx.longlive.course.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import net.tsz.afinal.FinalBitmap;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 描述：遮罩图片弹窗
 */
public class SecretImageDialog extends Dialog implements android.view.View.OnClickListener{

    Activity context;
	private ImageView iv_cuo;
	private TextView tv_buy;
	private String url;
	private SharePreferenceUtil spUtil;
	/**
	 * Part of the preferences key, so different images for the same user and category are tracked
	 * separately.
	 */
	private int flag;
	public SecretImageDialog(Activity context,String url,int flag) {
		super(context, R.style.MyDialog);
		this.context=context;
		this.url=url;
		this.flag=flag;
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_imageview);
		spUtil=new SharePreferenceUtil(context,"user_info");
		// Screen width and height are read only for the log line below.
		WindowManager wm = context.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height=wm.getDefaultDisplay().getHeight();
		//记录此图片已显示，之后不再显示
		spUtil.addStringData(spUtil.getData("cat_id")+spUtil.getData("cat_id2")+spUtil.getData("user_uid")+flag, "不显示");
		Utils.Log_i(PublicFinals.LOG, "屏幕宽高", "+++" + width+height);
		
		FinalBitmap.create(context);
		iv_cuo=(ImageView) findViewById(R.id.img_zhezhao);
		// A null or empty url skips loading, leaving the image view with its layout content.
		if(StringUtils.isNotEmpty(url)){
			BitmapUtils bu=new BitmapUtils(context);
			bu.display(iv_cuo, url);
		}
		int i = (int) (Math.random() * 5 + 1);
	
		// Tapping the image is the dialog's only close control set up here.
		iv_cuo.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_zhezhao:
			cancel();
			break;
		default:
			break;
		}
  
		
	}

}
