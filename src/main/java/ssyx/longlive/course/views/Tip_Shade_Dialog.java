/*
 * Dialog that shows a full-size hint image picked by where it was opened from and closes when the
 * image is tapped.
 */
package ssyx.longlive.course.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import ssyx.longlive.course.R;

public class Tip_Shade_Dialog extends Dialog implements View.OnClickListener{
    Context context;
    private int from_where;//1：做题 2：我的错题
	private ImageView img_Tip;
	public Tip_Shade_Dialog(Context context,int where) {
		super(context, R.style.MyDialog);
		this.context=context;
		this.from_where=where;
	}
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.tip_shade_dialog);
	img_Tip=(ImageView) findViewById(R.id.img_tip_shade);
	// A from_where other than 1 or 2 sets no background, leaving the layout's default.
	if (from_where==1){
		img_Tip.setBackgroundResource(R.drawable.tip_zuoti);
	}
	else if (from_where==2)
	{
		img_Tip.setBackgroundResource(R.drawable.tip_mywrong);
		
	}
	// The hint closes only through this tap on the image.
	img_Tip.setOnClickListener(this);
	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_tip_shade:
			cancel();
			
			break;

		default:
			break;
		}
	}

}
