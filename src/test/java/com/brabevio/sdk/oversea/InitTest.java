/*
 * Checks SDK start-up through the codes the game activity records in game.results: 1001 when init
 * succeeds and 1002 when the server refuses it or can't be reached. It also checks the update tip
 * that init data can raise, and checkSelfPermissions, answered by calling the game's
 * onRequestPermissionsResult. Results from that path come in through permissionResults: 1004
 * before init, 1005 when granted or only optional, and 1006 once a necessary refusal is dismissed.
 * A last test recomputes ApiUtils.signParams' signature by hand.
 */
package com.brabevio.sdk.oversea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.brabevio.example.ExampleGameActivity;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkAPI;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.floatwindow.dialog.TipDialog;
import com.brabevio.sdk.oversea.core.http.ApiUtils;
import com.brabevio.sdk.oversea.core.permission.PermissionWrapper;
import com.brabevio.sdk.oversea.core.state.SdkState;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Init, its update tip, permissions and the request signing they rest on. */
public class InitTest extends SdkTestBase {
    /**
     * Answers arrive in order; an empty list means the SDK has not answered yet.
     */
    private final List<SDKResult> permissionResults = new ArrayList<>();
    private final TSdkCallback permissionCallback = permissionResults::add;

    /**
     * The float ball switch and the fans link come from the test server's init reply. Without
     * v_type data no update tip is shown.
     */
    @Test
    public void initAnswers1001WithTheServersSwitchesInSdkState() {
        startGame();
        assertEquals(1001, game.results.get(0).code);
        assertEquals(1, SdkState.floatBall);
        assertTrue(SdkState.fansUrl, SdkState.fansUrl.startsWith(server.baseUrl()));
        assertNull(updateTip());
    }

    @Test
    public void updateTypeOneShowsTheTipWithCancel() {
        updateInit(1);
        Dialog tip = updateTip();
        // Each HTML paragraph becomes its text plus a newline, so the two <p> elements give two
        // lines each ending in \n.
        assertEquals("Version 2 is out\nSee the store\n", ((TextView) view(tip, "content")).getText().toString());
        view(tip, "tr_cancel").performClick();
        assertFalse(tip.isShowing());
        // Cancelling an optional update leaves the game running.
        assertFalse(game.isFinishing());
    }

    /**
     * Type 2 hides cancel; confirm opens v_url in another activity and finishes the game.
     */
    @Test
    public void updateTypeTwoShowsTheTipWithoutCancelAndConfirmOpensTheUpdate() {
        updateInit(2);
        Dialog tip = updateTip();
        assertEquals(View.GONE, view(tip, "tr_cancel").getVisibility());
        view(tip, "tr_confirm").performClick();
        assertEquals("https://example.com/update", shadowOf(game).getNextStartedActivity().getDataString());
        assertTrue(game.isFinishing());
    }

    private void updateInit(int vType) {
        Map<String, Object> data = new HashMap<>();
        data.put("v_type", vType);
        data.put("v_url", "https://example.com/update");
        data.put("v_content", "<p>Version 2 is out</p><p>See the store</p>");
        // Set before startGame so the very first init reply carries the update fields.
        server.setInitData(ExampleGameActivity.GAME_ID, data);
        startGame();
        assertEquals(1001, game.results.get(0).code);
    }

    /**
     * Returns the first showing TipDialog, or null when none is up.
     */
    private static Dialog updateTip() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof TipDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void initRefusedByTheServerAnswers1002() {
        server.setRefuseInit(true);
        startGame();
        assertEquals(1002, game.results.get(0).code);
    }

    @Test
    public void initWithTheServerUnreachableAnswers1002() {
        server.stop();
        startGame();
        assertEquals(1002, game.results.get(0).code);
    }

    /**
     * Permissions asked for before init are answered with 1004 at once, with no system request.
     */
    @Test
    public void permissionCheckBeforeInitAnswers1004() {
        game = buildGameWithoutInit();
        TSdkAPI.getInstance().checkSelfPermissions(game, permissionCallback, camera(true));
        waitFor(() -> !permissionResults.isEmpty());
        assertEquals(1004, permissionResults.get(0).code);
    }

    @Test
    public void grantedPermissionAnswers1005() {
        askForCamera(true, PackageManager.PERMISSION_GRANTED);
        assertEquals(1005, permissionResults.get(0).code);
    }

    /**
     * A refused necessary permission gives no answer at first; the SDK shows a settings dialog,
     * and its negative button ends with 1006.
     */
    @Test
    public void refusedNecessaryPermissionAnswers1006AfterTheSettingDialog() {
        askForCamera(true, PackageManager.PERMISSION_DENIED);
        assertTrue(permissionResults.isEmpty());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !permissionResults.isEmpty());
        assertEquals(1006, permissionResults.get(0).code);
    }

    /**
     * Empty result arrays must not be read as a grant; the settings dialog appears as for a
     * refusal.
     */
    @Test
    public void interruptedRequestCountsAsRefusedNotGranted() {
        askForCamera(true);
        assertTrue(permissionResults.isEmpty());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /**
     * An optional permission refused still lets the caller go on with 1005.
     */
    @Test
    public void refusedOptionalPermissionStillAnswers1005() {
        askForCamera(false, PackageManager.PERMISSION_DENIED);
        assertEquals(1005, permissionResults.get(0).code);
    }

    /**
     * signParams adds timestamp to the map it is given, which is how the test reads it back. The
     * base is each key then its value in sorted key order, so channel comes before channel_mark.
     * Values are kept untrimmed, null is written as "null", and the signing secret is appended.
     * Spaces become "+" before the SHA-1.
     */
    @Test
    public void signatureCoversSortedUntrimmedValuesAndSentValuesAreTrimmed() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("channel_mark", " a b ");
        params.put("channel", "Android");
        params.put("act", null);
        Map signed = ApiUtils.signParams(params);
        String base = "actnull" + "channelAndroid" + "channel_mark a b " + "timestamp" + params.get("timestamp")
                + "YOUR_SIGN_SECRET";
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(base.replace(" ", "+").getBytes(StandardCharsets.UTF_8));
        // %040X keeps leading zeros, giving 40 upper-case hex digits.
        assertEquals(String.format("%040X", new BigInteger(1, digest)), signed.get("sign"));
        // The sent value is trimmed, unlike the signed one.
        assertEquals("a b", signed.get("channel_mark"));
        assertEquals("null", signed.get("act"));
    }

    /** With no answer the request was interrupted, which delivers empty arrays. */
    private void askForCamera(boolean necessary, int... answer) {
        startGame();
        TSdkAPI.getInstance().checkSelfPermissions(game, permissionCallback, camera(necessary));
        // The SDK asks for the permission asynchronously, so the test waits until a request is
        // recorded.
        waitFor(() -> shadowOf(game).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        game.onRequestPermissionsResult(request.requestCode,
                answer.length == 0 ? new String[0] : request.requestedPermissions, answer);
        waitFor(() -> true);
    }

    private static PermissionWrapper camera(boolean necessary) {
        // The last flag marks the permission necessary, which decides between the 1006 path and a
        // plain 1005 on refusal.
        return new PermissionWrapper(Manifest.permission.CAMERA, "Camera", "for the head image", necessary);
    }
}
