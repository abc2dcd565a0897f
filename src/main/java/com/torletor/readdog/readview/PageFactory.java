/*
 * Package-private engine shared by both reading views. openChapter reads a cached chapter file,
 * tidies its paragraphs and splits it into pages of whole lines. next and pre move through those
 * pages and cross into neighbouring chapters, reporting chapter and page changes to the listener.
 * Size or font changes repaginate and keep the page that holds the earlier reading position. draw
 * renders the current page with a title, battery icon, clock and progress percent onto any canvas.
 */
package com.torletor.readdog.readview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;

import com.torletor.readdog.R;
import com.torletor.readdog.entity.NovelEntity;
import com.torletor.readdog.readview.manager.SettingManager;
import com.torletor.readdog.readview.utils.FileUtils;
import com.torletor.readdog.readview.utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 分页工厂：读取章节文件，按页面大小和字号把正文分成页，记录当前章节和页码，
 * 并把一页（背景、章节标题、正文、电量、时间、进度）画到 Canvas 上。
 * PageWidget 和 OverlappedWidget 共用，两者只是翻页动画不同。
 */
class PageFactory {

    /**
     * 一页：在整理后正文中的起始位置和各行文字
     */
    private static class Page {
        /**
         * Character offset of the page's first line in the formatted chapter text; repaginate uses
         * it to find the same spot after splitting again.
         */
        int start;
        List<String> lines = new ArrayList<>();

        Page(int start) {
            this.start = start;
        }
    }

    private String bookId;
    private List<NovelEntity> chaptersList;
    private OnReadStateChangeListener listener;

    private int mWidth, mHeight;
    private int marginWidth, marginHeight;
    /**
     * Set in setSize: text starts below the title band, and an equal band is left at the bottom
     * for the status line.
     */
    private int mContentTop, mVisibleWidth, mVisibleHeight;
    /**
     * mLineSpace and mPageLineCount are recomputed from mFontSize by every paginate call.
     */
    private int mFontSize, mLineSpace, mPageLineCount;
    private int mStatusFontSize;

    private TextPaint mPaint;       // 正文
    private TextPaint mStatusPaint; // 章节标题、时间、进度、电量
    private Drawable mBgDrawable;

    private int currentChapter = 0; // 当前章节，从 1 开始
    /**
     * Formatted text of the current chapter, kept so repaginate can split it again without
     * rereading the file.
     */
    private String chapterText = "";
    private List<Page> pages = new ArrayList<>();
    /**
     * 0-based index into pages; the listener receives this 0-based value.
     */
    private int currentPage = 0;

    /**
     * 0 draws a full battery; draw converts it to a fill level.
     */
    private int mBattery = 0; // 已用电量百分比
    private String mTime;

    PageFactory(Context context, String bookId, List<NovelEntity> chaptersList, OnReadStateChangeListener listener) {
        this.bookId = bookId;
        this.chaptersList = chaptersList;
        this.listener = listener;

        marginWidth = ScreenUtils.dpToPxInt(15);
        marginHeight = ScreenUtils.dpToPxInt(12);
        mStatusFontSize = ScreenUtils.dpToPxInt(12);
        // The saved size is in px. The paint must have this size before paginate measures text.
        mFontSize = SettingManager.getInstance().getReadFontSize();

        mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(mFontSize);
        mPaint.setColor(ContextCompat.getColor(context, R.color.chapter_content_day));
        mStatusPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mStatusPaint.setTextSize(mStatusFontSize);
        mStatusPaint.setColor(ContextCompat.getColor(context, R.color.chapter_title_day));

        // Starting clock text, used until setTime supplies one.
        mTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    /**
     * 页面大小变化，重新分页并停留在原来的位置
     */
    void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        // Top band = margin + status font + margin; for example, 36 px margins and a 36 px status
        // font give 108 px.
        mContentTop = marginHeight + mStatusFontSize + marginHeight;
        mVisibleWidth = mWidth - marginWidth * 2;
        // The band is taken off twice, keeping the same height at the bottom for battery, time and
        // progress. Example: height 1920 with a top band of 108 leaves 1704 px for text.
        mVisibleHeight = mHeight - mContentTop * 2;
        // repaginate does nothing until a chapter is open.
        repaginate();
    }

    /**
     * 字号变化，重新分页并停留在原来的位置
     */
    void setFontSize(int fontSize) {
        mFontSize = fontSize;
        // The paint size must change before repaginate, since breakText measures with mPaint.
        mPaint.setTextSize(mFontSize);
        repaginate();
    }

