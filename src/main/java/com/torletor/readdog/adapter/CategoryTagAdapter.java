/*
 * Shows category tags, highlights the tapped one and reports it through a TagOnClickListener.
 * Clicks are wired only if a listener was set before the row is bound. Items whose id is -2 are
 * drawn with a background and dark text and ignore taps.
 */
package com.torletor.readdog.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.torletor.readdog.R;
import com.torletor.readdog.adapter.base.BaseQuickAdapter;
import com.torletor.readdog.adapter.base.BaseViewHolder;
import com.torletor.readdog.entity.BookCategory;

public class CategoryTagAdapter extends BaseQuickAdapter<BookCategory, BaseViewHolder> {

    /**
     * Null until setTagOnClickListener is called; rows bound before then get no click handler.
     */
    private TagOnClickListener tagOnClickListener;

    public CategoryTagAdapter() {
        super(R.layout.adapter_category_tag_layout);
    }

    public void setTagOnClickListener(TagOnClickListener tagOnClickListener) {
        this.tagOnClickListener = tagOnClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final BookCategory item) {
        ((TextView) helper.getView(R.id.tag)).setText(item.getName());
        if (tagOnClickListener != null) {
            helper.getView(R.id.tag).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback runs before focus changes, so during the call the other items
                    // still hold their old focus state.
                    if (item.getId() != -2) {
                        tagOnClickListener.onClick(view, item);
                        for (BookCategory c : getData()) {
                            c.setFocus(false);
                        }
                        item.setFocus(true);
                        // Rebinding all rows applies the new focus colors.
                        CategoryTagAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }
        if (item.getId() != -2) {
            ((TextView) helper.getView(R.id.tag)).setTextColor(Color.parseColor(item.isFocus() ? "#ff6666" : "#999999"));
            // Resetting the background keeps a recycled view from carrying over the -2 style.
            helper.getView(R.id.tag).setBackgroundResource(0);
        } else {
            ((TextView) helper.getView(R.id.tag)).setTextColor(Color.parseColor("#333333"));
            helper.getView(R.id.tag).setBackgroundResource(R.drawable.tag_title_bg);
        }
    }

    public interface TagOnClickListener {
        void onClick(View view, BookCategory item);
    }
}
