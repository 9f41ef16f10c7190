/*
 * Drives the floating ball and the account centre it opens through the same views a user touches.
 * ball() finds the ball's window among all attached windows, the tap and click helpers press views
 * by resource name and let queued work run, and openCentre builds TRFloatWindowActivity from the
 * Intent the game Activity started. Each test sets server data before logging in, then checks
 * pages, toasts, dialogs, loaded URLs and whether the ball is attached or gone. startAndLogin,
 * game, server, post, lastResult, waitFor, shownDialog and view are inherited from SdkTestBase.
 */
package com.brabevio.sdk.oversea;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.appsflyer.AppsFlyerLib;
import com.brabevio.sdk.oversea.core.api.PayInfo;
import com.brabevio.sdk.oversea.core.api.TRFunctionViewType;
import com.brabevio.sdk.oversea.core.api.TSdkAPI;
import com.brabevio.sdk.oversea.core.common.entity.RoleData;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.activity.TRFloatWindowActivity;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.manager.AccountStore;
import com.brabevio.sdk.oversea.core.utils.ScreenUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The float ball after login and each of its entries, run from the ball as the user taps it. */
public class FloatCentreTest extends SdkTestBase {
    /**
     * The example game's id, used as the key for init data, products, gifts and notices on the
     * server.
     */
    private static final int GAME = com.brabevio.example.ExampleGameActivity.GAME_ID;
    /**
     * Set by openCentre; the back-key test replaces it with a second window.
     */
    private TRFloatWindowActivity centre;

