/*
 * Carries Gson-exposed data: an expire_time, a timstamp, a list of VIP_Setting entries, a list of
 * intro strings and a message, held in public fields that also have getters and setters.
 */
package ssyx.longlive.course.models;

import com.google.gson.annotations.Expose;

import java.util.List;

public class VIP_Data {

    /**
     * The fields are public, so code can assign them directly and bypass the setters.
     */
    @Expose
    public  String expire_time;
    @Expose
    public  String timstamp;
    @Expose
    public  List<VIP_Setting> setting;
    @Expose
    public  List<String> vip_intro;
    @Expose
    public  String vip_message;

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getTimstamp() {
        return timstamp;
    }

    public void setTimstamp(String timstamp) {
        this.timstamp = timstamp;
    }

    public List<VIP_Setting> getSetting() {
        return setting;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getSetting.
     */
    public void setSetting(List<VIP_Setting> setting) {
        this.setting = setting;
    }

    public List<String> getVip_intro() {
        return vip_intro;
    }

    public void setVip_intro(List<String> vip_intro) {
        this.vip_intro = vip_intro;
    }

    public String getVip_message() {
        return vip_message;
    }

    public void setVip_message(String vip_message) {
        this.vip_message = vip_message;
    }
}
