/*
 * Tests TSdkAPI.pay and the purchase-related calls after a login. Each test sets the server's
 * products and init data (allowed pay methods and the level at which PayDialog offers a choice)
 * and the store's state through BillingClientStandIn. It then pays and checks the order request
 * the server got, the pay page URL, and the order of result codes in game.results. The store is
 * reset before and after each test so its state never carries over. payForOrder and nextOrder
 * compare against the order id taken before paying, so an older order is not taken for the new
 * one.
 */
package com.brabevio.sdk.oversea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStandIn;
import com.brabevio.example.ExampleGameActivity;
import com.brabevio.sdk.oversea.core.api.PayInfo;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkAPI;
import com.brabevio.sdk.oversea.core.common.entity.RoleData;
import com.brabevio.sdk.oversea.core.floatwindow.dialog.ExitPayDialog;
import com.brabevio.sdk.oversea.core.floatwindow.dialog.PayDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.WebDialog;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Pay from TSdkAPI after a one-key login: orders, web pay, Google Play purchase, SKU list, area, role data. */
public class PayTest extends SdkTestBase {
    /**
     * One id ties the server's products, the init data and every PayInfo to the same game.
     */
    private static final int PID = ExampleGameActivity.GAME_ID;

    @Before
    public void products() {
        BillingClientStandIn.reset();
        server.addProduct(PID, "gems_100", "0.99", "USD", "100 gems");
        server.addProduct(PID, "gems_500", "4.99", "USD", "500 gems");
    }

    @After
    public void restore() {
        BillingClientStandIn.reset();
    }

    /**
     * in_permission is a comma-separated list of pay methods such as "google,web"; limit_level is
     * the role level from which PayDialog offers a choice.
     */
    private static void initData(String inPermission, String limitLevel) {
        Map<String, Object> data = new HashMap<>();
        data.put("in_permission", inPermission);
        data.put("limit_level", limitLevel);
        server.setInitData(PID, data);
    }

    /**
     * Makes the store connectable and lists the SKU; 990000 micros at one million per unit is
     * 0.99, matching the PayInfo cost.
     */
    private static void storeSells(String sku, long micros, String currency) {
        BillingClientStandIn.setAvailable(true);
        BillingClientStandIn.addProduct(sku, micros, currency, sku);
    }

    /**
     * Role role-7 on server 7, costing 0.99 USD, which matches gems_100.
     */
    private static PayInfo payInfo(String productId, int level) {
        PayInfo info = new PayInfo();
        info.setPid(PID);
        info.setSid(7);
        info.setRoleId("role-7");
        info.setRoleName("Hero");
        info.setLevel(level);
        info.setProductId(productId);
        info.setProductName("gems");
        info.setCurrency("USD");
        info.setCost("0.99");
        return info;
    }

    private void pay(PayInfo info) {
        TSdkAPI.getInstance().pay(info);
        // The always-true condition makes waitFor return at once; callers rely on it to settle the
        // dialogs pay posts before they read shownDialog.
        waitFor(() -> true);
    }

    /** Pays and returns the request of the order the stand-in made for it. */
    private Map<String, String> payForOrder(PayInfo info) {
        String before = server.lastOrderId();
        pay(info);
        return nextOrder(before);
    }

    /** Waits for an order made after the given one and returns its request. */
    private static Map<String, String> nextOrder(String before) {
        // The null check covers a server with no order yet, and the comparison skips the order
        // that existed before paying.
        waitFor(() -> server.lastOrderId() != null && !server.lastOrderId().equals(before));
        return server.lastOrderRequest();
    }

