/*
 * Holds the app's shared constants: the preferences and database file names, the server URLs for
 * update checks, APK download and help, a local port, and integer request codes used to tell
 * results apart. Everything is static final, so it is read directly and never instantiated.
 */
package com.drabeto.utils;

public class CONSTS {
    public static final String confFilename = "zsxjv2";//SharedPreferences文件名
    public static final String dbFilename = "zsxjv2.db";
    /**
     * The update, download and help URLs are built by joining onto this base, so it must keep its
     * trailing slash; for example, apkDownFileURL becomes this base, then "jv2apkupdate/", then
     * "zsxjv2.apk". The system property drabeto.yunbase replaces it, so a run can point the app at
     * another cloud server.
     */
    public static final String yunbase = System.getProperty("drabeto.yunbase", "http://203.0.113.10:8080/");//连接基地址
    public static final String apkCkverURL = yunbase + "jv2apkupdate/";
    public static final String apkDownFileURL = apkCkverURL + "zsxjv2.apk";
    public static final String apkHelp = yunbase + "jv2apkhelp/index.php";


    public static final int localport = 8082;
    public static final int requestCodeLogin = 2;
    public static final int requestPhoto = 3;
    public static final int requestPoolmanager = 4;
    public static final int requestPoolitem = 5;
    public static final int requestTermitem = 6;
    public static final int requestTodaydata = 7;
    public static final int requestPoolInfo = 8;
    public static final int requestMCmore = 8;
    public static final int requestChpasswd = 1010;
    public static final int requestTakeneworeder = 1010;
    public static final int requestCheck = 20;
    public static final int requestTAKE_PHOTO_REQUEST = 28;
    public static final int requestTAKE_PIC_REQUEST = 29;
    public static final int requestTAKE_PHOTO_REQUEST_low = 50;
    public static final int requestTAKE_PHOTO_REQUEST_high = 55;
    public static final int requestTakeneworderforshow = 300;

    /**
     * IMGHead is a fixed marker string; the camera codes sit alongside the request codes.
     */
    public static final String IMGHead = "zsxIMG";
    public static final int CAMERA_REQUEST_CODE = 0x00000010;
    public static final int PERMISSION_CAMERA_REQUEST_CODE = 0x00000012;


}
