/*
 * Hosts the app's five main tabs and swaps the content area for the tab that is picked. Each tab
 * index names the same tab in three places: the tag array, the tabViews array and the switch in
 * createFragment. A tap on a tab view, or a call from another screen through clickHome,
 * clickShelf, clickMe or clickCategory, goes through showTab. showTab puts a newly created
 * fragment into mainContent and recolours all five tab labels. The activity registers itself in
 * BaseApplication.mainActivity so that other screens can reach these methods.
 */
package com.torletor.readdog.activity;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.torletor.readdog.BaseApplication;
import com.torletor.readdog.R;
import com.torletor.readdog.activity.base.BaseActivity;
import com.torletor.readdog.fragment.BookShelfFragment;
import com.torletor.readdog.fragment.CategoryFragment;
import com.torletor.readdog.fragment.HomeFragment;
import com.torletor.readdog.fragment.HotSortFragment;
import com.torletor.readdog.fragment.MeFragment;

/**
 * 主页：首页、分类、排行、书架、我的 五个标签
 */
public class MainActivity extends BaseActivity {

    /**
     * Tab indexes must stay 0 to 4 in this order, because they index both TAB_TAGS and tabViews.
     */
    private static final int TAB_HOME = 0, TAB_CATEGORY = 1, TAB_RANK = 2, TAB_SHELF = 3, TAB_ME = 4;
    private static final String[] TAB_TAGS = {"home", "category", "rank", "shelf", "me"};

    /**
     * Filled in initData in the same order as the TAB_ constants, so a view's array index is its
     * tab index.
     */
    private TextView[] tabViews;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public boolean statusBarDarkMode() {
        return true;
    }

    @Override
    public void initData() {
        // Stores this activity in a static field, so other screens can switch tabs from outside.
        BaseApplication.mainActivity = this;
        // Passing true makes BaseActivity register this activity as each view's click listener,
        // which is how taps reach onClick.
        tabViews = new TextView[]{
                (TextView) findViewById(R.id.mainTabHome, true),
                (TextView) findViewById(R.id.mainTabCategory, true),
                (TextView) findViewById(R.id.mainTabRank, true),
                (TextView) findViewById(R.id.mainTabShelf, true),
                (TextView) findViewById(R.id.mainTabMe, true)};
    }

    @Override
    public void initWidget() {
        showTab(TAB_HOME);
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped view back to its index. For example, tapping mainTabRank matches i = 2,
        // so showTab(2) shows HotSortFragment with tag "rank".
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] == v) {
                showTab(i);
            }
        }
    }

    public void clickHome() {
        showTab(TAB_HOME);
    }

    public void clickShelf() {
        showTab(TAB_SHELF);
    }

    public void clickMe() {
        showTab(TAB_ME);
    }

    /**
     * 按条件显示分类
     */
    public void clickCategory(int classId, int status, int attribute, int sort) {
        // The filters go into static fields before showTab builds a new CategoryFragment, so they
        // are already in place when that fragment is created.
        CategoryFragment.classId = classId;
        CategoryFragment.status = status;
        CategoryFragment.attribute = attribute;
        CategoryFragment.sort = sort;
        showTab(TAB_CATEGORY);
    }

    /**
     * 显示某个标签：每次换上一个新建的Fragment，让它按当前数据重新加载
     * （其他页面调用时本页可能已在后台，所以允许状态丢失地提交）
     */
    private void showTab(int index) {
        // The same index picks both the fragment and its tag, so an index outside 0 to 4 fails at
        // TAB_TAGS[index].
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mainContent, createFragment(index), TAB_TAGS[index])
                .commitAllowingStateLoss();
        // Every label is recoloured each time, so only the chosen tab shows the checked colour.
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTextColor(ContextCompat.getColor(this,
                    i == index ? R.color.main_tab_checked : R.color.main_tab_normal));
        }
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case TAB_CATEGORY:
                return new CategoryFragment();
            case TAB_RANK:
                return new HotSortFragment();
            case TAB_SHELF:
                return new BookShelfFragment();
            case TAB_ME:
                return new MeFragment();
            // Index 0 and any value not listed both give the home tab.
            default:
                return new HomeFragment();
        }
    }
}
