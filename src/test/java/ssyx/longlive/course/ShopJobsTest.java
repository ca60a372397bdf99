/*
 * Robolectric tests that drive the app's shop screens against the test backend: VIP plans,
 * coupons, product orders, month card and half-price offers, with payments never completing. Each
 * test logs in through the login screen, opens screens by explicit intent through open, then polls
 * with Screens.until until list rows, toasts or texts reach the expected values. Backends.get is
 * called before each test. After each test the WeChat-installed switch and the share outcome are
 * reset, so a test that changes them does not affect later ones. Static state such as
 * Public_WXPay.out_trade_no and CouponsActivity.list_Coupons is read directly by the tests.
 */
package ssyx.longlive.course;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;

import ssyx.longlive.course.util.Modify_Coupon_Dialog;
import ssyx.longlive.course.util.Public_WXPay;
import ssyx.longlive.course.views.Dialog_Coupons;
import ssyx.longlive.course.views.Dialog_Buy_Active;
import ssyx.longlive.course.views.Dialog_Correction;
import ssyx.longlive.lmknew.activity.Active_Already_Buy_Activity;
import ssyx.longlive.lmknew.activity.Active_Coupon_Activity;
import ssyx.longlive.lmknew.activity.Active_More_Product_Activiey;
import ssyx.longlive.lmknew.activity.Active_Order_Activity;
import ssyx.longlive.lmknew.activity.CouponsActivity;
import ssyx.longlive.lmknew.activity.Half_Detail_Activity;
import ssyx.longlive.lmknew.activity.MonthCard_DetailActivity;
import ssyx.longlive.lmknew.activity.MonthCard_Share_Activity;
import ssyx.longlive.lmknew.activity.Optimization_VipActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VIP plans, coupons, products and orders, month card and half-price offers (payments stay unpaid). */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    @Before
    public void backend() {
        // Obtains the shared backend before any login or screen in the test calls it.
        Backends.get();
    }

    @After
    public void unpaid() {
        // These switches are set through static methods, so productIntoOrderAndPayStaysUnpaid
        // turning WeChat on, or monthCardShareCallback choosing a cancelled share, would otherwise
        // carry into the next test.
        WXAPIFactory.setTestWXAppInstalled(false);
        ShareAction.setTestOutcome(ShareAction.OUTCOME_RESULT);
    }

    /** Logs in through the login screen, which stores the profile and token the screens read. */
    static void logIn(String tel, String password) {
        Screens.logIn(tel, password);
    }

    /**
     * A null extras becomes an empty Intent, and setClass sets the target to screen, so
     * open(Active_Coupon_Activity.class, new Intent().putExtra("pay_or_product", 2)) keeps the
     * extra. setup runs the screen through create, start and resume before it is returned.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent extras) {
        Intent i = extras == null ? new Intent() : extras;
        i.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /**
     * Passes only once the adapter exists and has exactly n rows, so rows(a, list, 0) still needs
     * an adapter to be set.
     */
    private static boolean rows(Activity a, int list, int n) {
        return Screens.until(() -> {
            ListView lv = (ListView) a.findViewById(list);
            return lv.getAdapter() != null && lv.getAdapter().getCount() == n;
        });
    }

    /**
     * The VIP screen lists the plans of the user's category; buying nothing is refused before any payment;
     * a chosen plan paid with Alipay goes through the Alipay SDK and stays unpaid. Nothing the app reaches by
     * taps starts this screen, so it is opened by its intent.
     */
    @Test
    public void vipPlansNeedAChoiceAndAlipayStaysUnpaid() {
        logIn("13900000021", "shop21");
        Optimization_VipActivity vip = open(Optimization_VipActivity.class, null);
        // The user's category has three plans, and the list must settle at three rows before the
        // total is read.
        assertTrue(rows(vip, R.id.lv_vip_module, 3));
        TextView total = (TextView) vip.findViewById(R.id.tv_vip_total);
        // No plan is chosen yet, so the total is zero and the buy tap below is refused by a toast
        // before any payment dialog opens.
        assertEquals("合计：¥0.00", total.getText().toString());
        vip.findViewById(R.id.btn_vip_buy).performClick();
        assertEquals("请选择要购买的模块", ShadowToast.getTextOfLatestToast());
        ListView plans = (ListView) vip.findViewById(R.id.lv_vip_module);
        // Checking the first plan's box adds that plan's price to the total, which goes from 0.00
        // to 18.00.
        plans.getChildAt(0).findViewById(R.id.cb_buy_choice).performClick();
        assertEquals("合计：¥18.00", total.getText().toString());
        vip.findViewById(R.id.btn_vip_buy).performClick();
        // The payment choice is the latest dialog. Picking Alipay leads to the 支付失败 toast, which
        // is polled for because it does not appear at once.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_alipay).performClick();
        assertTrue(Screens.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** My coupons list the new-user coupons; a friend's code adds one, once only; the rules list is there. */
    @Test
    public void couponsListAndActivateACodeOnce() {
        logIn("13900000021", "shop21");
        Active_Coupon_Activity coupons = open(Active_Coupon_Activity.class, new Intent().putExtra("pay_or_product", 2));
        // The list holds the two new-user coupons, and the intro list holds the two rules.
        assertTrue(rows(coupons, R.id.lv_active_coupon, 2));
        assertEquals(2, ((ListView) coupons.findViewById(R.id.lv_active_coupon_intro)).getAdapter().getCount());
        // Switches to the activation tab before the code is typed.
        coupons.findViewById(R.id.tv_active_coupon_tab_activation).performClick();
        ((EditText) coupons.findViewById(R.id.et_active_coupon_code)).setText("friend888");
        coupons.findViewById(R.id.btn_active_coupon_activate).performClick();
        // A successful activation shows a Dialog_Correction. Calling changeActivation then returns
        // to the list, which grows from two coupons to three.
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() instanceof Dialog_Correction));
        coupons.changeActivation();
        assertTrue(rows(coupons, R.id.lv_active_coupon, 3));
        ((EditText) coupons.findViewById(R.id.et_active_coupon_code)).setText("FRIEND888");
        // The same code in upper case is refused as already activated, so the code is matched
        // regardless of case.
        coupons.findViewById(R.id.btn_active_coupon_activate).performClick();
        assertTrue(Screens.until(() -> "您已激活过该优惠码".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** A product goes from the product list through the buy dialog into my order; WeChat pay leaves it unpaid, so it is not among the bought. */
    @Test
    public void productIntoOrderAndPayStaysUnpaid() {
        logIn("13900000021", "shop21");
        Active_More_Product_Activiey more = open(Active_More_Product_Activiey.class, new Intent().putExtra("where", 1));
        // where=1 opens the product list, which settles at three products.
        assertTrue(rows(more, R.id.lv_active_more_product, 3));
        ListView lv = (ListView) more.findViewById(R.id.lv_active_more_product);
        // Tapping row 0 shows Dialog_Buy_Active. Its title is filled after the dialog opens, hence
        // the poll for 历年真题.
        lv.performItemClick(null, 0, 0);
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy instanceof Dialog_Buy_Active);
        assertTrue(Screens.until(() -> "历年真题".equals(((TextView) buy.findViewById(R.id.tv_buy_active_title)).getText().toString())));
        buy.findViewById(R.id.tv_buy_active_order).performClick();
        assertTrue(Screens.until(() -> "已加入订单".equals(ShadowToast.getTextOfLatestToast())));

        // The order holds the one product just added, so the total is ¥18.00.
        Active_Order_Activity order = open(Active_Order_Activity.class, null);
        assertTrue(rows(order, R.id.lv_active_order, 1));
        assertEquals("合计：￥18.00", ((TextView) order.findViewById(R.id.tv_active_order_total)).getText().toString());
        // With WeChat reported as not installed, paying stops at this toast before any trade
        // number is made.
        order.findViewById(R.id.tv_active_order_pay).performClick();
        assertEquals("未检测到微信客户端，无法调起微信支付", ShadowToast.getTextOfLatestToast());
        WXAPIFactory.setTestWXAppInstalled(true);
        // out_trade_no is static, so it is cleared first; once it becomes non-null, the second tap
        // has reached WeChat pay.
        Public_WXPay.out_trade_no = null;
        order.findViewById(R.id.tv_active_order_pay).performClick();
        assertTrue(Screens.until(() -> Public_WXPay.out_trade_no != null));

        // mine_type "1" lists bought items. The order stayed unpaid, so the list has an adapter
        // with zero rows.
        Active_Already_Buy_Activity bought = open(Active_Already_Buy_Activity.class, new Intent().putExtra("mine_type", "1"));
        assertTrue(rows(bought, R.id.lv_active_already_buy, 0));
    }

    /** The month card shows its status and goes to sharing; the half-price offer opens its buy dialog. */
    @Test
    public void monthCardAndHalfPriceOffer() {
        logIn("13900000021", "shop21");
        MonthCard_DetailActivity card = open(MonthCard_DetailActivity.class, null);
        Button get = (Button) card.findViewById(R.id.btn_monthcard_detail_get);
        // 分享领取 means the card has not been taken yet. The tap only starts
        // MonthCard_Share_Activity, which is checked through the next started intent without being
        // opened.
        assertTrue(Screens.until(() -> "分享领取".equals(get.getText().toString())));
        assertEquals("月卡免费领", ((TextView) card.findViewById(R.id.tv_monthcard_detail_title)).getText().toString());
        get.performClick();
        assertEquals(MonthCard_Share_Activity.class.getName(),
                shadowOf(card).getNextStartedActivity().getComponent().getClassName());

        // id "1" selects the offer. The buy button's text loads later, and its tap shows the same
        // buy dialog, titled 章节练习.
        Half_Detail_Activity half = open(Half_Detail_Activity.class, new Intent().putExtra("id", "1"));
        TextView buyButton = (TextView) half.findViewById(R.id.tv_half_detail_buy);
        assertTrue(Screens.until(() -> "立即抢购".equals(buyButton.getText().toString())));
        buyButton.performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy instanceof Dialog_Buy_Active);
        assertTrue(Screens.until(() -> "章节练习".equals(((TextView) buy.findViewById(R.id.tv_buy_active_title)).getText().toString())));
    }

    /** A paywall's coupon button opens my coupons; using one takes it off the list, and the last one empties it. */
    @Test
    public void useCouponsFromThePaywallList() throws Exception {
        logIn("13900000022", "shop22");
        Active_Order_Activity host = open(Active_Order_Activity.class, null);
        // The module screens show this dialog with status "1" when the user holds a coupon.
        Dialog paywall = new Modify_Coupon_Dialog(host, "本模块需开通会员", "1", "", "高频考点", "25", R.style.MyDialog);
        // The order screen serves only as the dialog's host. The coupon button starts the coupons
        // screen, which is opened from the next started intent.
        paywall.show();
        paywall.findViewById(R.id.btn_frequency_coupons).performClick();
        Activity coupons = Screens.open(Screens.nextStarted());
        assertTrue(coupons instanceof CouponsActivity);
        // list_Coupons is static and filled once loading ends, hence the poll until it holds two
        // entries.
        assertTrue(Screens.until(() -> CouponsActivity.list_Coupons.size() == 2));
        // Item clicks go to the inner ListView that the pull-to-refresh wrapper holds.
        ListView lv = ((com.stay.pull.lib.PullToRefreshListView) coupons.findViewById(R.id.listview_frequency)).getRefreshableView();
        assertEquals("5元新人券（满10元可用）", CouponsActivity.list_Coupons.get(0).getTip());
        // Uses the top coupon twice, with left going 1 then 0. After the first use one row
        // remains; after the last the adapter is null rather than empty.
        for (int left = 1; left >= 0; left--) {
            lv.performItemClick(null, 0, 0);
            Dialog use = ShadowDialog.getLatestDialog();
            assertTrue(use instanceof Dialog_Coupons);
            use.findViewById(R.id.btn_invite_share).performClick();
            final int n = left;
            assertTrue(Screens.until(() -> "优惠券使用成功".equals(ShadowToast.getTextOfLatestToast())
                    && (n == 0 ? lv.getAdapter() == null : lv.getAdapter() != null && lv.getAdapter().getCount() == n)));
            // Clearing the toast makes the next round wait for a fresh 优惠券使用成功 instead of matching
            // the previous one.
            ShadowToast.reset();
        }
    }

    /** Sharing the month card reports it to the server once the share succeeds; a cancelled share takes nothing. */
    @Test
    public void monthCardShareCallback() throws Exception {
        logIn("13900000023", "shop23");
        MonthCard_DetailActivity card = open(MonthCard_DetailActivity.class, null);
        Button get = (Button) card.findViewById(R.id.btn_monthcard_detail_get);
        assertTrue(Screens.until(() -> "分享领取".equals(get.getText().toString())));
        get.performClick();
        // The share screen is opened from the intent that the detail button started.
        Activity share = Screens.open(shadowOf(card).getNextStartedActivity());
        assertEquals("长按识别二维码", ((TextView) share.findViewById(R.id.tv_monthcard_share_title)).getText().toString());
        // With the cancel outcome, the toast ends in 分享取消了 and a freshly opened detail screen
        // still shows 分享领取, so nothing was taken.
        ShareAction.setTestOutcome(ShareAction.OUTCOME_CANCEL);
        share.findViewById(R.id.img_monthcard_share_module).performClick();
        assertTrue(Screens.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("分享取消了")));
        Button still = (Button) open(MonthCard_DetailActivity.class, null).findViewById(R.id.btn_monthcard_detail_get);
        assertTrue(Screens.until(() -> "分享领取".equals(still.getText().toString())));
        // With the result outcome, the share succeeds and a newly opened detail screen shows 已领取,
        // the card now taken.
        ShareAction.setTestOutcome(ShareAction.OUTCOME_RESULT);
        share.findViewById(R.id.img_monthcard_share_module).performClick();
        assertTrue(Screens.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
        MonthCard_DetailActivity again = open(MonthCard_DetailActivity.class, null);
        assertTrue(Screens.until(() -> "已领取".equals(((Button) again.findViewById(R.id.btn_monthcard_detail_get)).getText().toString())));
    }
}
