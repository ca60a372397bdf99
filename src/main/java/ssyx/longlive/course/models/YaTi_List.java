/*
 * Holds one record as a mutable bean: text, int and Option-typed values, each with a public getter
 * and setter, plus a toString that prints them all. No method reads one field to fill another, so
 * fields that sit side by side here, such as addtime and add_time, or a_img and a_img_url, hold
 * whatever callers last set on each. No constructor is declared, so an instance comes from the
 * implicit no-argument constructor. It then starts with every String and Option field null, every
 * int field 0, and is_true holding the empty string. Because the class is Serializable, an
 * instance can be written out and read back as a whole.
 */
package ssyx.longlive.course.models;

import java.io.Serializable;

/**
 * The class implements Serializable but declares no serialVersionUID, so the runtime computes one
 * from the class shape. Adding, removing or retyping a field, or changing a non-private method,
 * changes that number, and bytes written before the change then fail to load. Writing an instance
 * also needs each non-null Option field to refer to a serializable object; otherwise writeObject
 * throws NotSerializableException. equals and hashCode come from Object, so two instances with
 * identical values still compare unequal and hash apart in sets and maps.
 */
public class YaTi_List implements Serializable {

    /**
     * guess_reason sits apart from is_guess and the four last_guess_* fields declared further
     * down. Nothing here links them, so each keeps only what its own setter stored.
     */
    private String guess_reason;
    /**
     * addtime and add_time on the next line are two independent fields with their own accessor
     * pairs. Setting one leaves the other null or unchanged, and toString prints both.
     */
    private String addtime;
    private String add_time;
    private String check_status;
    /**
     * resolve_img holds an Option object, while resolve_img_url further down is a plain String.
     * Neither is derived from the other here, so a caller that needs both must set both.
     */
    private Option resolve_img;
    private String resolve_txt_img;
    private String title_name;
    /**
     * comment_cnt is text and unrelated to the int comment_count declared below. A value stored
     * through setComment_cnt is never seen by getComment_count, and the reverse holds too.
     */
    private String comment_cnt;
    /**
     * The field name and its accessors getPopularoty and setPopularoty share this exact spelling.
     * Anything that looks the value up by name must use it as written.
     */
    private String popularoty;
    private String tid;
    private String number;
    private String cat_id;
    private String cat_id_2;
    /**
     * question, answer and the Option fields question_img and answer_img are stored separately.
     * question_img_url and answer_img_url further down form a third, String-typed copy slot that
     * no code here fills from them.
     */
    private String question;
    private Option question_img;
    private String answer;
    private Option answer_img;
    /**
     * The eight letters a through h each have three separate slots: this String field, an Option
     * field a_img to h_img, and a String field a_img_url to h_img_url. No method checks that a
     * letter's three slots agree or that the letters are filled in order.
     */
    private String a;
    private String b;
    private String c;
    private String d;
    private String e;
    private String f;
    private String g;
    private String h;
    private Option a_img;
    private Option b_img;
    private Option c_img;
    private Option d_img;
    private Option e_img;
    private Option f_img;
    private Option g_img;
    private Option h_img;
    /**
     * juan_id, juan_name, juan_date and juan_date_count are four unrelated fields as far as this
     * class goes. None of them is computed from another.
     */
    private String juan_id;
    private String book_id;
    private String pid;
    private String top_group;
    private String annotation;
    private String material;
    /**
     * material_img is Option-typed, like the other *_img fields, and has a String counterpart
     * material_img_url declared below.
     */
    private Option material_img;
    private String is_user;
    private String is_check;
    private String refuse_note;
    /**
     * resolve_txt is declared here but printed last by toString. It is a different field from
     * resolve_txt_img declared above.
     */
    private String resolve_txt;

