/*
 * Holds three String display fields and two int values, is_pop and is_click, with plain getters
 * and setters and a toString over all five.
 */
package ssyx.longlive.course.models;

public class Zuoti_Modify_Experience_Modle {

    private String card_img;

    private String experience_tip;

    private String day_txt;

    /**
     * These ints have no initializer, so they start at 0, and an unset value reads as 0 rather
     * than null.
     */
    private int is_pop;



    private int is_click;

    public int getIs_pop() {
        return is_pop;
    }

    public void setIs_pop(int is_pop) {
        this.is_pop = is_pop;
    }

    public int getIs_click() {
        return is_click;
    }

    public void setIs_click(int is_click) {
        this.is_click = is_click;
    }

    public String getCard_img() {
        return card_img;
    }

    public void setCard_img(String card_img) {
        this.card_img = card_img;
    }

    public String getExperience_tip() {
        return experience_tip;
    }

    public void setExperience_tip(String experience_tip) {
        this.experience_tip = experience_tip;
    }

    public String getDay_txt() {
        return day_txt;
    }

    public void setDay_txt(String day_txt) {
        this.day_txt = day_txt;
    }

    /**
     * Ints print bare and Strings in quotes, so a new instance shows card_img='null' but is_pop=0.
     */
    @Override
    public String toString() {
        return "Zuoti_Modify_Experience_Modle{" +
                "card_img='" + card_img + '\'' +
                ", experience_tip='" + experience_tip + '\'' +
                ", day_txt='" + day_txt + '\'' +
                ", is_pop=" + is_pop +
                ", is_click=" + is_click +
                '}';
    }
}
