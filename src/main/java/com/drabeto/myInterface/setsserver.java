/*
 * Declares a Retrofit endpoint that form-encodes storeid into a POST to Sets/Ckinfo and returns
 * the raw response body.
 */
package com.drabeto.myInterface;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface setsserver {
    @FormUrlEncoded
    @POST("Sets/Ckinfo")
    public Call<ResponseBody> getCkinfo(
            @Field("storeid") int storeid);
}
