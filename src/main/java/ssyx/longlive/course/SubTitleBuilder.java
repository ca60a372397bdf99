/*
 * Gives three subtitle strings by index and says whether subtitles may change.
 */
package ssyx.longlive.course;

public interface SubTitleBuilder {
    String subTitle1ByIndex(int index);

    String subTitle2ByIndex(int index);

    String subTitle3ByIndex(int index);

    boolean enableChangeSubTitle();
}
