package com.torletor.readdog.up;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BaoBeiApi {
  String baseUrl = "http://report.example/";

  @GET("UserRegister.aspx")
  Call<ResultEntity> userRegister(@Query("m") String m, @Query("pass") String pass, @Query("app") String app);

  @GET("Login.aspx")
  Call<ResultEntity> login(@Query("m") String m, @Query("pass") String pass, @Query("app") String app);

  @GET("SendVerificationCode.aspx")
  Call<ResultEntity> sendVerificationCode(@Query("m") String m, @Query("app") String app);

  @GET("CheckCode.aspx")
  Call<ResultEntity> checkCode(@Query("m") String m, @Query("app") String app, @Query("v") String v);

  @GET("UpdatePass.aspx")
  Call<ResultEntity> updatePass(@Query("m") String m, @Query("app") String app, @Query("pass") String pass);
}
