/*
 * Binds each feedback reply to a chat-style row: the user's message with its time and avatar, the
 * system's reply with its time and icon, and a screenshot block when the notice has a screenshot.
 * getView inflates the row layout only for a fresh row and reuses the ViewHolder kept in a
 * recycled row's tag, then fills every widget from the notice at that position. Rows with a
 * screenshot get a TouchListener on the image, which keeps its own drag and pinch-zoom state in
 * matrices and rewrites the image matrix on each touch event.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.FeedBack_Replay;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.views.RoundImageView;

public class MessageDetail_ErrorAdapter extends BaseAdapter {
	private Context mcontext;
	private List<FeedBack_Replay> topicList;
	private ViewHolder holder;
	private SharePreferenceUtil spUtil;
	private ImageLoader mImageLoader;
	private Animator mCurrentAnimator;
	private int mShortAnimationDuration = 300;
	LayoutInflater inflater;
	Rect startBounds;
	float startScale;
	float startScaleFinal;

	public final class ViewHolder {
		public TextView tv_UserTime;//用户发言时间
		public TextView tv_SystemTime;//系统回复时间
		public TextView tv_ErrorImage_Time;//错误截图发言时间
		public TextView tv_UserContent;//用户发言
		public TextView tv_SystemContent;//系统回复
		
		public RoundImageView img_UserAvatar;//用户发言头像
		public RoundImageView img_SystemAvatar;//系统回复头像
		public RoundImageView img_ErrorAvatar;//错误截图头像
		public ImageView img_Error;//错误截图
		
		public RelativeLayout rl_Error;//错误截图包容器
	}

	public MessageDetail_ErrorAdapter(Context context,
			List<FeedBack_Replay> topicList, int page) {
		mcontext = context;
		this.topicList = topicList;
		spUtil = new SharePreferenceUtil(mcontext, "user_info");
		mImageLoader = PublicFinals.initImageLoader(mcontext, mImageLoader,
				"order");

	}

	public int getCount() {
		return topicList.size();
	}

	/**
	 * Returns the position itself, not the FeedBack_Replay, so callers must index topicList to get
	 * the data.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mcontext);
		FinalBitmap.create(mcontext);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_message_detail_error,
					null);
			convertView.setTag(holder);
			holder.tv_UserTime = (TextView) convertView.findViewById(R.id.tv_item_message_error_time);
			holder.tv_SystemTime = (TextView) convertView.findViewById(R.id.tv_item_message_system_time);
			holder.tv_ErrorImage_Time = (TextView) convertView.findViewById(R.id.tv_item_message_errorimage_time);
			holder.tv_UserContent = (TextView) convertView.findViewById(R.id.tv_item_message_error_chat_user);
			holder.tv_SystemContent = (TextView) convertView.findViewById(R.id.tv_item_message_error_chat_system);
			holder.img_UserAvatar = (RoundImageView) convertView.findViewById(R.id.img_item_message_error_user);
			holder.img_SystemAvatar = (RoundImageView) convertView.findViewById(R.id.img_item_message_error_system);
			holder.img_ErrorAvatar = (RoundImageView) convertView.findViewById(R.id.img_item_message_errorimage_user);
			holder.img_Error = (ImageView) convertView.findViewById(R.id.img_item_message_error);
			holder.rl_Error = (RelativeLayout) convertView.findViewById(R.id.rl_message_detail_error);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//上方用户头像以及时间逻辑显示
		holder.tv_UserTime.setText(topicList.get(position).getNotice().getNotice_time());
		// StringUtils.isEmpty is true for both null and "", so a missing message hides the view;
		// the else branch must set VISIBLE again because a recycled row may still be hidden from
		// an earlier item.
		if(StringUtils.isEmpty(topicList.get(position).getNotice().getNotice_content())){
			holder.tv_UserContent.setVisibility(View.GONE);
		}else{
		holder.tv_UserContent.setVisibility(View.VISIBLE);
		holder.tv_UserContent.setText(topicList.get(position).getNotice().getNotice_content());
		}
		holder.tv_SystemTime.setText(topicList.get(position).getNotice().getNotice_exctime());
		holder.tv_SystemContent.setText(topicList.get(position).getNotice().getNotice_replay());
		mImageLoader.displayImage(topicList.get(position).getNotice().getAvatar(), holder.img_UserAvatar);
		mImageLoader.displayImage(topicList.get(position).getNotice().getAvatar(), holder.img_ErrorAvatar);
		mImageLoader.displayImage(topicList.get(position).getNotice().getNotice_icon(), holder.img_SystemAvatar);
		
		//错误截图显示逻辑
		//无错误截图，不显示
		if(StringUtils.isEmpty(topicList.get(position).getNotice().getScreenshot())){
			holder.tv_ErrorImage_Time.setVisibility(View.GONE);
			holder.rl_Error.setVisibility(View.GONE);
		}
		//有错误截图，则显示
		else{
			holder.tv_ErrorImage_Time.setVisibility(View.VISIBLE);
			holder.rl_Error.setVisibility(View.VISIBLE);
			holder.tv_ErrorImage_Time.setText(topicList.get(position).getNotice().getNotice_time());
			// A new TouchListener is attached on each bind, so drag and zoom state starts fresh
			// whenever the row is bound again.
			mImageLoader.displayImage(topicList.get(position).getNotice().getScreenshot(), holder.img_Error);
			//图片滑动缩放功能
			holder.img_Error.setOnTouchListener(new TouchListener());
		}		
		return convertView;
	}
	
	/**
	 * One finger drags the screenshot and two fingers pinch-zoom it, each time by applying the new
	 * offset or scale to the image matrix captured when the gesture began; mode 0 means no gesture
	 * is active.
	 */
	private final class TouchListener implements View.OnTouchListener {
		/** 记录是拖拉照片模式还是放大缩小照片模式 */
		private int mode = 0;// 初始状态  
	    /** 拖拉照片模式 */
	    private static final int MODE_DRAG = 1;  
	    /** 放大缩小照片模式 */
	    private static final int MODE_ZOOM = 2;  
	  
	    /** 用于记录开始时候的坐标位置 */
	    private PointF startPoint = new PointF();  
	    /** 用于记录拖拉图片移动的坐标位置 */
	    private Matrix matrix = new Matrix();  
	    /** 用于记录图片要进行拖拉时候的坐标位置 */
	    private Matrix currentMatrix = new Matrix();  
	  
	    /** 两个手指的开始距离 */
	    private float startDis;  
	    /** 两个手指的中间点 */
	    private PointF midPoint;  
	  
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {  
	        // ACTION_MASK strips the pointer-index bits, so a second finger going down or up
	        // matches ACTION_POINTER_DOWN or ACTION_POINTER_UP whichever finger it is.
	        switch (event.getAction() & MotionEvent.ACTION_MASK) {  
	        // 手指压下屏幕  
	        case MotionEvent.ACTION_DOWN:  
	            // The current image matrix is saved as the base, so a new drag continues from
	            // where the last gesture left the picture.
	            mode = MODE_DRAG;  
	            // 记录ImageView当前的移动位置  
	            currentMatrix.set(((ImageView) v).getImageMatrix());  
	            startPoint.set(event.getX(), event.getY());  
	            break;  
	        // 手指在屏幕上移动，改事件会被不断触发  
	        case MotionEvent.ACTION_MOVE:  
	            // 拖拉图片  
	            if (mode == MODE_DRAG) {  
	                // Offsets are measured from the down point, not the previous move, and applied
	                // to the saved base each time; a down at (100, 200) and a move to (130, 190)
	                // translate the base by (30, -10).
	                float dx = event.getX() - startPoint.x; // 得到x轴的移动距离  
	                float dy = event.getY() - startPoint.y; // 得到y轴的移动距离  
	                // 在没有移动之前的位置上进行移动  
	                matrix.set(currentMatrix);  
	                matrix.postTranslate(dx, dy);  
	            }  
	            // 放大缩小图片  
	            else if (mode == MODE_ZOOM) {  
	                float endDis = distance(event);// 结束距离  
	                // Below 10 px apart the fingers count as touching and the matrix is left
	                // unchanged; otherwise fingers that started 100 px apart and are now 150 px
	                // apart scale the base by 1.5 around the recorded midpoint.
	                if (endDis > 10f) { // 两个手指并拢在一起的时候像素大于10  
	                    float scale = endDis / startDis;// 得到缩放倍数  
	                    matrix.set(currentMatrix);  
	                    matrix.postScale(scale, scale,midPoint.x,midPoint.y);  
	                }  
	            }  
	            break;  
	        // 手指离开屏幕  
	        case MotionEvent.ACTION_UP:  
	        // 当触点离开屏幕，但是屏幕上还有触点(手指)  
	        case MotionEvent.ACTION_POINTER_UP:  
	            // Lifting any finger ends the gesture, so after one of two fingers lifts, moves do
	            // nothing until a new down sets a mode again.
	            mode = 0;  
	            break;  
	        // 当屏幕上已经有触点(手指)，再有一个触点压下屏幕  
	        case MotionEvent.ACTION_POINTER_DOWN:  
	            // The midpoint and base matrix are refreshed only when the fingers start more than
	            // 10 px apart; otherwise the earlier values remain.
	            mode = MODE_ZOOM;  
	            /** 计算两个手指间的距离 */
	            startDis = distance(event);  
	            /** 计算两个手指间的中间点 */
	            if (startDis > 10f) { // 两个手指并拢在一起的时候像素大于10  
	                midPoint = mid(event);  
	                //记录当前ImageView的缩放倍数  
	                currentMatrix.set(((ImageView) v).getImageMatrix());  
	            }  
	            break;  
	        }  
	  
	        ((ImageView) v).setImageMatrix(matrix);  
	        // The matrix is applied on every event, and returning true claims the gesture so this
	        // view keeps getting its move and up events.
	        return true;  
	    }  
	  
	    /** 计算两个手指间的距离 */
	    private float distance(MotionEvent event) {  
	        // Reads pointers 0 and 1, so two fingers must be down; (0, 0) and (30, 40) give 30 and
	        // 40, a distance of 50. The double from Math.sqrt becomes a float through its string
	        // form.
	        float x = event.getX(1) - event.getX(0);  
	        float y = event.getY(1) - event.getY(0);  
	        /** 使用勾股定理返回两点之间的距离 */
	        return Float.parseFloat(""+ Math.sqrt(x * x + y * y));  
	    }  
	  
	    /** 计算两个手指间的中间点 */
	    private PointF mid(MotionEvent event) {  
	        // Averages the first two pointers: (0, 0) and (30, 40) give (15, 20), the point the
	        // zoom scales around.
	        float midX = (event.getX(1) + event.getX(0)) / 2;  
	        float midY = (event.getY(1) + event.getY(0)) / 2;  
	        return new PointF(midX, midY);  
	    } 
	}
}
