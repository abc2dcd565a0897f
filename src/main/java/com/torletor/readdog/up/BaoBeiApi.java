/*
 * Retrofit declarations for account calls relative to baseUrl: registering, logging in, sending
 * and checking a verification code, and updating a password. Each method returns a Call that does
 * nothing until the caller executes or enqueues it.
 */
package com.torletor.readdog.up;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BaoBeiApi {
  String baseUrl = "http://report.example/";

  @FormUrlEncoded
  @POST("UserRegister.aspx")
  Call<ResultEntity> userRegister(@Query("m") String m, @Field("pass") String pass, @Query("app") String app);

  @FormUrlEncoded
  @POST("Login.aspx")
  Call<ResultEntity> login(@Query("m") String m, @Field("pass") String pass, @Query("app") String app);

  @GET("SendVerificationCode.aspx")
  Call<ResultEntity> sendVerificationCode(@Query("m") String m, @Query("app") String app);

  @GET("CheckCode.aspx")
  Call<ResultEntity> checkCode(@Query("m") String m, @Query("app") String app, @Query("v") String v);

  @FormUrlEncoded
  @POST("UpdatePass.aspx")
  Call<ResultEntity> updatePass(@Query("m") String m, @Query("app") String app, @Field("pass") String pass);
}
