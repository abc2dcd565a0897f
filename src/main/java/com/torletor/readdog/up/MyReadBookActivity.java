/*
 * Shows one chapter of a novel at a time and lets the reader step to the previous or next chapter.
 * The chapter list arrives through the launching Intent, and each step moves index and asks the
 * chapter API for that entry's content asynchronously. index holds the chapter being requested and
 * shownIndex holds the one on screen, so a failed load rolls index back and the buttons and title
 * keep matching the visible text. showBtn runs after every result to set button visibility from
 * the current position.
 */
package com.torletor.readdog.up;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torletor.readdog.BaseApplication;
import com.torletor.readdog.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyReadBookActivity extends BaseActivity {
    private static final String KEY_NOVEL_ID = "n_id";
    private static final String KEY_CHAPTER_INDEX = "c_index";
    private static final String KEY_CHAPTER_DATA = "c_data";
    private static final String KEY_TITLE = "title";
    @BindView(R.id.backUpPage)
    ImageView backUpPage;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_readBook_last)
    TextView tvReadBookLast;
    @BindView(R.id.tv_readBook_table)
    TextView tvReadBookTable;
    @BindView(R.id.tv_readBook_next)
    TextView tvReadBookNext;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tv_book_content)
    TextView tvBookContent;
    private String title;
    private int novelId;
    private ArrayList<GetNovelInfoBean.ListBean> chapterDatas;
    private int index;
    private int shownIndex;

    /**
     * Does nothing when the chapter list is null or empty or the context is null; otherwise the
     * list travels as a Serializable extra, so its elements must be serializable.
     */
    public static void start(Context context, String title, int novelId, ArrayList<GetNovelInfoBean.ListBean> chapterDatas, int index) {
        if (chapterDatas == null || chapterDatas.size() < 1) {
            return;
        }
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MyReadBookActivity.class);
        intent.putExtra(KEY_NOVEL_ID, novelId);
        intent.putExtra(KEY_CHAPTER_INDEX, index);
        intent.putExtra(KEY_CHAPTER_DATA, chapterDatas);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myreadbook);
        ButterKnife.bind(this);

        novelId = getIntent().getIntExtra(KEY_NOVEL_ID, 0);
        chapterDatas = (ArrayList<GetNovelInfoBean.ListBean>) getIntent().getSerializableExtra(KEY_CHAPTER_DATA);
        // -1 marks a missing index so the check below closes the screen instead of indexing into
        // the list.
        index = getIntent().getIntExtra(KEY_CHAPTER_INDEX, -1);
        shownIndex = index;
        if (index == -1 || chapterDatas == null || chapterDatas.size() < 1) {
            finish();
            return;
        }
        title = getIntent().getStringExtra(KEY_TITLE);

        tv_title.setText(title);
        backUpPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getData();
    }

    private void getData() {
        // The chapter's ID string is parsed as an int for the request, so a non-numeric ID throws
        // NumberFormatException here.
        BaseApplication.getMyNetApi().getChapterInfo(Integer.parseInt(chapterDatas.get(index).getID())).enqueue(new Callback<GetChapterInfoBean>() {
            @Override
            public void onResponse(Call<GetChapterInfoBean> call, Response<GetChapterInfoBean> response) {
                // An empty body is handled like a network failure, so index reverts to the shown
                // chapter.
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                // Only a successful load makes the requested chapter the shown one; scrolling to
                // the top then starts the new text at its beginning.
                shownIndex = index;
                tvBookContent.setText(response.body().getContent());
                scrollView.scrollTo(0, 0);
                showBtn();
            }

            @Override
            public void onFailure(Call<GetChapterInfoBean> call, Throwable t) {
                index = shownIndex; // 没有取到，回到正在显示的那一章
                showBtn();
            }
        });
    }

    /**
     * Both arrows stay hidden until some chapter text is on screen; after that, with five
     * chapters, index 0 hides only the previous arrow and index 4 hides only the next arrow.
     */
    void showBtn() {
        if (TextUtils.isEmpty(tvBookContent.getText().toString())) {
            tvReadBookLast.setVisibility(View.INVISIBLE);
            tvReadBookNext.setVisibility(View.INVISIBLE);
        } else {
            tvReadBookLast.setVisibility(View.VISIBLE);
            tvReadBookNext.setVisibility(View.VISIBLE);
            if (index <= 0) {
                tvReadBookLast.setVisibility(View.INVISIBLE);
            }
            if (index >= chapterDatas.size() - 1) {
                tvReadBookNext.setVisibility(View.INVISIBLE);
            }
            // Puts the novel and chapter name in the activity title via setTitle, while tv_title
            // keeps the plain novel title.
            setTitle(title + "-" +chapterDatas.get(index).getChapterName());
        }
    }

    @OnClick(R.id.tv_readBook_next)
    void onNext() {
        // The bound check keeps index inside the list; at index 2 of 5 it moves to 3 and loads,
        // and if that load fails onFailure sets it back to 2.
        if (index < chapterDatas.size() - 1) {
            index++;
            getData();
        }
    }

    @OnClick(R.id.tv_readBook_last)
    void onLast() {
        if (index > 0) {
            index--;
            getData();
        }
    }

    @OnClick(R.id.tv_readBook_table)
    void onTable() {
        finish();
    }
}
