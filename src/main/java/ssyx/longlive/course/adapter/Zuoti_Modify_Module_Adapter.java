/*
 * A Home_ZuoTi_Adapter whose item layout is fixed to item_zuoti_modify_module. The constructor
 * only passes the context, the list and that layout id up.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;

import java.util.List;

import ssyx.longlive.course.R;
import ssyx.longlive.course.models.Home_ZuoTi_Modle;

/**
 * 做题页模块网格适配器：每格显示模块图标、名称和红点（与首页模块相同，格子铺满网格列宽）
 */
public class Zuoti_Modify_Module_Adapter extends Home_ZuoTi_Adapter {

	public Zuoti_Modify_Module_Adapter(Context context, List<Home_ZuoTi_Modle> topicList) {
		super(context, topicList, R.layout.item_zuoti_modify_module);
	}
}
