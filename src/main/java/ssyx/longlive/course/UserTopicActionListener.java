/*
 * Callback for editing or deleting a user topic, identified by topic id.
 */
package ssyx.longlive.course;

public interface UserTopicActionListener {
	public void onEditUserTopic(String tid);
	
	public void onDelUserTopic(String tid);
}
