/*
 * Holds YearAndJuan groups and TaGongXianListItem entries, both marked with Gson's @Expose. From
 * the groups it derives an array of year_month labels and looks up one group's juan array by its
 * label.
 */
package ssyx.longlive.course.models;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class TaGongXianListData {

	@Expose
	private List<YearAndJuan> yearandjuan = null;
	@Expose
	private List<TaGongXianListItem> list = null;

	/**
	 * Keeps the list's order, and an empty list gives an empty array. When yearandjuan is null,
	 * the exception is swallowed and the method returns null.
	 */
	public String[] getYears() {
		String[] years = null;
		List<String> ylist = new ArrayList<String>();
		try {
			for (YearAndJuan yearAndJuan : this.getYearandjuan()) {
				ylist.add(yearAndJuan.getYear_month());
			}
			years = new String[ylist.size()];
			years = ylist.toArray(years);
		} catch (Exception e) {
		}
		return years;
	}
	/**
	 * Returns the first group whose label matches and null when none does. A null argument or a
	 * null yearandjuan throws NullPointerException.
	 */
	public String[] getJuanByYearAndJuan(String paramYearJuan) {
		String[] juans = null;
		for (YearAndJuan yearAndJuan : this.getYearandjuan()) {
			if (paramYearJuan.equals(yearAndJuan.getYear_month())) {
				juans = yearAndJuan.getJuan();
				break;
			}
		}
		return juans;
	}
	public List<YearAndJuan> getYearandjuan() {
		return yearandjuan;
	}

	public void setYearandjuan(List<YearAndJuan> yearandjuan) {
		this.yearandjuan = yearandjuan;
	}

	public List<TaGongXianListItem> getList() {
		return list;
	}

	public void setList(List<TaGongXianListItem> list) {
		this.list = list;
	}

}
