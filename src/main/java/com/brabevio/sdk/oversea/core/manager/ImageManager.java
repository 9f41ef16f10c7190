/*
 * Singleton entry point for role images. uploadRoleImage sends a file, with the logged-in uid and
 * role keys, to the upload endpoint. requestRoleImage asks the server for the reviewed picture,
 * and PicInfoCallback and CachedBitmapTarget then load and cache it. loadRoleImage fetches a
 * picture by a path built from partner, server and name. Results reach the caller's
 * TSdkFileCallback through these helper classes, and clearImageCache empties Glide's memory cache
 * at once and its disk cache on a new thread.
 */
package com.brabevio.sdk.oversea.core.manager;

import android.app.Activity;
import android.os.Handler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.brabevio.sdk.oversea.core.api.TSdkFileCallback;
import com.brabevio.sdk.oversea.core.common.entity.LoginDate;
import com.brabevio.sdk.oversea.core.http.ApiClient;
import com.brabevio.sdk.oversea.core.http.ApiUrls;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ImageManager {

    private static ImageManager instance;

    private Handler handler;

    private ImageManager(){
        handler = new ImageHandler(this);
    }

    public static ImageManager getInstance() {
        synchronized (ImageManager.class) {
            if (instance == null) {
                instance = new ImageManager();
            }
            return instance;
        }
    }

    /**
     * 应用图片
     *
     * @param partner_id 渠道id
     * @param server_id  服务器id
     * @param username  角色名
     */
    public final void uploadRoleImage(int partner_id, int server_id, String username, File file_path, TSdkFileCallback fileCallback) {
        // A null login record throws NullPointerException at getUid, before any request is sent.
        LoginDate loginDate = AccountStore.getInstance().getLoginData();
        Map<String, String> params = new HashMap<>();
        params.put("uid", loginDate.getUid());
        params.put("role_id", username);
        params.put("p_id", partner_id + "");
        params.put("s_id", server_id + "");
        params.put("type", "0");
        // UploadCallback prefixes the base URL to the returned picture path before calling
        // onSuccess.
        ApiClient.getInstance().uploadFile(ApiUrls.uploadUserImgUrl, params, file_path, new UploadCallback(this, fileCallback));
    }

    /**
     * 清理角色图片缓存
     */
    public final void clearImageCache(Activity activity) {
        // Glide requires clearMemory on the main thread and clearDiskCache off it, so the two
        // steps run on different threads.
        Glide.get(activity).clearMemory();
        new Thread(new DiskCacheClearTask(this, activity)).start();
    }

    /**
     * 获取图片审核信息
     *
     * @param partner_id 渠道id
     * @param server_id  服务器id
     * @param username  角色名
     */
    public final void requestRoleImage(Activity activity, int partner_id, int server_id, String username, TSdkFileCallback fileCallback) {
        LoginDate loginDate = AccountStore.getInstance().getLoginData();
        Map<String, String> params = new HashMap<>();
        params.put("uid", loginDate.getUid());
        params.put("role_id", username);
        params.put("p_id", partner_id + "");
        params.put("s_id", server_id + "");
        params.put("type", "0");
        ApiClient.getInstance().requestWithFilter(ApiUrls.getUserImgUrl, params, new PicInfoCallback(this, activity, fileCallback));
    }

    /**
     * 获取截图
     *
     * @param p_id     渠道id
     * @param s_id     服务器id
     * @param name     角色名
     */
    public final void loadRoleImage(final Activity activity, int p_id, int s_id, String name, final TSdkFileCallback fileCallback) {
        // For example, p_id 3, s_id 7 and name "hero" give baseUrl +
        // "/upload/images/3/7/3_7_hero.jpg". The name is inserted as given, with no URL encoding.
        String url = ApiUrls.baseUrl+"/upload/images/" + p_id + "/" + s_id + "/" + p_id + "_" + s_id + "_" + name + ".jpg";

        LogUtils.d("role url->" + url);
        // LoadErrorListener returns false from both methods, so Glide still delivers the result to
        // BitmapTarget, which handles successes.
        Glide
                .with(activity)
                .load(url)
                .asBitmap()
                .listener(new LoadErrorListener(this, fileCallback))
                .into(new BitmapTarget(this, fileCallback));
    }

    /**
     * Blocks until Glide has downloaded the URL into its disk cache, then returns the cached
     * file's absolute path. If the download or the wait throws, it prints the error and returns
     * "". The blocking get must not run on the main thread.
     */
    static String downloadCachedImage(Activity activity, String url){
        FutureTarget<File> future = Glide.with(activity)
                .load(url)
                .downloadOnly(200, 200);
        try {
            File cacheFile = future.get();
            String path = cacheFile.getAbsolutePath();
            LogUtils.d("获取缓存图片地址-->" + path);
            return path;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
