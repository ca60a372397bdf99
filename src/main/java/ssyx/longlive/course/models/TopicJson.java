/*
 * Describes one topic with twenty-seven Gson-exposed String fields: identifiers, question and
 * answer text, resolve text, video and audio values, score, type, material and timing values.
 * Every field defaults to null and is reached only through getter and setter pairs that neither
 * validate nor convert. Numeric-looking values such as tid, juan_id, charpter_id and updatetime
 * are Strings here but ints in TopicExerciseRecord, so moving data between the two needs an
 * explicit parse such as Integer.parseInt.
 */
package ssyx.longlive.course.models;

import com.google.gson.annotations.Expose;

/**
 * No toString, equals or hashCode is overridden, so printing an instance shows only the class name
 * and identity hash, and two topics with the same tid are unequal under equals.
 */
public class TopicJson {

    /**
     * Gson binds a JSON number into a String field as its text, so "tid": 12 arrives as "12"; a
     * JSON object or array at this key fails with JsonSyntaxException instead.
     */
    @Expose
    private String tid = null;

    @Expose
    private String cat_id = null;

    @Expose
    private String question = null;

    @Expose
    private String answer = null;

    @Expose
    private String resolve_txt = null;

    @Expose
    private String resolve_video = null;

    @Expose
    private String resolve_audio = null;

    @Expose
    private String pid = null;

    @Expose
    private String charpter_id = null;

    @Expose
    private String score = null;

    @Expose
    private String qtype = null;

    @Expose
    private String number = null;

    @Expose
    private String support = null;

    @Expose
    private String cat_id_2 = null;

    /**
     * updatetime is text, and String.compareTo orders by character, so "9" sorts after "10";
     * numeric ordering needs parsing first.
     */
    @Expose
    private String updatetime = null;

    /**
     * is_delete is held as text, so a test on it compares strings with equals; == compares
     * references and can be false for equal text.
     */
    @Expose
    private String is_delete = null;

    @Expose
    private String juan_id = null;


    @Expose
    private String subject_id = null;


    @Expose
    private String material = null;


    @Expose
    private String qtype_desc = null;


    @Expose
    private String mingtisilu = null;


    @Expose
    private String mihuodian = null;


    @Expose
    private String uid = null;


    @Expose
    private String is_kao = null;


    /**
     * audio_time and video_time are also text, so they must be parsed before any summing;
     * Integer.parseInt on null throws NumberFormatException.
     */
    @Expose
    private String audio_time = null;


    @Expose
    private String video_time = null;


    /**
     * option is a plain String, not a TopicOptions, so a nested JSON object at this key will not
     * bind; only a string, number or boolean value does.
     */
    @Expose
    private String option = null;



    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getResolve_txt() {
        return resolve_txt;
    }

    public void setResolve_txt(String resolve_txt) {
        this.resolve_txt = resolve_txt;
    }

    public String getResolve_video() {
        return resolve_video;
    }

    public void setResolve_video(String resolve_video) {
        this.resolve_video = resolve_video;
    }

    public String getResolve_audio() {
        return resolve_audio;
    }

    public void setResolve_audio(String resolve_audio) {
        this.resolve_audio = resolve_audio;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCharpter_id() {
        return charpter_id;
    }

    public void setCharpter_id(String charpter_id) {
        this.charpter_id = charpter_id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getQtype() {
        return qtype;
    }

    public void setQtype(String qtype) {
        this.qtype = qtype;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public String getCat_id_2() {
        return cat_id_2;
    }

    public void setCat_id_2(String cat_id_2) {
        this.cat_id_2 = cat_id_2;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public String getJuan_id() {
        return juan_id;
    }

    public void setJuan_id(String juan_id) {
        this.juan_id = juan_id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getQtype_desc() {
        return qtype_desc;
    }

    public void setQtype_desc(String qtype_desc) {
        this.qtype_desc = qtype_desc;
    }

    public String getMingtisilu() {
        return mingtisilu;
    }

    public void setMingtisilu(String mingtisilu) {
        this.mingtisilu = mingtisilu;
    }

    public String getMihuodian() {
        return mihuodian;
    }

    public void setMihuodian(String mihuodian) {
        this.mihuodian = mihuodian;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIs_kao() {
        return is_kao;
    }

    public void setIs_kao(String is_kao) {
        this.is_kao = is_kao;
    }

    public String getAudio_time() {
        return audio_time;
    }

    public void setAudio_time(String audio_time) {
        this.audio_time = audio_time;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }



}
