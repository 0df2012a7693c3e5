/*
 * A JUnit rule that gives each test a known world. Before the test it resets the default EventBus,
 * re-enables ButterKnife clicks, sends RxJava io work to a private pool, logs everyone out and
 * starts a ReplacementServer. After the test it stops the server, resets RxJava's hooks and shuts
 * the pool down. Tests call settle() after any action that triggers requests, and login() to pick
 * a server user.
 */
package com.telsario.boxrd;

import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.JsonObject;
import com.telsario.boxrd.model.bean.UserInfo;
import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxrd.utils.manager.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a test against a fresh replacement server with nobody logged in, and lets the app's background
 * work settle: RxJava's io work runs on a pool that settle() waits for while it idles the main looper.
 */
public class ServerRule extends ExternalResource {
    /**
     * A fixed pool of four threads with an unbounded queue. Its active count and its queue
     * together account for all io work still pending, which settle() depends on.
     */
    private final ThreadPoolExecutor io = new ThreadPoolExecutor(4, 4, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    public ReplacementServer server;

    @Override
    protected void before() throws Exception {
        // Clearing the static default instance makes the next EventBus.getDefault() build a new
        // bus, so subscribers registered by an earlier test never receive this test's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // A Butterknife click blocks the next one until the main looper runs again, which an ended test never does.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        // Every io scheduler the app asks for is replaced by one backed by the pool, so no io work
        // runs where settle() cannot see it.
        final Scheduler scheduler = Schedulers.from(io);
        RxJavaPlugins.setIoSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler s) {
                return scheduler;
            }
        });
        // The user manager, the API client and the application flag are all reset, so a login from
        // an earlier test never carries over.
        UserManager.getInstance().logout();
        ApiService.getInstance().logout();
        BoxrdApplication.isLoggedIn = false;
        server = ReplacementServer.start();
    }

    @Override
    protected void after() {
        server.stop();
        RxJavaPlugins.reset();
        io.shutdownNow();
    }

    /** Idles the main looper until no io work is queued or running and nothing is left to run. */
    public void settle() {
        // The loop gives up after ten seconds. Otherwise it needs three quiet passes in a row,
        // because idling the looper can queue new io work and io results post back to the looper.
        // Example: busy, quiet, busy, quiet, quiet, quiet ends after the sixth pass.
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = io.getActiveCount() > 0 || !io.getQueue().isEmpty();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(busy ? 10 : 2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Makes the server's user with this id the app's logged-in user and returns it. */
    public UserInfo login(String userId) {
        JsonObject json = server.store.user(userId);
        // A server user without a name gets "u" plus its id, for example "u3001", before it is
        // turned into a UserInfo.
        if (!json.has("userName")) {
            json.addProperty("userName", "u" + userId);
        }
        UserInfo user = ReplacementServer.GSON.fromJson(json, UserInfo.class);
        // Only the user manager learns of the login here; BoxrdApplication.isLoggedIn is left as
        // before() set it.
        UserManager.getInstance().setUserInfo(user);
        return user;
    }
}