    /**
     * user_txt, the Option user_img and the String user_img_url follow the same text, Option and
     * url-string pattern as the option letters. Each is stored independently.
     */
    private String user_txt;
    private Option user_img;
    private String juan_name;
    private String juan_date;
    /**
     * charpter_name and charpter_id below share this spelling in both the field and accessor
     * names.
     */
    private String charpter_name;
    private String pname;
    private String score;
    private String avatar;
    private String nickname;
    private String level_id;
    private String note;
    /**
     * is_true is the only field with an initializer. getIs_true therefore returns the empty string
     * rather than null on a fresh instance, and toString prints is_true=''. setIs_true still
     * accepts null, after which the getter returns null.
     */
    private String is_true = "";
    /**
     * total and wrong_rate are kept as String. This class does no parsing, so a caller doing
     * arithmetic must convert them itself and handle null or non-numeric text.
     */
    private String total;
    private String wrong_rate;
    /**
     * The *_img_url block holds plain strings next to the Option-typed *_img fields above. Both
     * sets are serialized and printed on their own, and setting one never clears or updates the
     * other.
     */
    private String question_img_url;
    private String answer_img_url;
    private String a_img_url;
    private String b_img_url;
    private String c_img_url;
    private String d_img_url;
    private String e_img_url;
    private String f_img_url;
    private String g_img_url;
    private String h_img_url;
    private String material_img_url;
    private String user_img_url;
    /**
     * top_count, juan_date_count, wrong_cishu, resolve_img_url and index are the fields whose
     * accessors are declared final further down.
     */
    private String top_count;
    private String juan_date_count;
    private String wrong_cishu;
    private String resolve_img_url;
    /**
     * index is a String field, not an int, so an ordering by it compares text unless a caller
     * parses it first.
     */
    private String index;
    private String num_do;
    private String module_name;

    private String is_where;
    private String task_id;
    /**
     * my_answer is separate from answer. Storing one never writes the other, so any comparison
     * between them happens outside this class.
     */
    private String my_answer;
    private String module_id;

    private String collect_status;

    private String statistics;

    private String resolve_video; //   解析视频地址
    private String resolve_audio;  // 解析音频地址

    private String section_id;
    private String pay_status;
    private String head_pname;

    /**
     * qtype and qtype_desc are independent strings; qtype_desc is not looked up from qtype here.
     */
    private String qtype;
    private String status;
    private String updatetime;
    /**
     * option is a String field whose name only differs in case from the Option type used elsewhere
     * in this class. getOption returns this String, not an Option object.
     */
    private String option;
    private String uid;
    private String support;
    private String is_delete;
    private String charpter_id;
    private String subject_id;
    private String update_state;
    private String qtype_desc;
    /**
     * year, month and year_month are three separate strings. year_month is not built from the
     * other two, so setting year and month leaves it untouched.
     */
    private String year;
    private String month;
    private String year_month;
    private String top_type;
    private String pic_url;
    private String display_order;
    private String pay_id;
    private String is_guess;
    /**
     * The last_guess_* fields are all String, including last_guess_zan_cnt, unlike the int
     * zan_count below.
     */
    private String last_guess_reason;
    private String last_guess_avatar;
    private String last_guess_nickname;
    private String last_guess_zan_cnt;
    private  String from_module_id;

    private String tip;
    /**
     * zan_type, zan_count, low_count, comment_count and id are the only int fields. They default
     * to 0 and can never be null, so an unset value reads as 0 and cannot be told apart from a
     * stored 0.
     */
    private int zan_type;
    private int zan_count;
    private int low_count;
    private int comment_count;
    /**
     * id is an int, while tid, pid, uid, cat_id and the other *_id fields are strings, so they
     * cannot be compared directly without conversion.
     */
    private int id;
    private String suji;
    private String on;
    private String have;
    private String point;
    /**
     * suji_img is Option-typed but, unlike the letter options, has no matching *_img_url String
     * field.
     */
    private Option suji_img;
    private String easy_type;
    private String group_id;
    private String region_id;
    private String contest_id;





    /**
     * Accessors keep the field name verbatim after the get or set prefix. JavaBeans introspection
     * therefore derives property names equal to the field names; for example, getCat_id_2 yields
     * cat_id_2 and getA_img_url yields a_img_url. Renaming a field without its accessors breaks
     * that match.
     */
    public String getPay_id() {
        return pay_id;
    }

    /**
     * Setters store the argument exactly as given, with no trimming, checking or copying, so null
     * and any text are accepted. The getter then returns that same reference.
     */
    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getContest_id() {
        return contest_id;
    }

    public void setContest_id(String contest_id) {
        this.contest_id = contest_id;
    }

