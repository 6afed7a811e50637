/*
 * Drives the payment flow that WanSDK.pay opens, using Robolectric activities, while Hn669Api
 * supplies the accounts, orders, discount and channel replies. Each test logs an account in and
 * opens the payment screen with openPayment, then submits on a channel. Row 1 charges the
 * account's platform coins directly. The default channel, row 0, goes through payOnTheH5Page: it
 * builds the WXH5PayActivity the opener asked for, marks the order paid, makes the page finish
 * with a tag and feeds the page's result code back to the opener. The pay Result records what the
 * game is told, and tests check it together with coin balances and whether screens finish.
 */
package com.hn669.sdk.inner.ui;

import static com.hn669.sdk.inner.WanSDKTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.hn669.sdk.inner.WanSDK;
import com.hn669.sdk.inner.ui.activity.PaymentActivity;
import com.hn669.sdk.inner.ui.activity.PlatFormCoinActivity;
import com.hn669.sdk.inner.ui.activity.PlatFormCoinDetailActivity;
import com.hn669.sdk.inner.ui.activity.WXH5PayActivity;
import com.hn669.sdk.inner.utils.ResUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.Hn669Api;

/** The payment screen, the H5 pay page and the platform-coin screens, from WanSDK.pay. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest extends ScreenTest {

    /**
     * Holds the single payment callback of a test. JUnit makes a new test instance for each test
     * method, so one test's callback never carries into another.
     */
    final Result pay = new Result();

    <V extends View> V find(Activity a, String id) {
        // Views are found by resource name through ResUtils rather than generated ids. The cast to
        // V is unchecked, so a wrong view type fails where the caller uses it.
        return a.findViewById(ResUtils.getViewIdentifier(a, id));
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    PaymentActivity openPayment(float price) throws InterruptedException {
        // Pay only requests the screen. started then checks the recorded intent and builds the
        // PaymentActivity from it.
        WanSDK.getInstance().pay(goods(price), pay);
        PaymentActivity payment = started(PaymentActivity.class);
        ListView channels = find(payment, "hnssn_activity_payment_type_lv");
        // The channel list fills after a server reply. Without this wait getCount could still be
        // 0, and row clicks in the tests would land on nothing.
        await(() -> channels.getAdapter() != null && channels.getCount() > 0);
        return payment;
    }

    /** Runs the H5 pay page the activity opened until the page reports the payment's tag, and hands its result back. */
    static void payOnTheH5Page(Activity opener, String tag) throws InterruptedException {
        // A one-slot array lets the await lambda store the match, since a captured local must be
        // effectively final.
        final ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        await(() -> {
            // Pops recorded starts one at a time and drops those for other activities. The loop
            // checks found[0] before each pop, so it stops right after the match and leaves later
            // starts queued.
            for (ShadowActivity.IntentForResult r; found[0] == null && (r = shadowOf(opener).getNextStartedActivityForResult()) != null; ) {
                if (WXH5PayActivity.class.getName().equals(r.intent.getComponent().getClassName())) found[0] = r;
            }
            return found[0] != null; // starts without a result are listed too
        });
        ShadowActivity.IntentForResult request = found[0];
        // Building the page from the opener's own intent gives it the same extras the payment
        // screen sent.
        WXH5PayActivity page = Robolectric.buildActivity(WXH5PayActivity.class, request.intent).setup().get();
        WebView web = page.findViewById(ResUtils.getViewIdentifier(page, "activity_weixin_h5pay_webview"));
        Hn669Api.Order order = Hn669Api.lastOrder();
        // The page's URL must end with the newest order's id, which ties this page to the order
        // that the submit just created.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("order_id=" + order.id));
        assertFalse("unpaid until the channel says so", order.paid);

        // The order is marked paid before the callback URL fires, so the server already shows it
        // paid when the page reports.
        Hn669Api.markPaid(order);
        // The page only finishes once a URL carrying tag=success or tag=fail passes through its
        // WebViewClient.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://com.paycallback.example/?tag=" + tag);
        assertTrue(page.isFinishing());
        // Robolectric does not deliver activity results by itself. receiveResult calls the
        // opener's onActivityResult with the page's code.
        shadowOf(opener).receiveResult(request.intent, shadowOf(page).getResultCode(), null);
    }

    @Test
    public void channelsWithDiscountThenPayFromThePlatformCoins() throws Exception {
        // Discount 0.8 on a price of 6 gives 6 × 0.8 = 4.80 on the submit button and the 8.0折
        // label.
        Hn669Api.discount = 0.8f;
        Hn669Api.Account jim = loggedIn("jim11");
        jim.coins = 100;
        PaymentActivity payment = openPayment(6);

        ListView channels = find(payment, "hnssn_activity_payment_type_lv");
        assertEquals(2, channels.getCount());
        assertEquals("商品价格：CNY 6.00", text(find(payment, "hnssn_activity_payment_goods_price")));
        assertEquals("8.0折", text(find(payment, "hnssn_activity_payment_goods_discount_price")));
        assertEquals("确认支付 CNY 4.80", text(find(payment, "hnssn_activity_payment_submit")));
        // Two channels show at first, and the more button reveals a third.
        click(find(payment, "hnssn_activity_payment_more"));
        assertEquals(3, channels.getCount());

        // Pays from platform coins: the balance goes from 100 to 52, so 48 coins cover 4.80, which
        // is ten coins per unit of price.
        shadowOf(channels).performItemClick(1);
        click(find(payment, "hnssn_activity_payment_submit"));
        await(pay::done);

        // Code 1 is what the game receives for a completed payment.
        assertEquals(Integer.valueOf(1), pay.code);
        assertEquals(52, jim.coins);
        assertTrue(Hn669Api.lastOrder().paid);
        assertTrue(payment.isFinishing());
    }

    @Test
    public void h5PayPageReportsThePaymentToTheGame() throws Exception {
        loggedIn("kim12");
        PaymentActivity payment = openPayment(6);
        // No row is clicked, so submit uses the default channel, and that channel opens the H5
        // page.
        click(find(payment, "hnssn_activity_payment_submit"));

        payOnTheH5Page(payment, "success");
        await(pay::done);

        assertEquals(Integer.valueOf(1), pay.code);
        assertEquals(ResUtils.getString(app, "hnssn_h5payhint_success"), pay.msg);
    }

    @Test
    public void platformCoinTopUpThenItsLedger() throws Exception {
        Hn669Api.Account lee = loggedIn("lee13");
        PaymentActivity payment = openPayment(6);
        ListView channels = find(payment, "hnssn_activity_payment_type_lv");
        // getView builds a fresh row for position 1 rather than reading one on screen. Clicking
        // its second description view is what opens the top-up screen.
        View coinRow = channels.getAdapter().getView(1, null, channels);
        click(coinRow.findViewById(ResUtils.getViewIdentifier(app, "hnssn_item_payment_description2")));

        // The top-up screen is built from the next start that the payment screen recorded.
        PlatFormCoinActivity coins = Robolectric.buildActivity(PlatFormCoinActivity.class,
                shadowOf(payment).getNextStartedActivity()).setup().get();
        // The account name fills in after a reply, so the test waits for it before reading the
        // balance.
        await(() -> text(find(coins, "platform_coin_account")).endsWith("lee13"));
        assertEquals("0", text(find(coins, "platform_coin_money")));
        GridView amounts = find(coins, "platform_coin_money_gird");
        // Grid position 1 is the ￥30 amount. After payment it becomes 300 coins, the same
        // ten-to-one rate as the coin payment in the first test.
        amounts.performItemClick(null, 1, 1);
        assertEquals("确认支付 ￥30.0", text(find(coins, "platform_coin_confirm")));
        click(find(coins, "platform_coin_confirm"));

        payOnTheH5Page(coins, "success");
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        await(() -> text(find(coins, "platform_coin_money")).equals("300"));
        assertEquals(300, lee.coins);

        click(find(coins, "platform_coin_detail"));
        Intent detail = shadowOf(coins).getNextStartedActivity();
        PlatFormCoinDetailActivity ledger = Robolectric.buildActivity(PlatFormCoinDetailActivity.class, detail).setup().get();
        ListView entries = find(ledger, "platformcoin_detail_list");
        // The ledger loads asynchronously. It must then hold exactly one entry, the 300-coin
        // top-up.
        await(() -> entries.getAdapter() != null && entries.getCount() == 1);
        View entry = entries.getAdapter().getView(0, null, entries);
        assertEquals("+300", text(entry.findViewById(ResUtils.getViewIdentifier(app, "item_platformcoin_money"))));
        assertEquals("充值", text(entry.findViewById(ResUtils.getViewIdentifier(app, "item_platformcoin_type"))));
    }

    @Test
    public void tooFewCoinsOrAFailedPageOrClosingDoNotPay() throws Exception {
        loggedIn("lou21");
        PaymentActivity payment = openPayment(6);
        // A fresh account has 0 coins, so paying from coins shows the balance-shortage dialog and
        // the game is not called back.
        shadowOf((ListView) find(payment, "hnssn_activity_payment_type_lv")).performItemClick(1);
        click(find(payment, "hnssn_activity_payment_submit"));
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && "平台币余额不足".equals(message()));
        assertFalse(pay.done());

        shadowOf((ListView) find(payment, "hnssn_activity_payment_type_lv")).performItemClick(0);
        click(find(payment, "hnssn_activity_payment_submit"));
        // A fail tag from the H5 page reaches the game as code 2.
        payOnTheH5Page(payment, "fail");
        await(pay::done);
        assertEquals(Integer.valueOf(2), pay.code);

        Result closed = new Result();
        // A second pay with its own Result checks closing. The close control is taken as the third
        // child of the price view's parent, and closing reports code 2 and finishes the screen.
        WanSDK.getInstance().pay(goods(6), closed);
        PaymentActivity again = started(PaymentActivity.class);
        View price = find(again, "hnssn_activity_payment_goods_price");
        click(((android.view.ViewGroup) price.getParent()).getChildAt(2));
        await(closed::done);
        assertEquals(Integer.valueOf(2), closed.code);
        assertTrue(again.isFinishing());
    }

    @Test
    public void submitWithNoChannelsDoesNothing() throws Exception {
        loggedIn("mia24");
        // Replaces the pay_channel reply with discount 1 and an empty channel list, so the list
        // gets an adapter but no rows.
        Hn669Api.RAW_REPLIES.put("pay_channel", "{\"state\":{\"code\":1,\"msg\":\"success\"},"
                + "\"data\":{\"discount\":1,\"payChannel\":[]}}");
        WanSDK.getInstance().pay(goods(6), pay);
        PaymentActivity payment = started(PaymentActivity.class);
        ListView channels = find(payment, "hnssn_activity_payment_type_lv");
        await(() -> channels.getAdapter() != null);
        click(find(payment, "hnssn_activity_payment_submit"));

        // With no channel to pay through, submit neither calls the game back nor closes the
        // screen.
        assertFalse(pay.done());
        assertFalse(payment.isFinishing());
    }
}