    void setBgDrawable(Drawable drawable) {
        mBgDrawable = drawable;
    }

    void setTextColor(int textColor, int titleColor) {
        mPaint.setColor(textColor);
        mStatusPaint.setColor(titleColor);
    }

    void setBattery(int battery) {
        mBattery = battery;
    }

    void setTime(String time) {
        mTime = time;
    }

    private String getChapterPath(int chapter) {
        // Chapter positions start at 1, hence the -1 index; callers check the range first, as
        // openChapter does.
        return Constant.BookPath + bookId + "/" + chaptersList.get(chapter - 1).getId() + ".txt";
    }

    /**
     * 打开章节
     *
     * @param chapter 章节位置，从 1 开始
     * @param atEnd   true 停在最后一页（从下一章往回翻时），否则停在第一页
     * @return 章节文件不存在时通知 onLoadChapterFailure 并返回 false
     */
    boolean openChapter(int chapter, boolean atEnd) {
        String text = null;
        // Out-of-range positions skip the read and take the same path as a null read result, so
        // chapter 0 or size+1 both report onLoadChapterFailure.
        if (chapter >= 1 && chapter <= chaptersList.size()) {
            text = FileUtils.readFile(getChapterPath(chapter));
        }
        // On failure nothing below runs, so the current chapter, text and pages stay as they were.
        if (text == null) {
            listener.onLoadChapterFailure(chapter);
            return false;
        }
        currentChapter = chapter;
        chapterText = formatText(text);
        pages = paginate(chapterText);
        // paginate always returns at least one page, so size() - 1 is never negative.
        currentPage = atEnd ? pages.size() - 1 : 0;
        listener.onChapterChanged(currentChapter);
        listener.onPageChanged(currentChapter, currentPage);
        return true;
    }

    /**
     * 翻到下一页，本章最后一页时打开下一章
     */
    BookStatus next() {
        // Inside a chapter only the index moves. Example: with 5 pages, page 4 is the last, so the
        // next chapter opens at page 0.
        if (currentPage < pages.size() - 1) {
            currentPage++;
            listener.onPageChanged(currentChapter, currentPage);
            return BookStatus.LOAD_SUCCESS;
        }
        if (currentChapter >= chaptersList.size()) {
            return BookStatus.NO_NEXT_PAGE;
        }
        // openChapter reports the failure to the listener itself; this status only tells the view
        // not to animate.
        return openChapter(currentChapter + 1, false) ? BookStatus.LOAD_SUCCESS : BookStatus.NEXT_CHAPTER_LOAD_FAILURE;
    }

    /**
     * 翻到上一页，本章第一页时打开上一章的最后一页
     */
    BookStatus pre() {
        if (currentPage > 0) {
            currentPage--;
            listener.onPageChanged(currentChapter, currentPage);
            return BookStatus.LOAD_SUCCESS;
        }
        if (currentChapter <= 1) {
            return BookStatus.NO_PRE_PAGE;
        }
        // The previous chapter opens at its last page so reading backward continues without a
        // jump.
        return openChapter(currentChapter - 1, true) ? BookStatus.LOAD_SUCCESS : BookStatus.PRE_CHAPTER_LOAD_FAILURE;
    }

    /**
     * 整理段落：去掉每段首尾空白和空行，段首缩进两个全角空格，段落之间以 \n 分隔
     */
    private String formatText(String text) {
        StringBuilder sb = new StringBuilder();
        // Splits on any line-ending style, so CRLF, CR and LF files all give the same paragraphs.
        for (String paragraph : text.split("\r\n|\r|\n")) {
            // Trims ASCII whitespace and full-width spaces (U+3000) at both ends so existing
            // indentation is not doubled; a line of only such spaces becomes empty.
            String p = paragraph.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
            // Blank lines are dropped entirely; paragraph gaps come only from the newline
            // separators.
            if (p.length() == 0) {
                continue;
            }
            // The separator goes before every paragraph except the first, so the result has no
            // leading or trailing newline; an empty file gives an empty string.
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append("\u3000\u3000").append(p);
        }
        return sb.toString();
    }

