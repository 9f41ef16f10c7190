/*
 * Returns a device id and keeps it in a text file on external storage, inside a folder under the
 * storage root, using the device manufacturer as the file name. getDeviceId reads that file first.
 * When the file is missing, empty or unreadable, it builds a new id as the lowercase MD5 of the
 * stored "mobile_aid" preference, ChannelConfig.generateId() and a fixed key, then writes that id
 * back. When external storage is not mounted, reading returns null and writing does nothing, so
 * every call generates the id again.
 */
package com.brabevio.sdk.oversea.core.floatwindow.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.channel.ChannelConfig;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.Md5Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class DeviceIdStore {
    private Context context;
    private final String signKey = "3Uek3uNP";
    private final String folderName = "turing";

    private static String getStorageDir() {
        // Builds the path of the external storage root and tries to create it; any exception is
        // printed and the path is returned anyway.
        String root = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator;
        File mWorkingPath = new File(root);
        try {
            if (!mWorkingPath.exists() || mWorkingPath.isDirectory()) {
                mWorkingPath.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mWorkingPath.getAbsolutePath();
    }

    public DeviceIdStore(Context context) {
        this.context = context;
    }

    public String getDeviceId() {
        String deviceId = loadStoredId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = generateDeviceId();
            // Saving the new id lets later calls read the same value, as long as the file could be
            // written.
            saveDeviceId(deviceId);
        }
        LogUtils.d("唯一码imei -->" + deviceId);
        return deviceId;
    }

    public void saveDeviceId(String id) {
        String filename = getManufacturer();
        writeToFile(filename, id);
    }

    public void writeToFile(String filename, String content) {
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }

        FileWriter out;
        File file;
        try {
            file = this.getStoreFile(filename);
            // Append is false, so the file's earlier content is replaced rather than extended.
            out = new FileWriter(file.getAbsolutePath(), false);
            out.write(content);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String generateDeviceId() {
        PreferenceHelper helper = new PreferenceHelper(context, "tr_sdk_config");
        // An absent "mobile_aid" preference contributes "" to the hash input.
        String uid = helper.getString("mobile_aid", "");

        String channelId = ChannelConfig.generateId();
        // The inputs are joined without separators, so uid "a1" with channel id "b" hashes the
        // same text as uid "a" with channel id "1b".
        return Md5Utils.md5(uid + channelId + signKey).toLowerCase();
    }

    public String readFromFile(String filename) {
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return null;
        } else {
            File file = this.getStoreFile(filename);
            // getStoreFile creates the file when it is missing, so on a first run this check
            // usually passes and the empty read below yields null.
            if (!file.canRead()) {
                return null;
            } else {
                String content = "";
                BufferedReader in = null;

                String line;
                try {
                    in = new BufferedReader(new FileReader(file));

                    // Lines are joined without their line breaks: a file holding "ab" and "cd" on
                    // two lines gives "abcd".
                    while ((line = in.readLine()) != null) {
                        content += line;
                    }

                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception closeError) {
                        }
                    }
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception closeError) {
                        }
                    }

                }

                // An empty file is reported as null, which getDeviceId treats the same as a
                // missing id.
                if (content.equals("")) {
                    return null;
                } else {
                    return content;
                }
            }
        }
    }

    public String loadStoredId() {
        String filename = getManufacturer();
        return this.readFromFile(filename);
    }

    private File getStoreFile(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return new File("");
        } else {
            try {
                StringBuilder exStorageDir = new StringBuilder(getStorageDir() + File.separator + folderName);
                File file = new File(exStorageDir.toString());
                // Only the last folder is created here; the storage root itself comes from
                // getStorageDir.
                if (!file.exists()) {
                    file.mkdir();
                }
                String directoryFileSrc = getStorageDir() + File.separator + folderName + File.separator;
                directoryFileSrc = directoryFileSrc + filename;
                file = new File(directoryFileSrc);
                if (!file.exists()) {
                    file.createNewFile();
                }
                return file;
            } catch (Exception e) {
                e.printStackTrace();
                return new File("");
            }
        }
    }

    private static String getManufacturer() {
        String result = Build.MANUFACTURER;
        // An empty manufacturer falls back to "Device", so the store file always has a name.
        if (TextUtils.isEmpty(result)) {
            result = "Device";
        }

        return result;
    }
}
