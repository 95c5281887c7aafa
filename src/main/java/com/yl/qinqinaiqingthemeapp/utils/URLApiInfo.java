/*
 * Holds the server constants; BASE_API_URL and the endpoint built from it are compile-time strings
 * made from HOST, so changing HOST changes both.
 */
package com.yl.qinqinaiqingthemeapp.utils;

public interface URLApiInfo {
    /**
     * Api根目录
     */
    public static final String HOST = "www.themeserver.example";
    
    public static final String BASE_API_URL = "https://"+HOST+"/s/interfaceV4";

    /**获取互推信息*/
    public static final String UPDATE_APK_URL = BASE_API_URL + "/getUpdates4ThemeApk";

    /** 下载apk路径*/
    public static final String APK_DOWNLOAD_URL = "https://203.0.113.10/ax_zt.apk";

}
