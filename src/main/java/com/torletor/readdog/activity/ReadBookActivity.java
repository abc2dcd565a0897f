/*
 * Shows one novel in a page-flip reader and fetches chapter text on demand. initData reads the
 * book and chapter ids from the Intent, styles the bars with the saved theme and starts
 * getNovelData; when the sorted chapter list arrives, LoadPage sets up the seek bars, builds the
 * widget through initPagerWidget and opens the start chapter. When the widget reports a chapter it
 * cannot load, ReadListener calls getChDate, which writes the text to a per-book cache file and
 * initialises the widget, or shows a buy dialog. The dialog's button runs postBuyChapterData,
 * which refetches the bought chapter or opens the recharge page and retries from onResume. The
 * isRead, chapterIndex and currentChapter fields carry state between these callbacks.
 */
package com.torletor.readdog.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torletor.readdog.BaseApplication;
import com.torletor.readdog.R;
import com.torletor.readdog.activity.base.BaseActivity;
import com.torletor.readdog.entity.ChapterEntity;
import com.torletor.readdog.entity.NovelEntity;
import com.torletor.readdog.entity.NovelEntityComparator;
import com.torletor.readdog.entity.VipChapterEntity;
import com.torletor.readdog.networkaccess.RequestAccessUtils;
import com.torletor.readdog.ports.Y_NetWorkResponse;
import com.torletor.readdog.ports.Y_NetWorkSimpleResponse;
import com.torletor.readdog.readview.BaseReadView;
import com.torletor.readdog.readview.Constant;
import com.torletor.readdog.readview.OnReadStateChangeListener;
import com.torletor.readdog.readview.OverlappedWidget;
import com.torletor.readdog.readview.PageWidget;
import com.torletor.readdog.readview.adapter.ChooseBgAdapter;
import com.torletor.readdog.readview.manager.SettingManager;
import com.torletor.readdog.readview.manager.ThemeManager;
import com.torletor.readdog.readview.utils.FileUtils;
import com.torletor.readdog.readview.utils.ScreenUtils;
import com.torletor.readdog.readview.utils.SharedPreferencesUtil;
import com.torletor.readdog.utils.FastJSONParser;
import com.torletor.readdog.utils.ReadDogLoger;
import com.torletor.readdog.utils.ReadDogMD5;
import com.torletor.readdog.utils.SavePreference;
import com.torletor.readdog.widget.HorizontalListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadBookActivity extends BaseActivity {
    protected View statusBarView = null;

    /**
     * Intent extra keys, read as ints with a default of 0; initData treats 0 as a bad argument.
     */
    public static final String BOOK_ID = "bookId";
    public static final String CHAPTER_ID = "chapterId";
    /**
     * 章节数量
     */
    public static final String CHAPTER_COUNT = "chapterCount";

    /**
     * Created on first use and then reused; each response that needs a purchase stores its JSON as
     * the tag of the buy button.
     */
    private Dialog buyDialog;
    /**
     * Follows the dialog's checkbox and is sent as the "ifcheck" form field when a purchase is
     * posted.
     */
    private boolean autoBuyChapter;
    /**
     * Set when a purchase fails for lack of coins; onResume then resubmits rechargeBackResult once
     * the recharge page returns.
     */
    private boolean rechargeBack;
    private JSONObject rechargeBackResult;
    /**
     * Kept as a string because it goes into request URLs and cache paths; it is "0" when the extra
     * is missing.
     */
    private String bookId;// 书本id
    private FrameLayout flReadWidget;// 翻页控件
    private BaseReadView mPageWidget;// 翻页控件
    private RelativeLayout reTop;
    private LinearLayout linBottom;
    /**
     * Replaced by the sorted server list in getNovelData. Chapter numbers from the widget are
     * 1-based positions in it, so chapter n maps to get(n - 1).
     */
    private List<NovelEntity> mChapterList = new ArrayList<>();

    private SeekBar sbFontSize, sbBgSize;// 字体、亮度
    private TextView tvGetNov, tvLastChapter, tvNextChapter;
    private ImageView ivBackBtn, ivTheme;
    private TextView tvChapterTitle, tvTheme;
    private LinearLayout linTheme, linSetting, linSettingItem;
    private SeekBar sbSchedule;// 进度
    /**
     * Stays -1 until initData loads the saved reading theme.
     */
    private int curTheme = -1; // 当前模式
    /**
     * Holds the chapter id from the Intent at first, then the chapter number reported by
     * onChapterChanged.
     */
    private int currentChapter;// 当前章节id
    /**
     * Index of the start chapter, passed to the widget's init; onLoadChapterFailure overwrites it
     * with the chapter that failed.
     */
    private int chapterIndex;// 章节对应index
    /**
     * True once the widget has been initialised for the current load. getChDate only calls init
     * while this is false; load failures and purchases reset it so that newly cached text triggers
     * init.
     */
    private boolean isRead = false;

    /**
     * Formats the clock shown in the widget on each time-tick broadcast.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    private HorizontalListView hlvBgChoose;
    private ChooseBgAdapter chooseBgAdapter;
    /**
     * Actions are added in LoadPage before initPagerWidget registers the receiver with this
     * filter.
     */
    private IntentFilter intentFilter = new IntentFilter();
    private Receiver receiver = new Receiver();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_readbook_layout);
    }

    @Override
    public boolean statusBarDarkMode() {
        return false;
    }

    @Override
    public void initData() {
        // A missing extra gives 0, which becomes the string "0".
        bookId = getIntent().getIntExtra(BOOK_ID, 0) + "";
        currentChapter = getIntent().getIntExtra(CHAPTER_ID, 0);
        // Only warns; loading carries on with the bad values.
        if ("0".equals(bookId) || currentChapter == 0) {
            showToast("传入参数异常！");
        }
        findViewById(R.id.catalog).setOnClickListener(this);
        flReadWidget = (FrameLayout) findViewById(R.id.flReadWidget, true);
        reTop = (RelativeLayout) findViewById(R.id.re_Top, false);
        tvChapterTitle = (TextView) findViewById(R.id.tv_ChapterTitle, false);
        linBottom = (LinearLayout) findViewById(R.id.lin_Bottom, false);
        ivTheme = (ImageView) findViewById(R.id.iv_Theme, false);
        tvTheme = (TextView) findViewById(R.id.tv_Theme, false);
        linTheme = (LinearLayout) findViewById(R.id.lin_Theme, true);
        linSetting = (LinearLayout) findViewById(R.id.lin_Setting, true);
        linSettingItem = (LinearLayout) findViewById(R.id.lin_SettingItem, false);
        sbFontSize = (SeekBar) findViewById(R.id.sbFontSize, false);
        sbBgSize = (SeekBar) findViewById(R.id.sbBgSize, false);
        hlvBgChoose = (HorizontalListView) findViewById(R.id.hlv_BgChoose, false);
        tvLastChapter = (TextView) findViewById(R.id.tv_LastChapter, true);
        tvLastChapter = (TextView) findViewById(R.id.tv_NextChapter, true);
        sbSchedule = (SeekBar) findViewById(R.id.sbSchedule, false);
        ivBackBtn = (ImageView) findViewById(R.id.iv_BackBtn, true);
        tvGetNov = (TextView) findViewById(R.id.tv_GetNov, false);

        // One theme drawable backs the top bar, the bottom bar and the settings panel. With the
        // night theme, the toggle is relabelled to offer day mode.
        curTheme = SettingManager.getInstance().getReadTheme();
        Drawable drawable = ThemeManager.getThemeDrawableBy(curTheme);
        reTop.setBackgroundDrawable(drawable);
        linBottom.setBackgroundDrawable(drawable);
        linSettingItem.setBackgroundDrawable(drawable);
        if (curTheme == ThemeManager.NIGHT) {
            tvTheme.setText(getString(R.string.title_themeday));
            ivTheme.setImageResource(R.mipmap.day);
        }
        // The adapter receives the theme's background list and the current theme so it can mark
        // the selection.
        chooseBgAdapter = new ChooseBgAdapter(this, ThemeManager.getReaderThemeData(curTheme), curTheme);
        hlvBgChoose.setAdapter(chooseBgAdapter);

        // The rest of the setup waits for the chapter list, in LoadPage.
        getNovelData();
    }

    /**
     * Runs after getNovelData has stored and sorted the chapter list; the widget needs that list,
     * so the order matters.
     */
    private void LoadPage() {
        // 字体大小
        sbFontSize.setMax(10);
        int readFontSize = SettingManager.getInstance().getReadFontSize();
        // Inverts calcFontSize's mapping: progress = (dp - 12) / 1.7. For example, 22 dp gives 10
        // / 1.7 = 5.88, truncated to 5.
        int fontSize = (int) ((ScreenUtils.pxToDpInt(readFontSize) - 12) / 1.7f);
        sbFontSize.setProgress(fontSize);
        sbFontSize.setOnSeekBarChangeListener(new SeekBarChangeListener());
        sbBgSize.setMax(100);
        sbBgSize.setOnSeekBarChangeListener(new SeekBarChangeListener());
        sbBgSize.setProgress(SettingManager.getInstance().getReadBrightness());
        // 进度条 =章节个数
        sbSchedule.setMax(mChapterList.size());
        sbSchedule.setOnSeekBarChangeListener(new SeekBarChangeListener());

        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        hideStatusBar();
        transparent19and20();
        // 加载翻页控件
        initPagerWidget();
        // Set before init so that a chapter response arriving later does not call init again.
        isRead = true;
        // A fresh widget starts at chapterIndex; a prepared one jumps to currentChapter.
        if (!mPageWidget.isPrepared) {
            mPageWidget.init(curTheme, chapterIndex);
        } else {
            mPageWidget.jumpToChapter(currentChapter);
        }
    }


    /**
     * 切换日间/夜间模式并应用主题
     */
    private void changedMode(boolean isNewNight, int theme) {
        // Saves the night flag first, because later toggles and initPagerWidget read it back.
        SharedPreferencesUtil.getInstance().putBoolean("isNight", isNewNight);
        AppCompatDelegate.setDefaultNightMode(isNewNight ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        // A theme of -1 (the day/night toggle) keeps the saved reading theme; a value of 0 or more
        // (the background chooser) replaces it.
        if (theme >= 0) {
            curTheme = theme;
        } else {
            curTheme = SettingManager.getInstance().getReadTheme();
        }
        // In night mode the widget always uses the NIGHT theme, while curTheme keeps the chosen
        // day background for the bars.
        mPageWidget.setTheme(isNewNight ? ThemeManager.NIGHT : curTheme);
        mPageWidget.setTextColor(ContextCompat.getColor(ReadBookActivity.this, isNewNight ? R.color.chapter_content_night : R.color.chapter_content_day),
                ContextCompat.getColor(ReadBookActivity.this, isNewNight ? R.color.chapter_title_night : R.color.chapter_title_day));
        if (chooseBgAdapter != null) {
            chooseBgAdapter.setSelectTheme(curTheme);
        }

        // The label and icon show the mode a tap would switch to, not the current one.
        tvTheme.setText(getString(isNewNight ? R.string.title_themeday : R.string.title_themenight));
        ivTheme.setImageResource(isNewNight ? R.mipmap.day : R.mipmap.night);
        ThemeManager.setReaderTheme(curTheme, reTop);
        ThemeManager.setReaderTheme(curTheme, linBottom);
        ThemeManager.setReaderTheme(curTheme, linSettingItem);
    }

    /**
     * 获取章节内容并缓存，需要购买时弹出购买框
     */
    private void getChDate(final String ch) {
        // ByKey is the MD5 of the user id joined with ReadDogMD5.ByKey; the other requests repeat
        // the same signature.
        String url = "http://api.novelservice.example/android/Home/CurrentChapter?novelId=" + bookId + "&chapterId=" + ch + "&userid="
                + BaseApplication.userEntity.getUserId() + "&ByKey=" + ReadDogMD5.MD5Encode(BaseApplication.userEntity.getUserId() + ReadDogMD5.ByKey, "");
        RequestAccessUtils.getData(url, new Y_NetWorkSimpleResponse<ChapterEntity>() {

            @Override
            public void successResponse(final ChapterEntity datas, final JSONObject jsonObject) {
                // An id of 0 means no chapter content came back; only code 1 opens the dialog.
                if (datas.getId() == 0) {
                    try {
                        if (jsonObject.getInt("code") == 1) {
                            // The listeners and header are set only when the dialog is first
                            // built; the text is asking about the current chapter or the following
                            // one.
                            if (buyDialog == null) {
                                buyDialog = new Dialog(ReadBookActivity.this, R.style.transceiver_dialog);
                                buyDialog.setContentView(R.layout.view_buy_chapter_layout);
                                ((TextView) buyDialog.findViewById(R.id.readHead)).setText(ch.equals(currentChapter + "") ? "码字不易，请购买后阅读" : "请购买下一章获得流畅体验");
                                buyDialog.findViewById(R.id.buyRead).setOnClickListener(ReadBookActivity.this);
                                CheckBox checkBox = (CheckBox) buyDialog.findViewById(R.id.autoBuyChapter);
                                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        autoBuyChapter = isChecked;
                                    }
                                });
                            }
                            // The click handler reads this tag and passes it to
                            // postBuyChapterData.
                            buyDialog.findViewById(R.id.buyRead).setTag(jsonObject);
                            ((TextView) buyDialog.findViewById(R.id.price)).setText("价格：" + jsonObject.getJSONObject("Red").getString("ChapterPrice") + "阅币");
                            ((TextView) buyDialog.findViewById(R.id.balance)).setText("余额：" + jsonObject.getJSONObject("Red").getString("UCoin") + "阅币");
                            buyDialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // The storage permission is looked up as a saved boolean keyed by the permission
                // name.
                if (SavePreference.getBoolean(ReadBookActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    // With an empty count the text is taken from the "Red" object. It is written
                    // first so that init can read the file, and only then deleted.
                    if (TextUtils.isEmpty(datas.getCount())) {
                        try {
                            ChapterEntity chapterEntity = FastJSONParser.getBean(jsonObject.getString("Red"), ChapterEntity.class);
                            FileUtils.writeFile(Constant.BookPath + bookId + "/", ch + ".txt", chapterEntity.getCount());
                            if (!isRead) {
                                mPageWidget.init(curTheme, chapterIndex);
                                isRead = true;
                            }
                            new File(Constant.BookPath + bookId + "/", ch + ".txt").delete(); // 试读的开头不留作缓存，再打开时重新取
                            // Returning here skips the permission request below.
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        // A chapter with full content stays cached, so later loads find the file
                        // and skip the request.
                        FileUtils.writeFile(Constant.BookPath + bookId + "/", ch + ".txt", datas.getCount());
                        if (!isRead) {
                            mPageWidget.init(curTheme, chapterIndex);
                            isRead = true;
                        }
                    }
                }

                // Request code 10086 identifies this request; onSuccess repeats the same
                // write-and-init steps, but only for that code and permission.
                requestPermission(10086, Manifest.permission.WRITE_EXTERNAL_STORAGE, new BaseActivity.OpenPermissionListener() {
                    @Override
                    public void onSuccess(String permissionName, int requestCode) {
                        if (requestCode == 10086 && permissionName.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (TextUtils.isEmpty(datas.getCount())) {
                                try {
                                    ChapterEntity chapterEntity = FastJSONParser.getBean(jsonObject.getString("Red"), ChapterEntity.class);
                                    FileUtils.writeFile(Constant.BookPath + bookId + "/", ch + ".txt", chapterEntity.getCount());
                                    if (!isRead) {
                                        mPageWidget.init(curTheme, chapterIndex);
                                        isRead = true;
                                    }
                                    new File(Constant.BookPath + bookId + "/", ch + ".txt").delete(); // 试读的开头不留作缓存，再打开时重新取
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                FileUtils.writeFile(Constant.BookPath + bookId + "/", ch + ".txt", datas.getCount());
                                if (!isRead) {
                                    mPageWidget.init(curTheme, chapterIndex);
                                    isRead = true;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String permissionName, int requestCode) {
                        showToast("请去应用详情页打开存储权限！");
                        // 引导用户到应用页面
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                        finish();
                    }
                });
            }

            @Override
            public void failResponse(JSONObject result) {
                try {
                    if (result.getInt("code") == 1) {
                        if (buyDialog == null) {
                            buyDialog = new Dialog(ReadBookActivity.this, R.style.transceiver_dialog);
                            buyDialog.setContentView(R.layout.view_buy_chapter_layout);
                            buyDialog.findViewById(R.id.buyRead).setOnClickListener(ReadBookActivity.this);
                            CheckBox checkBox = (CheckBox) buyDialog.findViewById(R.id.autoBuyChapter);
                            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    autoBuyChapter = isChecked;
                                }
                            });
                        }
                        buyDialog.findViewById(R.id.buyRead).setTag(result);
                        ((TextView) buyDialog.findViewById(R.id.price)).setText("价格：" + result.getJSONObject("Red").getString("ChapterPrice") + "阅币");
                        ((TextView) buyDialog.findViewById(R.id.balance)).setText("余额：" + result.getJSONObject("Red").getString("UCoin") + "阅币");
                        buyDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void endResponse() {

            }
        }, ChapterEntity.class);
    }

    /**
     * Loads the book's chapter list, which the helper reads from the "list" key of the reply, and
     * then starts the reader through LoadPage.
     */
    private void getNovelData() {
        String url = "http://api.novelservice.example/android/Home/GetIndexOrderBy?novelId=" + getIntent().getIntExtra(BOOK_ID, 0) + "&userId="
                + BaseApplication.userEntity.getUserId() + "&ByKey=" + ReadDogMD5.MD5Encode(BaseApplication.userEntity.getUserId() + ReadDogMD5.ByKey, "");
        RequestAccessUtils.getData(url, new HashMap<>(), "list", new Y_NetWorkResponse<NovelEntity>() {
            @Override
            public void successResponse(List<NovelEntity> beans, String result) {
                //重新定位index
                if (currentChapter != 0) {
                    for (int i = 0; i < beans.size(); i++) {
                        if (currentChapter == beans.get(i).getId()) {
                            chapterIndex = beans.get(i).getIndex();
                        }
                    }
                }
                mChapterList = beans;
                //排序
                Collections.sort(mChapterList, new NovelEntityComparator());
                tvGetNov.setVisibility(View.GONE);
                LoadPage();
            }

            @Override
            public void failResponse(JSONObject failResponse) {


            }

            @Override
            public void endResponse() {
                // Hides the loading text and shows a failure toast.
                tvGetNov.setVisibility(View.GONE);
                showToast("获取失败!");
            }
        }, NovelEntity.class);
    }

    /**
     * The saved "flipStyle" chooses the page widget: 0 gives PageWidget and any other value gives
     * OverlappedWidget. Both get the book id, the chapter list and a new ReadListener.
     */
    private void initPagerWidget() {
        if (SharedPreferencesUtil.getInstance().getInt("flipStyle", 0) == 0) {
            mPageWidget = new PageWidget(this, bookId, mChapterList, new ReadListener());
        } else {
            mPageWidget = new OverlappedWidget(this, bookId, mChapterList, new ReadListener());
        }
        // This is the only place the receiver is registered, which is why onDestroy guards the
        // unregister.
        registerReceiver(receiver, intentFilter);

        // Night text colours are applied only when the saved flag is on; otherwise the widget
        // keeps its own colours.
        if (SharedPreferencesUtil.getInstance().getBoolean("isNight", false)) {
            mPageWidget.setTextColor(ContextCompat.getColor(this, R.color.chapter_content_night),
                    ContextCompat.getColor(this, R.color.chapter_title_night));
        }
        // Clears any earlier widget so that only one sits in the frame.
        flReadWidget.removeAllViews();
        flReadWidget.addView(mPageWidget);
    }

    protected void transparent19and20() {
        // The translucent status flag is set only on API 19 and 20.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected void hideStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Feeds battery and clock updates to the widget; the battery value passed is 100 minus the
     * reported level, and time ticks arrive once a minute.
     */
    class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mPageWidget != null) {
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    int level = intent.getIntExtra("level", 0);
                    mPageWidget.setBattery(100 - level);
                } else if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                    mPageWidget.setTime(sdf.format(new Date()));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.iv_BackBtn:
                finish();
                break;
            case R.id.tv_LastChapter:// 上一章
                // Chapter 1 counts as the first, so the chapter is decremented only from 2 upward.
                if (currentChapter < 2) {
                    showToast("已经是第一章了");
                } else {
                    if (mPageWidget != null) {
                        --currentChapter;
                        mPageWidget.jumpToChapter(currentChapter);
                    }
                }
                break;
            case R.id.tv_NextChapter:// 下一章
                // The last chapter is the one whose number equals the list size, so currentChapter
                // is treated as 1-based here.
                if (currentChapter == mChapterList.size()) {
                    showToast("已经是最后一章了");
                } else {
                    if (mPageWidget != null) {
                        ++currentChapter;
                        mPageWidget.jumpToChapter(currentChapter);
                    }
                }
                break;
            case R.id.catalog:
                intent = new Intent(this, AllChapterActivity.class);
                // The book id is parsed back to an int for the chapter list screen.
                intent.putExtra("bookId", Integer.parseInt(bookId));
                intent.putExtra("bookName", "目录列表");
                startActivity(intent);
                break;
            case R.id.lin_Setting:
                linSettingItem.setVisibility(View.VISIBLE);
                break;
            case R.id.lin_Theme:
                // Flips the saved night flag; -1 keeps the saved reading theme.
                changedMode(!SharedPreferencesUtil.getInstance().getBoolean("isNight", false), -1);
                break;
            case R.id.buyRead:
                // The tag was set by getChDate. The dialog is dismissed and a normal
                // (non-recharge) purchase is posted.
                JSONObject chapterResult = (JSONObject) view.getTag();
                buyDialog.dismiss();
                postBuyChapterData(chapterResult, false);
                break;
        }
    }

    /**
     * 创建订单 购买阅读
     */
    private void postBuyChapterData(final JSONObject result, final boolean isVipRecharge) {
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("userId", BaseApplication.userEntity.getUserId() + "");
        bodyParams.put("ByKey", ReadDogMD5.MD5Encode(BaseApplication.userEntity.getUserId() + ReadDogMD5.ByKey, ""));
        bodyParams.put("requestType", "0");
        bodyParams.put("isBuy", "1");
        bodyParams.put("ifcheck", autoBuyChapter ? "1" : "0");//自动购买
        bodyParams.put("bookId", bookId);
        try {
            // Red.topId goes in as chapterid and Red.Id as typeId.
            bodyParams.put("chapterid", result.getJSONObject("Red").getInt("topId") + "");
            bodyParams.put("typeId", result.getJSONObject("Red").getString("Id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestAccessUtils.postData("http://api.novelservice.example/android/Home/ReadList", bodyParams, new Y_NetWorkSimpleResponse<VipChapterEntity>() {
            @Override
            public void successResponse(final VipChapterEntity bean, JSONObject jsonObject) {
                // Reset so that getChDate initialises the widget with the purchased text.
                isRead = false;
                getChDate(bean.getCurrentId() + "");
            }

            @Override
            public void failResponse(final JSONObject failResult) {
                if (isVipRecharge) {
                    showToast("您没有充值，无法阅读当前章节！");
                } else {
                    try {
                        if (failResult.getInt("code") == 1) {//阅币不足
                            showToast("阅币不足，请充值！");
                            rechargeBack = true;
                            // Saved so that onResume can resubmit the same order after the
                            // recharge page.
                            rechargeBackResult = result;
                            startActivity(new Intent(ReadBookActivity.this, RechargeWapActivity.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void endResponse() {

            }
        }, VipChapterEntity.class);
    }

    @Override
    public void initWidget() {
        chooseBgAdapter.setChooseItemListener(new ChooseBgAdapter.ChooseItemListener() {
            @Override
            public void chooseItme(int theme) {
                changedMode(false, theme);
            }
        });
    }

    class ReadListener implements OnReadStateChangeListener {
        @Override
        public void onChapterChanged(int chapter) {
            ReadDogLoger.debug("onChapterChanged:" + chapter);
            // The chapter number is 1-based, so it drives the progress bar directly and the title
            // comes from entry chapter - 1.
            sbSchedule.setProgress(chapter);
            tvChapterTitle.setText(mChapterList.get(chapter - 1).getTitle());
            currentChapter = chapter;
        }

        @Override
        public void onPageChanged(int chapter, int page) {
            ReadDogLoger.debug("onPageChanged:" + chapter + "-" + page);
        }

        @Override
        public void onLoadChapterFailure(int chapter) {
            ReadDogLoger.debug("onLoadChapterFailure:" + chapter);
            isRead = false;
            chapterIndex = chapter;
            String filePath = Constant.BookPath + bookId + "/" + chapter + ".txt";
            if (chapter > 0 && !FileUtils.FileExists(filePath)) {
                getChDate(String.valueOf(mChapterList.get(chapter - 1).getId()));
            }
        }

        @Override
        public void onCenterClick() {
            // A centre tap toggles the bars, and flipping a page hides them.
            togReadBar();
        }

        @Override
        public void onFlip() {
            hideReadBar();
        }
    }

    private void calcFontSize(int fontSize) {
        // The accepted range 0 to 10 matches the seek bar's maximum.
        if (fontSize < 0 || fontSize > 10) {
            return;
        }
        sbFontSize.setProgress(fontSize);
        // 单位1.7,基准12，比率17/10
        mPageWidget.setFontSize(ScreenUtils.dpToPxInt(12 + (1.7f * fontSize)));
    }

    class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags count, so the setProgress calls in LoadPage and calcFontSize do not
            // trigger changes.
            if (seekBar.getId() == sbFontSize.getId() && fromUser) {// 字体
                calcFontSize(progress);
            } else if (seekBar.getId() == sbBgSize.getId() && fromUser) {// 亮度
                // Brightness is applied right away and saved, so LoadPage restores it on the next
                // open.
                ScreenUtils.setScreenBrightness(progress, ReadBookActivity.this);
                SettingManager.getInstance().saveReadBrightness(progress);
            } else if (seekBar.getId() == sbSchedule.getId() && fromUser) {// 进度
                // Progress is a 1-based chapter number; 0 or anything past the list size snaps the
                // bar back to 1 without jumping.
                if (progress > 0 && progress <= mChapterList.size()) {
                    mPageWidget.jumpToChapter(progress);
                } else {
                    sbSchedule.setProgress(1);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Also closes the settings panel, which showReadBar does not reopen.
     */
    private void hideReadBar() {
        reTop.setVisibility(View.GONE);
        linBottom.setVisibility(View.GONE);
        linSettingItem.setVisibility(View.GONE);
    }

    private void showReadBar() {
        reTop.setVisibility(View.VISIBLE);
        linBottom.setVisibility(View.VISIBLE);
    }

    private void togReadBar() {
        // The top bar's visibility stands for the visibility of both bars.
        if (reTop.getVisibility() == View.GONE) {
            showReadBar();
        } else {
            hideReadBar();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws IllegalArgumentException; that
        // happens when the chapter list never loaded.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes open bars before leaving. Volume keys are consumed on key down when volume
        // flipping is on, so the volume does not change; the page turns on key up.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (linBottom.getVisibility() == View.VISIBLE) {
                    hideReadBar();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                showReadBar();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (SettingManager.getInstance().isVolumeFlipEnable()) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (SettingManager.getInstance().isVolumeFlipEnable()) {
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (SettingManager.getInstance().isVolumeFlipEnable()) {
                    // Volume down turns to the next page and volume up to the previous one.
                    mPageWidget.nextPage();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (SettingManager.getInstance().isVolumeFlipEnable()) {
                    mPageWidget.prePage();
                    return true;
                }
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重新下单创建 购买章节链接
        if (rechargeBack && rechargeBackResult != null) {
            rechargeBack = false;
            postBuyChapterData(rechargeBackResult, true);
        }
    }
}
