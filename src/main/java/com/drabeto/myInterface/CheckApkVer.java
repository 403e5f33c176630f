/*
 * Exposes versionName read-only; never assigned here, it defaults to null.
 */
package com.drabeto.myInterface;

//检查apk版本的返回值
public class CheckApkVer {
    String versionName;

    public String getVersionName() {
        return versionName;
    }
}
