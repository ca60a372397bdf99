/*
 * Shows a ranking of GodModle entries: the rank is the row position plus one, and the nickname and
 * avatar come from the model. Rows are recycled through a tagged holder, so on each call the
 * avatar is either bound again or cleared.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.xutils.x;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.GodModle;
import ssyx.longlive.course.util.PublicMethod;

/**
 * 大神榜列表适配器：每行显示名次、头像和昵称
 */
public class GodAdapter extends BaseAdapter {

	private Context mcontext;
	private List<GodModle> list;
	private ViewHolder holder;

	public GodAdapter(Context mcontext, List<GodModle> list) {
		super();
		this.mcontext = mcontext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the model itself, so getItemAtPosition gives the GodModle of that row.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_god, null);
			holder.tv_Num = (TextView) convertView.findViewById(R.id.tv_god_num);
			holder.img_Avatar = (ImageView) convertView.findViewById(R.id.img_god_avatar);
			holder.tv_NickName = (TextView) convertView.findViewById(R.id.tv_god_nickname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 名次从1开始
		holder.tv_Num.setText((position + 1) + "");
		holder.tv_NickName.setText(list.get(position).getNickname());
		// isNotEmpty treats null and "" alike, so either one leaves the avatar blank.
		if (StringUtils.isNotEmpty(list.get(position).getAvatar())) {
			x.image().bind(holder.img_Avatar, list.get(position).getAvatar(), PublicMethod.initUtilsImage());
		} else {
			// Clearing matters for recycled rows, which would otherwise keep the previous entry's
			// picture.
			holder.img_Avatar.setImageDrawable(null);
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_Num;
		public ImageView img_Avatar;
		public TextView tv_NickName;
	}
}
