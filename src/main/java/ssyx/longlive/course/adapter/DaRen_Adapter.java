/*
 * Renders a ranking list in which each row is a map of server strings. The rank comes from the row
 * position, and the nickname and count come from the map. The avatar is loaded asynchronously
 * through xUtils. Rows are recycled through a tagged holder, so every field is written on each
 * bind, including the blank cases.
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
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.xutils.x;

import ssyx.longlive.course.R;
import ssyx.longlive.course.util.PublicMethod;

/**
 * 达人榜（及学霸榜）列表适配器：每行显示名次、头像、昵称和题数
 * 每行是接口 list 中的一项（键值文字）："nickname"、"avatar"、"cnt"
 */
public class DaRen_Adapter extends BaseAdapter {

	private Context mcontext;
	private List<Map<String, String>> list;
	private ViewHolder holder;

	public DaRen_Adapter(Context mcontext, List<Map<String, String>> list) {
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
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_daren, null);
			holder.tv_Num = (TextView) convertView.findViewById(R.id.tv_daren_num);
			holder.img_Avatar = (ImageView) convertView.findViewById(R.id.img_daren_avatar);
			holder.tv_NickName = (TextView) convertView.findViewById(R.id.tv_daren_nickname);
			holder.tv_Cnt = (TextView) convertView.findViewById(R.id.tv_daren_cnt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A missing key yields null from the map, and StringUtils.isNotEmpty treats null and ""
		// alike, so both take the blank branches below.
		Map<String, String> item = list.get(position);
		// 名次从1开始
		holder.tv_Num.setText((position + 1) + "");
		holder.tv_NickName.setText(item.get("nickname"));
		if (StringUtils.isNotEmpty(item.get("cnt"))) {
			// For example, a cnt of "12" shows as "12题".
			holder.tv_Cnt.setText(item.get("cnt") + "题");
		} else {
			// Cleared explicitly so that a recycled row does not keep the previous user's count.
			holder.tv_Cnt.setText("");
		}
		String avatar = item.get("avatar");
		if (StringUtils.isNotEmpty(avatar)) {
			// Loads the avatar URL into the image view asynchronously, with the options from
			// PublicMethod.initUtilsImage().
			x.image().bind(holder.img_Avatar, avatar, PublicMethod.initUtilsImage());
		} else {
			// Without an avatar the image is cleared, so a recycled row does not show someone
			// else's picture.
			holder.img_Avatar.setImageDrawable(null);
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_Num;
		public ImageView img_Avatar;
		public TextView tv_NickName;
		public TextView tv_Cnt;
	}
}
