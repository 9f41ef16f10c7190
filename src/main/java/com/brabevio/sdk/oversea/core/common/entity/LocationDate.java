/*
 * Builds lists of TRLocationDate entries for a country picker and a contact-channel picker from
 * fixed static tables. getLocationDate walks the country tables together by index, so position i
 * in every table describes the same country. getCommunication wraps each contact label in an entry
 * whose country fields are blank. The localized names are read through ResourcesUtils once, when
 * the class is first initialized, using the activity TSdkCore holds at that moment.
 */
package com.brabevio.sdk.oversea.core.common.entity;

import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

import java.util.ArrayList;

public class LocationDate {
    /**
     * This and the five tables below are parallel and must keep the same length and order; index 0
     * is KH, KHM, CAMBODIA, Cambodia, the Cambodia string and code 855.
     */
    private static String[] simpleNameDates = {"KH", "CN", "HK", "IN", "ID", "JP", "LA", "MO", "MY", "MM", "PH", "SG", "TH", "US", "VN", "TW"};
    private static String[] internationalCode = {"KHM", "CHN", "HKG", "IND", "IDN", "JPN", "LAO", "MAC", "MYS", "MMR", "PHL", "SGP", "THA", "USA", "VNM", "TWN"};
    private static String[] enNameLarge = {"CAMBODIA", "CHINA", "HONG KONG", "INDIA", "INDONESIA", "JAPAN", "LAO", "MACAO", "MALAYSIA", "MYANMAR", "PHILIPPINES", "SINGAPORE", "THAILAND", "UNITED STATES", "VIET NAM", "TAIWAN"};
    private static String[] enNameSmall = {"Cambodia", "China", "Hong Kong", "India", "Indonesia", "Japan", "Lao People's Democratic Republic", "Macao", "Malaysia", "Myanmar", "Philippines", "Singapore", "Thailand", "United States", "Viet Nam", "Taiwan"};
    /**
     * Resolved once at class initialization, so later changes to the activity's resources are not
     * picked up here.
     */
    private static String[] chName = {ResourcesUtils.getString("turing_sdk_text_Cambodia",TSdkCore.getInstance().activity), ResourcesUtils.getString("turing_sdk_text_China",TSdkCore.getInstance().activity), ResourcesUtils.getString("turing_sdk_text_HongKong",TSdkCore.getInstance().activity), ResourcesUtils.getString("turing_sdk_text_India",TSdkCore.getInstance().activity), ResourcesUtils.getString("turing_sdk_text_Indonesia",TSdkCore.getInstance().activity), ResourcesUtils.getString("turing_sdk_text_Japan",TSdkCore.getInstance().activity), ResourcesUtils.getString("turing_sdk_text_Laos",TSdkCore.getInstance().activity), ResourcesUtils.getString("turing_sdk_text_Aomen",TSdkCore.getInstance().activity), ResourcesUtils.getString("turing_sdk_text_Malaysia",TSdkCore.getInstance().activity), ResourcesUtils.getString("turing_sdk_text_Myanmar",TSdkCore.getInstance().activity), ResourcesUtils.getString("turing_sdk_text_Philippines",TSdkCore.getInstance().activity), ResourcesUtils.getString("turing_sdk_text_Singapore",TSdkCore.getInstance().activity), ResourcesUtils.getString("turing_sdk_text_Thailand",TSdkCore.getInstance().activity), ResourcesUtils.getString("turing_sdk_text_America",TSdkCore.getInstance().activity), ResourcesUtils.getString("turing_sdk_text_Vietnam",TSdkCore.getInstance().activity), ResourcesUtils.getString("turing_sdk_text_Taiwan",TSdkCore.getInstance().activity)};
    /**
     * Country dialing codes without the plus sign, e.g. 1 for the United States at index 13.
     */
    private static int areaCode[] = {855, 86, 852, 91, 62, 81, 856, 853, 60, 95, 63, 65, 66, 1, 84, 886};
    private static String[] communication = {ResourcesUtils.getString("turing_sdk_email",TSdkCore.getInstance().activity), ResourcesUtils.getString("turing_sdk_wechat",TSdkCore.getInstance().activity), "Line", "SKype"};


    public static ArrayList getCommunication(){
        ArrayList mData = new ArrayList<>();
        if(communication.length>0){
            for (int i = 0; i < communication.length; i++) {
                // Country fields are blank and the code is 0; only the last argument carries the
                // contact label, giving four entries in table order.
                mData.add(new TRLocationDate("","","","","",0,communication[i]));
            }
        }
        return mData;
    }

    public static ArrayList getLocationDate() {
        ArrayList mData = new ArrayList<>();
        //添加数据
        if (chName.length > 0) {
            // The loop length comes from chName, so a shorter sibling table throws
            // ArrayIndexOutOfBoundsException and a longer one has its extra entries ignored.
            for (int i = 0; i < chName.length; i++) {
                mData.add(new TRLocationDate(simpleNameDates[i], internationalCode[i], enNameLarge[i], enNameSmall[i], chName[i], areaCode[i],""));
            }
        }
        return mData;
    }
}
