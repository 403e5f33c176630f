/*
 * Retrofit declaration of one form POST to Server/Close carrying the store id and a command string
 * in comm.
 */
package com.drabeto.myInterface;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ServerControl {
    @FormUrlEncoded
    @POST("Server/Close")
    Call<ResponseBody> sendColose(@Field("storeid") int storeid, @Field("comm") String comm);
}
