/*
 * Single-method callback interface whose implementers supply a no-argument sayYourName.
 */
package ssyx.longlive.course.util;

public interface Test_GridClick {
    void sayYourName();

}
