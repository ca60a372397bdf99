/*
 * Holds the four strings shown with a listening course's QR code: a course title, a course
 * password, the QR code value and a tip line for beneath it. Each sits behind a plain getter and
 * setter with no checks.
 */
package ssyx.longlive.course.models;

/**
 * Any field left unset stays null, so callers must handle null before display.
 */
public class Listen_Qrcode {
    private String course_title;
    private String course_password;
    private String qrcode;
    private String qrcode_bottom_tip;

    public String getQrcode_bottom_tip() {
        return qrcode_bottom_tip;
    }

    public void setQrcode_bottom_tip(String qrcode_bottom_tip) {
        this.qrcode_bottom_tip = qrcode_bottom_tip;
    }

    public String getCourse_title() {
        return course_title;
    }

    public void setCourse_title(String course_title) {
        this.course_title = course_title;
    }

    public String getCourse_password() {
        return course_password;
    }

    public void setCourse_password(String course_password) {
        this.course_password = course_password;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    /**
     * Fields print as name='value', so unset ones appear as 'null' and empty ones as ''.
     */
    @Override
    public String toString() {
        return "Listen_Qrcode{" +
                "course_title='" + course_title + '\'' +
                ", course_password='" + course_password + '\'' +
                ", qrcode='" + qrcode + '\'' +
                ", qrcode_bottom_tip='" + qrcode_bottom_tip + '\'' +
                '}';
    }
}
