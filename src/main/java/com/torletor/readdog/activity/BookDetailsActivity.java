/*
 * Shows one novel's details screen: it reads the book id from the launching intent, asks the
 * server for the book's details, and fills a list whose header holds the cover, metadata, tags and
 * summary, whose rows are chapters, and whose two footers hold comments and a rotating set of
 * suggested books. initData builds the header and footers and then calls getData, whose success
 * callback stores book and calls setData to populate them and create the chapter adapter. Later
 * clicks reuse that state: sorting refetches chapters through getNovelData, the shelf and comment
 * buttons post to the server, and the read buttons open other screens with book's id.
 */
package com.torletor.readdog.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.torletor.readdog.BaseApplication;
import com.torletor.readdog.R;
import com.torletor.readdog.activity.base.BaseActivity;
import com.torletor.readdog.adapter.BookChapterAdapter;
import com.torletor.readdog.adapter.CommentAdapter;
import com.torletor.readdog.adapter.GuessYouLikeAdapter;
import com.torletor.readdog.entity.Book;
import com.torletor.readdog.entity.BookDetails;
import com.torletor.readdog.entity.CommentEntity;
import com.torletor.readdog.entity.GuessYouLike;
import com.torletor.readdog.entity.NovelEntity;
import com.torletor.readdog.jokeradd.JokerShow;
import com.torletor.readdog.jokeradd.SharePreferenceUtils;
import com.torletor.readdog.networkaccess.RequestAccessUtils;
import com.torletor.readdog.ports.NetWorkResponse;
import com.torletor.readdog.ports.Y_NetWorkResponse;
import com.torletor.readdog.ports.Y_NetWorkSimpleResponse;
import com.torletor.readdog.up.SaveData;
import com.torletor.readdog.up.SaveDataBean;
import com.torletor.readdog.utils.AppUtils;
import com.torletor.readdog.utils.DensityUtils;
import com.torletor.readdog.utils.PicLoadingUtils;
import com.torletor.readdog.utils.ReadDogMD5;
import com.torletor.readdog.widget.BlurringView;
import com.torletor.readdog.widget.ProgressDialog;
import com.torletor.readdog.widget.ScrollContainListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书籍详情
 */

public class BookDetailsActivity extends BaseActivity {

