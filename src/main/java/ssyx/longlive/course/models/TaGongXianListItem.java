package ssyx.longlive.course.models;

import ssyx.longlive.course.entity.TaGongxianYatiItem;

/**
 * One contributed question of TaGongXianListData; the same item as the entity TaGongxianYatiItem
 * (tid, question, support), whose exposed fields it inherits.
 */
public class TaGongXianListItem extends TaGongxianYatiItem {
}
