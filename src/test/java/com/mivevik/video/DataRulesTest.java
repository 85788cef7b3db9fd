/*
 * Checks two data rules without any UI. Folders stored at application start must not be
 * duplicated, and must keep a set order across restarts and a database upgrade. GraphJsonParser
 * must map JSON arrays to models, including nested objects, numbers read as strings and unknown
 * keys.
 */
package com.mivevik.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.mivevik.fvd.database.DataStore;
import com.mivevik.fvd.model.FVDFriend;
import com.mivevik.fvd.model.FVDVideo;
import com.mivevik.fvd.util.AppUtils;
import com.mivevik.fvd.util.GraphJsonParser;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    @Test
    public void foldersSeededAtStartAreStoredOnceHoweverOftenTheAppStarts() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        String defaultDir = new AppUtils(app).getDefaultDownloadDir();
        // A first start stores only the default download folder.
        app.onCreate();
        assertEquals(Arrays.asList(defaultDir), MyApplication.getDataStore().getDirectories(1));

        // Once the downloaddir preference names another folder, two more starts add it only once,
        // listed before the default.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("downloaddir", "/sdcard/Movies").commit();
        app.onCreate();
        app.onCreate();
        assertEquals(Arrays.asList("/sdcard/Movies", defaultDir), MyApplication.getDataStore().getDirectories(1));

        // a raised database version drops both tables and creates them again
        DataStore store = MyApplication.getDataStore();
        // DataStore's helper and open database are private, so they are read by reflection to call
        // onUpgrade on the live database.
        Field helper = DataStore.class.getDeclaredField("dbHelper");
        Field database = DataStore.class.getDeclaredField("database");
        helper.setAccessible(true);
        database.setAccessible(true);
        ((SQLiteOpenHelper) helper.get(store)).onUpgrade((SQLiteDatabase) database.get(store), 1, 2);
        assertEquals(Arrays.asList(), store.getDirectories(1));
        // A start after the upgrade seeds the table again, and now the default folder comes first,
        // then the preference folder.
        app.onCreate();
        assertEquals(Arrays.asList(defaultDir, "/sdcard/Movies"), store.getDirectories(1));
    }

    @Test
    public void graphDataArraysBecomeModelsWithTheirNestedFields() {
        // The numeric length 12.5 becomes the string 12.5, the extra key and the nested id are
        // dropped, and the second item has no from, so it gets null.
        List<FVDVideo> videos = GraphJsonParser.parseVideos("[{\"id\":\"1\",\"from\":{\"name\":\"Bob\",\"id\":\"9\"},"
                + "\"length\":12.5,\"source\":\"https://x/v.mp4\",\"extra\":true},{\"id\":\"2\"}]");
        assertEquals(2, videos.size());
        assertEquals("Bob", videos.get(0).from.name);
        assertEquals("12.5", videos.get(0).length);
        assertEquals("https://x/v.mp4", videos.get(0).source);
        assertNull(videos.get(1).from);

        List<FVDFriend> friends = GraphJsonParser.parseFriends("[{\"id\":\"7\",\"name\":\"Eve\","
                + "\"picture\":{\"data\":{\"url\":\"https://x/eve.png\",\"is_silhouette\":false}}}]");
        assertEquals("https://x/eve.png", friends.get(0).picture.data.url);
        assertEquals("Hikers", GraphJsonParser.parseGroups("[{\"id\":\"5\",\"name\":\"Hikers\"}]").get(0).name);
        assertEquals("Pets", GraphJsonParser.parsePages("[{\"id\":\"1\",\"category\":\"Pets\"}]").get(0).category);
    }
}
