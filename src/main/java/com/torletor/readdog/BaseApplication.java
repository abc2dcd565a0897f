/*
 * Sets up process-wide state once when the application starts, keeping it in static fields that
 * other classes read directly or through the getters. onCreate publishes the instance, restores
 * the user record from preferences, and builds three Retrofit interfaces that share the same
 * logging and timeout setup but use different base URLs. It also configures the shared OkHttpUtils
 * client, the image loader, the file downloader, analytics and the QQ SDK. Last, it requests
 * category data asynchronously; classCategories and statusCategories stay null until that request
 * succeeds. Every static here is null or empty until onCreate has run.
 */
package com.torletor.readdog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.torletor.readdog.activity.MainActivity;
import com.torletor.readdog.entity.BookCategory;
import com.torletor.readdog.entity.UserEntity;
import com.torletor.readdog.jokeradd.NetApi;
import com.torletor.readdog.networkaccess.RequestAccessUtils;
import com.torletor.readdog.ports.Y_NetWorkResponse;
import com.torletor.readdog.readview.utils.AppUtils;
import com.torletor.readdog.readview.utils.SharedPreferencesUtil;
import com.torletor.readdog.up.BaoBeiApi;
import com.torletor.readdog.up.MyNetApi;
import com.torletor.readdog.utils.EncryptUtil;
import com.torletor.readdog.utils.FastJSONParser;
import com.torletor.readdog.utils.ReadDogLoger;
import com.torletor.readdog.utils.SavePreference;
import com.torletor.readdog.widget.HintDialog;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.unicom.shield.UnicomApplicationWrapper;
import com.zhy.http.okhttp.OkHttpUtils;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class BaseApplication extends UnicomApplicationWrapper {
    /**
     * Kept private and exposed through getNetApi; it is null until initNetApi runs in onCreate.
     */
    private static NetApi netApi;
    private static BaoBeiApi baoBeiApi;
    public static MyNetApi myNetApi;
    /**
     * Restored in initUserEntity; it is a fresh UserEntity when no stored value exists.
     */
    public static UserEntity userEntity;
    /**
     * Assigned at the start of onCreate; getInstance returns null before that.
     */
    public static BaseApplication application;
    public static MainActivity mainActivity;
    /**
     * Filled only by a successful category request in postCategoryData, and it is the same list
     * object the callback received.
     */
    public static List<BookCategory> classCategories;
    public static List<BookCategory> statusCategories;
    public static final String APPID = "10010";
    /**
     * Display options shared by image-loading calls, built in initImageLoader.
     */
    public static DisplayImageOptions options;
    public static Tencent mTencent;

    public static BaseApplication getInstance() {
        return application;
    }

    public static BaoBeiApi getBaoBeiApi() {
        return baoBeiApi;
    }

    public static MyNetApi getMyNetApi() {
        return myNetApi;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup step, so code that runs during the rest of onCreate can
        // already reach the instance through getInstance.
        application = this;
        initUserEntity();
        HintDialog.setTheme(Color.parseColor("#3a9ae1"));
        initNetApi();
        initImageLoader();
        initOkHttpUtils();

        // The preference file name is the package name plus a suffix, so package
        // com.torletor.readdog gives com.torletor.readdog_preference.
        SharedPreferencesUtil.init(getApplicationContext(), getPackageName() + "_preference", Context.MODE_MULTI_PROCESS);
        AppUtils.init(this);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        initWeiXinSdk();
        initQQSdk();
        postCategoryData();
        initFileDownloader();
        initBaoBeiApi();
        initMyNetApi();
    }

    /**
     * Builds a client that logs full request and response bodies through Log.e and has a 10-second
     * connect timeout. ScalarsConverterFactory is added before Gson, and Retrofit uses the first
     * factory that accepts a type, so String and primitive responses are read as raw text rather
     * than parsed by Gson.
     */
    private void initMyNetApi() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            public void log(String message) {
                Log.e("NetMessage:", message);
            }
        });
        // BODY level logs headers and bodies of every call made through this client.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(loggingInterceptor).connectTimeout(10000, TimeUnit.MILLISECONDS).build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://docs-service.example/").addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).client(client).build();
        myNetApi = retrofit.create(MyNetApi.class);
    }

    /**
     * Same setup as initMyNetApi; only the base URL differs, and the result is exposed through
     * getBaoBeiApi.
     */
    private void initBaoBeiApi() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            public void log(String message) {
                Log.e("NetMessage:", message);
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(loggingInterceptor).connectTimeout(10000, TimeUnit.MILLISECONDS).build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://report.service-host.example/").addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).client(client).build();
        baoBeiApi = retrofit.create(BaoBeiApi.class);
    }

    /**
     * Same setup again with its own base URL; the result backs getNetApi.
     */
    private void initNetApi() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            public void log(String message) {
                Log.e("NetMessage:", message);
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(loggingInterceptor).connectTimeout(10000, TimeUnit.MILLISECONDS).build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://203.0.113.10:9999/").addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).client(client).build();
        netApi = retrofit.create(NetApi.class);
    }

    public static NetApi getNetApi() {
        return netApi;
    }

    /**
     * Turns off the download library's logging and gives it its own OkHttp client with a 30-second
     * connect timeout (1000 * 30 = 30000 ms).
     */
    private void initFileDownloader() {
        FileDownloadLog.NEED_LOG = false;
        FileDownloader.init(getApplicationContext(), new FileDownloadHelper.OkHttpClientCustomMaker() {
            @Override
            public OkHttpClient customMake() {
                final OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(1000 * 30, TimeUnit.MILLISECONDS);
                // Proxy.NO_PROXY makes downloads connect directly, ignoring any system proxy
                // setting.
                builder.proxy(Proxy.NO_PROXY);
                return builder.build();
            }
        });
    }

    /**
     * The "other" preference holds an encrypted JSON form of the user. An empty or missing value
     * yields a new UserEntity; otherwise the value is decrypted and parsed into a UserEntity.
     */
    private void initUserEntity() {
        if (TextUtils.isEmpty(SavePreference.getStr(this, "other"))) {
            userEntity = new UserEntity();
        } else {
            userEntity = FastJSONParser.getBean(EncryptUtil.decrypt(SavePreference.getStr(this, "other")), UserEntity.class);
        }
    }

    /**
     * Installs the global client used by OkHttpUtils calls, with 20-second connect and read
     * timeouts.
     */
    private void initOkHttpUtils() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20000L, TimeUnit.MILLISECONDS)
                .readTimeout(20000L, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    private void initImageLoader() {
        // Enables memory and disk caching and honours EXIF orientation. RGB_565 uses 2 bytes per
        // pixel instead of 4 for ARGB_8888, which halves bitmap memory. Images show the gray_c
        // colour while they load.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.color.gray_c)
                .build();
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
        // Thread.NORM_PRIORITY is 5, so loader threads run at priority 3, below the default.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        // Keeps only one decoded size of each image in the memory cache.
        config.denyCacheImageMultipleSizesInMemory();
        // Names disk cache files by the MD5 of the image URI, so each URI maps to one fixed-length
        // file name.
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 500 * 1024 * 1024 = 524,288,000 bytes, a 500 MB disk cache limit.
        config.diskCacheSize(500 * 1024 * 1024);
        // LIFO starts the most recently requested images first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        if (ReadDogLoger.DEBUG_LOG) {
            config.writeDebugLogs();
        }
        ImageLoader.getInstance().init(config.build());
    }

    private void initQQSdk() {
        // Creates the QQ SDK handle once and keeps it in the static mTencent.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
    }

    private void initWeiXinSdk() {
    }

    /**
     * 获取分类数据
     */
    private void postCategoryData() {
        // Sends the category request with no parameters; only the success path fills the static
        // category lists.
        RequestAccessUtils.getData("http://data.service-host.example/android/Home/CateCalss", new HashMap<String, String>(), new Y_NetWorkResponse<BookCategory>() {

            @Override
            public void successResponse(List<BookCategory> beans, String result) {
                //插入选项全部 和 作品分类
                for (int i = 0; i < 2; i++) {
                    BookCategory classIdBookCategory = new BookCategory();
                    classIdBookCategory.setId(i == 0 ? 0 : -2);
                    classIdBookCategory.setName(i == 0 ? "全部" : "作品分类");
                    classIdBookCategory.setFocus(i == 0);
                    beans.add(0, classIdBookCategory);
                }
                classCategories = beans;
                //写作状态
                List<BookCategory> statusCates = new ArrayList<>();
                // Builds the fixed status list. i=0 gives "写作进度" with id -2. After that the id is
                // i - 1: "全部" 0 (focused), "连载中" 1, "已完结" 2. As in the class list, id -2 marks the
                // leading unfocused label entry.
                for (int i = 0; i < 4; i++) {
                    BookCategory bookCategory = new BookCategory();
                    bookCategory.setId(i == 0 ? -2 : i - 1);
                    bookCategory.setName(i == 0 ? "写作进度" : i == 1 ? "全部" : i == 2 ? "连载中" : "已完结");
                    bookCategory.setFocus(i == 1);
                    statusCates.add(bookCategory);
                }
                statusCategories = statusCates;
            }

            // A failure changes nothing, so both category lists keep their previous values, which
            // is null if no request has succeeded.
            @Override
            public void failResponse(JSONObject result) {

            }

            @Override
            public void endResponse() {

            }
        }, BookCategory.class);
    }

}
