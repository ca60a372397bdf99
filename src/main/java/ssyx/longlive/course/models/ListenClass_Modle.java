/*
 * Holds one listening course's display and purchase data as strings: title, teacher, prices,
 * schedule times, content, rules, status, a QR code and an order id. It also holds two int codes
 * that steer the buy button and where it leads. All access goes through plain getters and setters
 * with no checks, so strings stay null and the two ints stay 0 until set. The status text field
 * has two accessor pairs that read and write the same field, and toString gathers every field into
 * one line.
 */
package ssyx.longlive.course.models;

/**
 * Mutable with no validation, so any combination of values, including contradictory times or
 * statuses, can be stored.
 */
public class ListenClass_Modle {
        private String title;
        private String start_course;
        private String teacher_avatar;
        private String teacher;
        private String price;
        /**
         * The four time fields are kept as raw strings, so this class enforces no ordering such as
         * start before end or sale before share.
         */
        private String course_stime;
        private String course_etime;
        private String course_sale_time;
        private String course_end_share_time;
        private String module_id;
        private String type;
        private String pay_id; //订单id
        private String course_content;
        private String course_rule;
        private String status;
        private String status_txt;
        private String qrcode;
        /**
         * price and original_price are both strings, and no code here relates them or checks which
         * is larger.
         */
        private String original_price; //原价
        /**
         * Being an int, buy_btn_status is 0 until a setter runs, which matches code 0 in the note
         * that follows, so an object that was never filled reads as the initial state.
         */
        private int buy_btn_status; //（0-原始）开课前7天超过10分钟可以购买 开课前7天内可以购买 开课后可以购买  结课后截止时间~~~后可以购买   (1-转发终点) 跳转转发页面  (2-回看终点) 跳转回看页面
        /**
         * jump_status also starts at 0, which is neither of the two values its note lists, so
         * callers decide what 0 means.
         */
        private int jump_status; //终点   1-转发成功点击跳转到转发 2-回看成功跳转到回看页面

        public int getJump_status() {
                return jump_status;
        }

        public void setJump_status(int jump_status) {
                this.jump_status = jump_status;
        }

        public String getOriginal_price() {
                return original_price;
        }

        public void setOriginal_price(String original_price) {
                this.original_price = original_price;
        }

        public String getQrcode() {
                return qrcode;
        }

        public void setQrcode(String qrcode) {
                this.qrcode = qrcode;
        }

        public int getBuy_btn_status() {
                return buy_btn_status;
        }

        /**
         * Stores the code as given; values outside 0 to 2 are not rejected here.
         */
        public void setBuy_btn_status(int buy_btn_status) {
                this.buy_btn_status = buy_btn_status;
        }

        public String getPay_id() {
                return pay_id;
        }

        public void setPay_id(String pay_id) {
                this.pay_id = pay_id;
        }

        public String getTitle() {
                return title;
        }

        public void setTitle(String title) {
                this.title = title;
        }

        public String getStart_course() {
                return start_course;
        }

        public void setStart_course(String start_course) {
                this.start_course = start_course;
        }

        public String getTeacher_avatar() {
                return teacher_avatar;
        }

        public void setTeacher_avatar(String teacher_avatar) {
                this.teacher_avatar = teacher_avatar;
        }

        public String getTeacher() {
                return teacher;
        }

        public void setTeacher(String teacher) {
                this.teacher = teacher;
        }

        public String getPrice() {
                return price;
        }

        public void setPrice(String price) {
                this.price = price;
        }

        public String getCourse_stime() {
                return course_stime;
        }

        public void setCourse_stime(String course_stime) {
                this.course_stime = course_stime;
        }

        public String getCourse_etime() {
                return course_etime;
        }

        public void setCourse_etime(String course_etime) {
                this.course_etime = course_etime;
        }

        public String getModule_id() {
                return module_id;
        }

        public void setModule_id(String module_id) {
                this.module_id = module_id;
        }

        public String getType() {
                return type;
        }

        public void setType(String type) {
                this.type = type;
        }

        public String getCourse_content() {
                return course_content;
        }

        public void setCourse_content(String course_content) {
                this.course_content = course_content;
        }

        public String getCourse_rule() {
                return course_rule;
        }

        public void setCourse_rule(String course_rule) {
                this.course_rule = course_rule;
        }

        public String getStatus() {
                return status;
        }

        public void setStatus(String status) {
                this.status = status;
        }

        /**
         * getStatus_text and setStatus_text share the status_txt field with getStatus_txt and
         * setStatus_txt, so a write through either setter is seen by both getters.
         */
        public String getStatus_text() {
                return status_txt;
        }

        public void setStatus_text(String status_text) {
                this.status_txt = status_text;
        }

        public String getCourse_sale_time() {
                return course_sale_time;
        }

        public void setCourse_sale_time(String course_sale_time) {
                this.course_sale_time = course_sale_time;
        }

        public String getCourse_end_share_time() {
                return course_end_share_time;
        }

        public void setCourse_end_share_time(String course_end_share_time) {
                this.course_end_share_time = course_end_share_time;
        }

        /**
         * This is the second getter for status_txt; its matching setter sits after toString.
         */
        public String getStatus_txt() {
                return status_txt;
        }

        /**
         * pay_id is printed first, ahead of title, which differs from the declaration order; the
         * two int codes print without quotes.
         */
        @Override
        public String toString() {
                return "ListenClass_Modle{" +
                        "pay_id='" + pay_id + '\'' +
                        ", title='" + title + '\'' +
                        ", start_course='" + start_course + '\'' +
                        ", teacher_avatar='" + teacher_avatar + '\'' +
                        ", teacher='" + teacher + '\'' +
                        ", price='" + price + '\'' +
                        ", course_stime='" + course_stime + '\'' +
                        ", course_etime='" + course_etime + '\'' +
                        ", course_sale_time='" + course_sale_time + '\'' +
                        ", course_end_share_time='" + course_end_share_time + '\'' +
                        ", module_id='" + module_id + '\'' +
                        ", type='" + type + '\'' +
                        ", course_content='" + course_content + '\'' +
                        ", course_rule='" + course_rule + '\'' +
                        ", status='" + status + '\'' +
                        ", status_txt='" + status_txt + '\'' +
                        ", qrcode='" + qrcode + '\'' +
                        ", original_price='" + original_price + '\'' +
                        ", buy_btn_status=" + buy_btn_status +
                        ", jump_status=" + jump_status +
                        '}';
        }

        /**
         * Has the same effect as setStatus_text, because both write status_txt.
         */
        public void setStatus_txt(String status_txt) {
                this.status_txt = status_txt;
        }
}
