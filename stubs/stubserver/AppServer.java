// Part of the stand-in for the app's servers (they cannot be had here): the app server, paths
// under /android/Home/, written from the app's callers (networkaccess/RequestAccessUtils for the
// response shapes, the fragments and activities that build each URL for the parameters, the
// entity setters for the keys). Every answer is computed from the catalog and the Store.
package stubserver;

import com.torletor.readdog.utils.ReadDogMD5;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用服务器 /android/Home/ 下的各个接口
 */
class AppServer {

    private static final String HOME_URL = "http://books-api.example/android/Home/";

    private final Store store;
    private final Catalog catalog;

    AppServer(Store store) {
        this.store = store;
        this.catalog = store.catalog;
    }

    /** 返回要写成 JSON 的对象，或一个 StubServer.Reply；null 为没有这个接口 */
    Object handle(String name, StubServer.Params p) {
        if (name.endsWith("Recharge")) return recharge(p);
        switch (name) {
            case "CateCalss":
                return cateClass();
            case "HomePage":
                return homePage();
            case "CateSelect":
                return cateSelect(p);
            case "ReadCount":
                return readCount(p);
            case "MyNovel":
                return myNovel(p);
            case "DeleteBook":
                return deleteBook(p);
            case "AddUserBook":
                return addUserBook(p);
            case "BookDetail":
                return bookDetail(p);
            case "GetIndexOrderBy":
                return getIndexOrderBy(p);
            case "CurrentChapter":
                return currentChapter(p);
            case "ReadList":
                return readList(p);
            case "AddComment":
                return addComment(p);
            case "GetNovelInfo":
                return getNovelInfo(p);
            case "Mysign":
                return mySign(p);
            case "Sign":
                return sign(p);
            case "GetCode":
                return getCode(p);
            case "PhRegister":
                return phRegister(p);
            case "Phlogin":
                return phLogin(p);
            case "Register":
                return register(p);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- 书库

    private Object cateClass() {
        List<Object> list = new ArrayList<>();
        for (Catalog.BookClass c : catalog.classes) {
            list.add(obj("id", c.id, "name", c.name));
        }
        return list;
    }

    private Object homePage() {
        List<Object> banners = new ArrayList<>();
        for (int id : catalog.banners) {
            banners.add(obj("id", id, "imgurl", Catalog.IMAGE_HOST + "/banner/" + id + ".jpg"));
        }
        List<Object> recorcs = new ArrayList<>();
        List<Object> rows = new ArrayList<>();
        for (Catalog.Section s : catalog.home) {
            recorcs.add(obj("id", s.id, "rtype", s.rtype));
            for (int bookId : s.books) {
                Map<String, Object> row = rCountrRow(catalog.book(bookId));
                row.put("classid", s.id);
                row.put("name", s.name);
                row.put("rtype", s.rtype);
                row.put("tp", bookId == s.lead ? 1 : 0);
                rows.add(row);
            }
        }
        return obj("code", "0", "bannerList", banners, "recorcList", recorcs, "rCountrList", rows);
    }

    private Object cateSelect(StubServer.Params p) {
        int classId = p.integer("classId", 0);
        int status = p.integer("status", 0);
        int attribute = p.integer("attribute", -1);
        final int sort = p.integer("sort", 0);
        List<Catalog.Book> list = new ArrayList<>();
        for (Catalog.Book b : catalog.books) {
            if (classId != 0 && b.classId != classId) continue;
            // 写作进度：1 连载中，2 已完结（书本身 0 连载，1 完结）
            if (status == 1 && b.status != 0) continue;
            if (status == 2 && b.status != 1) continue;
            // 作品属性：0 免费小说，1 收费小说
            if (attribute == 0 && !b.free) continue;
            if (attribute == 1 && b.free) continue;
            list.add(b);
        }
        Collections.sort(list, new Comparator<Catalog.Book>() {
            @Override
            public int compare(Catalog.Book a, Catalog.Book b) {
                int c = sort == 1 ? Integer.compare(b.clicks, a.clicks) : b.updated.compareTo(a.updated);
                return c != 0 ? c : Integer.compare(a.id, b.id);
            }
        });
        return bookPage(list, p);
    }

    private Object readCount(StubServer.Params p) {
        final int chart = p.integer("ClassId", -1);
        if (chart < 0 || chart > 2) return fail("没有这个排行榜");
        List<Catalog.Book> list = catalog.booksCopy();
        Collections.sort(list, new Comparator<Catalog.Book>() {
            @Override
            public int compare(Catalog.Book a, Catalog.Book b) {
                int c = Integer.compare(count(b), count(a));
                return c != 0 ? c : Integer.compare(a.id, b.id);
            }

            private int count(Catalog.Book b) {
                return chart == 0 ? b.clicks : chart == 1 ? b.sales : b.collections;
            }
        });
        List<Object> rows = new ArrayList<>();
        for (Catalog.Book b : list) rows.add(bookRow(b));
        return rows;
    }

    private Object getNovelInfo(StubServer.Params p) {
        String key = p.str("keyValue", "").trim();
        if (key.isEmpty()) return fail("请输入要搜索的内容");
        List<Catalog.Book> list = new ArrayList<>();
        for (Catalog.Book b : catalog.books) {
            if (b.title.contains(key) || b.author.contains(key) || b.tags.contains(key)) list.add(b);
        }
        return bookPage(list, p);
    }

    private Object bookDetail(StubServer.Params p) {
        String userId = p.str("userid", "0");
        if (!keyOk(p, userId)) return badKey();
        Catalog.Book b = catalog.book(p.integer("novelId", 0));
        if (b == null) return fail("书籍不存在");

        Map<String, Object> novel = bookRow(b);
        novel.put("isRank", store.shelf(userId).containsKey(b.id) ? "yes" : "no");

        List<Object> likes = new ArrayList<>();
        for (Catalog.Book o : guessYouLike(b)) {
            likes.add(obj("id", o.id, "title", o.title, "imgurl", o.imgUrl()));
        }
        List<Object> comments = new ArrayList<>();
        for (Store.Comment c : store.comments(b.id)) {
            comments.add(obj("name", c.name, "content", c.content));
        }
        List<Object> chapters = new ArrayList<>();
        for (int i = 0; i < b.chapters.size() && i < 5; i++) {
            chapters.add(chapterRow(b.chapters.get(i)));
        }
        Catalog.Chapter last = b.chapters.get(b.chapters.size() - 1);
        return obj("code", "0", "novel", novel, "likeList", likes, "commentList", comments,
                "novelList", chapters, "maxEntity", chapterRow(last));
    }

    /** 同类的书在前，再按点击补足六本 */
    private List<Catalog.Book> guessYouLike(Catalog.Book book) {
        List<Catalog.Book> same = new ArrayList<>();
        List<Catalog.Book> others = new ArrayList<>();
        for (Catalog.Book o : catalog.books) {
            if (o.id == book.id) continue;
            (o.classId == book.classId ? same : others).add(o);
        }
        Collections.sort(others, new Comparator<Catalog.Book>() {
            @Override
            public int compare(Catalog.Book a, Catalog.Book b) {
                return Integer.compare(b.clicks, a.clicks);
            }
        });
        same.addAll(others);
        return same.subList(0, Math.min(6, same.size()));
    }

    private Object getIndexOrderBy(StubServer.Params p) {
        String userId = p.str("userId", "0");
        if (!keyOk(p, userId)) return badKey();
        Catalog.Book b = catalog.book(p.integer("novelId", 0));
        if (b == null) return fail("书籍不存在");
        List<Catalog.Chapter> chapters = new ArrayList<>(b.chapters);
        if ("0".equals(p.str("orderBy", null))) Collections.reverse(chapters);
        if (p.has("pageSize")) {
            // 第一页从第一行开始；以后每页从上一页的最后一行开始（客户端会去掉这一行）
            int offset = Math.max(0, p.integer("pageIndex", 0));
            int size = p.integer("pageSize", 20);
            if (offset >= chapters.size()) {
                chapters = Collections.emptyList();
            } else {
                chapters = chapters.subList(offset > 0 ? offset - 1 : 0, Math.min(chapters.size(), offset + size));
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Catalog.Chapter ch : chapters) rows.add(chapterRow(ch));
        if (rows.isEmpty()) return obj("code", "1", "message", "没有更多章节了", "list", rows);
        return obj("code", "0", "list", rows);
    }

    // ---------------------------------------------------------------- 阅读与购买

    private Object currentChapter(StubServer.Params p) {
        String userId = p.str("userid", "0");
        if (!keyOk(p, userId)) return badKey();
        Catalog.Chapter ch = catalog.chapter(p.integer("chapterId", 0));
        if (ch == null || ch.book.id != p.integer("novelId", 0)) return fail("章节不存在");
        if (!readable(userId, ch) && store.autoBuy.contains(userId + ":" + ch.book.id)
                && store.balance(userId) >= ch.price) {
            buy(userId, ch);
        }
        if (readable(userId, ch)) {
            store.touchShelf(userId, ch.book.id, ch.id);
            return obj("code", "0", "Id", ch.id, "Count", ch.content());
        }
        Map<String, Object> red = obj("ChapterPrice", ch.price, "UCoin", store.balance(userId),
                "topId", ch.id, "Id", 1, "Count", ch.opening());
        return obj("Id", 0, "code", 1, "message", "本章为VIP章节，请购买后阅读", "Red", red);
    }

    private Object readList(StubServer.Params p) {
        String userId = p.str("userId", "0");
        if (!keyOk(p, userId)) return badKey();
        Catalog.Chapter ch = catalog.chapter(p.integer("chapterid", 0));
        if (ch == null || ch.book.id != p.integer("bookId", 0)) return fail("章节不存在");
        String auto = userId + ":" + ch.book.id;
        if ("1".equals(p.str("ifcheck", "0"))) {
            store.autoBuy.add(auto);
        } else {
            store.autoBuy.remove(auto);
        }
        if (!readable(userId, ch)) {
            if (store.balance(userId) < ch.price) return fail("阅币不足，请充值");
            buy(userId, ch);
        }
        return obj("code", "0", "message", "购买成功", "currentId", ch.id, "UCoin", store.balance(userId));
    }

    private boolean readable(String userId, Catalog.Chapter ch) {
        return ch.isFree() || store.hasBought(userId, ch.id);
    }

    private void buy(String userId, Catalog.Chapter ch) {
        store.addCoins(userId, -ch.price);
        store.bought.add(userId + ":" + ch.id);
    }

    // ---------------------------------------------------------------- 书架

    private Object myNovel(StubServer.Params p) {
        String userId = p.str("userid", "0");
        if (!keyOk(p, userId)) return badKey();
        List<Store.ShelfEntry> shelf = store.shelfList(userId);
        int offset = Math.max(0, p.integer("pageIndex", 0));
        if (shelf.isEmpty()) {
            if (offset > 0) return fail("没有更多了");
            List<Object> rows = new ArrayList<>();
            for (Catalog.Book b : top(catalog.booksCopy(), 6)) {
                rows.add(obj("id", b.id, "title", b.title, "imgUrl", b.imgUrl(), "progress", 0));
            }
            return obj("code", "1", "message", "没有阅读记录，返回推荐小说", "bayList", rows);
        }
        List<Object> rows = new ArrayList<>();
        for (Store.ShelfEntry e : page(shelf, offset, p.integer("pageSize", shelf.size()))) {
            Catalog.Book b = catalog.book(e.bookId);
            Map<String, Object> row = obj("id", b.id, "title", b.title, "imgUrl", b.imgUrl(), "progress", 0);
            if (e.lastChapterId != 0) {
                Catalog.Chapter ch = catalog.chapter(e.lastChapterId);
                row.put("progress", ch.index * 100 / b.chapters.size());
                row.put("httpUrl", HOME_URL + "CurrentChapter?novelId=" + b.id + "&chapterId=" + ch.id);
            }
            rows.add(row);
        }
        if (rows.isEmpty()) return fail("没有更多了");
        return rows;
    }

    private Object addUserBook(StubServer.Params p) {
        String userId = p.str("userId", "0");
        if (!keyOk(p, userId)) return badKey();
        Catalog.Book b = catalog.book(p.integer("novelId", 0));
        if (b == null) return fail("书籍不存在");
        if (store.shelf(userId).containsKey(b.id)) return fail("这本书已在书架中");
        store.touchShelf(userId, b.id, 0);
        return obj("code", "0", "message", "加入书架成功");
    }

    private Object deleteBook(StubServer.Params p) {
        String userId = p.str("userId", "0");
        if (!keyOk(p, userId)) return badKey();
        if (store.shelf(userId).remove(p.integer("novelId", 0)) == null) return fail("书架中没有这本书");
        return obj("code", "0", "message", "已从书架删除");
    }

    // ---------------------------------------------------------------- 评论与签到

    private Object addComment(StubServer.Params p) {
        String userId = p.str("userId", "0");
        if (!keyOk(p, userId)) return badKey();
        Catalog.Book b = catalog.book(p.integer("novelId", 0));
        if (b == null) return fail("书籍不存在");
        String content = p.str("commContent", "").trim();
        if (content.isEmpty()) return fail("评论内容不能为空");
        Store.Comment c = new Store.Comment();
        c.name = store.displayName(userId);
        c.content = content;
        store.comments(b.id).add(c);
        return obj("code", "0", "message", "评论成功");
    }

    private Object mySign(StubServer.Params p) {
        String userId = p.str("userId", "0");
        if (!keyOk(p, userId)) return badKey();
        // 上次读到的书和章节，没有阅读记录时推荐点击最高的书的第一章
        Catalog.Chapter ch = null;
        for (Store.ShelfEntry e : store.shelfList(userId)) {
            if (e.lastChapterId != 0) {
                ch = catalog.chapter(e.lastChapterId);
                break;
            }
        }
        if (ch == null) ch = byClicks(catalog.booksCopy()).get(0).chapters.get(0);
        Map<String, Object> signBook = obj("title", "《" + ch.book.title + "》" + ch.title,
                "status", store.signDays(userId).contains(today()) ? 1 : 0,
                "novelid", ch.book.id, "chapterid", ch.id);

        List<Catalog.Book> bySales = catalog.booksCopy();
        Collections.sort(bySales, new Comparator<Catalog.Book>() {
            @Override
            public int compare(Catalog.Book a, Catalog.Book b) {
                return Integer.compare(b.sales, a.sales);
            }
        });
        List<Object> bay = new ArrayList<>();
        for (Catalog.Book b : bySales.subList(0, Math.min(3, bySales.size()))) bay.add(bookRow(b));
        List<Object> recommend = new ArrayList<>();
        for (Catalog.Book b : top(catalog.booksCopy(), 5)) {
            Map<String, Object> row = rCountrRow(b);
            row.put("rtype", 0);
            recommend.add(row);
        }
        return obj("code", "0", "signlist", signBook, "bayList", bay, "recommenlist", recommend);
    }

    private Object sign(StubServer.Params p) {
        String userId = p.str("userId", "0");
        if (!keyOk(p, userId)) return badKey();
        if (!store.signDays(userId).add(today())) return fail("今天已经签到过了");
        return obj("code", "0", "message", "签到成功");
    }

    // ---------------------------------------------------------------- 账号

    private Object getCode(StubServer.Params p) {
        String mobile = p.str("Mobile", "");
        if (mobile.isEmpty() || !ReadDogMD5.MD5Encode(mobile, ReadDogMD5.getSMSKey).equals(p.str("Appkey", ""))) {
            return badKey();
        }
        store.newSmsCode(mobile);
        return obj("code", "0", "message", "验证码已发送");
    }

    private Object phRegister(StubServer.Params p) {
        String mobile = p.str("Mobile", "");
        String password = p.str("Password", "");
        if (mobile.isEmpty() || password.isEmpty()
                || !ReadDogMD5.MD5Encode(password, ReadDogMD5.PhoneRegisterKey).equals(p.str("AppKey", ""))) {
            return badKey();
        }
        if (!password.equals(p.str("ConfirmPassword", ""))) return fail("两次输入的密码不一致");
        // 为这个号码发过验证码时，验证码要对得上
        String sent = store.smsCodes.get(mobile);
        if (sent != null && !sent.equals(p.str("CheckCode", ""))) return fail("验证码错误");
        if (store.userByPhone(mobile) != null) return fail("该手机号已注册");
        Store.User u = store.newUser(mobile);
        u.phone = mobile;
        u.password = password;
        return userReply(u, "注册成功");
    }

    private Object phLogin(StubServer.Params p) {
        String password = p.str("phpasswoord", "");
        if (!ReadDogMD5.MD5Encode(password, ReadDogMD5.loginKey).equals(p.str("phkey", ""))) return badKey();
        Store.User u = store.userByPhone(p.str("phone", ""));
        if (u == null) return fail("该手机号还没有注册");
        if (!password.equals(u.password)) return fail("密码错误");
        return userReply(u, "登录成功");
    }

    private Object register(StubServer.Params p) {
        String nickname = p.str("nickname", "");
        String openid = p.str("openid", "");
        // 微博登录不发昵称，app 签名时把空的昵称拼成 "null"
        String signed = p.has("nickname") ? nickname : "null";
        if (openid.isEmpty()
                || !ReadDogMD5.MD5Encode(ReadDogMD5.registerKey + signed + openid, "").equals(p.str("appkey", ""))) {
            return badKey();
        }
        Store.User u = store.userByOpenid(openid);
        if (u == null) {
            u = store.newUser(nickname);
            u.openid = openid;
        }
        return userReply(u, "登录成功");
    }

    private Object userReply(Store.User u, String message) {
        return obj("code", "0", "message", message, "userId", u.userId, "username", u.username);
    }

    // ---------------------------------------------------------------- 充值页

    private Object recharge(StubServer.Params p) {
        String userId = p.str("userId", "0");
        String body;
        if (p.has("ByKey") && !keyOk(p, userId)) {
            body = "<p>签名错误</p>";
        } else {
            body = "<p class=\"user\">用户：" + html(store.displayName(userId)) + "（ID " + html(userId) + "）</p>"
                    + "<p class=\"balance\">阅币余额：" + store.balance(userId) + "</p>";
        }
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>充值中心</title></head><body>"
                + "<div class=\"tophead\">充值中心</div>" + body + "</body></html>";
        return StubServer.Reply.html(page);
    }

    // ---------------------------------------------------------------- 行数据

    /** Book（及 BookHot）的键 */
    private Map<String, Object> bookRow(Catalog.Book b) {
        return obj("id", b.id, "title", b.title, "author", b.author, "imgUrl", b.imgUrl(),
                "className", catalog.className(b.classId), "updateStatus", b.status,
                "readCount", b.clicks, "words", b.words, "totalChapter", b.chapters.size(),
                "tags", b.tags, "summary", b.summary);
    }

    /** RCountrEntity 的键 */
    private Map<String, Object> rCountrRow(Catalog.Book b) {
        return obj("novelid", b.id, "title", b.title, "author", b.author, "summary", b.summary,
                "novelclassname", catalog.className(b.classId), "novelclassid", b.classId,
                "updatestatus", b.statusName(), "imgUrl", b.imgUrl());
    }

    /** NovelEntity 的键 */
    private Map<String, Object> chapterRow(Catalog.Chapter ch) {
        return obj("Id", ch.id, "Index", ch.index, "chapterid", ch.id, "novelid", ch.book.id,
                "title", ch.title, "isfree", ch.isFree());
    }

    private Object bookPage(List<Catalog.Book> list, StubServer.Params p) {
        List<Object> rows = new ArrayList<>();
        int offset = Math.max(0, p.integer("pageIndex", 0));
        for (Catalog.Book b : page(list, offset, p.integer("pageSize", list.size()))) rows.add(bookRow(b));
        if (rows.isEmpty()) return fail(offset > 0 ? "没有更多了" : "没有找到相关书籍");
        return rows;
    }

    private static <T> List<T> page(List<T> list, int offset, int size) {
        if (offset >= list.size() || size <= 0) return Collections.emptyList();
        return list.subList(offset, Math.min(list.size(), offset + size));
    }

    /** 收藏最多的几本 */
    private static List<Catalog.Book> top(List<Catalog.Book> books, int n) {
        Collections.sort(books, new Comparator<Catalog.Book>() {
            @Override
            public int compare(Catalog.Book a, Catalog.Book b) {
                return Integer.compare(b.collections, a.collections);
            }
        });
        return books.subList(0, Math.min(n, books.size()));
    }

    private static List<Catalog.Book> byClicks(List<Catalog.Book> books) {
        Collections.sort(books, new Comparator<Catalog.Book>() {
            @Override
            public int compare(Catalog.Book a, Catalog.Book b) {
                return Integer.compare(b.clicks, a.clicks);
            }
        });
        return books;
    }

    private static boolean keyOk(StubServer.Params p, String userId) {
        return ReadDogMD5.MD5Encode(userId + ReadDogMD5.ByKey, "").equals(p.str("ByKey", ""));
    }

    private static Map<String, Object> badKey() {
        return fail("签名错误");
    }

    static Map<String, Object> fail(String message) {
        return obj("code", "1", "message", message);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