    private static View ball() {
        // Scans every attached root window; the one holding the account entry is the ball. A null
        // result is how tests assert that the ball is hidden or removed.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.findViewById(ResourcesUtils.getID("tr_fl_account_left", root.getContext())) != null) {
                return root;
            }
        }
        return null;
    }

    private static View entry(String id) {
        // Calls ball() twice and dereferences it, so it throws when no ball is attached; use it
        // only while the ball is shown.
        return ball().findViewById(ResourcesUtils.getID(id, ball().getContext()));
    }

    private static void tapBall(String id) {
        entry(id).performClick();
        // The always-true condition is not a real check: the call only gives queued work after the
        // click the pass that waitFor makes before it tests the condition.
        waitFor(() -> true);
    }

    /** Logs in, taps the ball's account entry and starts the activity it asks for. */
    private void openCentre() {
        startAndLogin();
        tapBall("tr_fl_account_left");
        // The Activity is built from the Intent the ball actually started, so its extras reach the
        // centre exactly as sent.
        centre = Robolectric.buildActivity(TRFloatWindowActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(String id) {
        // The cast is unchecked and the caller picks the type. The result is null when the id is
        // not in the page shown now, which clickThenWaitFor relies on.
        return (T) centre.findViewById(ResourcesUtils.getID(id, centre));
    }

    private void click(String id) {
        find(id).performClick();
        waitFor(() -> true);
    }

    private void clickThenWaitFor(String id, String next) {
        click(id);
        // Waiting for a view of the next page confirms the page has switched, not only that the
        // click ran.
        waitFor(() -> find(next) != null);
    }

    private void type(String id, String text) {
        ((EditText) find(id)).setText(text);
    }

    private String text(String id) {
        return ((TextView) find(id)).getText().toString();
    }

    private void choose(String row, int index) {
        click(row);
        ListView list = find("tr_info_list");
        // A fresh row view from the adapter is passed as the clicked item, and index serves as
        // both position and id; the picker then returns to the info page.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        waitFor(() -> find("tr_info_update") != null);
    }

    private void backKey() {
        // Both key events are sent because an Activity starts tracking the back key on down and
        // acts on it only on up.
        centre.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        centre.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(() -> true);
    }

    private static void waitForToast(final String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String account() {
        return AccountStore.getInstance().getLoginData().getAccount();
    }

    private static String loaded(Dialog dialog) {
        // Last URL loaded by the dialog's WebView, or null when nothing has loaded yet.
        return shadowOf((WebView) view(dialog, "tr_web")).getLastLoadedUrl();
    }

    @Test
    public void ballShowsAfterLoginAndGoesOnLogout() {
        startAndLogin();
        assertTrue(ball().isAttachedToWindow());
        TSdkAPI.getInstance().userLogout();
        assertNull(ball());
    }

    @Test
    public void noBallWhenInitTurnsItOff() {
        // With is_suspension at 0 in init, login must not attach a ball.
        server.setInitData(GAME, Collections.singletonMap("is_suspension", 0));
        startAndLogin();
        assertNull(ball());
    }

    @Test
    public void userInfoIsLoadedEditedAndSaved() throws Exception {
        openCentre();
        assertEquals("Hello, " + account() + " welcome back!", text("tr_wl_account_name_text"));
        // Saved untouched: the please-choose prompt is no birthday.
        clickThenWaitFor("tr_wl_user_info_ll", "tr_info_update");
        assertEquals(ResourcesUtils.getString("turing_sdk_please_choose", centre), text("tr_info_birthday"));
        clickThenWaitFor("tr_info_update", "tr_wl_user_info_ll");
        // The body posted to doSelectInfo for this account must carry an empty birthday.
        assertTrue(post("doSelectInfo", "act", account()).contains("\"birthday\":\"\""));
        clickThenWaitFor("tr_wl_user_info_ll", "tr_info_update");
        type("tr_info_name", "Neo");
        click("tr_info_man");
        click("tr_info_birthday");
        DatePickerDialog picker = (DatePickerDialog) shownDialog();
        // DatePicker months count from zero, so month 4 shows as 05 in the birthday text checked
        // below.
        picker.updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        choose("tr_info_location", 4);
        choose("tr_info_move_phone", 4);
        choose("tr_info_message_type", 2);
        clickThenWaitFor("tr_info_update", "tr_wl_user_info_ll");
        assertEquals("Hello, Neo welcome back!", text("tr_wl_account_name_text"));

        // Two passes: the first confirms what was saved, the second confirms that saving again
        // without changes keeps every choice.
        for (int save = 0; save < 2; save++) {
            // What was saved comes back; saving again untouched keeps the choices.
            clickThenWaitFor("tr_wl_user_info_ll", "tr_info_update");
            assertEquals("Neo", text("tr_info_name"));
            assertEquals("1990-05-17", text("tr_info_birthday"));
            assertEquals("Indonesia", text("tr_info_location"));
            assertEquals("62", text("tr_info_move_phone"));
            assertEquals("Line", text("tr_info_message_type"));
            // The man option's image must come from the checked drawable resource; the resource
            // ids are compared.
            assertEquals(checked(), checkedFrom("tr_info_man"));
            clickThenWaitFor("tr_info_update", "tr_wl_user_info_ll");
        }
    }

    private int checked() {
        return ResourcesUtils.getDrawableID("turing_sdk_btn_checked", centre);
    }

    private int checkedFrom(String id) {
        return shadowOf(((ImageView) find(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void changePasswordRefusesAWrongOldPasswordAndTakesTheRightOne() {
        openCentre();
        String pwd = AccountStore.getInstance().getLoginData().getPwd();
        click("tr_wl_change_password_ll");
        // Appending one character guarantees a wrong old password while the new-password fields
        // are already valid.
        type("tr_input_old_password_et", pwd + "x");
        type("tr_input_new_password_et", "secret99");
        type("tr_input_repeat_new_password_et", "secret99");
        click("tr_confirm_btn");
        waitForToast("old password is wrong");
        type("tr_input_old_password_et", pwd);
        click("tr_confirm_btn");
        waitForToast("Saved.");
        // After a successful save the main page is back, so its change-password entry can be
        // found.
        assertNotNull(find("tr_wl_change_password_ll"));
    }

    @Test
    public void emailIsBoundAndUnboundWithCodes() {
        openCentre();
        clickThenWaitFor("tr_wl_bind_account_ll", "tr_bind_type_email_btn");
        assertEquals("Security email(not bound)", text("tr_bind_type_email_text"));
        click("tr_bind_type_email_btn");
        type("tr_bind_input_et", "neo.example.com");
        click("tr_send_code");
        // A text without '@' is refused locally, so the toast is already there and no waiting is
        // needed.
        assertEquals("Please enter a valid email.", ShadowToast.getTextOfLatestToast());
        String email = account() + "@example.com";
        type("tr_bind_input_et", email);
        click("tr_send_code");
        waitForToast("Code sent. Please check your email.");
        click("tr_send_bind_btn");
        assertEquals("Please enter the verification code.", ShadowToast.getTextOfLatestToast());
        // The server keeps the last code it sent to each address, so the test types the real one.
        type("tr_code_et", server.lastCode(email));
        clickThenWaitFor("tr_send_bind_btn", "tr_unbind_btn");
        // Once bound, the page shows the email in tr_date.
        assertEquals(email, text("tr_date"));

        click("tr_unbind_btn");
        Dialog confirm = shownDialog();
        assertEquals(account(), ((TextView) view(confirm, "tr_unbind_title")).getText().toString());
        assertEquals(email, ((TextView) view(confirm, "content")).getText().toString());
        view(confirm, "tr_unbind").performClick();
        waitFor(() -> find("tr_send_bind_btn") != null);
        assertEquals(email, text("tr_bind_input_et"));
        click("tr_send_code");
        waitForToast("Code sent. Please check your email.");
        // Picks a code sure to differ from the real one: "111111" when the server sent "000000",
        // otherwise "000000".
        type("tr_code_et", "000000".equals(server.lastCode(email)) ? "111111" : "000000");
        click("tr_send_bind_btn");
        waitForToast("wrong verification code");
        type("tr_code_et", server.lastCode(email));
        // A correct code unbinds and returns to the main page, and the bind page then shows the
        // email as not bound again.
        clickThenWaitFor("tr_send_bind_btn", "tr_wl_bind_account_ll");
        clickThenWaitFor("tr_wl_bind_account_ll", "tr_bind_type_email_btn");
        assertEquals("Security email(not bound)", text("tr_bind_type_email_text"));
    }

    @Test
    public void switchAccountLogsOutAndClosesTheCentre() {
        openCentre();
        click("tr_wl_switch_account_ll");
        // A switch must report result 2010, close the centre and remove the ball.
        assertEquals(2010, lastResult().code);
        assertTrue(centre.isFinishing());
        assertNull(ball());
    }

    @Test
    public void titleBackAndBackKeyLeavePagesThenTheCentre() {
        openCentre();
        click("tr_wl_change_password_ll");
        click("base_left_iv");
        assertNotNull(find("tr_wl_change_password_ll"));
        click("tr_wl_change_password_ll");
        backKey();
        assertNotNull(find("tr_wl_change_password_ll"));
        // The ball stays hidden while the centre is open and comes back only when the centre
        // finishes.
        assertNull(ball());
        backKey();
        assertTrue(centre.isFinishing());
        assertTrue(ball().isAttachedToWindow());

        // A window with no page, as switch account opens it, closes on the back key.
        centre = Robolectric.buildActivity(TRFloatWindowActivity.class, new Intent(game, TRFloatWindowActivity.class)
                .putExtra("extra_flow_view_type", TRFunctionViewType.TRFunctionTypeSwitchAccount)).setup().get();
        backKey();
        assertTrue(centre.isFinishing());
    }

    @Test
    public void fansPageOpensTheInitFanUrl() {
        startAndLogin();
        tapBall("tr_fl_fans_left");
        // The fans page loads the server's base URL with the game id as p_id, and the ball is
        // hidden while it is open.
        assertEquals(server.baseUrl() + "/fans?p_id=" + GAME, loaded(shownDialog()));
        assertNull(ball());
    }

    @Test
    public void rechargeOrdersTheLastPaidProductAndOpensItsPage() {
        server.addProduct(GAME, "fc_gems_60", "0.99", "USD", "60 gems");
        server.setInitData(GAME, Collections.singletonMap("limit_level", "5"));
        startAndLogin();
        PayInfo info = new PayInfo();
        info.setPid(GAME);
        info.setLevel(12);
        info.setProductId("fc_gems_60");
        info.setCurrency("USD");
        info.setCost("0.99");
        // The first payment opens a web page; its order id is kept so the recharge entry's new
        // order can be told apart.
        TSdkAPI.getInstance().pay(info);
        waitFor(() -> view(shownDialog(), "tr_web") != null);
        String paid = server.lastOrderId();
        Dialog first = shownDialog();
        View logo = entry("tr_fl_logo_show_left");
        // A touch down and up on the logo expands the ball, which makes the recharge entry
        // visible.
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.VISIBLE, entry("tr_fl_stored_left").getVisibility());
        tapBall("tr_fl_stored_left");
        // The stand-in records the new order before the SDK opens its page, so wait for that page.
        waitFor(() -> !paid.equals(server.lastOrderId()) && shownDialog() != first && loaded(shownDialog()) != null);
        // The recharge page loads the pay URL carrying the newest order's id.
        assertEquals(server.baseUrl() + "/pay?order=" + server.lastOrderId(), loaded(shownDialog()));
    }

    @Test
    public void rechargeWithoutPayInfoOrWithARefusedOrderOnlyTells() {
        startAndLogin();
        tapBall("tr_fl_stored_left");
        // Without a role no payment starts; after enterGame with a role that has no product, the
        // order is refused, only a toast appears and the ball stays.
        waitForToast("Please enter the game with a role before paying.");
        RoleData role = new RoleData();
        role.setLevel(12);
        TSdkAPI.getInstance().enterGame(role);
        tapBall("tr_fl_stored_left");
        waitForToast("unknown product");
        assertNull(view(shownDialog(), "tr_web"));
        assertTrue(ball().isAttachedToWindow());
    }

    private static View giftRow(Dialog list, String name) {
        RecyclerView recycler = view(list, "tr_recycler");
        // Only rows the RecyclerView has bound as children are searched, so null can mean the list
        // hasn't filled yet.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            TextView title = row.findViewById(ResourcesUtils.getID("gift_title", list.getContext()));
            if (name.equals(title.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static String alertTitle() {
        // The alert's title is read through AppCompat's alertTitle id.
        TextView title = shownDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        return title.getText().toString();
    }

    @Test
    public void giftCodeIsReceivedOnceThenShownFromTheCache() {
        server.addGift(GAME, "fc1", "Starter pack", "10 gems", "Enter it in the shop", "1",
                "2024-01-01 00:00:00", "2030-12-31 23:59:59", "FC-CODE-1", "FC-CODE-2");
        startAndLogin();
        tapBall("tr_fl_package_left");
        Dialog list = shownDialog();
        waitFor(() -> giftRow(list, "Starter pack") != null);
        TextView button = giftRow(list, "Starter pack").findViewById(ResourcesUtils.getID("copy", game));
        // An unclaimed gift shows Claim; after a claim the same row shows Copy.
        assertEquals("Claim", button.getText().toString());
        button.performClick();
        waitFor(() -> shownDialog() != list);
        assertEquals("Gift code:FC-CODE-1", alertTitle());
        assertEquals("FC-CODE-1", ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        String uid = AccountStore.getInstance().getLoginData().getUid();
        // Claimed codes are saved per user id in gift_config as "<gift id>_<code>".
        assertEquals(Collections.singleton("fc1_FC-CODE-1"),
                game.getSharedPreferences("gift_config", Context.MODE_PRIVATE).getStringSet(uid, null));
        Dialog alert = shownDialog();
        alert.dismiss();
        waitFor(() -> true);
        button = giftRow(list, "Starter pack").findViewById(ResourcesUtils.getID("copy", game));
        assertEquals("Copy", button.getText().toString());
        // From the cache: the code shows at once, with no request to wait for.
        button.performClick();
        // The cached code opens a new dialog at once, with no wait in between.
        assertNotSame(alert, shownDialog());
        assertEquals("Gift code:FC-CODE-1", alertTitle());

        shownDialog().dismiss();
        giftRow(list, "Starter pack").performClick();
        waitFor(() -> true);
        Dialog info = shownDialog();
        // Clicking the row opens a detail dialog whose claim period is written with dots; its own
        // copy button shows the cached code too.
        assertEquals("Claim period: 2024.01.01-2030.12.31", ((TextView) view(info, "gift_time")).getText().toString());
        view(info, "copy").performClick();
        assertEquals("Gift code:FC-CODE-1", alertTitle());
    }

    @Test
    public void customerServiceIsTracked() {
        startAndLogin();
        tapBall("tr_fl_service_left");
        assertTrue(AppsFlyerLib.getInstance().getTrackedEvents().toString().contains("af_sdk_kefu"));
    }

    @Test
    public void noticesAreListedAndEachPageLoadedByNid() {
        String first = server.addNotice(GAME, "Maintenance", "<p>Down at noon.</p>");
        String second = server.addNotice(GAME, "New season", "<p>Starts today.</p>");
        startAndLogin();
        tapBall("tr_fl_notice_left");
        Dialog notices = shownDialog();
        // The list starts with the first notice's page loaded by its nid.
        assertTrue(loaded(notices).endsWith("a=notice&nid=" + first));
        RecyclerView strip = view(notices, "tr_recycler");
        waitFor(() -> strip.getChildCount() == 2);
        TextView title = strip.getChildAt(1).findViewById(ResourcesUtils.getID("title_item", game));
        assertEquals("New season", title.getText().toString());
        title.performClick();
        // The main looper's clock is moved forward 600 ms so delayed loading runs before the URL
        // is checked.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(loaded(notices).endsWith("a=notice&nid=" + second));

        // A link that no installed app opens is dropped.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView page = view(notices, "tr_web");
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.com/forum"));
        assertTrue(notices.isShowing());
    }

    @Test
    public void ballHiddenOnTheRightGoesBackThereWhenItsHalfImageIsDragged() {
        startAndLogin();
        int width = ScreenUtils.getScreenWidth(game);
        // Dragging to 100 px from the right edge; after the looper moves forward three seconds the
        // ball is hidden there, showing its half image.
        drag("tr_fl_logo_show_left", width - 100);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, entry("tr_fl_logo_hide_right").getVisibility());
        drag("tr_fl_logo_hide_right", -30);
        // Dragging the half image 30 px to the left must put the ball back with x equal to the
        // full screen width.
        assertEquals(width, ((WindowManager.LayoutParams) ball().getLayoutParams()).x);
    }

    private static void drag(String id, int dx) {
        View image = entry(id);
        // The gesture is a down at (100, 100), a move by dx along x, and an up at the same end
        // point.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100 + dx, 100, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100 + dx, 100, 0));
        waitFor(() -> true);
    }

    @Test
    public void onResumeRestoresTheBallAfterTheCentreClosesOnRotation() {
        openCentre();
        assertNull(ball());
        // A configuration change finishes the centre without bringing the ball back; only the
        // game's onResume restores it.
        centre.onConfigurationChanged(new Configuration(centre.getResources().getConfiguration()));
        assertTrue(centre.isFinishing());
        assertNull(ball());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(game);
        waitFor(() -> true);
        assertTrue(ball().isAttachedToWindow());
    }
}
