/*
 * Retrofit declarations for the order endpoints: getOrder creates a monthly order and verityOrder
 * queries it. Every parameter is sent as a query string, and both paths start at the host root.
 */
package com.torletor.readdog.jokeradd;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NetApi {
	String baseUrl = "http://203.0.113.10:9999/";

	@GET("/newwoshop/orderBaobeiBaoyue.wckj")
	Call<GetOrderInfo> getOrder(
								@Query("productId") String productId, 
								@Query("price") String price,
								@Query("channelId") String channelId, 
								@Query("cm") String sdk,
								@Query("imsi") String imsi, @Query("mobile") String mobile
								);

	@GET("/newwoshop/orderQuery.wckj")
	Call<VerityOrderInfo> verityOrder(
									@Query("productId") String productId, 
									@Query("cm") String cm,
									@Query("orderid") String orderId, @Query("imsi") String imsi,
									@Query("mobile") String mobile, @Query("type") String type	// 0包月
									);

}
