/*
 * Unchecked exception that carries a URL error string, set when it is built and read or replaced
 * through its getter and setter.
 */
package ssyx.longlive.course.exceptions;

public class DownloadCategoryFailException extends RuntimeException {
    private String urlerror = null;

    public DownloadCategoryFailException(String urlerror) {
        this.urlerror = urlerror;
    }

    public String getUrlerror() {
        return urlerror;
    }

    public void setUrlerror(String urlerror) {
        this.urlerror = urlerror;
    }

}
