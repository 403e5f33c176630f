/*
 * Retrofit form POSTs under Ordertake/ for opening orders: fetching a maximum code number,
 * creating an order, listing and saving an order by uid, and adding or deleting its lines. Every
 * call sends the store id and returns the raw body for the caller to parse.
 */
package com.drabeto.myInterface;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface orderinfoserver {
    @FormUrlEncoded
    @POST("Ordertake/Codenummax")
    Call<ResponseBody> getcodenummax(@Field("storeid") int storeid ,@Field("userid") int userid);


    /**
     * FragmentTake calls this with isfast 0 or 1 and ufun as one '1'/'0' character per checkbox.
     */
    @FormUrlEncoded
    @POST("Ordertake/New")
    Call<ResponseBody> neworderinfo(@Field("storeid") int storeid, @Field("userid") int userid, @Field("custome") String custome,
                                    @Field("custometel") String custometel, @Field("isfast") int isfast,@Field("ufun") String ufun,@Field("memos") String memos);
    @FormUrlEncoded
    @POST("Ordertake/Orderlist")
    Call<ResponseBody> Orderlist(@Field("storeid") int storeid, @Field("userid") int userid, @Field("uid") int uid );

    @FormUrlEncoded
    @POST("Ordertake/Ordersave")
    Call<ResponseBody> Orderlistsave(@Field("storeid") int storeid, @Field("userid") int userid, @Field("uid") int uid );
    /**
     * Adds a line to order uid; the float weight is sent as its decimal string, with unit and
     * report type as separate fields.
     */
    @FormUrlEncoded
    @POST("Ordertake/Addorderls")
    Call<ResponseBody> addorderls(@Field("storeid") int storeid, @Field("userid") int userid, @Field("uid") int uid,
                                 @Field("uname") String uname, @Field("count") int count,
                                  @Field("weight") float weight, @Field("weightunit") String weightunit,
                                  @Field("reporttype") String reporttype, @Field("order_start") int order_start);

    /**
     * Deletes a line by its lid rather than by order uid.
     */
    @FormUrlEncoded
    @POST("Ordertake/Delorderls")
    Call<ResponseBody> delorderls(@Field("storeid") int storeid, @Field("userid") int userid,@Field("lid") int lid);

}
