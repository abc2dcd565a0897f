/*
 * Lists a novel's chapters and, when one is tapped, fetches the novel's details before opening the
 * reader at that chapter. getView stores each row's position as the tag of its new_tag view, and
 * onClick reads that tag back to pick the entry and build the intent. getBookBean then requests
 * the details of the novel id given to the constructor. On success it either hands the intent to
 * JokerShow.showDialog or saves the book and starts the reader itself, depending on the "baoyue"
 * preference. The first row is styled differently from the rest.
 */
package com.torletor.readdog.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torletor.readdog.BaseApplication;
import com.torletor.readdog.R;
import com.torletor.readdog.activity.ReadBookActivity;
import com.torletor.readdog.adapter.base.SimpleAdapter;
import com.torletor.readdog.entity.BookDetails;
import com.torletor.readdog.entity.NovelEntity;
import com.torletor.readdog.jokeradd.JokerShow;
import com.torletor.readdog.jokeradd.SharePreferenceUtils;
import com.torletor.readdog.networkaccess.RequestAccessUtils;
import com.torletor.readdog.ports.Y_NetWorkSimpleResponse;
import com.torletor.readdog.up.SaveData;
import com.torletor.readdog.up.SaveDataBean;
import com.torletor.readdog.utils.ReadDogMD5;
import com.torletor.readdog.widget.ToastView;

import java.util.List;

import org.json.JSONObject;

/**
 * 书籍章节列表数据适配器
 */
public class BookChapterAdapter extends SimpleAdapter<NovelEntity> {
    /**
     * Novel id passed in by the caller; it is used only in the detail request URL.
     */
    private int id;

    public BookChapterAdapter(Context context, List<NovelEntity> data, int id) {
        super(context, data);
        this.id = id;
    }

    /**
     * Rebuilt from each successful detail response and passed on to the dialog or to SaveData.
     */
    private SaveDataBean saveDataBean;

    @Override
    public void onClick(View v) {
        // getView sets this tag on every bind, so a recycled row reports its current position; the
        // cast assumes getView has run for this row.
        int i = (int) v.findViewById(R.id.new_tag).getTag();
        Intent intent = new Intent(context, ReadBookActivity.class);
        // An entry whose novelid is 0 falls back to getBookId, and one whose chapterid is 0 falls
        // back to getId, so both id shapes lead to a chapter.
        intent.putExtra("bookId", data.get(i).getNovelid() == 0 ? data.get(i).getBookId() : data.get(i).getNovelid());
        intent.putExtra("chapterId", data.get(i).getChapterid() == 0 ? data.get(i).getId() : data.get(i).getChapterid());
        // The intent is not started here; getBookBean decides whether it is started directly or
        // handed to the dialog.
        getBookBean(i, intent);
    }

    public void getBookBean(final int i, final Intent intent) {
        // The ByKey parameter is the MD5 of the user id followed by ReadDogMD5.ByKey.
        String cUrl = "http://api.bookserver.example/android/Home/BookDetail?userid=" + BaseApplication.userEntity.getUserId()
                + "&ByKey=" + ReadDogMD5.MD5Encode(BaseApplication.userEntity.getUserId() + ReadDogMD5.ByKey, "")
                + "&novelId=" + id;

        RequestAccessUtils.getData(cUrl, new Y_NetWorkSimpleResponse<BookDetails>() {
            @Override
            public void successResponse(BookDetails entity, JSONObject jsonObject) {
                saveDataBean = new SaveDataBean(entity.getNovel().getId(), entity.getNovel().getImgUrl(), entity.getNovel().getTitle());

                // When the flag is false, starting the reader is left to the dialog, which
                // receives the intent, the book id and the saved-data bean.
                if (!SharePreferenceUtils.getBoolean(context, "baoyue")) {
                    JokerShow.showDialog(context, intent, data.get(i).getNovelid() == 0 ? data.get(i).getBookId() : data.get(i).getNovelid(), saveDataBean);
                } else {
                    SaveData.save(saveDataBean);
                    context.startActivity(intent);
                }
            }

            @Override
            public void failResponse(JSONObject data) {
                ToastView.showToast("获取失败!", context);
            }

            @Override
            public void endResponse() {
                ToastView.showToast("获取失败!", context);
            }
        }, BookDetails.class);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_chapter_layout, parent, false);
            // The listener is attached only when a view is inflated, and the adapter itself
            // handles clicks for every row.
            convertView.setOnClickListener(this);
        }
        ((TextView) convertView.findViewById(R.id.chapter_text)).setText(data.get(position).getTitle());
        // Row 0 hides its price, shows the new_tag marker and uses the highlight color; every
        // other row shows its price in dark gray.
        convertView.findViewById(R.id.price).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.chapter_text)).setTextColor(Color.parseColor(position == 0 ? "#ff6666" : "#333333"));
        ((TextView) convertView.findViewById(R.id.price)).setTextColor(Color.parseColor(position == 0 ? "#ff6666" : "#333333"));
        convertView.findViewById(R.id.new_tag).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.new_tag).setTag(position);
        return convertView;
    }
}
