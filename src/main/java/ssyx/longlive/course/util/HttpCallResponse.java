package ssyx.longlive.course.util;

/**
 * HTTP status code and body (or "error:<code>") of a request made by Http.doPostWithBody.
 */
public class HttpCallResponse {
    /**
     * Both stay 0 and null until the request fills them in.
     */
    private int code;
    private String reponseContent;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getReponseContent() {
        return reponseContent;
    }

    public void setReponseContent(String reponseContent) {
        this.reponseContent = reponseContent;
    }
}
