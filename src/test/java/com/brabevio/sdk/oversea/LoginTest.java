/*
 * Drives the SDK's login flows end to end under Robolectric. Each test seeds accounts on the
 * server with post, starts the game, then types into and clicks dialog views found by resource
 * name. It checks the result codes the game receives, toasts, which dialog is shown, and the saved
 * preferences. State is shared through two SharedPreferences files: the config file, holding
 * login_type and late_account, and the account list, which maps each saved account to its
 * password. type, text and click run the main looper before they touch a view, because the dialogs
 * post their work to it.
 */
package com.brabevio.sdk.oversea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.api.TSdkAPI;
import com.brabevio.sdk.oversea.core.floatwindow.dialog.PasswordDialog;
import com.brabevio.sdk.oversea.core.floatwindow.dialog.ResetPwdDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.ChangePwdDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.ComeBackDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.ExitDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.LoginDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.RegisterDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.WebDialog;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/** Login and accounts: TSdkAPI and the login screens against the platform stand-in. */
public class LoginTest extends SdkTestBase {
    /**
     * Preferences file of saved accounts, keyed by account name with the password as the value;
     * picking a row fills both login fields from one entry.
     */
    private static final String LIST = "tr_sdk_account_list";

    @Before
    public void freshAccounts() throws Exception {
        // AccountStore holds the first activity's preferences; each test gets its own.
        java.lang.reflect.Field field = Class.forName("com.brabevio.sdk.oversea.core.manager.AccountStore")
                .getDeclaredField("instance");
        field.setAccessible(true);
        // Nulling the static instance keeps a store built in an earlier test, with that test's
        // preferences and saved accounts, out of this one.
        field.set(null, null);
    }

    @Test
    public void savedType0ShowsTheDialogAndTheRightPasswordLogsIn() throws Exception {
        // The account exists only on the server and nothing is saved locally, so the default
        // login_type 0 makes the start open LoginDialog.
        register("alice", "secret1");
        LoginDialog login = loginDialog();
        fill(login, "alice", "secret1");
        click(login, "tr_login");
        // 2001 answers a successful login; its data is JSON with a digit-only uid string and a
        // word-character token, for example {"uid":"42","token":"ab12"}.
        assertTrue(waitForCode(2001).data.matches("\\{\"uid\":\"\\d+\",\"token\":\"\\w+\"\\}"));
        assertEquals(string("turing_sdk_login_success"), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isShowing());
        assertTrue(shownDialog() instanceof ComeBackDialog);
        // A password login saves login_type 1, the type the next test uses to log the last account
        // in without showing the dialog.
        assertEquals(1, prefs().getInt("login_type", 0));
        assertTrue(TSdkAPI.getInstance().isLogin());
    }

    @Test
    public void savedType1LogsInTheLastAccountOrFallsBackToTheDialog() throws Exception {
        register("bob", "pw-bob");
        // Type 1 needs both the password saved in the account list and late_account naming which
        // entry to log in with.
        prefs(LIST).edit().putString("bob", "pw-bob").commit();
        prefs().edit().putString("late_account", "bob").putInt("login_type", 1).commit();
        startGame();
        waitForCode(2001);
        assertTrue(shownDialog() instanceof ComeBackDialog);

        // Changing the password on the server makes the saved pw-bob stale, so the next login
        // fails and falls back to LoginDialog with the last account filled in.
        post("losePwdDoChange", "act", "bob", "pwd", "pw-bob", "new_pwd", "changed", "confirm_pwd", "changed");
        TSdkAPI.getInstance().login(game);
        waitFor(() -> shownDialog() instanceof LoginDialog);
        assertEquals("bob", text(shownDialog(), "tr_input_account_et"));
        assertFalse(TSdkAPI.getInstance().isLogin());
    }

