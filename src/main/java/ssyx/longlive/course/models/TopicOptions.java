/*
 * Groups up to six Option values under the Gson-exposed keys a through f, each null until it is
 * set or bound, with one getter and one setter per key.
 */
package ssyx.longlive.course.models;

import com.google.gson.annotations.Expose;

public class TopicOptions {
    /**
     * A key missing from the JSON leaves its field null, so callers must null-check each getter's
     * result before use.
     */
    @Expose
    private Option a = null;

    @Expose
    private Option b = null;

    @Expose
    private Option c = null;

    @Expose
    private Option d = null;

    @Expose
    private Option e = null;

    @Expose
    private Option f = null;

    public Option getA() {
        return a;
    }

    public Option getB() {
        return b;
    }

    public Option getC() {
        return c;
    }

    public Option getD() {
        return d;
    }

    public Option getE() {
        return e;
    }

    public Option getF() {
        return f;
    }

    public void setA(Option a) {
        this.a = a;
    }

    public void setB(Option b) {
        this.b = b;
    }

    public void setC(Option c) {
        this.c = c;
    }

    public void setD(Option d) {
        this.d = d;
    }

    public void setE(Option e) {
        this.e = e;
    }

    public void setF(Option f) {
        this.f = f;
    }
}
