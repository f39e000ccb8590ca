/*
 * Tests the catalogue screen, which opens on four category icons with the list hidden: an icon
 * swaps in that category's news list fetched from the test server, the category button or back key
 * swaps the icons back, and reloads, paging and row clicks act on the shown list.
 */
package com.quavivik.cet6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import com.news.model.NewsDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class CatalogueActivityTest extends ServerTest {

    private static CatalogueActivity open() {
        CatalogueActivity activity = Robolectric.buildActivity(CatalogueActivity.class).setup().get();
        // Every test starts from the icon view, checked here so a wrong start state fails early.
        assertEquals(View.VISIBLE, activity.categoryLayout.getVisibility());
        assertEquals(View.GONE, activity.listView.getVisibility());
        return activity;
    }

    /**
     * The fake menu starts empty, so what onPrepareOptionsMenu adds shows which items the current
     * state offers.
     */
    private static Menu openMenu(CatalogueActivity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    @Test
    public void iconOpensItsParentCategoryList() {
        // The arrays run in parallel: index 1 pairs layout2 with category 1020 and the second
        // item's name.
        int[] layouts = {R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4};
        String[] categories = {"1040", "1020", "1070", "1010"};
        int[] names = {R.string.catalog_item1_text, R.string.catalog_item2_text, R.string.catalog_item3_text,
                R.string.catalog_item4_text};
        for (int i = 0; i < 4; i++) {
            CatalogueActivity activity = open();
            activity.findViewById(layouts[i]).performClick();
            settle();
            assertEquals(string(names[i]), activity.categoryButton.getText().toString());
            assertEquals(View.VISIBLE, activity.listView.getVisibility());
            assertEquals(View.GONE, activity.categoryLayout.getVisibility());
            // The trailing & keeps a category ID from matching a longer one that starts with the
            // same digits.
            String query = "/GetListByParentCateWithTime?langs=en&count=20&cateID=" + categories[i] + "&";
            assertTrue(server.requests.stream().anyMatch(r -> r.contains(query)));
            for (Object item : activity.newsList) {
                assertEquals(Integer.parseInt(categories[i]), ((NewsDetail) item).getLangsParentCate());
            }
            // Cleared so the next icon's check sees only its own request.
            server.requests.clear();
        }
    }

    @Test
    public void buttonAndBackReturnToTheIconsAndTheSameIconReopensWithoutARequest() {
        CatalogueActivity activity = open();
        activity.findViewById(R.id.layout1).performClick();
        settle();
        activity.categoryButton.performClick();
        assertEquals(View.VISIBLE, activity.categoryLayout.getVisibility());
        assertEquals(View.GONE, activity.listView.getVisibility());
        assertEquals(View.GONE, activity.categoryButton.getVisibility());

        activity.findViewById(R.id.layout1).performClick();
        settle();
        assertEquals(View.VISIBLE, activity.listView.getVisibility());
        // One request in all: reopening the same icon shows the list already loaded.
        assertEquals(1, requestsTo("GetListByParentCateWithTime"));

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, activity.categoryLayout.getVisibility());
        assertEquals(View.GONE, activity.listView.getVisibility());
    }

    @Test
    public void moreAddsOlderItems() {
        CatalogueActivity activity = open();
        activity.findViewById(R.id.layout1).performClick();
        settle();
        assertEquals(20, activity.newsList.size());
        // Index 19 is the last item of the first page of 20.
        String oldest = ((NewsDetail) activity.newsList.get(19)).getLastUpdateTime();
        activity.listView.onRefreshOld();
        settle();
        assertEquals(40, activity.newsList.size());
        // Times in yyyy-MM-dd HH:mm:ss form compare as strings in time order, so negative means
        // older.
        assertTrue(((NewsDetail) activity.newsList.get(20)).getLastUpdateTime().compareTo(oldest) < 0);
    }

    @Test
    public void submitButtonAndMenuRefreshReload() {
        CatalogueActivity activity = open();
        // No refresh item exists while the icons are showing.
        assertNull(openMenu(activity).findItem(R.id.refresh));
        activity.findViewById(R.id.layout2).performClick();
        settle();
        activity.refreshButton.performClick();
        settle();
        assertEquals(2, requestsTo("GetListByParentCateWithTime"));
        Menu menu = openMenu(activity);
        assertNotNull(menu.findItem(R.id.refresh));
        activity.onOptionsItemSelected(menu.findItem(R.id.refresh));
        settle();
        assertEquals(3, requestsTo("GetListByParentCateWithTime"));
        // All three requests were for layout2's category, 1020.
        assertEquals(3, server.requests.stream().filter(r -> r.contains("cateID=1020&")).count());
    }

    @Test
    public void rowOpensTheReader() {
        CatalogueActivity activity = open();
        activity.findViewById(R.id.layout3).performClick();
        settle();
        activity.listView.getChildAt(0).performClick();
        // Row 0 is expected to open the reader, labelled with the catalogue string, at position 0.
        assertOpensReader(activity, R.string.catalogue, 0);
    }
}
