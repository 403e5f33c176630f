/*
 * Retrofit form POSTs for accounts: User/Login sends store, username and password; User/Passwd
 * sends store, user id and the old and new passwords. Both return the raw body.
 */
package com.drabeto.myInterface;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface loginserver {
    @FormUrlEncoded
    @POST("User/Login")
    Call<ResponseBody> checkLogin(@Field("storeid") int storeid, @Field("username") String username,@Field("password")String pass);

    @FormUrlEncoded
    @POST("User/Passwd")
    Call<ResponseBody> passwd(@Field("storeid") int storeid,@Field("userid") int userid,@Field("oldpassword")String oldpassword,@Field("newpassword")String newpassword);
}