    /**
     * getSuji_img returns the stored Option reference itself, not a copy. If Option objects are
     * mutable, a caller changing the returned object changes what this instance holds and what
     * toString prints.
     */
    public Option getSuji_img() {
        return suji_img;
    }

    public void setSuji_img(Option suji_img) {
        this.suji_img = suji_img;
    }

    public String getSuji() {
        return suji;
    }

    public void setSuji(String suji) {
        this.suji = suji;
    }

    public String getEasy_type() {
        return easy_type;
    }

    public void setEasy_type(String easy_type) {
        this.easy_type = easy_type;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getHave() {
        return have;
    }

    public void setHave(String have) {
        this.have = have;
    }

    public String getOn() {
        return on;
    }

    public void setOn(String on) {
        this.on = on;
    }

    /**
     * Builds one string by plain concatenation of the class name and each field as name=value,
     * separated by commas and closed by a brace. The fields appear in their own order here,
     * starting with id and ending with resolve_txt, not in declaration order. A field added to the
     * class is not printed until it is appended to this chain by hand.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes, while int and Option fields are printed
        // bare, the Option ones through their own toString. A fresh instance therefore begins
        // YaTi_List{id=0, is_guess='null', zan_type=0, guess_reason='null', and shows
        // resolve_img=null without quotes and is_true=''. Values are inserted unescaped, so text
        // containing a quote or comma reads ambiguously in the output.
        return "YaTi_List{" +
                "id=" + id +
                ", is_guess='" + is_guess + '\'' +
                ", zan_type=" + zan_type +
                ", guess_reason='" + guess_reason + '\'' +
                ", zan_count=" + zan_count +
                ", low_count=" + low_count +
                ", comment_count=" + comment_count +
                ", addtime='" + addtime + '\'' +
                ", check_status='" + check_status + '\'' +
                ", resolve_img=" + resolve_img +
                ", resolve_txt_img='" + resolve_txt_img + '\'' +
                ", title_name='" + title_name + '\'' +
                ", add_time='" + add_time + '\'' +
                ", comment_cnt='" + comment_cnt + '\'' +
                ", point='" + point + '\'' +
                ", have='" + have + '\'' +
                ", on='" + on + '\'' +
                ", tid='" + tid + '\'' +
                ", number='" + number + '\'' +
                ", popularoty='" + popularoty + '\'' +
                ", cat_id='" + cat_id + '\'' +
                ", cat_id_2='" + cat_id_2 + '\'' +
                ", question='" + question + '\'' +
                ", question_img=" + question_img +
                ", answer='" + answer + '\'' +
                ", answer_img=" + answer_img +
                ", a='" + a + '\'' +
                ", b='" + b + '\'' +
                ", c='" + c + '\'' +
                ", d='" + d + '\'' +
                ", e='" + e + '\'' +
                ", f='" + f + '\'' +
                ", g='" + g + '\'' +
                ", h='" + h + '\'' +
                ", a_img=" + a_img +
                ", b_img=" + b_img +
                ", c_img=" + c_img +
                ", d_img=" + d_img +
                ", e_img=" + e_img +
                ", f_img=" + f_img +
                ", g_img=" + g_img +
                ", h_img=" + h_img +
                ", juan_id='" + juan_id + '\'' +
                ", book_id='" + book_id + '\'' +
                ", pid='" + pid + '\'' +
                ", top_group='" + top_group + '\'' +
                ", annotation='" + annotation + '\'' +
                ", material='" + material + '\'' +
                ", material_img=" + material_img +
                ", is_user='" + is_user + '\'' +
                ", is_check='" + is_check + '\'' +
                ", refuse_note='" + refuse_note + '\'' +
                ", user_txt='" + user_txt + '\'' +
                ", user_img=" + user_img +
                ", juan_name='" + juan_name + '\'' +
                ", juan_date='" + juan_date + '\'' +
                ", charpter_name='" + charpter_name + '\'' +
                ", pname='" + pname + '\'' +
                ", score='" + score + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", level_id='" + level_id + '\'' +
                ", note='" + note + '\'' +
                ", is_true='" + is_true + '\'' +
                ", total='" + total + '\'' +
                ", wrong_rate='" + wrong_rate + '\'' +
                ", question_img_url='" + question_img_url + '\'' +
                ", answer_img_url='" + answer_img_url + '\'' +
                ", a_img_url='" + a_img_url + '\'' +
                ", b_img_url='" + b_img_url + '\'' +
                ", c_img_url='" + c_img_url + '\'' +
                ", d_img_url='" + d_img_url + '\'' +
                ", e_img_url='" + e_img_url + '\'' +
                ", f_img_url='" + f_img_url + '\'' +
                ", g_img_url='" + g_img_url + '\'' +
                ", h_img_url='" + h_img_url + '\'' +
                ", material_img_url='" + material_img_url + '\'' +
                ", user_img_url='" + user_img_url + '\'' +
                ", top_count='" + top_count + '\'' +
                ", juan_date_count='" + juan_date_count + '\'' +
                ", wrong_cishu='" + wrong_cishu + '\'' +
                ", resolve_img_url='" + resolve_img_url + '\'' +
                ", index='" + index + '\'' +
                ", num_do='" + num_do + '\'' +
                ", is_where='" + is_where + '\'' +
                ", task_id='" + task_id + '\'' +
                ", my_answer='" + my_answer + '\'' +
                ", module_id='" + module_id + '\'' +
                ", collect_status='" + collect_status + '\'' +
                ", statistics='" + statistics + '\'' +
                ", resolve_video='" + resolve_video + '\'' +
                ", resolve_audio='" + resolve_audio + '\'' +
                ", section_id='" + section_id + '\'' +
                ", pay_status='" + pay_status + '\'' +
                ", module_name='" + module_name + '\'' +
                ", qtype='" + qtype + '\'' +
                ", status='" + status + '\'' +
                ", updatetime='" + updatetime + '\'' +
                ", option='" + option + '\'' +
                ", uid='" + uid + '\'' +
                ", support='" + support + '\'' +
                ", is_delete='" + is_delete + '\'' +
                ", charpter_id='" + charpter_id + '\'' +
                ", subject_id='" + subject_id + '\'' +
                ", update_state='" + update_state + '\'' +
                ", qtype_desc='" + qtype_desc + '\'' +
                ", year='" + year + '\'' +
                ", month='" + month + '\'' +
                ", year_month='" + year_month + '\'' +
                ", top_type='" + top_type + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", display_order='" + display_order + '\'' +
                ", last_guess_reason='" + last_guess_reason + '\'' +
                ", last_guess_avatar='" + last_guess_avatar + '\'' +
                ", last_guess_nickname='" + last_guess_nickname + '\'' +
                ", last_guess_zan_cnt='" + last_guess_zan_cnt + '\'' +
                ", tip='" + tip + '\'' +
                ", from_module_id='" + from_module_id + '\'' +
                ", head_pname='" + head_pname + '\'' +
                ", suji='" + suji + '\'' +
                ", easy_type='" + easy_type + '\'' +
                ", suji_img=" + suji_img +
                ", contest_id='" + contest_id + '\'' +
                ", group_id='" + group_id + '\'' +
                ", region_id='" + region_id + '\'' +
                ", pay_id='" + pay_id + '\'' +
                ", resolve_txt='" + resolve_txt + '\'' +
                '}';
    }

    /**
     * module_name is read and written only through this pair. toString prints it between
     * pay_status and qtype, not where it is declared.
     */
    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getHead_pname() {
        return head_pname;
    }

    public void setHead_pname(String head_pname) {
        this.head_pname = head_pname;
    }

    /**
     * from_module_id is stored apart from module_id. Neither accessor pair reads or writes the
     * other field.
     */
    public  String getFrom_module_id() {
        return from_module_id;
    }

    public  void setFrom_module_id(String from_module_id) {
        this.from_module_id = from_module_id;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    /**
     * zan_type is a primitive int, so the getter returns 0 until set, and the setter cannot store
     * an absent value.
     */
    public int getZan_type() {
        return zan_type;
    }

    public void setZan_type(int zan_type) {
        this.zan_type = zan_type;
    }

    public int getZan_count() {
        return zan_count;
    }

    public void setZan_count(int zan_count) {
        this.zan_count = zan_count;
    }

    public int getLow_count() {
        return low_count;
    }

    public void setLow_count(int low_count) {
        this.low_count = low_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    /**
     * The four last_guess_* pairs are independent of guess_reason, nickname and avatar. Setting
     * one of them leaves the others unchanged.
     */
    public String getLast_guess_reason() {
        return last_guess_reason;
    }

    public void setLast_guess_reason(String last_guess_reason) {
        this.last_guess_reason = last_guess_reason;
    }

    public String getLast_guess_avatar() {
        return last_guess_avatar;
    }

    public void setLast_guess_avatar(String last_guess_avatar) {
        this.last_guess_avatar = last_guess_avatar;
    }

    public String getLast_guess_nickname() {
        return last_guess_nickname;
    }

    public void setLast_guess_nickname(String last_guess_nickname) {
        this.last_guess_nickname = last_guess_nickname;
    }

    /**
     * last_guess_zan_cnt is text, so it can hold values the int zan_count cannot, such as null or
     * non-digit text.
     */
    public String getLast_guess_zan_cnt() {
        return last_guess_zan_cnt;
    }

    public void setLast_guess_zan_cnt(String last_guess_zan_cnt) {
        this.last_guess_zan_cnt = last_guess_zan_cnt;
    }

    /**
     * getComment_cnt returns the String field only. The int total kept by getComment_count is a
     * separate value.
     */
    public String getComment_cnt() {
        return comment_cnt;
    }

    public void setComment_cnt(String comment_cnt) {
        this.comment_cnt = comment_cnt;
    }

    public String getIs_guess() {
        return is_guess;
    }

    public void setIs_guess(String is_guess) {
        this.is_guess = is_guess;
    }

    /**
     * getAdd_time reads add_time. getAddtime below reads the separate addtime field, so the two
     * can return different values.
     */
    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
    public String getGuess_reason() {
        return guess_reason;
    }

    public void setGuess_reason(String guess_reason) {
        this.guess_reason = guess_reason;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getCheck_status() {
        return check_status;
    }

    public void setCheck_status(String check_status) {
        this.check_status = check_status;
    }

    public Option getResolve_img() {
        return resolve_img;
    }

    public void setResolve_img(Option resolve_img) {
        this.resolve_img = resolve_img;
    }

    public String getResolve_txt_img() {
        return resolve_txt_img;
    }

    public void setResolve_txt_img(String resolve_txt_img) {
        this.resolve_txt_img = resolve_txt_img;
    }

    public String getTitle_name() {
        return title_name;
    }

    public void setTitle_name(String title_name) {
        this.title_name = title_name;
    }

    /**
     * my_answer is not compared with answer anywhere in this class.
     */
    public String getMy_answer() {
        return my_answer;
    }

    public void setMy_answer(String my_answer) {
        this.my_answer = my_answer;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getCollect_status() {
        return collect_status;
    }

    public void setCollect_status(String collect_status) {
        this.collect_status = collect_status;
    }

    public String getStatistics() {
        return statistics;
    }

    public void setStatistics(String statistics) {
        this.statistics = statistics;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getNum_do() {
        return num_do;
    }

    public void setNum_do(String num_do) {
        this.num_do = num_do;
    }

    /**
     * This and the next nine accessors are final, so a subclass can override none of them. Every
     * other accessor in the class stays overridable.
     */
    public final String getIndex() {
        return index;
    }

    public final void setIndex(String index) {
        this.index = index;
    }

    /**
     * The final resolve_img_url getter returns only the String field. resolve_img, the Option
     * counterpart, is unaffected by its setter.
     */
    public final String getResolve_img_url() {
        return resolve_img_url;
    }

    public final void setResolve_img_url(String resolve_img_url) {
        this.resolve_img_url = resolve_img_url;
    }

    public final String getWrong_cishu() {
        return wrong_cishu;
    }

    public final void setWrong_cishu(String wrong_cishu) {
        this.wrong_cishu = wrong_cishu;
    }

    public final String getJuan_date_count() {
        return juan_date_count;
    }

    public final void setJuan_date_count(String juan_date_count) {
        this.juan_date_count = juan_date_count;
    }

    public final String getTop_count() {
        return top_count;
    }

    public final void setTop_count(String top_count) {
        this.top_count = top_count;
    }

    /**
     * The *_img_url getters return only the String fields. They never fall back to the matching
     * Option field when the string is null.
     */
    public String getQuestion_img_url() {
        return question_img_url;
    }

    public void setQuestion_img_url(String question_img_url) {
        this.question_img_url = question_img_url;
    }

    public String getAnswer_img_url() {
        return answer_img_url;
    }

    public void setAnswer_img_url(String answer_img_url) {
        this.answer_img_url = answer_img_url;
    }

    public String getA_img_url() {
        return a_img_url;
    }

    public void setA_img_url(String a_img_url) {
        this.a_img_url = a_img_url;
    }

    public String getB_img_url() {
        return b_img_url;
    }

    public void setB_img_url(String b_img_url) {
        this.b_img_url = b_img_url;
    }

    public String getC_img_url() {
        return c_img_url;
    }

    public void setC_img_url(String c_img_url) {
        this.c_img_url = c_img_url;
    }

    public String getD_img_url() {
        return d_img_url;
    }

    public void setD_img_url(String d_img_url) {
        this.d_img_url = d_img_url;
    }

    public String getE_img_url() {
        return e_img_url;
    }

    public void setE_img_url(String e_img_url) {
        this.e_img_url = e_img_url;
    }

    public String getF_img_url() {
        return f_img_url;
    }

    public void setF_img_url(String f_img_url) {
        this.f_img_url = f_img_url;
    }

    public String getG_img_url() {
        return g_img_url;
    }

    public void setG_img_url(String g_img_url) {
        this.g_img_url = g_img_url;
    }

    public String getH_img_url() {
        return h_img_url;
    }

    public void setH_img_url(String h_img_url) {
        this.h_img_url = h_img_url;
    }

    public String getMaterial_img_url() {
        return material_img_url;
    }

    public void setMaterial_img_url(String material_img_url) {
        this.material_img_url = material_img_url;
    }

    public String getUser_img_url() {
        return user_img_url;
    }

    public void setUser_img_url(String user_img_url) {
        this.user_img_url = user_img_url;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getWrong_rate() {
        return wrong_rate;
    }

    public void setWrong_rate(String wrong_rate) {
        this.wrong_rate = wrong_rate;
    }

    /**
     * Returns the empty string on a fresh instance because of the field initializer, but returns
     * null after setIs_true(null).
     */
    public String getIs_true() {
        return is_true;
    }

    public void setIs_true(String is_true) {
        this.is_true = is_true;
    }

    /**
     * Returns 0 until setId is called, since id is a primitive int.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * number is kept as text, separate from id and index.
     */
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser_txt() {
        return user_txt;
    }

    public void setUser_txt(String user_txt) {
        this.user_txt = user_txt;
    }

    public Option getUser_img() {
        return user_img;
    }

    public void setUser_img(Option user_img) {
        this.user_img = user_img;
    }

    public String getJuan_name() {
        return juan_name;
    }

    public void setJuan_name(String juan_name) {
        this.juan_name = juan_name;
    }

    public String getJuan_date() {
        return juan_date;
    }

    public void setJuan_date(String juan_date) {
        this.juan_date = juan_date;
    }

    public String getCharpter_name() {
        return charpter_name;
    }

    public void setCharpter_name(String charpter_name) {
        this.charpter_name = charpter_name;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPopularoty() {
        return popularoty;
    }

    public void setPopularoty(String popularoty) {
        this.popularoty = popularoty;
    }

    /**
     * Returns the Option reference as stored, or null if never set; no default Option is created.
     */
    public Option getQuestion_img() {
        return question_img;
    }

    public void setQuestion_img(Option question_img) {
        this.question_img = question_img;
    }

    public Option getAnswer_img() {
        return answer_img;
    }

    public void setAnswer_img(Option answer_img) {
        this.answer_img = answer_img;
    }

    /**
     * Accessors for a through f appear here, and those for g and h come further down after
     * getDisplay_order. All eight behave the same way.
     */
    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public String getF() {
        return f;
    }

    public void setF(String f) {
        this.f = f;
    }


    /**
     * Accessors for a_img through f_img are grouped here, while g_img and h_img follow the g and h
     * pair further down.
     */
    public Option getA_img() {
        return a_img;
    }

    public void setA_img(Option a_img) {
        this.a_img = a_img;
    }

    public Option getB_img() {
        return b_img;
    }

    public void setB_img(Option b_img) {
        this.b_img = b_img;
    }

    public Option getC_img() {
        return c_img;
    }

    public void setC_img(Option c_img) {
        this.c_img = c_img;
    }

    public Option getD_img() {
        return d_img;
    }

    public void setD_img(Option d_img) {
        this.d_img = d_img;
    }

    public Option getE_img() {
        return e_img;
    }

    public void setE_img(Option e_img) {
        this.e_img = e_img;
    }

    public Option getF_img() {
        return f_img;
    }

    public void setF_img(Option f_img) {
        this.f_img = f_img;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getAnnotation() {
        return annotation;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    public Option getMaterial_img() {
        return material_img;
    }

    public void setMaterial_img(Option material_img) {
        this.material_img = material_img;
    }

    public String getIs_user() {
        return is_user;
    }

    public void setIs_user(String is_user) {
        this.is_user = is_user;
    }

    public String getIs_check() {
        return is_check;
    }

    public void setIs_check(String is_check) {
        this.is_check = is_check;
    }

    public String getRefuse_note() {
        return refuse_note;
    }

    public void setRefuse_note(String refuse_note) {
        this.refuse_note = refuse_note;
    }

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

    public String getCat_id_2() {
        return cat_id_2;
    }

    public void setCat_id_2(String cat_id_2) {
        this.cat_id_2 = cat_id_2;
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

   /**
    * Returns resolve_txt only. resolve_txt_img has its own accessor pair and is never merged with
    * this value.
    */
   public String getResolve_txt() {
        return resolve_txt;
    }

    public void setResolve_txt(String resolve_txt) {
        this.resolve_txt = resolve_txt;
    }

    /**
     * The video and audio pairs are independent of resolve_txt and resolve_img. Any of them may be
     * null while others are set.
     */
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

    public String getQtype() {
        return qtype;
    }

    public void setQtype(String qtype) {
        this.qtype = qtype;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    /**
     * Returns the String field option. This accessor has nothing to do with the Option-typed
     * fields such as a_img.
     */
    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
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

    public String getCharpter_id() {
        return charpter_id;
    }

    public void setCharpter_id(String charpter_id) {
        this.charpter_id = charpter_id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getUpdate_state() {
        return update_state;
    }

    public void setUpdate_state(String update_state) {
        this.update_state = update_state;
    }

    public String getQtype_desc() {
        return qtype_desc;
    }

    public void setQtype_desc(String qtype_desc) {
        this.qtype_desc = qtype_desc;
    }

    /**
     * getYear and getMonth return their own fields only. getYear_month below is not derived from
     * them.
     */
    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    /**
     * Returns only what setYear_month stored, even when year and month hold different values.
     */
    public String getYear_month() {
        return year_month;
    }

    public void setYear_month(String year_month) {
        this.year_month = year_month;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getTop_type() {
        return top_type;
    }

    public void setTop_type(String top_type) {
        this.top_type = top_type;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(String display_order) {
        this.display_order = display_order;
    }

    /**
     * The g and h pairs complete the eight letter fields begun with a through f above and work the
     * same way.
     */
    public String getG() {
        return g;
    }

    public void setG(String g) {
        this.g = g;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    /**
     * g_img and h_img complete the eight Option letter fields. Each returns null until its setter
     * runs.
     */
    public Option getG_img() {
        return g_img;
    }

    public void setG_img(Option g_img) {
        this.g_img = g_img;
    }

    public Option getH_img() {
        return h_img;
    }

    public void setH_img(Option h_img) {
        this.h_img = h_img;
    }

    public String getTop_group() {
        return top_group;
    }

    public void setTop_group(String top_group) {
        this.top_group = top_group;
    }

    /**
     * is_where is written only through this setter and is read here and by toString.
     */
    public String getIs_where() {
        return is_where;
    }

    public void setIs_where(String is_where) {
        this.is_where = is_where;
    }
}
