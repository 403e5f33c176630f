/*
 * Retrofit declaration of a GET to index.php under the base URL, returning the raw body.
 */
package com.drabeto.myInterface;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

//检查apk版本
public interface CheckApkinfo {
    @GET("index.php")
    public Call<ResponseBody>  checkApkvar();
}
