/*
 * Declares a Retrofit GET to appapi/getip.php that sends storeid as a query parameter and returns
 * the raw response body.
 */
package com.drabeto.myInterface;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface yunserver {
    /*请求方式的注解里面写上请求的方法  get或者post 写上url*/

    @GET("appapi/getip.php")
    public Call<ResponseBody> getGetip(
            @Query("storeid") int storeid);
}
