/*
 * Adds nothing to DaRen_Adapter; its only constructor hands the context and the row list up
 * unchanged.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 学霸榜列表适配器：行与达人榜相同（名次、头像、昵称、答对题数）
 * 每行是接口 list 中的一项（键值文字）："nickname"、"avatar"、"cnt"
 */
public class XueBa_Adapter extends DaRen_Adapter {

	public XueBa_Adapter(Context mcontext, List<Map<String, String>> list) {
		super(mcontext, list);
	}
}
