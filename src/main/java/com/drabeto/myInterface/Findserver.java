/*
 * Retrofit declarations for order searches, each a form-encoded POST to a Find/ path returning the
 * raw body for the caller to parse.
 */
package com.drabeto.myInterface;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Findserver {
    /**
     * The two list searches send the store, a year and the two ints orders and ordere; the third
     * looks up by an order number given as a string.
     */
    @FormUrlEncoded
    @POST("Find/Orderlist")
    Call<ResponseBody> findorderlist(@Field("storeid") int storeid, @Field("year") int year,
                                     @Field("orders") int orders,@Field("ordere")int ordere);
    @FormUrlEncoded
    @POST("Find/Orderreportlist")
    Call<ResponseBody> findorderreportlist(@Field("storeid") int storeid, @Field("year") int year,
                                           @Field("orders") int orders,@Field("ordere")int ordere);


    @FormUrlEncoded
    @POST("Find/Ordernum")
    Call<ResponseBody> findordernum(@Field("storeid") int storeid,@Field("ordernum") String ordernum);
}
