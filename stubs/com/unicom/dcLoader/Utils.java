// Stand-in for the Unicom billing SDK (not served here; the real SDK charges the phone bill
// through the carrier). Nothing leaves the machine and nothing is charged: payOnline answers
// unpaid (status 2, which jokeradd/JokerShow treats as failure) unless a test's own call to
// setPaidForTest(true) has made it answer paid (status 1). Answers come on the main thread.
package com.unicom.dcLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Utils {
    /** 支付成功 */
    public static final int PAY_SUCCESS = 1;
    /** 支付失败 */
    public static final int PAY_FAILED = 2;

    private static Utils instances;
    private static boolean paidForTest;

    /**
     * 支付结果回调
     *
     * @param param  计费点
     * @param status 1 成功，2 失败，3 取消
     * @param res    结果码，替身与 status 相同
     * @param price  价格，替身没有计费点价格表，为空串
     */
    public interface UnipayPayResultListener {
        void PayResult(String param, int status, int res, String price);
    }

    public static synchronized Utils getInstances() {
        if (instances == null) {
            instances = new Utils();
        }
        return instances;
    }

    /**
     * 测试用：之后的支付是否回答已支付
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void payOnline(Context context, final String payCode, String monthType, String orderId,
                          final UnipayPayResultListener listener) {
        final int status = paidForTest ? PAY_SUCCESS : PAY_FAILED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.PayResult(payCode, status, status, "");
            }
        });
    }
}