    /**
     * Intent extra key for the novel id; it is read here in initData and setData and also written
     * into the intents that open the reading and chapter screens.
     */
    public static final String BOOK_ID = "bookId";
    private ListView chapterListView;
    private View headView;
    private View footView;
    private View guessYouLikeFootView;
    private BookChapterAdapter bookChapterAdapter;
    private GuessYouLikeAdapter guessYouLikeAdapter;
    private ProgressDialog progressDialog;
    private Dialog commentDialog;
    /**
     * Taken from the launching intent, defaulting to 0 when the extra is absent; it is sent with
     * the detail and chapter-order requests.
     */
    private int bookId;
    /**
     * Chapter id of the first entry in the server's chapter list, captured in setData before a
     * second entry is inserted at the front, and passed as "chapterId" when reading starts.
     */
    private int firstChapter;
    /**
     * Full suggestion list from the detail response, kept so the replace button can page through
     * it.
     */
    private List<GuessYouLike> likes;
    /**
     * Start of the next group of three suggestions; it starts at 0 and is advanced or wrapped by
     * changeReplace.
     */
    private int replaceIndex;
    /**
     * Current chapter sort direction, starting as sortUp; it decides both the header label and
     * whether getNovelData adds an orderBy parameter.
     */
    private ClickType clickType;
    /**
     * Assigned only in the detail success callback, so click paths that read book.getId() depend
     * on that response having arrived.
     */
    private Book book;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_book_details);
    }

    @Override
    public boolean statusBarDarkMode() {
        return false;
    }

    @Override
    public void initData() {

        // Covers the screen until the detail request finishes; success, failure and end callbacks
        // each dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setBackgroundColor(R.color.white);
        progressDialog.show();

        bookId = getIntent().getIntExtra(BOOK_ID, 0);
        // The two-argument findViewById belongs to BaseActivity; the three view listeners below
        // route to this activity's onClick.
        chapterListView = (ListView) findViewById(R.id.chapterListView, false);
        findViewById(R.id.backUpPage).setOnClickListener(this);
        findViewById(R.id.bookShelf).setOnClickListener(this);
        findViewById(R.id.backHome).setOnClickListener(this);
        headView = View.inflate(this, R.layout.adapter_bookdetails_header_layout, null);
        headView.findViewById(R.id.openReadButton).setOnClickListener(this);
        headView.findViewById(R.id.addBookShelfButton).setOnClickListener(this);
        headView.findViewById(R.id.chapterSortView).setOnClickListener(this);
        ((BlurringView) headView.findViewById(R.id.blurringView)).setBlurredView(headView.findViewById(R.id.bookCoverBg));

        footView = View.inflate(this, R.layout.adapter_bookdetails_comments_foot_layout, null);
        footView.findViewById(R.id.commentView).setOnClickListener(this);
        footView.findViewById(R.id.readAllChapter).setOnClickListener(this);
        guessYouLikeFootView = View.inflate(this, R.layout.adapter_bookdetails_foot_layout, null);
        guessYouLikeFootView.findViewById(R.id.replaceView).setOnClickListener(this);
        // Created only if null so a repeated initData keeps the same adapter instance.
        if (guessYouLikeAdapter == null) guessYouLikeAdapter = new GuessYouLikeAdapter();
        ((RecyclerView) guessYouLikeFootView.findViewById(R.id.recyclerView)).setLayoutManager(new GridLayoutManager(this, 3));
        ((RecyclerView) guessYouLikeFootView.findViewById(R.id.recyclerView)).setAdapter(guessYouLikeAdapter);
        // Header and footers are attached before any adapter is set on the list, and setData sets
        // the adapter only later.
        chapterListView.addHeaderView(headView);
        chapterListView.addFooterView(footView);
        chapterListView.addFooterView(guessYouLikeFootView);

        // Default order, matching the label shown before the sort view is tapped.
        clickType = ClickType.sortUp;

        getData();
    }

    private void getData() {

        // The ByKey value is the MD5 of the user id joined with ReadDogMD5.ByKey; the same
        // construction is repeated in every request below.
        String url = "http://api.novel-app.example/android/Home/BookDetail" +
                "?userid=" + BaseApplication.userEntity.getUserId() +
                "&ByKey=" + ReadDogMD5.MD5Encode(BaseApplication.userEntity.getUserId() + ReadDogMD5.ByKey, "") +
                "&novelId=" + bookId;

        RequestAccessUtils.getData(url, new Y_NetWorkSimpleResponse<BookDetails>() {

            @Override
            public void successResponse(BookDetails bean, JSONObject jsonObject) {
                // Stored before setData so the click handlers can use the novel once the details
                // are shown.
                book = bean.getNovel();
                setData(bean);
                progressDialog.dismiss();
            }

            @Override
            public void failResponse(JSONObject response) {
                showToast(response.toString());
                progressDialog.dismiss();
            }

            @Override
            public void endResponse() {
                progressDialog.dismiss();
            }
        }, BookDetails.class);
    }

    private void setData(BookDetails bean) {

        // The background copy of the cover gets a callback because the blur overlay draws from
        // that view and must be redrawn after the bitmap arrives; a load error leaves it as is.
        PicLoadingUtils.initImageLoader(bean.getNovel().getImgUrl(), (ImageView) headView.findViewById(R.id.bookCoverBg), new PicLoadingUtils.PicLoadingCallBack() {
            @Override
            public void onComplete(Bitmap loadedImage) {
                headView.findViewById(R.id.blurringView).invalidate();
            }

            @Override
            public void onError(FailReason failReason) {

            }
        });
        PicLoadingUtils.initImageLoader(bean.getNovel().getImgUrl(), (ImageView) headView.findViewById(R.id.bookCover));
        // The shelf button is enabled, with the add label, only when isRank is not "yes";
        // otherwise it is disabled and shows the already-added label.
        headView.findViewById(R.id.addBookShelfButton).setEnabled(!bean.getNovel().getIsRank().equals("yes"));
        ((TextView) headView.findViewById(R.id.addBookShelfButton)).setText(!bean.getNovel().getIsRank().equals("yes") ? "＋ 加入书架" : "已加入书架");
        ((TextView) headView.findViewById(R.id.bookName)).setText(bean.getNovel().getTitle());
        ((TextView) headView.findViewById(R.id.bookAuthor)).setText("作者：" + bean.getNovel().getAuthor());
        ((TextView) headView.findViewById(R.id.bookClass)).setText(bean.getNovel().getClassName()
                + " | " + (bean.getNovel().getUpdateStatus() == 0 ? "更新中" : "已完结"));
        ((TextView) headView.findViewById(R.id.bookReadCount))
                .setText("阅读：" + bean.getNovel().getReadCount() + "次 | 字数：" + bean.getNovel().getWords());
        // Tags come as one comma-separated string; an empty string still yields one element, so
        // one empty tag view would be added.
        String[] tags = bean.getNovel().getTags().split(",");
        for (final String tag : tags) {
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, unlike the padding below, which is converted from dp.
            lp.setMargins(10, 0, 10, 0);
            textView.setLayoutParams(lp);
            textView.setPadding(
                    DensityUtils.dp2px(4, this), DensityUtils.dp2px(2, this),
                    DensityUtils.dp2px(4, this), DensityUtils.dp2px(2, this));
            textView.setTextSize(12);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundResource(R.drawable.tags_bg);
            textView.setText(tag);
            // Each tag opens the search screen with the tag text passed under the "bookName"
            // extra.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BookDetailsActivity.this, SearchBookActivity.class);
                    intent.putExtra("bookName", tag);
                    startActivity(intent);
                }
            });
            ((LinearLayout) headView.findViewById(R.id.linearLayout)).addView(textView);
        }
        ((TextView) headView.findViewById(R.id.detailsTextView)).setText(bean.getNovel().getSummary());
        // Called with the same list that is stored in likes just after, so the first group of
        // three appears immediately and replaceIndex is already advanced for the next tap.
        changeReplace(bean.getLikeList());
        likes = bean.getLikeList();
        ((ScrollContainListView) footView.findViewById(R.id.commentListView)).setAdapter(new CommentAdapter(this, bean.getCommentList()));
        // Read before the insertion on the next line; afterwards index 0 would hold getMaxEntity
        // instead of the first chapter. An empty chapter list would throw here.
        firstChapter = bean.getNovelList().get(0).getChapterid();
        bean.getNovelList().add(0, bean.getMaxEntity());
        // The adapter is built once, with the book id read from the intent again rather than from
        // bookId.
        if (bookChapterAdapter == null)
            bookChapterAdapter = new BookChapterAdapter(this, bean.getNovelList(),
                    getIntent().getIntExtra(BOOK_ID, 0));
        chapterListView.setAdapter(bookChapterAdapter);
    }

    // Shows the next group of three suggestions, wrapping back to the start
    private void changeReplace(List<GuessYouLike> likeList) {
        // Example with 7 suggestions: index 0 shows items 0–2 and moves to 3, then 3–5 and moves
        // to 6, then only item 6 and wraps to 0. With 3 or fewer items the index stays 0 and the
        // same items show each time.
        guessYouLikeAdapter.setNewData(likeList.subList(replaceIndex, Math.min(replaceIndex + 3, likeList.size())));
        if (replaceIndex < likeList.size() - 3)
            replaceIndex += 3;
        else
            replaceIndex = 0;
    }

    @Override
    public void initWidget() {
        // Uses headView, so it relies on initData having inflated the header already.
        int coverBgHeight = headView.findViewById(R.id.blurringView).getLayoutParams().height;
        int statusHeight = AppUtils.getStatusHeight(this);
        // Both the blur overlay and the image under it grow by the status bar height so the cover
        // area reaches under a transparent status bar.
        headView.findViewById(R.id.blurringView).getLayoutParams().height = coverBgHeight + statusHeight;
        headView.findViewById(R.id.bookCoverBg).getLayoutParams().height = coverBgHeight + statusHeight;
        ((RelativeLayout.LayoutParams) headView.findViewById(R.id.bookCover).getLayoutParams()).setMargins(DensityUtils.dp2px(20, this),
                DensityUtils.dp2px(60, this) + statusHeight,
                DensityUtils.dp2px(20, this), 0);
        // Pushes the top bar below the status bar by the same height.
        findViewById(R.id.relativeLayout).setPadding(0, statusHeight, 0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commentUpload:
                // The edit field is found through the upload button's parent, that is, inside the
                // comment dialog layout.
                EditText editText = (EditText) ((ViewGroup) view.getParent()).findViewById(R.id.commentEdit);
                postCommentData(editText.getText().toString());
                break;
            case R.id.chapterSortView:
                // The direction and label are flipped before the request; getNovelData's
                // endResponse flips them back.
                if (clickType == ClickType.sortUp)
                    clickType = ClickType.sortDown;
                else
                    clickType = ClickType.sortUp;
                ((TextView) headView.findViewById(R.id.chapterSortView)).setText(clickType == ClickType.sortUp ? "正序" : "反序");
                getNovelData();
                break;
            case R.id.addBookShelfButton:
                // Disabled first so repeated taps cannot send several shelf requests;
                // addBookShelfData re-enables it in its fail and end callbacks.
                view.setEnabled(false);
                addBookShelfData();
                break;
            case R.id.openReadButton:
                Intent intent = new Intent(BookDetailsActivity.this, ReadBookActivity.class);
                intent.putExtra(BOOK_ID, book.getId());
                intent.putExtra("chapterId", firstChapter);
                SaveDataBean saveDataBean = new SaveDataBean(book.getId(), book.getImgUrl(), book.getTitle());
                // When the "baoyue" preference is false, the intent and saved-book data go to
                // JokerShow.showDialog instead of being used here; otherwise the book is saved and
                // reading starts directly.
                if (!SharePreferenceUtils.getBoolean(this, "baoyue")) {
                    JokerShow.showDialog(this, intent, bookId, saveDataBean);
                } else {
                    SaveData.save(saveDataBean);
                    startActivity(intent);
                }

                break;
            case R.id.backUpPage:
                finish();
                break;
            case R.id.backHome:
                // Switches the main activity to its home tab before closing this screen;
                // BaseApplication.mainActivity must be set for this and the shelf case.
                BaseApplication.mainActivity.clickHome();
                finish();
                break;
            case R.id.bookShelf:
                BaseApplication.mainActivity.clickShelf();
                finish();
                break;
            case R.id.commentView:
                openCommentDialog();
                break;
            case R.id.readAllChapter:
                Intent allIntent = new Intent(BookDetailsActivity.this, AllChapterActivity.class);
                allIntent.putExtra(BOOK_ID, book.getId());
                allIntent.putExtra("bookName", book.getTitle());
                SaveDataBean saveDataBean2 = new SaveDataBean(book.getId(), book.getImgUrl(), book.getTitle());
                // Same branch as the read button, but it opens the full chapter list and passes
                // book.getId() to JokerShow rather than bookId.
                if (!SharePreferenceUtils.getBoolean(this, "baoyue")) {
                    JokerShow.showDialog(this, allIntent, book.getId(), saveDataBean2);
                } else {
                    SaveData.save(saveDataBean2);
                    startActivity(allIntent);
                }
                break;
            case R.id.replaceView:
                // Shows the next group from the stored list; replaceIndex carries over between
                // taps.
                changeReplace(likes);
                break;
        }
    }

    private void getNovelData() {
        // Fetches the first page of five chapters; sortDown adds orderBy=0 while sortUp sends no
        // order parameter.
        String url = "http://api.novel-app.example/android/Home/GetIndexOrderBy" +
                "?novelId=" + bookId +
                "&pageIndex=0" +
                "&pageSize=5" +
                "&userId=" + BaseApplication.userEntity.getUserId() +
                "&ByKey=" + ReadDogMD5.MD5Encode(BaseApplication.userEntity.getUserId() + ReadDogMD5.ByKey, "") +
                (clickType == ClickType.sortDown ? "&orderBy=0" : "");
        RequestAccessUtils.getData(url, new HashMap<String, String>(),
                "list", new Y_NetWorkResponse<NovelEntity>() {
                    @Override
                    public void successResponse(List<NovelEntity> beans, String result) {
                        // Replaces the adapter's chapters with the newly ordered page.
                        bookChapterAdapter.setData(beans);
                    }

                    @Override
                    public void failResponse(JSONObject response) {
                        // A failure reuses endResponse so the direction and label revert to what
                        // they were before the tap.
                        endResponse();
                    }

                    @Override
                    public void endResponse() {
                        // 没有换成，排序标签回到列表现在的顺序
                        clickType = clickType == ClickType.sortUp ? ClickType.sortDown : ClickType.sortUp;
                        ((TextView) headView.findViewById(R.id.chapterSortView)).setText(clickType == ClickType.sortUp ? "正序" : "反序");
                    }
                }, NovelEntity.class);
    }

    private void openCommentDialog() {
        // The dialog is built once and reused; its upload button also routes to onClick.
        if (commentDialog == null) {
            commentDialog = new Dialog(this, R.style.transceiver_dialog);
            commentDialog.setContentView(R.layout.view_comment_dialog_layout);
            commentDialog.findViewById(R.id.commentUpload).setOnClickListener(this);
        }
        commentDialog.show();
    }

    private void postCommentData(final String commentContent) {

        Map<String, String> map = new HashMap();
        // The request uses book's id rather than bookId, so it needs the detail response to have
        // set book.
        map.put("novelId", "" + book.getId());
        map.put("userId", "" + BaseApplication.userEntity.getUserId());
        map.put("commContent", commentContent);
        map.put("ByKey", ReadDogMD5.MD5Encode(BaseApplication.userEntity.getUserId() + ReadDogMD5.ByKey, ""));
        RequestAccessUtils.postData("http://api.novel-app.example/android/Home/AddComment", map, new NetWorkResponse() {

            @Override
            public void successResponse(String message) {
                showToast("评论成功！");
                // On success the comment is built locally from the user's name and the typed text
                // and appended to the list without reloading comments from the server.
                CommentEntity commentEntity = new CommentEntity();
                commentEntity.setName(BaseApplication.userEntity.getUsername());
                commentEntity.setContent(commentContent);
                List<CommentEntity> commentEntities = new ArrayList();
                commentEntities.add(commentEntity);
                ((CommentAdapter) ((ScrollContainListView) footView.findViewById(R.id.commentListView)).getAdapter()).addData(commentEntities);
                commentDialog.dismiss();
            }

            @Override
            public void failResponse(JSONObject result) {
                try {
                    // The failure toast appears only when the response's code is "1"; a response
                    // without a code string throws JSONException, which is only logged.
                    if (result.getString("code").equals("1")) {
                        showToast("评论失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The dialog is dismissed in all three callbacks, so the typed text stays in the
                // edit field for the next time the dialog opens.
                commentDialog.dismiss();
            }

            @Override
            public void endResponse() {
                commentDialog.dismiss();
            }
        });
    }

    private void addBookShelfData() {
        Map<String, String> map = new HashMap();
        map.put("novelId", "" + book.getId());
        map.put("userId", "" + BaseApplication.userEntity.getUserId());
        map.put("ByKey", ReadDogMD5.MD5Encode(BaseApplication.userEntity.getUserId() + ReadDogMD5.ByKey, ""));
        RequestAccessUtils.postData("http://api.novel-app.example/android/Home/AddUserBook", map, new NetWorkResponse() {

            @Override
            public void successResponse(String message) {
                // Only the label changes on success; the button was disabled in onClick and stays
                // so unless the fail or end callback runs.
                showToast("书架加入成功！");
                ((TextView) headView.findViewById(R.id.addBookShelfButton)).setText("已加入书架");
            }

            @Override
            public void failResponse(JSONObject result) {
                try {
                    if (result.getString("code").equals("1")) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Re-enabled after a failure so the user can tap again.
                headView.findViewById(R.id.addBookShelfButton).setEnabled(true);
            }

            @Override
            public void endResponse() {
                headView.findViewById(R.id.addBookShelfButton).setEnabled(true);
            }
        });
    }

    /**
     * Two chapter orders; sortUp is labelled "正序" and sortDown "反序" in the header.
     */
    private enum ClickType {
        sortUp,
        sortDown
    }
}
