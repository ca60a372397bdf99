package ssyx.longlive.course.models;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The downloaded question file of read/downloadQuestion, read with a Gson that skips fields
 * without Expose. status is text ("200"); each element of data.list is one question, kept as raw
 * JSON for Tab_app_topic.insert_DB.
 */
public class DownloadTopicResp {
	@Expose
	private String status;
	@Expose
	private String message;
	/**
	 * Null when the reply has no data key; check it before calling getList.
	 */
	@Expose
	private TopicPage data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public TopicPage getData() {
		return data;
	}

	public void setData(TopicPage data) {
		this.data = data;
	}

	/**
	 * One page of questions: maxpage is the number of pages the server holds.
	 */
	public static class TopicPage {
		@Expose
		private int maxpage;
		@Expose
		private List<JsonElement> list;

		public int getMaxpage() {
			return maxpage;
		}

		public void setMaxpage(int maxpage) {
			this.maxpage = maxpage;
		}

		public List<JsonElement> getList() {
			return list;
		}

		public void setList(List<JsonElement> list) {
			this.list = list;
		}
	}
}
