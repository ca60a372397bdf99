package ssyx.longlive.course.models;

/**
 * One row of GongXianBang_Data.list. No code in the app reads a member of it.
 */
public class GongXianBang_Data_List_obj {
}
