// Part of the stand-in for the app's servers (they cannot be had here): the catalog data that
// StubServer answers from, read from catalog.json beside this class (books with their chapters,
// the book classes, the home page sections and banners).
package stubserver;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 书库数据：分类、书籍、章节、首页栏目和轮播
 */
class Catalog {

    /** 封面与轮播图的地址，由本服务返回一张占位图 */
    static final String IMAGE_HOST = "http://img.books-api.example";

    List<BookClass> classes;
    List<Integer> banners;
    List<Section> home;
    List<Book> books;

    private transient Map<Integer, Book> bookById;
    private transient Map<Integer, Chapter> chapterById;

    static class BookClass {
        int id;
        String name;
    }

    static class Section {
        int id;
        String name;
        int rtype;
        int lead;
        List<Integer> books;
    }

    static class Book {
        int id;
        String title;
        String author;
        int classId;
        /** 0 连载中，1 已完结 */
        int status;
        boolean free;
        String tags;
        int clicks;
        int sales;
        int collections;
        int words;
        String updated;
        String summary;
        List<Chapter> chapters;

        String imgUrl() {
            return IMAGE_HOST + "/cover/" + id + ".jpg";
        }

        String statusName() {
            return status == 0 ? "连载中" : "已完结";
        }
    }

    static class Chapter {
        String title;
        int price;
        List<String> text;
        transient int id;
        /** 从1开始的章节序号 */
        transient int index;
        transient Book book;

        boolean isFree() {
            return price == 0;
        }

        /** 正文，每段首行缩进 */
        String content() {
            StringBuilder sb = new StringBuilder();
            for (String p : text) {
                if (sb.length() > 0) sb.append('\n');
                sb.append("\u3000\u3000").append(p);
            }
            return sb.toString();
        }

        /** 未购买时给出的开头几行 */
        String opening() {
            return "\u3000\u3000" + text.get(0);
        }
    }

    static Catalog load() {
        try (InputStream in = Catalog.class.getResourceAsStream("catalog.json")) {
            if (in == null) throw new IllegalStateException("stubserver/catalog.json not on the classpath");
            Catalog c = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Catalog.class);
            c.index();
            return c;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void index() {
        bookById = new LinkedHashMap<>();
        chapterById = new LinkedHashMap<>();
        for (Book b : books) {
            bookById.put(b.id, b);
            for (int i = 0; i < b.chapters.size(); i++) {
                Chapter ch = b.chapters.get(i);
                ch.index = i + 1;
                ch.id = b.id * 100 + ch.index;
                ch.book = b;
                chapterById.put(ch.id, ch);
            }
        }
    }

    Book book(int id) {
        return bookById.get(id);
    }

    Chapter chapter(int id) {
        return chapterById.get(id);
    }

    String className(int classId) {
        for (BookClass c : classes) {
            if (c.id == classId) return c.name;
        }
        return "";
    }

    List<Book> booksCopy() {
        return new ArrayList<>(books);
    }
}
