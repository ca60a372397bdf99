/*
 * Holds a user's display data (nickname, avatar, region_group) beside two counters and a text
 * line, contest_count, change_count and contest_change_txt, all Strings with plain accessors.
 * Nothing here derives contest_change_txt from the counts; each field is set independently and
 * stays null until set.
 */
package ssyx.longlive.course.models;

public class Compe_History_Info {
    private String nickname;
    private String avatar;
    private String region_group;

    /**
     * contest_count and change_count are Strings, so arithmetic or comparison needs parsing by the
     * caller, and an unset value arrives as null.
     */
    private String contest_count;
    private String change_count;
    private String contest_change_txt;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRegion_group() {
        return region_group;
    }

    public void setRegion_group(String region_group) {
        this.region_group = region_group;
    }

    public String getContest_count() {
        return contest_count;
    }

    public void setContest_count(String contest_count) {
        this.contest_count = contest_count;
    }

    public String getChange_count() {
        return change_count;
    }

    public void setChange_count(String change_count) {
        this.change_count = change_count;
    }

    public String getContest_change_txt() {
        return contest_change_txt;
    }

    public void setContest_change_txt(String contest_change_txt) {
        this.contest_change_txt = contest_change_txt;
    }

    /**
     * Prints the six fields in declaration order, single-quoted, with null printed as 'null'.
     */
    @Override
    public String toString() {
        return "Compe_History_Info{" +
                "nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", region_group='" + region_group + '\'' +
                ", contest_count='" + contest_count + '\'' +
                ", change_count='" + change_count + '\'' +
                ", contest_change_txt='" + contest_change_txt + '\'' +
                '}';
    }
}
