/*
 * A plain holder for four String values. Every field is public and marked with Gson's @Expose,
 * which only takes effect when the Gson instance excludes fields that lack it; in that case all
 * four fields are read and written.
 */
package ssyx.longlive.course.models;

import com.google.gson.annotations.Expose;

/**
 * Description :是否是VIP的返回信息
 */
public class ISVIP_Data {

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time( String expire_time ) {
        this.expire_time = expire_time;
    }

    public String getTimstamp() {
        return timstamp;
    }

    public void setTimstamp( String timstamp ) {
        this.timstamp = timstamp;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip( String is_vip ) {
        this.is_vip = is_vip;
    }

    public String getTip() {
        return tip;
    }

    public void setTip( String tip ) {
        this.tip = tip;
    }

    @Expose
    public String expire_time;
    @Expose
    public String timstamp;
    /**
     * is_vip is text rather than a boolean, so callers compare its string value.
     */
    @Expose
    public String is_vip;
    @Expose
    public String tip;

    @Override
    public String toString() {
        return "ISVIP_Data [expire_time=" + expire_time + ", timstamp=" + timstamp + ", is_vip=" + is_vip + ", tip=" + tip + "]";
    }
}
