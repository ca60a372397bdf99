package ssyx.longlive.course.models;

/**
 * The "data" of a page of the xueba ranking: the same fields as the daren ranking's page.
 */
public class XueBaBang_List_JSON extends DaRenBang_List_JSON {
}
