/*
 * Holds a series with its id, order, name and icon, plus the NewOccupation_Child entries under it,
 * and prints them in a bracket-style toString.
 */
package ssyx.longlive.course.models;

import java.util.List;

public class NewOccupation_Parent {

    private String series_id;
    private String order;
    private String series_name;
    private String icon;
    /**
     * getList returns the same reference that setList stored, so changes made through either side
     * are shared.
     */
    private List<NewOccupation_Child> list;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getSeries_name() {
        return series_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public List<NewOccupation_Child> getList() {
        return list;
    }

    public void setList(List<NewOccupation_Child> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Labels series_name as name and prints icon after the list. A parent with one child
        // therefore logs as [series_id=..., order=..., name=..., list=[NewOccupation_Child{...}],
        // icon=...].
        return "NewOccupation_Parent [series_id=" + series_id + ", order="
                + order + ", name=" + series_name + ", list=" + list + ", icon=" + icon + "]";
    }
}
