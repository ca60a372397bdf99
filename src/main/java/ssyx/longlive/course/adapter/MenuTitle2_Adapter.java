/*
 * A second-level menu with the same rows as MenuTitleAdapter; only the selected and normal
 * backgrounds differ.
 */
package ssyx.longlive.course.adapter;

import android.content.Context;

/**
 * 右侧二级菜单适配器（科目、城市）：选中行绿字浅绿底，其余白底
 */
public class MenuTitle2_Adapter extends MenuTitleAdapter {

	public MenuTitle2_Adapter(Context context, String[] title) {
		super(context, title, 0xffe8f7ef, 0xffffffff);
	}
}
