/*
 * Checks that app start fills BaseApplication's category lists. The test runs the main looper
 * until classCategories is set, then compares names. It expects a heading first, "全部" second and
 * focused, more than three entries in all, and a fixed four-entry status list.
 */
package com.torletor.readdog;

import com.torletor.readdog.entity.BookCategory;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(TestSupport.class)
public class BaseApplicationTest {

    /**
     * Maps categories to their names so whole lists can be compared as strings.
     */
    private static List<String> names(List<BookCategory> categories) {
        List<String> names = new ArrayList<>();
        for (BookCategory category : categories) {
            names.add(category.getName());
        }
        return names;
    }

    @Test
    public void startFetchesTheBookClasses() throws Exception {
        TestSupport.waitFor(() -> BaseApplication.classCategories != null);
        List<String> classes = names(BaseApplication.classCategories);
        assertEquals("作品分类", classes.get(0));
        assertEquals("全部", classes.get(1));
        assertTrue(classes.size() > 3);
        assertTrue(BaseApplication.classCategories.get(1).isFocus());
        assertEquals("[写作进度, 全部, 连载中, 已完结]", names(BaseApplication.statusCategories).toString());
    }
}
