/*
 * Retrofit form POSTs under Order/ for working through the codes of an order: listing orders by
 * year, reading one code's info, stepping to the next or previous code, and saving its image,
 * check results, weight and recheck. Most calls identify the code by store, user, order uid,
 * code_id and rid, and all return the raw body for the caller to parse.
 */
package com.drabeto.myInterface;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface orderlistserver {
    @FormUrlEncoded
    @POST("Order/List")
    Call<ResponseBody> getorderlist(@Field("storeid") int storeid, @Field("year") int year, @Field("orderid") int orderid );
    /**
     * Reads one code's details; unlike the other per-code calls it sends no userid.
     */
    @FormUrlEncoded
    @POST("Order/Info")
    Call<ResponseBody> getorderinfo(@Field("storeid") int storeid, @Field("uid") int uid, @Field("code_id") int code_id,
    @Field("rid") int rid);

    /**
     * getNext and getBefore send the current code position; the step direction is given only by
     * the path, Nextcode or Beforecode.
     */
    @FormUrlEncoded
    @POST("Order/Nextcode")
    Call<ResponseBody> getNext(@Field("storeid") int storeid, @Field("userid") int userid, @Field("uid") int uid, @Field("code_id") int code_id,
                                 @Field("rid") int rid);

    @FormUrlEncoded
    @POST("Order/Beforecode")
    Call<ResponseBody> getBefore(@Field("storeid") int storeid, @Field("userid") int userid, @Field("uid") int uid, @Field("code_id") int code_id,
                               @Field("rid") int rid);


    /**
     * Sends an image as base64 text in the form body together with its length in imgbase64len;
     * base64 grows data by about a third, so large images make large requests.
     */
    @FormUrlEncoded
    @POST("Order/Saveimgbase64")
    Call<ResponseBody> putorderimg(@Field("storeid") int storeid, @Field("userid") int userid, @Field("uid") int uid, @Field("code_id") int code_id,
                                            @Field("rid") int rid, @Field("imgbase64len") int imgbase64len, @Field("imgbase64") String imgbase64);
    /**
     * The Saveimgn, Savecheckn and Saveweightn calls send only a count in place of content for the
     * same code.
     */
    @FormUrlEncoded
    @POST("Order/Saveimgn")
    Call<ResponseBody> putorderimgn(@Field("storeid") int storeid, @Field("userid") int userid, @Field("uid") int uid, @Field("code_id") int code_id,
                                    @Field("rid") int rid,@Field("count") int count);
    @FormUrlEncoded
    @POST("Order/Savecheck")
    Call<ResponseBody> putordercheck(@Field("storeid") int storeid, @Field("userid") int userid, @Field("uid") int uid, @Field("code_id") int code_id,
                                     @Field("rid") int rid, @Field("check_name") String check_name, @Field("check_name2") String check_name2, @Field("check_subname") String check_subname,
                                     @Field("product_refract") String product_refract, @Field("product_expand") String product_expand, @Field("metal_nam") String metal_nam,
                                     @Field("product_color") String product_color, @Field("light_property") String light_property, @Field("light") String liht,
                                     @Field("more_color") String more_color, @Field("hardness") String hardness,@Field("purple_line")String purple_line,
                                     @Field("density") String density, @Field("absorb_light") String absorb_light, @Field("diamond_shape") String diamond_shape,
                                     @Field("diamond_cutlevel") String diamond_cutlevel, @Field("diamond_format") String diamond_format, @Field("rate_diamond_level") String rate_diamond_level,
                                     @Field("diamond_light") String diamond_light, @Field("diamond_symmetry") String diamond_symmetry, @Field("diamond_color_level") String diamond_color_level,
                                     @Field("diamond_florescence") String diamond_florescence,@Field("memo1") String memo1,@Field("memo2")String memo2,@Field("clarity")String clarity,@Field("jewel_shape")String jewel_shape
            ,@Field("size_weight")String size_weight,@Field("size")String size,@Field("product_refract_d")String product_refract_d
            ,@Field("infrared_spectrum")String infrared_spectrum,@Field("ultraviolet_visibleSpectrum")String ultraviolet_visibleSpectrum
            ,@Field("fluorescence_observation")String fluorescence_observation,@Field("report_type")String report_type

    );

    @FormUrlEncoded
    @POST("Order/Savecheckn")
    Call<ResponseBody> putordercheckn(@Field("storeid") int storeid, @Field("userid") int userid, @Field("uid") int uid, @Field("code_id") int code_id,
                                      @Field("rid") int rid,@Field("count") int count);

    /**
     * Weight is sent as a String here, unlike the float in Ordertake/Addorderls.
     */
    @FormUrlEncoded
    @POST("Order/Saveweight")
    Call<ResponseBody> putorderweight(@Field("storeid") int storeid, @Field("userid") int userid, @Field("uid") int uid, @Field("code_id") int code_id,
                                      @Field("rid") int rid,@Field("weight") String weight,@Field("weightunit")String weightunit);
    @FormUrlEncoded
    @POST("Order/Saveweightn")
    Call<ResponseBody> putorderweightn(@Field("storeid") int storeid, @Field("userid") int userid, @Field("uid") int uid, @Field("code_id") int code_id,
                                       @Field("rid") int rid,@Field("count") int count);
    /**
     * Carries only the code's identity; nothing else is sent.
     */
    @FormUrlEncoded
    @POST("Order/Saverecheck")
    Call<ResponseBody> putorderRecheck(@Field("storeid") int storeid, @Field("userid") int userid, @Field("uid") int uid, @Field("code_id") int code_id,
                                       @Field("rid") int rid);

}
