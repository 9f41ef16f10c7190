/*
 * Static helpers for an Android app. They read device and SIM identifiers from system services,
 * read build info, compute MD5 hex digests, URL- and Base64-encode strings, look up keys in asset
 * files and manifest meta-data, find the first local IPv4 address, size EditText hints and get the
 * package version code. None of them keeps state. Several turn failures into "", null or 0, while
 * getLocalMacAddress, getImsi, getIccid and readAssertFileWithKey let exceptions reach the caller.
 */
package com.jalbetro.utils.tool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Enumeration;

public class Utils {
	public final static String TAG = "Utils";

	public static void saveSharedPreferences(Context context) {

	}

	/**
	 * 获取MAC地：addr
	 * 
	 * @param context
	 * @return
	 */
	public static String getLocalMacAddress(Context context) {
		// Returns whatever the current Wi-Fi connection info reports as the address.
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * 获取设备IMEI
	 * 
	 * @param context
	 * @return
	 */
	public static String getImei(Context context) {
		String imei = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId throws SecurityException without phone-state permission; that case is
			// caught and the method returns "". If the call returns null, null is returned.
			imei = telephonyManager.getDeviceId();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return imei;
	}

	/**
	 * 获取手机系统版本：phone_ver
	 * 
	 * @return
	 */
	public static String getDeviceVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取手机型号：phone_model
	 * 
	 * @return
	 */
	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * SIM国际移动用户识别码IMSI
	 * 
	 * @param context
	 * @return
	 */
	public static String getImsi(Context context) {
		// No try block here, so a missing permission throws to the caller.
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getSubscriberId();

	}

	/**
	 * SIM卡的ICCID号
	 * 
	 * @param context
	 * @return
	 */
	public static String getIccid(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Like getImsi, exceptions are not caught here.
		return telephonyManager.getSimSerialNumber();
	}

	/**
	 * MD5 摘要
	 * 
	 * @param text
	 * @return
	 */
	public static String getMD5(String text) {
		// Each digest byte becomes two lowercase hex characters, high nibble first, so the 16-byte
		// MD5 digest gives 32 characters.
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset. A null text throws here, and the catch
			// below turns that into a null return.
			md.update(text.getBytes());
			byte[] bytes = md.digest();
			int j = bytes.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = bytes[i];
				// Masking with 0xf keeps only four bits, so a negative byte still gives a valid
				// index. For example, 0xA5 (-91) gives 'a' and then '5'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 加URL编码
	 * 
	 * @param text
	 *            需要编码的字符
	 * @return 返回编码后的字符
	 */
	public static String toURLEncoded(String text) {
		if (text == null || text.equals("")) {
			return "";
		}

		try {
			// Re-decodes the default-charset bytes as UTF-8; on Android, where the default is
			// UTF-8, this gives back the same text.
			String str = new String(text.getBytes(), "UTF-8");
			// URLEncoder writes a space as '+'. For example, "a b&c" becomes "a+b%26c".
			str = URLEncoder.encode(str, "UTF-8");
			return str;
		} catch (Exception e) {
			System.out.println("toURLEncoded error:" + text + "," + e);
		}

		return "";
	}

	/**
	 * 将经过 URL 编码的字符转换成 utf-8 编码的可读字符串
	 * 
	 * @param text
	 * @return String
	 */
	public static String toURLDecoded(String text) {
		if (text == null || text.equals("")) {
			return "";
		}

		try {
			String str = new String(text.getBytes(), "UTF-8");
			// Reverses toURLEncoded, so "a+b%26c" gives "a b&c". A malformed escape such as "%2"
			// throws IllegalArgumentException, which is caught, and "" is returned.
			str = URLDecoder.decode(str, "UTF-8");
			return str;
		} catch (Exception e) {
			System.out.println("toURLDecoded error:" + text + "," + e);
		}

		return "";
	}

	/**
	 * 取得BASE64编码
	 * 
	 * @param text
	 * @return String
	 */
	public static String getBase64(String text) {
		if (text == null || text.equals("")) {
			return "";
		}

		try {
			// NO_WRAP leaves out line breaks, so long input stays on one line. For example, "abc"
			// becomes "YWJj".
			byte[] encodedBytes = Base64.encode(text.getBytes(), Base64.NO_WRAP);
			return new String(encodedBytes);
		} catch (Exception e) {
			System.out.println("toURLDecoded error:" + text + "," + e);
		}

		return "";
	}

	/**
	 * 根据key将assert中的指定文件读出值
	 * 
	 * @param context
	 * @param file
	 * @param key
	 * @return 获取到的内容
	 * @throws IOException
	 */
	public static String readAssertFileWithKey(Context context, String file, String key) throws IOException {
		String result = "";
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		is = context.getAssets().open(file);
		isr = new InputStreamReader(is);
		br = new BufferedReader(isr);
		String line = "";
		while ((line = br.readLine()) != null) {
			// The key is matched anywhere in the line, not only before '='. A key of "id"
			// therefore also matches "appid=123". The first matching line wins.
			if (line.contains(key)) {
				// Returns the text after the first '='. For example, "appid=123" gives "123". In a
				// line with no '=', indexOf gives -1 and the whole line is returned.
				result = line.substring(line.indexOf("=") + 1, line.length());
				break;
			}
		}
		// Closing the BufferedReader also closes the reader and asset stream beneath it.
		br.close();
		return result;
	}

	/**
	 * 根据配置文件中的key/value对读取参数。
	 * 
	 * @param context
	 * @param file
	 * @param key
	 * @return 获取到的内容
	 */
	public static String getParamCnfValuebyKey(Context context, String file, String key) {
		try {
			// An IOException becomes "", which is the same result as a key that is not in the
			// file.
			return readAssertFileWithKey(context, file, key);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 获取在 Manifest 中 meta 的 value 值
	 * 
	 * @param context
	 * @param metaName
	 * @return
	 */
	public static String GetApplicationMetaData(Context context, String metaName) {
		if (metaName == null || metaName.isEmpty()) {
			Log.e(TAG, "metaName is empty when call GetApplicationMetaData");
			return "";
		}

		Object metaValue = "";

		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// An application without any meta-data has no bundle at all.
			metaValue = appInfo.metaData == null ? null : appInfo.metaData.get(metaName);
			// A value containing "ref=" names another meta-data key to look up. For example,
			// "ref=app_key" returns the value of app_key. split takes the text between the first
			// and second '='.
			if (metaValue != null && metaValue.toString().contains("ref=")) {
				metaValue = GetApplicationMetaData(context, metaValue.toString().split("=")[1]);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "must config application meta data : " + metaName);
		}

		// A key that is missing from the meta-data gives null here, and the caller receives ""
		// instead.
		if (metaValue == null) {
			metaValue = "";
		}

		return metaValue.toString();
	}

	/**
	 * 获取用户ip
	 * 
	 * @return 用户ip
	 */
	public static String getUserIp() {
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis.hasMoreElements()) {
				Enumeration<InetAddress> ias = nis.nextElement().getInetAddresses();
				while (ias.hasMoreElements()) {
					InetAddress ia = ias.nextElement();
					// 跳过回环地址和非ipv4地址
					if (ia.isLoopbackAddress() || !(ia instanceof Inet4Address)) {
						continue;
					}
					// Interfaces and their addresses are walked in the order the system reports
					// them, and the first IPv4 address that is not loopback is returned.
					return ia.getHostAddress();
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	public static boolean judgeStrNull(String str) {
		// A string made only of whitespace counts as not null here.
		return str == null || str.equals("");
	}

	public static void setEditTextHintSize(EditText et, int hintSize, String hint) {
		SpannableString ss = new SpannableString(hint);
		// The true argument makes hintSize a dp value, not pixels.
		AbsoluteSizeSpan span = new AbsoluteSizeSpan(hintSize, true);
		// The span covers the whole hint, from 0 to its length.
		ss.setSpan(span, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		et.setHint(new SpannedString(ss));
	}

	/**
	 * 获取版本号
	 * 
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// The int versionCode from PackageInfo; if the package is not found, the method
			// returns 0 instead.
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