    @Test
    public void savedType2MakesADeviceAccountAndSetsItsPassword() throws Exception {
        // Type 2 with no saved account still answers 2001; the ComeBackDialog then offers setting
        // a password in place of switching account.
        prefs().edit().putInt("login_type", 2).commit();
        startGame();
        waitForCode(2001);
        Dialog back = shownDialog();
        assertEquals(string("turing_sdk_set_pwd"), text(back, "tr_switch_account"));
        click(back, "tr_switch_account");
        Dialog change = shownDialog();
        assertTrue(change instanceof ChangePwdDialog);
        type(change, "tr_input_new_password_et", "mine123");
        // The repeat differs by one character, so the dialog rejects it with a toast and the
        // password is not changed.
        type(change, "tr_input_repeat_new_password_et", "mine124");
        click(change, "tr_confirm_btn");
        assertEquals(string("turing_sdk_password_not_same"), ShadowToast.getTextOfLatestToast());

        type(change, "tr_input_repeat_new_password_et", "mine123");
        click(change, "tr_confirm_btn");
        waitFor(() -> !change.isShowing());
        // The dialog's account field holds the account made for the device; a server login with
        // mine123 proves the new password was stored.
        assertTrue(canLogIn(text(change, "tr_input_account_et"), "mine123"));
    }

    @Test
    public void savedType5LineAnswers2002AndFallsBackToTheDialog() {
        // Type 5 is the Line channel; the dialog still appears, and pressing its Line row answers
        // 2002 while the dialog stays open.
        prefs().edit().putInt("login_type", 5).commit();
        LoginDialog login = loginDialog();
        assertFalse(TSdkAPI.getInstance().isLogin());
        click(login, "tr_login_line_ll");
        assertEquals("Unsupported login channel: Line", waitForCode(2002).msg);
        assertTrue(login.isShowing());
    }