    /** Waits for the pay page on the order URL. */
    private static String payPageUrl() {
        waitFor(() -> shownDialog() instanceof WebDialog && shownDialog().isShowing());
        WebView web = view(shownDialog(), "tr_web");
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Closes the pay page with its back arrow and confirms leaving in ExitPayDialog. */
    private static void closePayPage() {
        // The back arrow does not close the page directly; it opens ExitPayDialog, and its cancel
        // button confirms leaving.
        view(shownDialog(), "base_left_iv").performClick();
        waitFor(() -> true);
        Dialog exit = shownDialog();
        assertTrue(exit instanceof ExitPayDialog);
        view(exit, "tr_cancel").performClick();
        waitFor(() -> true);
    }

    private List<Integer> codes() {
        List<Integer> codes = new ArrayList<>();
        for (SDKResult result : game.results) {
            codes.add(result.code);
        }
        return codes;
    }

    @Test
    public void payBeforeLoginAnswers5002() {
        startGame();
        TSdkAPI.getInstance().pay(payInfo("gems_100", 1));
        assertEquals("please login first", waitForCode(5002).msg);
    }

    @Test
    public void payWithNoPayMethodInTheInitDataAnswers5002() {
        // "none" allows no pay method, so pay answers 5002 before any order is made.
        initData("none", "0");
        startAndLogin();
        String before = server.lastOrderId();
        TSdkAPI.getInstance().pay(payInfo("gems_100", 1));
        waitForCode(5002);
        assertEquals(before, server.lastOrderId());
    }

    @Test
    public void googleOrderWithoutCostOnlyToasts() {
        initData("google", "0");
        startAndLogin();
        String before = server.lastOrderId();
        PayInfo info = payInfo("gems_100", 1);
        info.setCost("");
        pay(info);
        assertEquals("please add the currency and product_name and cost in the PayInfo",
                ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.lastOrderId());
        // The last code is still the login's 2001: a missing cost only shows a toast and sends no
        // pay result.
        assertEquals(Integer.valueOf(2001), codes().get(codes().size() - 1));
    }

    @Test
    public void webPayPaidOnThePageAnswers5001WhenThePageIsClosed() {
        startAndLogin();
        // Index 6 is the web-pay order, which opens the pay page on the order URL.
        assertEquals("6", payForOrder(payInfo("gems_100", 1)).get("index"));
        assertEquals(server.baseUrl() + "/pay?order=" + server.lastOrderId(), payPageUrl());
        // Marking the order paid before closing is what turns the close into 5001 rather than
        // 5002.
        server.markPaid(server.lastOrderId());
        closePayPage();
        waitForCode(5001);
    }

    @Test
    public void webPayClosedUnpaidAnswers5002() {
        startAndLogin();
        pay(payInfo("gems_100", 1));
        payPageUrl();
        closePayPage();
        assertEquals(5002, waitForCode(5002).code);
    }

    @Test
    public void orderForAProductTheServerDoesNotSellIsRefused() {
        startAndLogin();
        pay(payInfo("gems_999", 1));
        // The order request does reach the server, which refuses it with the toast text and opens
        // no pay page.
        waitFor(() -> server.lastOrderRequest() != null
                && "gems_999".equals(server.lastOrderRequest().get("productId")));
        waitFor(() -> "unknown product".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shownDialog() instanceof WebDialog);
    }

    @Test
    public void levelThresholdShowsPayDialogWhoseRowStartsThatType() {
        initData("google,web", "10");
        startAndLogin();
        // Below the threshold the first flag (Google) pays at once, with the PayInfo's channel mark;
        // the store is unavailable.
        PayInfo below = payInfo("gems_100", 5);
        // Level 5 is below limit_level 10, so pay uses google, the first method, as index 3, with
        // the PayInfo's channel mark; the store is unavailable, so it ends in 5002.
        below.setChannel_mark("store_b");
        Map<String, String> order = payForOrder(below);
        assertEquals("3", order.get("index"));
        assertEquals("store_b", order.get("channel_mark"));
        waitForCode(5002);
        assertFalse(shownDialog() instanceof PayDialog);

        // Level 12 is above the threshold, so PayDialog shows a row for each allowed method.
        pay(payInfo("gems_100", 12));
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof PayDialog);
        assertEquals(View.VISIBLE, view(dialog, "pay_google").getVisibility());
        assertEquals(View.VISIBLE, view(dialog, "pay_web").getVisibility());
        String before = server.lastOrderId();
        view(dialog, "pay_web").performClick();
        // Clicking the web row makes an index 6 order and opens its pay page.
        assertEquals("6", nextOrder(before).get("index"));
        assertEquals(server.baseUrl() + "/pay?order=" + server.lastOrderId(), payPageUrl());
    }

