/*
 * Shares links, photos and videos through the Facebook ShareDialog, logging in first when there is
 * no unexpired access token. share chooses between login and sharing, and shareContent picks a
 * dialog by content subtype. Each dialog registers its result callback on this instance's
 * CallbackManager under shareRequestCode. FacebookShareResultCallback, registered with
 * TLCallbackManager in the constructor, feeds activity results back into that manager. Dialogs are
 * shown by passing Runnables to InternalAPI.runOnUIThread, and callers get codes 3001 to 3004.
 */
package com.brabevio.sdk.oversea.facebook.share;

import android.app.Activity;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.brabevio.sdk.oversea.core.api.InternalAPI;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.callback.RequestCodeOffset;
import com.brabevio.sdk.oversea.core.callback.TLCallbackManager;
import com.brabevio.sdk.oversea.core.share.model.TRShareContent;
import com.brabevio.sdk.oversea.core.share.model.TRShareLinkContent;
import com.brabevio.sdk.oversea.core.share.model.TRSharePhotoContent;
import com.brabevio.sdk.oversea.core.share.model.TRShareVideoContent;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.facebook.core.FacebookBaseImpl;
import com.brabevio.sdk.oversea.facebook.login.TRFacebookLogin;

/**
 * The type Facebook share impl.
 */
public class FacebookShareImpl extends FacebookBaseImpl {
    /**
     * Created lazily by getInstance; creating it also registers the activity-result handler.
     */
    private static FacebookShareImpl instance = null;

    /**
     * The constant shareRequestCode.
     */
    static final int shareRequestCode = RequestCodeOffset.FBShare.toRequestCode();

    /**
     * Set on every share call, so each call overwrites the values left by the previous one.
     */
    private Activity activity;

    private TSdkCallback callback;

    private String logPrefix = "TRFacebookShareImpl :";

    /**
     * Registering once here means one FacebookShareResultCallback serves every dialog, because all
     * dialogs use the same shareRequestCode.
     */
    private FacebookShareImpl() {
        TLCallbackManager.getInstance().registerCallbackImpl(shareRequestCode, new FacebookShareResultCallback(this));
    }

    /**
     * Get instance facebook share impl.
     *
     * @return the facebook share impl
     */
    public static FacebookShareImpl getInstance() {
        // Locking on the class makes concurrent first calls create and register exactly one
        // instance.
        synchronized (FacebookShareImpl.class) {
            if (instance == null) {
                instance = new FacebookShareImpl();
            }

            return instance;
        }
    }

    /**
     * Builds new link content and a new dialog on every call; when the dialog cannot show link
     * content, the caller gets 3004 instead.
     */
    private void shareLink(Activity activity, Uri linkUri, TSdkCallback callback) {
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentUrl(linkUri).build();
            ShareDialog shareDialog = new ShareDialog(activity);
            // The request code must be shareRequestCode, because FacebookShareResultCallback
            // forwards only that code into callbackManager.
            shareDialog.registerCallback(callbackManager, new ShareLinkCallback(this, callback), shareRequestCode);

            // show is wrapped in a Runnable for InternalAPI.runOnUIThread; the outcome arrives
            // later through ShareLinkCallback, not from this method.
            InternalAPI.runOnUIThread(new ShowLinkDialogRunnable(this, shareDialog, linkContent));
        } else {
            if (callback != null) {
                callback.onResult(new SDKResult(3004, null,
                    "You need to install Facebook app to share link."));
            }
        }
    }

    private void sharePhoto(Activity activity, Uri photoUri, TSdkCallback callback) {
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            LogUtils.d(logPrefix, "Share photo to Facebook");
            // The photo comes from a URL through setImageUrl, and the content holds exactly this
            // one photo.
            SharePhoto photo = new SharePhoto.Builder().setImageUrl(photoUri).build();
            SharePhotoContent photoContent = new SharePhotoContent.Builder().addPhoto(photo).build();

            ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.registerCallback(callbackManager, new SharePhotoCallback(this, callback), shareRequestCode);
            InternalAPI.runOnUIThread(new ShowPhotoDialogRunnable(this, shareDialog, photoContent));
        } else {
            LogUtils.d(logPrefix + "You need to install Facebook app to share photo.");

            if (callback != null) {
                callback.onResult(new SDKResult(3004, null,
                    "You need to install Facebook app to share photo."));
            }
        }
    }

    /**
     * Share content.
     *
     * @param activity the activity
     * @param content the content
     * @param callback the callback
     */
    void shareContent(Activity activity, TRShareContent content, TSdkCallback callback) {
        // Chooses by runtime subtype; any other type, including null content, gets 3002.
        if (content instanceof TRShareLinkContent) {
            shareLink(activity, ((TRShareLinkContent) content).getLinkUri(), callback);
        } else if (content instanceof TRSharePhotoContent) {
            sharePhoto(activity, ((TRSharePhotoContent) content).getPhotoUri(), callback);
        } else if (content instanceof TRShareVideoContent) {
            shareVideo(activity, ((TRShareVideoContent) content).getVideoUri(), callback);
        } else {
            if (callback != null) {
                callback.onResult(new SDKResult(3002, null, "Unknown share type."));
            }
        }
    }

    private void shareVideo(Activity activity, Uri videoUri, TSdkCallback sdkCallback) {
        if (ShareDialog.canShow(ShareVideoContent.class)) {
            // The Uri is passed as the video's local URL, unlike the photo path, which uses
            // setImageUrl.
            ShareVideo video = new ShareVideo.Builder().setLocalUrl(videoUri).build();

            ShareVideoContent content = new ShareVideoContent.Builder().setVideo(video).build();

            LogUtils.d(logPrefix, "Share video to facebook");
            ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.registerCallback(callbackManager, new ShareVideoCallback(this, sdkCallback), shareRequestCode);
            InternalAPI.runOnUIThread(new ShowVideoDialogRunnable(this, shareDialog, content));

        } else {
            LogUtils.d(logPrefix + "You need to install Facebook app to share video.");

            if (sdkCallback != null) {
                sdkCallback.onResult(new SDKResult(3004, null,
                    "You need to install Facebook app to share video."));
            }
        }
    }

    /**
     * Share.
     *
     * @param activity the activity
     * @param content the content
     * @param callback the callback
     */
    public final void share(Activity activity, TRShareContent content, TSdkCallback callback) {
        this.activity = activity;
        this.callback = callback;

        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A token counts only if it exists and has not expired; a token expiring at time T still
        // counts at exactly T, because the comparison is <=.
        final boolean hadLogin = accessToken != null && (System.currentTimeMillis() <= accessToken.getExpires().getTime());
        // 没有登录
        if (!hadLogin) {
            // Without a valid session, a login runs first; ShareLoginCallback resumes the share
            // with the same activity, content and callback.
            new TRFacebookLogin().login(activity, new ShareLoginCallback(this, activity, content, callback));
        } else {
            shareContent(activity, content, callback);
        }
    }
}