    @Test
    public void emptyFieldOrWrongPasswordKeepsTheDialog() throws Exception {
        register("carol", "right");
        LoginDialog login = loginDialog();
        type(login, "tr_input_account_et", "carol");
        click(login, "tr_login");
        assertEquals(string("turing_sdk_input_error_tip"), ShadowToast.getTextOfLatestToast());
        // A count of one shows that the missing password is caught with a toast and adds no
        // result.
        assertEquals(1, game.results.size());

        fill(login, "carol", "wrong");
        click(login, "tr_login");
        assertEquals("wrong account or password", waitForCode(2002).msg);
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isShowing());
        assertFalse(TSdkAPI.getInstance().isLogin());
        // A failed login writes no login_type, so the preference keeps its default of 0.
        assertEquals(0, prefs().getInt("login_type", 0));
    }

    @Test
    public void oneKeyLoginGetsAnAccountMadeByTheServer() {
        LoginDialog login = loginDialog();
        click(login, "tr_login_one_key_ll");
        assertTrue(waitForCode(2001).data.contains("\"token\""));
        assertTrue(shownDialog() instanceof ComeBackDialog);
        // One-key login saves login_type 2 and exactly one entry in the account list, the account
        // the server made.
        assertEquals(2, prefs().getInt("login_type", 0));
        assertEquals(1, prefs(LIST).getAll().size());
    }

    @Test
    public void registerAnswers2011ThenLogsIn() {
        LoginDialog login = loginDialog();
        click(login, "tr_register");
        Dialog register = shownDialog();
        fill(register, "dave", "pw-dave");
        click(register, "tr_register_btn");
        waitForCode(2001);
        // Registration answers 2011 and the automatic login then answers 2001, so 2011 is second
        // to last.
        assertEquals(2011, game.results.get(game.results.size() - 2).code);
        assertFalse(register.isShowing());
        assertFalse(login.isShowing());
        assertTrue(TSdkAPI.getInstance().isLogin());
    }

    @Test
    public void registerChecksAgreementAndTakenAccountAndShowsTheAgreement() throws Exception {
        register("erin", "pw");
        click(loginDialog(), "tr_register");
        Dialog register = shownDialog();
        assertTrue(register instanceof RegisterDialog);
        fill(register, "erin", "other");
        // The agreement box starts checked: this click unchecks it, which the toast below proves,
        // and the next click checks it again.
        click(register, "tr_check_iv");
        click(register, "tr_register_btn");
        assertEquals(string("turing_sdk_agree_the_agreement"), ShadowToast.getTextOfLatestToast());

        click(register, "tr_check_iv");
        click(register, "tr_register_btn");
        // 2012 answers a taken account and the register dialog stays open for another try.
        assertEquals("account already exists", waitForCode(2012).msg);
        assertTrue(register.isShowing());

        click(register, "tr_agreement_tv");
        assertTrue(shownDialog() instanceof WebDialog);
        WebView web = view(shownDialog(), "tr_web");
        // The agreement page loads from the app's assets rather than from the server.
        assertEquals("file:///android_asset/userAgree.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void forgotPasswordGoesThroughEmailCodeAndTemporaryPassword() throws Exception {
        register("frank", "old");
        // Binds an email to the account first; the code the server sent for that bind is kept in
        // bindCode so a later, new code can be recognised.
        post("BingDingEmail_YZM", "act", "frank", "email", "frank@example.com");
        post("BingDingEmailCode", "act", "frank", "email", "frank@example.com",
                "code", server.lastCode("frank@example.com"));
        String bindCode = server.lastCode("frank@example.com");
        click(loginDialog(), "tr_forget_password");
        Dialog reset = shownDialog();
        assertTrue(reset instanceof ResetPwdDialog);
        type(reset, "tr_input_account_et", "frank");
        // An address without an at sign fails the email check with a toast, and no code is
        // requested.
        type(reset, "tr_input_email_et", "frank-at-example.com");
        click(reset, "tr_send_code");
        assertEquals(string("turing_sdk_input_right_email"), ShadowToast.getTextOfLatestToast());

        type(reset, "tr_input_email_et", "frank@example.com");
        click(reset, "tr_send_code");
        // Waits until the server's last code for the email changes, which proves the reset dialog
        // requested a fresh one.
        waitFor(() -> !bindCode.equals(server.lastCode("frank@example.com")));
        type(reset, "tr_input_code_et", server.lastCode("frank@example.com"));
        click(reset, "tr_confirm_btn");
        // The right code leads to PasswordDialog, where the new password is set without the old
        // one.
        waitFor(() -> shownDialog() instanceof PasswordDialog);
        Dialog pwd = shownDialog();
        type(pwd, "tr_input_new_password_et", "new-frank");
        type(pwd, "tr_input_repeat_new_password_et", "new-frank");
        click(pwd, "tr_confirm_btn");
        waitFor(() -> !pwd.isShowing());
        assertTrue(canLogIn("frank", "new-frank"));
    }

    @Test
    public void savedAccountListPicksAndDeletes() {
        prefs(LIST).edit().putString("gina", "pw-g").putString("hank", "pw-h").commit();
        LoginDialog login = loginDialog();
        ListView rows = accountRows(login);
        // Finds the row whose text contains hank and clicks it by index, which fills both fields
        // from the account list.
        shadowOf(rows).performItemClick(shadowOf(rows).findIndexOfItemContainingText("hank"));
        assertEquals("hank", text(login, "tr_input_account_et"));
        assertEquals("pw-h", text(login, "tr_input_password_et"));

        // Opens the pull-down again to get a fresh list of rows.
        rows = accountRows(login);
        shadowOf(rows).findItemContainingText("gina")
                .findViewById(ResourcesUtils.getID("tr_item_delete", game)).performClick();
        // Deleting removes the entry from the preferences and from the adapter, so two rows become
        // one.
        assertFalse(prefs(LIST).contains("gina"));
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void eyeIconShowsAndHidesThePassword() {
        LoginDialog login = loginDialog();
        EditText password = view(login, "tr_input_password_et");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Each press of the eye icon flips between the masked and the plain transformation.
        click(login, "tr_password_display");
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(login, "tr_password_display");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void comeBackEnterGameClosesAndSwitchLogsOut() throws Exception {
        loggedIn("ivan", "pw-ivan");
        Dialog back = shownDialog();
        click(back, "tr_enter_game");
        assertFalse(back.isShowing());
        assertTrue(TSdkAPI.getInstance().isLogin());

        TSdkAPI.getInstance().login(game);
        // Waits for a new ComeBackDialog; without the identity check the first, closed dialog
        // would pass at once.
        waitFor(() -> shownDialog() instanceof ComeBackDialog && shownDialog() != back);
        click(shownDialog(), "tr_switch_account");
        // Switching from ComeBackDialog answers 2010, the same code as userLogout, and leaves the
        // user logged out.
        assertEquals(2010, lastResult().code);
        assertFalse(TSdkAPI.getInstance().isLogin());
    }

    @Test
    public void comeBackBindMakesTheGuestAnAccountOfItsOwn() throws Exception {
        click(loginDialog(), "tr_login_one_key_ll");
        waitForCode(2001);
        // the ComeBackDialog a Facebook or Line login opens (LoginDialog.onLoginSuccess(3|5))
        Bundle args = new Bundle();
        // TYPE_BIND_ACCOUNT makes the switch row a bind row that opens RegisterDialog with a
        // confirm field.
        args.putInt("type", ComeBackDialog.TYPE_BIND_ACCOUNT);
        ComeBackDialog back = new ComeBackDialog(game, args);
        back.show();
        assertEquals(string("turing_sdk_bind_account"), text(back, "tr_switch_account"));
        click(back, "tr_switch_account");
        Dialog bind = shownDialog();
        assertTrue(bind instanceof RegisterDialog);
        fill(bind, "judy", "pw-judy");
        // pw-judx against pw-judy fails the local comparison, so the toast appears and nothing is
        // sent.
        type(bind, "tr_confirm_password_et", "pw-judx");
        click(bind, "tr_register_btn");
        assertEquals(string("turing_sdk_api_both_pwd_not_same"), ShadowToast.getTextOfLatestToast());

        int before = game.results.size();
        type(bind, "tr_confirm_password_et", "pw-judy");
        // performClick is called directly, because click would idle the looper and the progress
        // view could be hidden again before the check.
        view(bind, "tr_register_btn").performClick();
        assertEquals("loading while the bind runs", View.VISIBLE, view(bind, "tr_fl_progress").getVisibility());
        waitFor(() -> !bind.isShowing());
        assertEquals(string("turing_sdk_test_bind_success"), ShadowToast.getTextOfLatestToast());
        // A bind adds exactly one result, a 2001 login for the new account, and no separate bind
        // code.
        assertEquals(before + 1, game.results.size());
        assertEquals(2001, lastResult().code);
        assertTrue(canLogIn("judy", "pw-judy"));
    }

    @Test
    public void switchAnswers2005LoggedOutAnd2004LoggedInAndLogoutAnswers2010() throws Exception {
        register("liam", "pw-liam");
        LoginDialog login = loginDialog();
        TSdkAPI.getInstance().userSwitch(game);
        // Switching while logged out answers 2005 and leaves the shown LoginDialog in place.
        assertEquals(2005, lastResult().code);
        fill(login, "liam", "pw-liam");
        click(login, "tr_login");
        waitForCode(2001);
        TSdkAPI.getInstance().userSwitch(game);
        // Switching while logged in answers 2004, logs out, and shows a new LoginDialog.
        assertEquals(2004, lastResult().code);
        assertFalse(TSdkAPI.getInstance().isLogin());
        login = (LoginDialog) shownDialog();
        assertTrue(login.isShowing());

        // Clicked without filling, so the new dialog must already hold liam and the password for
        // this login to answer 2001.
        click(login, "tr_login");
        waitForCode(2001);
        assertTrue(TSdkAPI.getInstance().isLogin());
        TSdkAPI.getInstance().userLogout();
        assertEquals(2010, lastResult().code);
        assertFalse(TSdkAPI.getInstance().isLogin());
        TSdkAPI.getInstance().login(game);
        // After logout, login shows LoginDialog once the main looper has run.
        idle();
        assertTrue(shownDialog() instanceof LoginDialog && shownDialog().isShowing());
    }

    @Test
    public void exitGameAndTheBackKeyOpenTheExitDialog() {
        startGame();
        // exitGame opens ExitDialog; continue only closes it and sends no result.
        TSdkAPI.getInstance().exitGame(game);
        Dialog exit = shownDialog();
        assertTrue(exit instanceof ExitDialog);
        click(exit, "tr_continue");
        assertFalse(exit.isShowing());

        // The back key reaches the activity and opens the same ExitDialog.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit2 = shownDialog();
        assertTrue(exit2 instanceof ExitDialog);
        // ExitGameCallback ends with System.exit(0): turn it into an exception here
        System.setSecurityManager(new SecurityManager() {
            // The empty permission check lets this manager be installed and later removed; only
            // the exit check throws.
            @Override public void checkPermission(Permission perm) {
            }

            @Override public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            click(exit2, "tr_exit");
            // Reached only if the exit button returns without calling System.exit.
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removing the manager in finally keeps the exit block from reaching later tests even
            // when an assertion fails.
            System.setSecurityManager(null);
        }
        // 1003 is recorded before the exit call, and the activity is finishing.
        assertEquals(1003, lastResult().code);
        assertTrue(game.isFinishing());
    }

    /**
     * Starts the game and waits until LoginDialog is both the shown dialog and visible.
     */
    private LoginDialog loginDialog() {
        startGame();
        waitFor(() -> shownDialog() instanceof LoginDialog && shownDialog().isShowing());
        return (LoginDialog) shownDialog();
    }

    /**
     * Ends on the login's 2001, with the ComeBackDialog shown.
     */
    private void loggedIn(String account, String pwd) throws Exception {
        register(account, pwd);
        LoginDialog login = loginDialog();
        fill(login, account, pwd);
        click(login, "tr_login");
        waitForCode(2001);
    }

    /**
     * The account list lives in the application's latest PopupWindow; populateItems builds the row
     * views so the shadow can search and click them by text.
     */
    private ListView accountRows(LoginDialog login) {
        click(login, "tr_account_pull");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = popup.getContentView().findViewById(ResourcesUtils.getID("pop_list", game));
        shadowOf(rows).populateItems();
        return rows;
    }

    private static void register(String account, String pwd) throws Exception {
        // The server reply must contain "ret":1, or the test fails before any UI step.
        assertTrue(post("doRegister", "act", account, "pwd", pwd).contains("\"ret\":1"));
    }

    /**
     * Same server check as register, but it returns the answer so tests can assert that a password
     * works.
     */
    private static boolean canLogIn(String account, String pwd) throws Exception {
        return post("doLoginServer", "act", account, "pwd", pwd).contains("\"ret\":1");
    }

    /**
     * With no argument it returns the config file tr_sdk_config; otherwise it returns the named
     * file, for example LIST.
     */
    private static SharedPreferences prefs(String... name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(
                name.length == 0 ? "tr_sdk_config" : name[0], Context.MODE_PRIVATE);
    }

    /**
     * Runs every task already queued on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fill(Dialog dialog, String account, String pwd) {
        type(dialog, "tr_input_account_et", account);
        type(dialog, "tr_input_password_et", pwd);
    }

    /**
     * Idles first so a dialog shown by the last step has built its views.
     */
    private static void type(Dialog dialog, String id, String text) {
        idle();
        ((EditText) view(dialog, id)).setText(text);
    }

    private static String text(Dialog dialog, String id) {
        idle();
        return ((TextView) view(dialog, id)).getText().toString();
    }

    /**
     * Idles before the click to build pending views and after it so posted handlers, dialog
     * changes and toasts are in place for the assertions.
     */
    private static void click(Dialog dialog, String id) {
        idle();
        view(dialog, id).performClick();
        idle();
    }

    /**
     * Looks up a string resource by name through the game activity, so expected toasts match the
     * running locale.
     */
    private String string(String name) {
        return ResourcesUtils.getString(name, game);
    }
}
