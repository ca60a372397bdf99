/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package ssyx.longlive.course.adapter;

public class  Competition_Score_Rank_Adapter  {
}
