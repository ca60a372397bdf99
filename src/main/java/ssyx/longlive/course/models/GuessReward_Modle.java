/*
 * Holds one reward entry as Strings: id, name, condition, description, and a status code in
 * reward_type, with getters, setters and toString.
 */
package ssyx.longlive.course.models;

/**
 * 激励奖品信息
 */
public class GuessReward_Modle {
	private String id;//ID
	private String reward_name;//名字
	private String reward_condition;//领取奖项的条件
	private String reward_desc;
	/**
	 * The codes are Strings, so a check for the claimable state must compare against the text 0
	 * with equals, not an int.
	 */
	private String reward_type;//领奖状态   -1:未达到领取要求（这时候reward_desc字段有值）  0:达到领取要求,可领 1:已经领取

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getReward_name() {
		return reward_name;
	}
	public void setReward_name(String reward_name) {
		this.reward_name = reward_name;
	}
	public String getReward_condition() {
		return reward_condition;
	}
	public void setReward_condition(String reward_condition) {
		this.reward_condition = reward_condition;
	}
	public String getReward_desc() {
		return reward_desc;
	}
	public void setReward_desc(String reward_desc) {
		this.reward_desc = reward_desc;
	}
	
	public String getReward_type() {
		return reward_type;
	}
	public void setReward_type(String reward_type) {
		this.reward_type = reward_type;
	}
	@Override
	public String toString() {
		// Quotes every value, so a null field prints as 'null' inside the quotes.
		return "GuessReward_Modle{" +
				"id='" + id + '\'' +
				", reward_name='" + reward_name + '\'' +
				", reward_condition='" + reward_condition + '\'' +
				", reward_desc='" + reward_desc + '\'' +
				", reward_type='" + reward_type + '\'' +
				'}';
	}
}
