// Stand-in for VK's sign-in page, a service that is not rebuilt: it answers the auth activity that
// VK.login started for a result with the token and user id that the VK API replacement issues for
// its account (its /stub/login endpoint), as VK's page hands them back.
package vkapi;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import static org.robolectric.Shadows.shadowOf;

public final class VKSignInStandIn {
    /** Answers the sign-in that {@code activity} started; false when it started none. */
    public static boolean answer(Activity activity, VKApiServer server) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        if (started == null) return false;
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("vkapi", server.certificate());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection connection = (HttpsURLConnection) new URL("https://localhost:" + server.port() + "/stub/login").openConnection();
        connection.setSSLSocketFactory(tls.getSocketFactory());
        JsonObject login;
        try (InputStream in = connection.getInputStream()) {
            login = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        Intent data = new Intent().putExtra("extra-token-data", "access_token=" + login.get("access_token").getAsString()
                + "&user_id=" + login.get("user_id").getAsInt() + "&expires_in=0");
        shadow.receiveResult(started.intent, Activity.RESULT_OK, data);
        return true;
    }
}
