package com.midetra.studio.vkcleaner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.midetra.studio.vkcleaner.Response.VKAsync.VKAsync;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import vkapi.VKApiServer;
import vkapi.VKSignInStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part around the app under Robolectric: the VK API replacement on this machine,
 * its certificate trusted as a device trusts a CA it was given, the services the app starts, the
 * activities it opens, and the sign-in result handed back.
 */
public final class AppHost {
    public static VKApiServer server;

    /**
     * Starts the replacement and points the app's API host setting at it. Frames run only as
     * {@link #await} moves the clock, so the ProgressBar's endless animation can't hold the looper.
     */
    public static VKApiServer startServer() throws Exception {
        ShadowChoreographer.setPaused(true);
        server = VKApiServer.start(0, Paths.get("stubs/host/account.json"));
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("vkapi", server.certificate());
        File store = File.createTempFile("vkapi-ca", ".p12");
        store.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(store)) {
            trusted.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("vk.api.host", "localhost:" + server.port());
        return server;
    }

    /** Runs the app's started services and main-thread work until the condition holds. */
    public static void await(BooleanSupplier condition) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; pause()) {
            for (Intent service; (service = app.getNextStartedService()) != null; ) {
                Robolectric.buildService(VKAsync.class, service).create().startCommand(0, 1);
            }
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return;
        }
        throw new AssertionError("timed out");
    }

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in on MainActivity's sign-in screen, with the stand-in answering VK's page. */
    public static void signIn(ActivityController<MainActivity> main) throws Exception {
        main.get().findViewById(R.id.login_page_login_button).performClick();
        main.pause();
        assertTrue(VKSignInStandIn.answer(main.get(), server));
        main.resume();
    }

    /** Opens the activity that {@code from} last started, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Destroys the activity and builds it again from its saved state, as Android does after a
     * rotation. (Robolectric's own recreate stops at a window focus change it has no window for.)
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> recreate(ActivityController<T> controller) {
        Bundle state = new Bundle();
        controller.pause().saveInstanceState(state).stop().destroy();
        return Robolectric.buildActivity((Class<T>) controller.get().getClass(), controller.getIntent()).setup(state);
    }

    /** The texts the shown views hold, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    public static List<String> texts(AppCompatActivity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
