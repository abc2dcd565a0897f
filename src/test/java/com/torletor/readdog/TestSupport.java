package com.torletor.readdog;

import android.os.Looper;
import android.view.View;

import com.torletor.readdog.up.BaoBeiApi;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' one helper: a Robolectric runner that starts the stubs/ server before the app
 * starts (BaseApplication asks it at once), and waits for answers by running the main looper.
 * The server's classes stay outside Robolectric's sandbox, so a test's own calls on it reach
 * the running server. It also makes a server answer with an error, as a real one may.
 */
public class TestSupport extends RobolectricTestRunner {

    public TestSupport(Class<?> testClass) throws InitializationError {
        super(testClass);
        // In the constructor, not a @Before, because the application starts and calls the server
        // before any test method runs.
        StubServer.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Without this the sandbox would load its own copy of stubserver, whose statics are not
        // the running server's.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver").build();
    }

    /** Runs what the main looper holds now. */
    public static void idle() {
        // Runs only tasks due now; delayed posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a view and runs the main looper, as a phone would after a tap. ButterKnife's click
     * listener blocks every later tap until the main looper has run once after a tap.
     */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // A wall-clock deadline: network answers come from other threads, so looper time alone
        // would not bring them.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting for the app", System.currentTimeMillis() < end);
            // Sleeps in real time so other threads can deliver before the next pass.
            Thread.sleep(20);
        }
    }

    /**
     * A Retrofit API like the app's, whose answers to paths ending in one of the names are a
     * server error (500, no body); the stubs/ server answers the rest.
     */
    public static <T> T errorOn(Class<T> api, String... names) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            okhttp3.Response answer = chain.proceed(chain.request());
            // Matches the end of the encoded path, so "login" matches any path ending in "login".
            if (Arrays.stream(names).noneMatch(chain.request().url().encodedPath()::endsWith)) {
                return answer;
            }
            // The real answer is fetched and closed to release its connection; its headers are
            // kept, only code and body change.
            answer.close();
            return answer.newBuilder().code(500).body(ResponseBody.create(null, "")).build();
        }).build();
        return new Retrofit.Builder().baseUrl("http://report.example/").client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(api);
    }

    /** The carrier account server (up/BaoBeiApi) answers the named paths with a server error. */
    public static void carrierErrorOn(String... names) throws Exception {
        // The field is private, so it is set by reflection; it stays replaced until something sets
        // it again.
        Field api = BaseApplication.class.getDeclaredField("baoBeiApi");
        api.setAccessible(true);
        api.set(null, errorOn(BaoBeiApi.class, names));
    }
}
