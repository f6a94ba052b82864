/*
 * Central app-wide settings: the server base address, key names for stored user fields, storage
 * folder prefixes and lazily built static lists. Both province lists are built on first request
 * and cached in static fields. getProvince matches a located place name against the short-form
 * list. The sex and age getters clear and refill shared static lists on every call, so all callers
 * hold the same list instance. getVersion reads the version code through the context that
 * ActivityUtils.peek() returns.
 */
package com.bellelia.yimei.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.bellelia.yimei.utils.ActivityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseParams {
    public static final boolean IS_DEBUG = false;


    /**
     * 测试网址
     */
    private static final String URL_BETA = "http://203.0.113.10:90/";
    /**
     * 网站地址 ,真实地址
     */
    private static final String URL_RELEASE = "http://api.sample.example/";
    /**
     * Resolves to URL_RELEASE whether IS_DEBUG is true or false.
     */
    public static final String URL_ADDRESS = IS_DEBUG ? URL_RELEASE : URL_RELEASE;

    public static final String WEIXIN_APP_KEY = "YOUR_WEIXIN_APP_ID";

    /**
     * Shared instances that getSexList and getAgeList rebuild in place, so a list a caller
     * obtained earlier changes when either getter runs again.
     */
    public static ArrayList<String> sexList = new ArrayList<>();
    public static ArrayList<String> ageList = new ArrayList<>();

    /**
     * Page size as a string for request parameters, and as an int in intROWS; the two values must
     * be kept equal.
     */
    public static final String ROWS = "20";
    public static final int intROWS = 20;


    /*
     * 全局的个人信息
     */
    public static final String ACTIVITY_DIALOG = "ACTIVITY_DIALOG";

    /*用户id*/
    public static final String ID = "ID";
    /*手机*/
    public static final String PHONE = "PHONE";
    /*用户名*/
    public static final String NAME = "NAME";
    /*个性签名*/
    public static final String BRIEF = "BRIEF";
    /*头像*/
    public static final String AVATAR = "AVATAR";
    /*个人token*/
    public static final String PERSONAL_TOKEN = "PERSONAL_TOKEN";
    /*刷新token*/
    public static final String PERSONAL_REFRESHTOKEN = "PERSONAL_REFRESHTOKEN";
    public static final String FIRST = "FIRST";

    public static final String IMTOKEN = "IMTOKEN";

    public static final String KUA = "KUA";

    public static final String GUANZHU = "GUANZHU";
    public static final String FANS = "FANS";
    public static final String YAOQING = "https://subjoin.sample.example/help_center/";
    public static final String ZAN = "ZAN";

    /**
     * Computed once when the class initializes, as the external storage directory path with "/ym"
     * appended.
     */
    public static final String FILE = Environment.getExternalStorageDirectory().getPath() + "/ym";

    public static final String LEVEL = "LEVEL";
    /**
     * 文件夹路径
     */
    /* 照片 */
    public static final String IMAGE = "production/image/";
    /*视频*/
    public static final String VIDEO = "production/video/";
    /*七牛*/
    public static final String QINIU = "http://img.sample.example/";
    /*身份证*/
    public static final String IDCARD = "IdCard/";
    /*头像*/
    public static final String PORTRAIT = "portrait/";

    /**
     * Null until getProvinceList first runs; it is public, so other code can replace or change it.
     */
    public static List<String> provinces;

    /*省份简称，用于匹配定位结果*/
    static List<String> myProvinces;

    /**
     * Builds the full-name list on the first call only, starting with "全国" and ending with "海外";
     * later calls return the same instance, so changes made by callers persist.
     */
    public static List<String> getProvinceList() {
        if (provinces == null) {
            provinces = new ArrayList<>();
            provinces.add("全国");

            provinces.add("安徽省");
            provinces.add("北京市");
            provinces.add("天津市");
            provinces.add("上海市");
            provinces.add("重庆市");


            provinces.add("广东省");
            provinces.add("浙江省");
            provinces.add("江苏省");
            provinces.add("山东省");
            provinces.add("黑龙江省");
            provinces.add("辽宁省");
            provinces.add("山西省");
            provinces.add("四川省");
            provinces.add("福建省");
            provinces.add("江西省");
            provinces.add("吉林省");
            provinces.add("河南省");
            provinces.add("湖北省");
            provinces.add("湖南省");
            provinces.add("河北省");
            provinces.add("海南省");
            provinces.add("青海省");
            provinces.add("贵州省");
            provinces.add("云南省");
            provinces.add("陕西省");
            provinces.add("甘肃省");
            provinces.add("广西");
            provinces.add("宁夏");
            provinces.add("内蒙古");
            provinces.add("新疆");
            provinces.add("西藏");
            provinces.add("港澳台");
            provinces.add("海外");
        }
        return provinces;
    }

    /**
     * Short names without the 省 or 市 suffix, for matching against location text; unlike the full
     * list it has no "全国" or "海外" entry.
     */
    static List<String> getMyProvinceList() {
        if (myProvinces == null) {
            myProvinces = new ArrayList<>();


            myProvinces.add("安徽");
            myProvinces.add("北京");
            myProvinces.add("天津");
            myProvinces.add("上海");
            myProvinces.add("重庆");

            myProvinces.add("广东");
            myProvinces.add("浙江");
            myProvinces.add("江苏");
            myProvinces.add("山东");
            myProvinces.add("黑龙江");
            myProvinces.add("辽宁");
            myProvinces.add("山西");
            myProvinces.add("四川");
            myProvinces.add("福建");
            myProvinces.add("江西");
            myProvinces.add("吉林");
            myProvinces.add("河南");
            myProvinces.add("湖北");
            myProvinces.add("湖南");
            myProvinces.add("河北");
            myProvinces.add("海南");
            myProvinces.add("青海");
            myProvinces.add("贵州");
            myProvinces.add("云南");
            myProvinces.add("陕西");
            myProvinces.add("甘肃");
            myProvinces.add("广西");
            myProvinces.add("宁夏");
            myProvinces.add("内蒙古");
            myProvinces.add("新疆");
            myProvinces.add("西藏");
            myProvinces.add("港澳台");
        }
        return myProvinces;
    }

    public static String getProvince(String localPro) {
        // The loop below reads the myProvinces field directly, so the list must be built first.
        if (myProvinces == null) {
            getMyProvinceList();
        }
        // Input of three characters or fewer is rejected, so "北京市" returns "重新定位"; this check also
        // keeps the four-character substring below within bounds.
        if (localPro == null || localPro.equals("") || localPro.length() <= 3) {
            return "重新定位";
        }
        // Only the first four characters are compared, e.g. "广东省深圳市" gives "广东省深", which contains
        // "广东", so "广东" is returned; "黑龙江省" fits exactly, since "黑龙江" is three characters.
        String p = localPro.substring(0, 4);
        // The first short name in list order that appears in the prefix wins; with no match the
        // caller gets "重新定位".
        for (String province : myProvinces) {
            if (p.contains(province)) {
                return province;
            }
        }
        return "重新定位";
    }


    /**
     * Returns the external storage root path, or an empty string when the storage state is not
     * MEDIA_MOUNTED.
     */
    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED); // 判断SD是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取SD目录
        }
        if (sdDir == null)
            return "";

        return sdDir.toString();
    }


    /**
     * 获取当前APK版本号
     */
    public static int getVersion() {
        // Falls back to version code 1 when the package manager cannot find the app's own package
        // name.
        try {
            Context context = ActivityUtils.peek();
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    public static ArrayList<String> getSexList() {
        String names[] = {"男", "女"};
        // Clearing before the add loop keeps repeated calls from stacking duplicates; the result
        // is always the two entries "男" and "女".
        sexList.clear();
        for (int i = 0; i < names.length; i++) {
            String s = names[i];
            sexList.add(s);
        }
        return sexList;
    }

    public static ArrayList<String> getAgeList() {
        ageList.clear();
        // Fills 63 entries, "18" through "80" inclusive, as strings.
        for (int i = 18; i <= 80; i++) {
            ageList.add(i + "");
        }
        return ageList;
    }
}
