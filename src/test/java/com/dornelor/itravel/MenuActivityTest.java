/*
 * Opens the category menu from the home screen and compares its grid with the server's own
 * getCategoryList answer, fetched directly through TravelServerTest.post. A category tap is
 * followed into TravelListActivity, whose title and rows must match that category and the server's
 * findContentsByCategory answer. openMenu returns only once the grid has an adapter, so callers
 * can read the grid at once.
 */
package com.dornelor.itravel;

import static com.dornelor.itravel.HomeActivityTest.assertStarted;
import static com.dornelor.itravel.HomeActivityTest.serverTitles;
import static com.dornelor.itravel.HomeActivityTest.text;
import static com.dornelor.itravel.HomeActivityTest.titles;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import backend.TravelServerTest;

import com.dornelor.itravel.activitys.HomeActivity;
import com.dornelor.itravel.activitys.MenuActivity;
import com.dornelor.itravel.activitys.TagSearchActivity;
import com.dornelor.itravel.activitys.TravelListActivity;
import com.dornelor.itravel.activitys.TravelNearByActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The categories. */
@RunWith(AppTestRunner.class)
public class MenuActivityTest {

    @Test
    public void categoriesOpenTheirPostsAndMenuOpensNearbyAndSearch() throws Exception {
        TestHost.fresh();
        MenuActivity menu = openMenu();
        GridView grid = menu.findViewById(R.id.menu_grid_view);
        // The expected values come from the server's answer rather than fixed strings.
        JsonArray categories = TravelServerTest.post("getCategoryList", null).getAsJsonArray("content");
        assertEquals(categories.size(), grid.getAdapter().getCount());
        for (int i = 0; i < categories.size(); i++) {
            // Each cell view is built through the adapter directly, so cells outside the visible
            // area are checked as well.
            assertEquals(categories.get(i).getAsJsonObject().get("name").getAsString(),
                    text(grid.getAdapter().getView(i, null, grid), R.id.menu_title));
        }

        // Laid out first so that getChildAt(1) returns a child view to pass to the click.
        HomeActivityTest.layout(menu);
        // This clicks the second category, at position 1 with id 1, matching categories.get(1)
        // below.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent open = assertStarted(menu, TravelListActivity.class);
        JsonObject category = categories.get(1).getAsJsonObject();
        // The list screen learns its category from the objectId carried in the pass_id extra.
        assertEquals(category.get("objectId").getAsString(), open.getStringExtra("pass_id"));
        TravelListActivity posts = Robolectric.buildActivity(TravelListActivity.class, open).setup().get();
        ListView list = HomeActivityTest.loaded(posts);
        assertEquals(category.get("name").getAsString(), text(posts, R.id.current_title));
        // The rows must equal what the server returns for the same categoryId, in the same order.
        assertEquals(serverTitles("findContentsByCategory", "categoryId", category.get("objectId").getAsString()), titles(list));

        menu.findViewById(R.id.location_btn).performClick();
        assertStarted(menu, TravelNearByActivity.class);
        menu.findViewById(R.id.right_btn).performClick();
        assertStarted(menu, TagSearchActivity.class);
    }

    /** The home screen's left header button; the menu once its categories are in. */
    static MenuActivity openMenu() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.left_btn).performClick();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, assertStarted(home, MenuActivity.class)).setup().get();
        // The grid gets its adapter only after the categories have loaded, so this waits for that
        // rather than for the activity.
        TestHost.waitFor(() -> ((GridView) menu.findViewById(R.id.menu_grid_view)).getAdapter() != null);
        return menu;
    }
}
