/*
 * Declares the Retrofit calls, resolved against baseUrl: a paged list of position data for a pid,
 * a paged novel record for an nid, and one chapter's details by Id.
 */
package com.torletor.readdog.up;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MyNetApi {
    String baseUrl = "http://api.example/";
    @GET("GetPositionDataByPid.aspx")
    Call<List<GetPositionDataBean>> getPlateMarkCode(@Query("pageIndex")int pageIndex, @Query("pageSize")int pageSize, @Query("pid") int pid);

    @GET("GetNovelInfo.aspx")
    Call<GetNovelInfoBean> getNovelInfo(@Query("pageIndex")int pageIndex, @Query("pageSize")int pageSize, @Query("nid")String nid);

    @GET("GetChapterInfo.aspx")
    Call<GetChapterInfoBean> getChapterInfo(@Query("Id") int id);
}
