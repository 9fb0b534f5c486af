package com.dornelor.itravel;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.TravelServerTest;

import com.dornelor.itravel.activitys.HomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** J2: the home feed. */
@RunWith(AppTestRunner.class)
public class HomeActivityTest {

    @Test
    public void firstPageShowsTheRecommendedPosts() throws Exception {
        TestHost.fresh();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = home.findViewById(R.id.mListView);
        TestHost.waitFor(() -> list.getAdapter().getCount() > 1);

        JsonArray page = TravelServerTest.post("findAllRecommend", null, "page", "1", "size", "20")
                .getAsJsonObject("content").getAsJsonArray("data");
        assertEquals(page.size() + 1, list.getAdapter().getCount()); // the rows and the footer
        for (int i = 0; i < page.size(); i++) {
            JsonObject post = page.get(i).getAsJsonObject();
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(post.get("title").getAsString(), text(row, R.id.travel_desc));
            assertEquals(post.getAsJsonObject("accountBean").get("nickname").getAsString(), text(row, R.id.author_name));
            assertEquals(post.get("praisedTotal").getAsString(), text(row, R.id.tag));
        }
        assertEquals(View.GONE, home.findViewById(R.id.no_data).getVisibility());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
