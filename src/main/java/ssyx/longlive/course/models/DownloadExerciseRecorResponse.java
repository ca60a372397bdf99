package ssyx.longlive.course.models;

import com.google.gson.annotations.Expose;

/**
 * Reply of read/downloadDoLog and read/downloadDoLogModule, read with a Gson that skips fields
 * without Expose.
 */
public class DownloadExerciseRecorResponse {
	/**
	 * status is a number here, not text as in DownloadTopicResp; a missing key leaves 0.
	 */
	@Expose
	private int status;
	@Expose
	private ExerciseRecordList data;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public ExerciseRecordList getData() {
		return data;
	}

	public void setData(ExerciseRecordList data) {
		this.data = data;
	}
}