    private void repaginate() {
        // Nothing to split again before a chapter is open or before the first size is known.
        if (currentChapter == 0 || mWidth == 0) {
            return;
        }
        // The reading position is the start offset of the current page, and the last new page
        // starting at or before it is picked. Example: the old page began at 1200 and the new
        // pages start at 0, 800 and 1600, so page 1 is chosen.
        int offset = pages.isEmpty() ? 0 : pages.get(currentPage).start;
        pages = paginate(chapterText);
        currentPage = 0;
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).start <= offset) {
                currentPage = i;
            }
        }
    }

    /**
     * 按可见宽度断行，按行数分页
     */
    private List<Page> paginate(String text) {
        // The line gap is half the font size, and a page holds n lines plus n-1 gaps. Example:
        // height 1704, font 48 and gap 24 give (1704+24)/72 = 24 lines; at least 1 line even when
        // the height is too small.
        mLineSpace = mFontSize / 2;
        mPageLineCount = Math.max(1, (mVisibleHeight + mLineSpace) / (mFontSize + mLineSpace));

        List<Page> result = new ArrayList<>();
        Page page = new Page(0);
        int pos = 0;
        int length = text.length();
        while (pos < length) {
            // Each paragraph runs up to the next newline; pos = end + 1 then skips the newline
            // itself.
            int end = text.indexOf('\n', pos);
            if (end < 0) {
                end = length;
            }
            while (pos < end) {
                // breakText counts how many chars fit in the visible width; max(1, …) still moves
                // forward when not even one char fits, so the loop always advances.
                int count = Math.max(1, mPaint.breakText(text, pos, end, true, mVisibleWidth, null));
                // A page is closed only when the next line does not fit, so each new page begins
                // with a real line and its start offset is exact.
                if (page.lines.size() == mPageLineCount) {
                    result.add(page);
                    page = new Page(pos);
                }
                page.lines.add(text.substring(pos, pos + count));
                pos += count;
            }
            pos = end + 1;
        }
        // The last page is added no matter what, so empty text gives one empty page.
        result.add(page);
        return result;
    }

    /**
     * 画当前页
     */
    void draw(Canvas canvas) {
        // The background is stretched over the whole page; without one the page is white.
        if (mBgDrawable != null) {
            mBgDrawable.setBounds(0, 0, mWidth, mHeight);
            mBgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        // Before any chapter opens, only the background is drawn.
        if (currentChapter == 0) {
            return;
        }
        // 章节标题
        String title = chaptersList.get(currentChapter - 1).getTitle();
        // The title is cut with an ellipsis to the text width and drawn in the top band, with its
        // baseline at margin + status font size.
        title = TextUtils.ellipsize(title, mStatusPaint, mVisibleWidth, TextUtils.TruncateAt.END).toString();
        canvas.drawText(title, marginWidth, marginHeight + mStatusFontSize, mStatusPaint);
        // 正文
        float y = mContentTop;
        // Each line moves down by the font size to its baseline, then by the line gap, matching
        // paginate's capacity formula.
        for (String line : pages.get(currentPage).lines) {
            y += mFontSize;
            canvas.drawText(line, marginWidth, y, mPaint);
            y += mLineSpace;
        }
        // 电量、时间
        float baseline = mHeight - marginHeight;
        float batteryHeight = mStatusFontSize * 0.8f;
        float batteryWidth = batteryHeight * 2;
        float nub = batteryHeight / 5;
        float stroke = Math.max(1, mStatusFontSize / 12f);
        RectF battery = new RectF(marginWidth, baseline - batteryHeight, marginWidth + batteryWidth, baseline);
        // The shared status paint is switched to STROKE for the outline and back to FILL, so the
        // nub, the fill and all later text are filled.
        mStatusPaint.setStyle(Paint.Style.STROKE);
        mStatusPaint.setStrokeWidth(stroke);
        canvas.drawRect(battery, mStatusPaint);
        mStatusPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(battery.right, battery.top + batteryHeight / 3, battery.right + nub,
                battery.bottom - batteryHeight / 3, mStatusPaint);
        // mBattery is the percentage used, so the fill is 100 minus it, clamped; 30 used gives a
        // 0.7 fill of the inner width.
        float level = Math.max(0, Math.min(100, 100 - mBattery)) / 100f;
        // The fill is inset by twice the stroke so it stays clear of the outline.
        float inset = stroke * 2;
        canvas.drawRect(battery.left + inset, battery.top + inset,
                battery.left + inset + (batteryWidth - inset * 2) * level, battery.bottom - inset, mStatusPaint);
        canvas.drawText(mTime, battery.right + nub + marginWidth / 2f, baseline, mStatusPaint);
        // 本章阅读进度
        String progress = String.format(Locale.getDefault(), "%.1f%%", (currentPage + 1) * 100f / pages.size());
        canvas.drawText(progress, mWidth - marginWidth - mStatusPaint.measureText(progress), baseline, mStatusPaint);
    }
}
