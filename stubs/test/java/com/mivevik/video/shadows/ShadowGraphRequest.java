/*
 * Host part (Robolectric), not app code. Facebook SDK 4.x GraphRequest.createConnection() sets
 * chunked streaming mode on every connection. Android's HttpURLConnection ignores that for a GET;
 * the JDK's one then insists on writing a body and fails with "cannot write to a URLConnection if
 * doOutput=false". This shadow opens the connection the same way, without the chunked mode.
 */
package com.mivevik.video.shadows;

import com.facebook.GraphRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GraphRequest.class)
public class ShadowGraphRequest {
    @Implementation
    protected static HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // A fixed agent; the real SDK sends its own version here.
        connection.setRequestProperty("User-Agent", "FBAndroidSDK.robolectric");
        connection.setRequestProperty("Accept-Language", Locale.getDefault().toString());
        return connection;
    }
}
