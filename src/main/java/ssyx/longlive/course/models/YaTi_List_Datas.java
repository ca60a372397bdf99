package ssyx.longlive.course.models;

import com.google.gson.annotations.Expose;

/**
 * The "data" of YaTi_List_Jsons: total is the row count as text, maxpage the number of pages.
 */
public class YaTi_List_Datas {
	/**
	 * Text while maxpage is an int; parse total before arithmetic, e.g. "25", and a missing
	 * maxpage reads 0.
	 */
	@Expose
	private String total;
	@Expose
	private int maxpage;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public int getMaxpage() {
		return maxpage;
	}

	public void setMaxpage(int maxpage) {
		this.maxpage = maxpage;
	}

	@Override
	public String toString() {
		return "YaTi_List_Datas [total=" + total + ", maxpage=" + maxpage + "]";
	}
}
