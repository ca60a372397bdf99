/*
 * Holds nine int counters for video, vip, order, card, last, test, message, half and mine items,
 * each with a getter and setter. The counts are independent: no total is kept, and setting one
 * leaves the rest unchanged.
 */
package ssyx.longlive.course.models;

public class Little_Red_Modify_Modle {
    /**
     * Ints default to 0, so a counter that was never set reads the same as one set to zero.
     */
    private int video_count;
    private int vip_count;
    private int order_count;
    private int card_count;
    private int last_count;
    private int test_count;
    private int message_count;
    private int half_count;
    /**
     * mine_count is not computed from the other counters; it holds only what setMine_count last
     * stored.
     */
    private int mine_count;

    public int getVideo_count() {
        return video_count;
    }

    /**
     * Setters store any int, including negatives, with no clamping or range check.
     */
    public void setVideo_count(int video_count) {
        this.video_count = video_count;
    }

    public int getVip_count() {
        return vip_count;
    }

    public void setVip_count(int vip_count) {
        this.vip_count = vip_count;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public int getCard_count() {
        return card_count;
    }

    public void setCard_count(int card_count) {
        this.card_count = card_count;
    }

    public int getLast_count() {
        return last_count;
    }

    public void setLast_count(int last_count) {
        this.last_count = last_count;
    }

    public int getTest_count() {
        return test_count;
    }

    public void setTest_count(int test_count) {
        this.test_count = test_count;
    }

    public int getMessage_count() {
        return message_count;
    }

    public void setMessage_count(int message_count) {
        this.message_count = message_count;
    }

    public int getHalf_count() {
        return half_count;
    }

    public void setHalf_count(int half_count) {
        this.half_count = half_count;
    }

    public int getMine_count() {
        return mine_count;
    }

    public void setMine_count(int mine_count) {
        this.mine_count = mine_count;
    }

    /**
     * Prints each counter as name=value without quotes, in declaration order.
     */
    @Override
    public String toString() {
        return "Little_Red_Modify_Modle{" +
                "video_count=" + video_count +
                ", vip_count=" + vip_count +
                ", order_count=" + order_count +
                ", card_count=" + card_count +
                ", last_count=" + last_count +
                ", test_count=" + test_count +
                ", message_count=" + message_count +
                ", half_count=" + half_count +
                ", mine_count=" + mine_count +
                '}';
    }
}
