// Part of the stand-in for the app's servers (they cannot be had here): the carrier account
// server (up/BaoBeiApi), the book text server (up/MyNetApi's GetChapterInfo.aspx) and the
// monthly-pass order server (jokeradd/NetApi), written from their Retrofit interfaces and the
// callers in up/*Activity and jokeradd/JokerShow. Orders stay unpaid unless a test marks them.
package stubserver;

import java.util.Map;

import static stubserver.AppServer.obj;

/**
 * 运营商账号、章节正文、包月订单三个服务
 */
class SideServers {

    private static final String OK = "10000";

    private final Store store;

    SideServers(Store store) {
        this.store = store;
    }

    /** name 为路径最后一段；null 为没有这个接口 */
    Object handle(String name, StubServer.Params p) {
        switch (name) {
            case "UserRegister.aspx":
                return userRegister(p);
            case "Login.aspx":
                return login(p);
            case "SendVerificationCode.aspx":
                return sendCode(p);
            case "CheckCode.aspx":
                return checkCode(p);
            case "UpdatePass.aspx":
                return updatePass(p);
            case "GetChapterInfo.aspx":
                return chapterInfo(p);
            case "orderBaobeiBaoyue.wckj":
                return order(p);
            case "orderQuery.wckj":
                return orderQuery(p);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- 运营商账号

    private Object userRegister(StubServer.Params p) {
        String m = p.str("m", "");
        String pass = p.str("pass", "");
        if (m.isEmpty() || pass.isEmpty()) return result("10001", "手机号和密码不能为空");
        if (store.carrierAccounts.containsKey(m)) return result("10003", "该手机号已注册");
        store.carrierAccounts.put(m, pass);
        return result(OK, "注册成功");
    }

    private Object login(StubServer.Params p) {
        String m = p.str("m", "");
        String pass = store.carrierAccounts.get(m);
        if (pass == null) return result("10001", "该手机号还没有注册");
        if (!pass.equals(p.str("pass", ""))) return result("10002", "密码错误");
        Map<String, Object> r = result(OK, "登录成功");
        r.put("userInfo", obj("mobile", m));
        return r;
    }

    private Object sendCode(StubServer.Params p) {
        String m = p.str("m", "");
        if (m.isEmpty()) return result("10001", "手机号不能为空");
        store.newSmsCode(m);
        return result(OK, "验证码已发送");
    }

    private Object checkCode(StubServer.Params p) {
        String sent = store.smsCodes.get(p.str("m", ""));
        if (sent == null || !sent.equals(p.str("v", ""))) return result("10004", "验证码错误");
        return result(OK, "验证成功");
    }

    private Object updatePass(StubServer.Params p) {
        String m = p.str("m", "");
        String pass = p.str("pass", "");
        if (!store.carrierAccounts.containsKey(m)) return result("10001", "该手机号还没有注册");
        if (pass.isEmpty()) return result("10005", "密码不能为空");
        store.carrierAccounts.put(m, pass);
        return result(OK, "密码修改成功");
    }

    private static Map<String, Object> result(String code, String msg) {
        return obj("code", code, "msg", msg);
    }

    // ---------------------------------------------------------------- 章节正文

    private Object chapterInfo(StubServer.Params p) {
        Catalog.Chapter ch = store.catalog.chapter(p.integer("Id", 0));
        return obj("Content", ch == null ? "" : ch.content());
    }

    // ---------------------------------------------------------------- 包月订单

    private Object order(StubServer.Params p) {
        return obj("resultCode", OK, "resultMsg", "下单成功", "orderId", store.newOrder());
    }

    private Object orderQuery(StubServer.Params p) {
        String orderId = p.str("orderid", "");
        if (!store.orders.containsKey(orderId)) {
            return obj("resultCode", "10002", "resultMsg", "订单不存在", "orderId", orderId);
        }
        if (!store.isPaid(orderId)) {
            return obj("resultCode", "10001", "resultMsg", "订单未支付", "orderId", orderId);
        }
        return obj("resultCode", OK, "resultMsg", "支付成功", "orderId", orderId);
    }
}
