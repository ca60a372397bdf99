/*
 * Pairs a maxpage value, kept as a String, with one SelectJuan_Data_List payload.
 */
package ssyx.longlive.course.models;

public class SelectJuan_Data {
	private String maxpage;
	private SelectJuan_Data_List data;

	public String getMaxpage() {
		return maxpage;
	}

	public void setMaxpage(String maxpage) {
		this.maxpage = maxpage;
	}

	public SelectJuan_Data_List getData() {
		return data;
	}

	public void setData(SelectJuan_Data_List data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// The label reads ChoiceJuan_Data rather than the class name, so searches of logged output
		// must use that text.
		return "ChoiceJuan_Data [maxpage=" + maxpage + ", data=" + data + "]";
	}

}
