package ssyx.longlive.course.alipaytools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Who pays, sent in the body of a payment order: the user and the exam category bought for.
 */
public class PayBody {
    private String uid;
    private String cat_id;
    private String cat_id_2;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public void setCat_id_2(String cat_id_2) {
        this.cat_id_2 = cat_id_2;
    }

    /** The JSON form, URL-encoded for the order string. */
    public String toJsonEnc() {
        try {
            return URLEncoder.encode(toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this unencoded fallback is not expected to
            // run.
            return toString();
        }
    }

    @Override
    public String toString() {
        // Values go in as they are; an unset field prints as "null" inside quotes, e.g.
        // {"uid":"null",...}.
        return "{\"uid\":\"" + uid + "\",\"cat_id\":\"" + cat_id + "\",\"cat_id_2\":\"" + cat_id_2 + "\"}";
    }
}
