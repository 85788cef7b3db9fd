package com.mivevik.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.hwd.fasave.R;
import com.mivevik.stubs.GraphServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GraphListsTest {
    private GraphServer graph;

    @Before
    public void startGraph() throws Exception {
        graph = GraphServer.start();
        TestSupport.signIn();
    }

    @After
    public void stopGraph() {
        graph.close();
    }

    @Test
    public void likedPagesOpenAPagesVideos() throws Exception {
        graph.put("/me/likes", "[{\"id\":\"11\",\"name\":\"Cats\",\"category\":\"Pets\",\"created_time\":\"2016-03-01T10:20:30+0000\"}]");
        PagelistActivity pages = Robolectric.buildActivity(PagelistActivity.class).setup().get();
        TestSupport.waitFor(() -> !pages.loading && pages.listView.getChildCount() == 1);
        TextView title = pages.listView.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("Cats", title.getText().toString());
        shadowOf(pages.listView).performItemClick(0);
        Intent next = shadowOf(pages).getNextStartedActivity();
        assertEquals(PagevideolistActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("pageid"));
    }
}
