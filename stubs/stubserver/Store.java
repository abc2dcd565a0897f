// Part of the stand-in for the app's servers (they cannot be had here): what earlier requests
// stored, kept in memory. StubServer and the request handlers use it under its own lock.
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * 内存中的服务端状态：用户、验证码、书架、评论、签到、阅币、已购章节、订单
 */
class Store {

    final Catalog catalog;

    /** 应用服务器的用户，按 userId */
    final Map<Integer, User> users = new LinkedHashMap<>();
    private int nextUserId = 10001;
    /** 手机号 -> 最近一次发出的验证码 */
    final Map<String, String> smsCodes = new HashMap<>();
    /** 运营商账号：手机号 -> 密码（原样保存） */
    final Map<String, String> carrierAccounts = new HashMap<>();
    /** userId -> 阅币余额 */
    final Map<String, Integer> coins = new HashMap<>();
    /** "userId:chapterId" */
    final Set<String> bought = new HashSet<>();
    /** "userId:bookId"，购买时勾选了自动购买 */
    final Set<String> autoBuy = new HashSet<>();
    /** userId -> bookId -> 书架记录 */
    final Map<String, Map<Integer, ShelfEntry>> shelves = new HashMap<>();
    private long shelfSeq;
    /** bookId -> 评论 */
    final Map<Integer, List<Comment>> comments = new HashMap<>();
    /** userId -> 签到过的日期 */
    final Map<String, Set<String>> signDays = new HashMap<>();
    /** 包月订单号 -> 是否已支付 */
    final Map<String, Boolean> orders = new LinkedHashMap<>();
    private int nextOrder = 1;
    private final Random random = new SecureRandom();

    static class User {
        int userId;
        String username;
        String phone;
        /** md5，按客户端发来的原样保存 */
        String password;
        String openid;
    }

    static class ShelfEntry {
        int bookId;
        /** 最近读到的章节id，0 为还没读过 */
        int lastChapterId;
        long seq;
    }

    static class Comment {
        String name;
        String content;
    }

    Store(Catalog catalog) {
        this.catalog = catalog;
    }

    User newUser(String username) {
        User u = new User();
        u.userId = nextUserId++;
        u.username = username;
        users.put(u.userId, u);
        return u;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.phone)) return u;
        }
        return null;
    }

    User userByOpenid(String openid) {
        for (User u : users.values()) {
            if (openid != null && openid.equals(u.openid)) return u;
        }
        return null;
    }

    /** 评论和充值页上显示的名字 */
    String displayName(String userId) {
        try {
            User u = users.get(Integer.parseInt(userId));
            if (u != null) return u.username;
        } catch (NumberFormatException ignored) {
        }
        return "书友" + userId;
    }

    String newSmsCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        return code;
    }

    int balance(String userId) {
        Integer c = coins.get(userId);
        return c == null ? 0 : c;
    }

    void addCoins(String userId, int n) {
        coins.put(userId, balance(userId) + n);
    }

    boolean hasBought(String userId, int chapterId) {
        return bought.contains(userId + ":" + chapterId);
    }

    Map<Integer, ShelfEntry> shelf(String userId) {
        Map<Integer, ShelfEntry> s = shelves.get(userId);
        if (s == null) {
            s = new LinkedHashMap<>();
            shelves.put(userId, s);
        }
        return s;
    }

    /** 放上书架（已在则只更新时间），读过的章节不为0时记下进度 */
    ShelfEntry touchShelf(String userId, int bookId, int chapterId) {
        Map<Integer, ShelfEntry> s = shelf(userId);
        ShelfEntry e = s.get(bookId);
        if (e == null) {
            e = new ShelfEntry();
            e.bookId = bookId;
            s.put(bookId, e);
        }
        if (chapterId != 0) e.lastChapterId = chapterId;
        e.seq = ++shelfSeq;
        return e;
    }

    /** 书架，最近加入或阅读的在前 */
    List<ShelfEntry> shelfList(String userId) {
        List<ShelfEntry> list = new ArrayList<>(shelf(userId).values());
        Collections.sort(list, new Comparator<ShelfEntry>() {
            @Override
            public int compare(ShelfEntry a, ShelfEntry b) {
                return Long.compare(b.seq, a.seq);
            }
        });
        return list;
    }

    List<Comment> comments(int bookId) {
        List<Comment> list = comments.get(bookId);
        if (list == null) {
            list = new ArrayList<>();
            comments.put(bookId, list);
        }
        return list;
    }

    Set<String> signDays(String userId) {
        Set<String> s = signDays.get(userId);
        if (s == null) {
            s = new HashSet<>();
            signDays.put(userId, s);
        }
        return s;
    }

    String newOrder() {
        String id = "BY" + (100000 + nextOrder++);
        orders.put(id, false);
        return id;
    }

    boolean isPaid(String orderId) {
        return Boolean.TRUE.equals(orders.get(orderId));
    }
}
