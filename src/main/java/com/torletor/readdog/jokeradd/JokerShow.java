/*
 * Runs a monthly phone-bill purchase: two confirmation dialogs, an order request to the server,
 * payment through the dcLoader Utils SDK, and a delayed order query whose result is saved as the
 * "baoyue" flag and as the CacheToDisk overdate. Static fields carry state between the steps:
 * orderId links the order request to the query, and one static ProgressDialog is reused by both
 * network stages. Requests run asynchronously through Retrofit's enqueue, so their callbacks
 * arrive after the calling method has returned.
 */
package com.torletor.readdog.jokeradd;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.torletor.readdog.BaseApplication;
import com.torletor.readdog.up.SaveData;
import com.torletor.readdog.up.SaveDataBean;
import com.torletor.readdog.utils.AppUtils;
import com.unicom.dcLoader.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JokerShow {
	/**
	 * Both are passed unchanged to payOnline as its product and month-type arguments.
	 */
	public static String number = "001",
			paramsmonthType = "1";
	/*** 存放订单号 **/
	public static String orderId = "";

	/**
	 * Both stages of getOrder replace this, so every dismiss acts on the dialog shown most
	 * recently.
	 */
	public static ProgressDialog dialog;

	public static void showDialog(final Context context, final Intent it, int item, final SaveDataBean sdb) {
		// When there is no intent, no item and no bean, the flow always goes through the two
		// purchase confirmations.
		if (it == null && item == 0 && sdb == null) {
			new MyAlertDialog.Builder(context)
					.setMessage("您即将购买" + AppUtils.getAppName(context)+ "的15元包月,价格15元/月,本次支付不含通讯费,取消不扣费,是否确定购买？客服电话：4000000000")
					.setOkBtn("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new MyAlertDialog.Builder(context)
									.setMessage("即将支付15元该费用将从您的话费中扣除,是否确认购买？")
									.setOkBtn("购买", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											getOrder(context);
										}
									})
									.setCancelBtn("取消",new View.OnClickListener() {
										@Override
										public void onClick(View v) {
										}
									})
									.build()
									.show();
						}
					})
					.setCancelBtn("取消",new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					})
					.build()
					.show();
		} else {

			// For these item values the bean is saved and the intent started at once, with no
			// purchase step. Any other item, including 0 with a non-null intent or bean, gets the
			// same two confirmations as above.
			if (item == 225 || item == 222 || item == 27 || item == 32
					|| item == 69 || item == 78) {
				SaveData.save(sdb);
				context.startActivity(it);
			} else {

				new MyAlertDialog.Builder(context)
						.setMessage("您即将购买"+ AppUtils.getAppName(context) + "的15元包月,价格15元/月,本次支付不含通讯费,取消不扣费,是否确定购买？客服电话：4000000000")
						.setOkBtn("确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								new MyAlertDialog.Builder(context)
										.setMessage("即将支付15元该费用将从您的话费中扣除,是否确认购买？")
										.setOkBtn("购买",
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														getOrder(context);
													}
												})
										.setCancelBtn("取消",
												new View.OnClickListener() {

													@Override
													public void onClick(
															View v) {
													}
												}).build().show();
							}
						})
						.setCancelBtn("取消",new View.OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						})
						.build()
						.show();
			}
		}
	}

	/**
	 * Returns early with a toast when no IMSI is available, because both requests send it.
	 */
	public static void getOrder(final Context context) {

		if (TextUtils.isEmpty(SystemUtils.getImsi(context))) {
    		Toast.makeText(context, "未检测到手机卡,请检查手机卡是否插好",Toast.LENGTH_SHORT).show();
    		return;
    	}
		dialog = ProgressDialog.show(context, null, "生成订单中...");
		dialog.setCancelable(false);
		dialog.show();
		// The fixed strings go out as productId, price, channelId and cm, together with the IMSI
		// and the cached mobile number.
		BaseApplication.getNetApi().getOrder("20","1500", "8888",
				"4000", SystemUtils.getImsi(context),CacheToDisk.getMoble()).enqueue(new Callback<GetOrderInfo>() {

			@Override
			public void onResponse(Call<GetOrderInfo> call, Response<GetOrderInfo> response) {
				dialog.dismiss();
				if (response != null && response.isSuccessful() && response.body() != null) {
					// Only resultCode "10000" moves on to payment, and the returned order id is
					// kept in orderId for the query; any other code shows the server's message.
					if (response.body().getResultCode().equals("10000")) {
						orderId = response.body().getOrderId();
						Utils.getInstances().payOnline(context, number,
								paramsmonthType, orderId,
								new Utils.UnipayPayResultListener() {

									public void PayResult(String param,
											int status, int res, String price) {

										// Only status 1 leads to an order query; 2, 3 and any
										// other value show a toast and change no stored state.
										switch (status) {
										case 1:
											if (TextUtils.isEmpty(SystemUtils.getImsi(context))) {
												dialog.dismiss();
												Toast.makeText(context, "未检测到手机卡,请检查手机卡是否插好",Toast.LENGTH_SHORT).show();
												return;
											}
											dialog = ProgressDialog.show(context, null, "查询订单中...");
											dialog.setCancelable(false);
											dialog.show();
											// Runs the query 5000 ms later; new Handler() binds to
											// the calling thread's Looper, so that thread must
											// have one.
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
													// Queries with the saved orderId; only resultCode
													// "10000" sets baoyue to true and overdate to "1",
													// and every other outcome stores overdate "0".
													BaseApplication.getNetApi().verityOrder(
															"20", "4000",
															orderId,SystemUtils.getImsi(context), CacheToDisk.getMoble(), "0")
															.enqueue( new Callback<VerityOrderInfo>() {
																		@Override
																		public void onResponse( Call<VerityOrderInfo> call,
																				Response<VerityOrderInfo> response) {
																			dialog.dismiss();
																			if (response != null && response.isSuccessful() && response.body() != null) {
																				if (response.body().getResultCode().equals("10000")) {
																					SharePreferenceUtils.setBoolean(true ,"baoyue", context);
																					Toast.makeText(context, "支付成功",Toast.LENGTH_SHORT) .show();
																					CacheToDisk.setOverdate("1");
																				} else {
																					SharePreferenceUtils.setBoolean(false,"baoyue", context);
																					CacheToDisk.setOverdate("0");
																					Toast.makeText(context, "支付失败:" + response.body().getResultMsg(), Toast.LENGTH_SHORT).show();
																				}
																			} else {
																				// An HTTP error or an empty body leaves the baoyue
																				// flag unchanged but still resets overdate.
																				CacheToDisk.setOverdate("0");
																				Toast.makeText(context, "支付失败，请稍候重试",Toast.LENGTH_SHORT) .show();
																			}

																		}

																		@Override
																		public void onFailure( Call<VerityOrderInfo> call,
																				Throwable t) {
																			dialog.dismiss();
																			CacheToDisk.setOverdate("0");
																			Toast.makeText(context, "支付失败，请稍候重试",Toast.LENGTH_SHORT).show();
																		}
																	});
													
												}
											}, 5000);
											break;
										case 2:
											Toast.makeText(context, "sdk支付失败:" + param + ":"
													+ price, Toast.LENGTH_SHORT)
													.show();
											break;
										case 3:
											Toast.makeText(context, "sdk取消支付:" + param + ":"
													+ price, Toast.LENGTH_SHORT)
													.show();
											break;
										default:
											Toast.makeText(context, "sdk支付失败:支付结果未知",Toast.LENGTH_SHORT).show();
											break;
										}
									}
								});

					} else {
						Toast.makeText(context, response.body().getResultMsg(),Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "下单失败", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Call<GetOrderInfo> call, Throwable t) {
				dialog.dismiss();
				// A network failure on the order request clears the baoyue flag, while a rejected
				// order in onResponse leaves it as it was.
				SharePreferenceUtils.setBoolean(false, "baoyue", context);
				Toast.makeText(context, "订单生成失败...", Toast.LENGTH_SHORT)
						.show();
			}
		});

	}
}