    @Test
    public void payDialogBackClosesItAndOkPaysWithTheMarkedMethod() {
        initData("google,web", "10");
        startAndLogin();
        pay(payInfo("gems_100", 12));
        Dialog dialog = shownDialog();
        // The back button closes PayDialog without making an order.
        view(dialog, "pay_back").performClick();
        assertFalse(dialog.isShowing());

        pay(payInfo("gems_100", 12));
        dialog = shownDialog();
        String before = server.lastOrderId();
        view(dialog, "pay_confirm").performClick();
        // Without a row picked, confirm pays with google, index 3, and closes the dialog.
        assertEquals("3", nextOrder(before).get("index"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withTheStoreUnavailableGooglePayFailsAndAreaIsEurope() {
        initData("google", "0");
        startAndLogin();
        pay(payInfo("gems_100", 1));
        waitForCode(5002);

        final List<SDKResult> area = new ArrayList<>();
        TSdkAPI.getInstance().getArea(area::add);
        waitFor(() -> !area.isEmpty());
        // With the store unavailable, getArea answers 5013 with "Europe".
        assertEquals(5013, area.get(0).code);
        assertEquals("Europe", area.get(0).data);
    }

    @Test
    public void googlePurchaseIsConsumedAndDelivered() {
        initData("google", "0");
        storeSells("gems_100", 990000, "USD");
        startAndLogin();
        Map<String, String> order = payForOrder(payInfo("gems_100", 1));
        assertEquals("3", order.get("index"));
        assertEquals("role-7", order.get("role_id"));
        // 5001 comes just before 5010, so payment is reported before delivery; the purchase is
        // then consumed and no longer owned.
        waitForCode(5010);
        List<Integer> codes = codes();
        assertEquals(Integer.valueOf(5001), codes.get(codes.size() - 2));
        assertFalse(BillingClientStandIn.owns("gems_100"));
    }

    @Test
    public void googlePurchaseCancelledAnswers5003OfAnUnlistedProduct5002AndOneWhoseDeliveryIsRefused5006() {
        initData("google", "0");
        storeSells("gems_100", 990000, "USD");
        startAndLogin();
        // A cancelled purchase answers 5003 and leaves nothing owned.
        BillingClientStandIn.setNextPurchaseResult(BillingClient.BillingResponseCode.USER_CANCELED);
        pay(payInfo("gems_100", 1));
        waitForCode(5003);
        assertFalse(BillingClientStandIn.owns("gems_100"));

        // gems_500: the server sells it, the store does not list it.
        pay(payInfo("gems_500", 1));
        waitForCode(5002);

        // With delivery refused the pay still reports 5001, followed by 5006.
        server.setRefuseDelivery(true);
        pay(payInfo("gems_100", 1));
        waitForCode(5006);
        List<Integer> codes = codes();
        assertEquals(Integer.valueOf(5001), codes.get(codes.size() - 2));
    }

    @Test
    public void purchaseNotAnsweredBeforeTheGameStoppedIsDeliveredAtTheNextStart() throws Exception {
        initData("google", "0");
        storeSells("gems_100", 990000, "USD");
        startAndLogin();
        // The purchase completes in the store but its answer never arrives, so the item stays
        // owned and no 5001 is sent.
        BillingClientStandIn.setNextPurchaseUnanswered();
        pay(payInfo("gems_100", 1));
        waitFor(() -> BillingClientStandIn.owns("gems_100"));
        assertFalse(codes().contains(5001));

        // A fresh SDK and start find the owned purchase, deliver it (5010) and consume it.
        freshSdk();
        startGame();
        waitForCode(5010);
        assertFalse(BillingClientStandIn.owns("gems_100"));
    }

    @Test
    public void skuListComesFromTheServerWhenTheStoreIsUnavailable() throws Exception {
        startAndLogin();
        TSdkAPI.getInstance().querySkuDetails();
        JSONArray list = new JSONArray(waitForCode(5011).data);
        assertEquals(2, list.length());
        assertEquals("gems_500", list.getJSONObject(1).getString("productId"));
        // With the store unavailable the list has both server products; 4.99 USD is shown as
        // $4.99.
        assertEquals("$4.99", list.getJSONObject(1).getString("price"));

        // The server now signs with a different secret, so the list fails with 5012.
        server.setSignSecret("not-the-games-key");
        TSdkAPI.getInstance().querySkuDetails();
        waitForCode(5012);
    }

    @Test
    public void skuListAndAreaComeFromTheStoreWhenConnected() throws Exception {
        // 150000000 micros is 150 JPY; turing is sold by the store but not by the server.
        storeSells("gems_100", 150000000, "JPY");
        storeSells("turing", 100000000, "JPY");
        startAndLogin();
        TSdkAPI.getInstance().querySkuDetails();
        JSONArray list = new JSONArray(waitForCode(5011).data);
        // Only gems_100 is on both the server and the store, so the list holds one entry in the
        // store's currency.
        assertEquals(1, list.length());
        assertEquals("gems_100", list.getJSONObject(0).getString("productId"));
        assertEquals("JPY", list.getJSONObject(0).getString("price_currency_code"));

        final List<SDKResult> area = new ArrayList<>();
        TSdkAPI.getInstance().getArea(area::add);
        waitFor(() -> !area.isEmpty());
        // With the store connected on JPY prices, getArea answers "Asia".
        assertEquals("Asia", area.get(0).data);
    }

    @Test
    public void roleDataFromEnterGameAndUpGradeRoleGoesWithTheNextOrder() {
        initData("web", "5");
        startAndLogin();
        // Level 3 from enterGame is below limit_level 5, so the float ball's menu hides the
        // recharge row.
        TSdkAPI.getInstance().enterGame(role(3));
        View ball = floatBall();
        tap(ball, "tr_fl_logo_show_left");
        // Below limit_level the ball offers no recharge.
        assertEquals(View.GONE, find(ball, "tr_fl_stored_left").getVisibility());

        tap(ball, "tr_fl_logo_show_left"); // folds the menu

        // upGradeRole to level 6 passes the threshold, so the reopened menu shows recharge.
        TSdkAPI.getInstance().upGradeRole(role(6));
        tap(ball, "tr_fl_logo_show_left");
        View recharge = find(ball, "tr_fl_stored_left");
        assertEquals(View.VISIBLE, recharge.getVisibility());
        recharge.performClick();
        // The order uses the role from the role calls (role-9, server 9, Mage), not the defaults
        // of any PayInfo.
        waitFor(() -> server.lastOrderRequest() != null
                && "role-9".equals(server.lastOrderRequest().get("role_id")));
        assertEquals("9", server.lastOrderRequest().get("s_id"));
        assertEquals("Mage", server.lastOrderRequest().get("name"));
    }

    private static RoleData role(int level) {
        RoleData role = new RoleData();
        role.setSid(9);
        role.setRoleId("role-9");
        role.setName("Mage");
        role.setLevel(level);
        return role;
    }

    /** The float ball's window. */
    private View floatBall() {
        waitFor(() -> true);
        // Searches every window root for the one that contains the recharge view; find returns
        // null on the other roots, and a GONE view is still found.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (find(root, "tr_fl_stored_left") != null) {
                return root;
            }
        }
        throw new AssertionError("no float ball");
    }

    private View find(View root, String id) {
        return root.findViewById(ResourcesUtils.getID(id, game));
    }

    private void tap(View root, String id) {
        View target = find(root, id);
        long now = SystemClock.uptimeMillis();
        // A raw down and up at (1,1), 50 ms apart, runs the logo's touch handling rather than its
        // click listener.
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor(() -> true);
    }
}
