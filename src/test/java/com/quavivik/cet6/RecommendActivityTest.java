/*
 * Drives RecommendActivity, the screen with a top tab, five further tabs, a head-news banner and
 * an ad bar, against the server that ServerTest starts. Each test opens the activity, waits with
 * settle for its AsyncTasks, and checks both what is shown and what was stored through dbHelper
 * and sent to the server, counted with requestsTo. showTab switches tabs by checking a radio
 * button, and waitForOtherList waits for the tab's list to arrive. The @Before step clears the
 * cached ad preferences so that an ad closed in one test stays visible in the next.
 */
package com.quavivik.cet6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.news.dispatch.AdDatePrefs;
import com.news.model.NewsDetail;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest extends ServerTest {

    @Before
    public void forgetClosedAd() throws Exception {
        // the preferences are cached in a static field across Robolectric's fresh applications
        Field prefs = AdDatePrefs.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        // Nulling the static field makes AdDatePrefs load the preferences again from the current
        // application.
        prefs.set(null, null);
    }

    private static void showTab(RecommendActivity activity, int index) {
        // Index 0 is the top tab and 1 to 5 are the other tabs, whose categories are 1000 plus the
        // index.
        RadioButton[] tabs = {activity.tabTop, activity.tabOne, activity.tabTwo, activity.tabThree, activity.tabFour,
                activity.tabFive};
        // Checking the radio button is what switches the tab; nothing else is called.
        tabs[index].setChecked(true);
    }

    private static void waitForOtherList(RecommendActivity activity, int category) {
        settle();
        // The other tabs share one list view, so the check is that the category changed and that
        // list became visible.
        assertEquals(category, activity.category);
        assertEquals(View.VISIBLE, activity.otherListView.getVisibility());
    }

    @Test
    public void headNewsAreStoredAndOneIsShownAndOpens() {
        RecommendActivity activity = open(RecommendActivity.class);
        // Three head news are expected to be stored in the database after start-up.
        assertEquals(3, activity.dbHelper.queryHeadNews().getCount());
        TextView title = ((View) activity.headerImage.getParent()).findViewById(R.id.news_header_title);
        waitUntil(() -> title.getText().length() > 0);
        assertTrue(title.getText().toString().startsWith("Headline: "));
        // The header image is fetched by an app thread rather than an AsyncTask, so settle does
        // not cover it and waitUntil polls until the default drawable has been replaced.
        waitUntil(() -> shadowOf(activity.headerImage.getDrawable()).getCreatedFromResId() != R.drawable.default_header);
        activity.headerImage.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HeadNewsShowActivity.class.getName(), intent.getComponent().getClassName());
        // The header image's tag holds the content id of the head news it shows, and the click
        // passes that id to the head reader.
        assertEquals(activity.headerImage.getTag(), intent.getLongExtra("ContentID", 0));
        assertEquals(string(R.string.recommend_news), intent.getStringExtra("from"));
    }

    @Test
    public void topListIsStoredShownAndPagedFromTheDatabaseThenTheServer() {
        ActivityController<RecommendActivity> controller = Robolectric.buildActivity(RecommendActivity.class).setup();
        RecommendActivity activity = controller.get();
        settle();
        assertEquals(20, activity.topItems.size());
        // 40 rows are stored for category 1000 while only 20 are shown, so the footer can show the
        // next 20 from the database.
        assertEquals(40, activity.dbHelper.queryRecommend(1000).getCount());
        activity.findViewById(R.id.footer_button).performClick();
        // The footer shows the next page from the database at once, with no request and no wait.
        assertEquals(40, activity.topItems.size());
        int before = requestsTo("GetListByTagWithTime");
        activity.topListView.onRefreshOld();
        settle();
        // Once the database has nothing more, onRefreshOld asks the server for older items: one
        // more request, and 5 more items.
        assertEquals(45, activity.topItems.size());
        assertEquals(before + 1, requestsTo("GetListByTagWithTime"));
        controller.pause().stop().destroy();

        // With no active network a new activity must fill the top list from the database alone,
        // matching the first item shown before.
        goOffline();
        RecommendActivity again = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        assertEquals(20, again.topItems.size());
        assertEquals(((NewsDetail) activity.topItems.get(0)).getTitle(),
                ((NewsDetail) again.topItems.get(0)).getTitle());
    }

    @Test
    public void eachOtherTabSlidesAndShowsItsOwnList() {
        RecommendActivity activity = open(RecommendActivity.class);
        String[] queries = {"GetListByTagWithTime", "GetListByChildCateWithTime", "GetListByChildCateWithTime",
                "GetListByTagWithTime", "GetListByChildCateWithTime"};
        // Percent-encoded parameters that each tab's request must contain, in the same order as
        // queries.
        String[] params = {"tag=%E8%8B%B1%E8%AF%AD%E5%9B%9B%E7%BA%A7%E7%AD%94%E6%A1%88", "cateID=1042", "cateID=1048",
                "tag=%E7%BE%8E%E5%89%A7", "cateID=1044"};
        for (int tab = 1; tab <= 5; tab++) {
            server.requests.clear();
            showTab(activity, tab);
            waitForOtherList(activity, 1000 + tab);
            // The tab indicator slides by one image width per tab: tab 3 gives 3 times imageWidth.
            assertEquals(activity.imageWidth * tab, activity.slideOffset);
            assertEquals(1, requestsTo(queries[tab - 1]));
            String param = params[tab - 1];
            assertTrue(server.requests.stream().anyMatch(r -> r.contains(param)));
            // Every item shown for the tab must also have been stored under its category.
            assertEquals(activity.otherItems.size(), activity.dbHelper.queryRecommend(1000 + tab).getCount());
        }
        assertEquals(View.GONE, activity.topListView.getVisibility());
    }

    @Test
    public void otherTabReadsTheDatabaseRefreshesOncePagesAndOpensRows() {
        RecommendActivity activity = open(RecommendActivity.class);
        showTab(activity, 2);
        waitForOtherList(activity, 1002);
        assertEquals(20, activity.otherItems.size());
        // Switching away and back shows the list already loaded; the request count below stays at
        // one.
        showTab(activity, 0);
        showTab(activity, 2);
        assertEquals(20, activity.otherItems.size());
        assertEquals(View.VISIBLE, activity.otherListView.getVisibility());
        settle();
        assertEquals(1, requestsTo("GetListByChildCateWithTime"));

        activity.otherListView.onRefreshOld();
        settle();
        // Older items are added to the 20 already shown, 10 more here.
        assertEquals(30, activity.otherItems.size());

        activity.otherListView.getChildAt(1).performClick();
        // The second row opens the reader at position 1, from the magazine screen.
        assertOpensReader(activity, R.string.magazine, 1);
    }

    @Test
    public void refreshReloadsTheCurrentTab() {
        RecommendActivity activity = open(RecommendActivity.class);
        // requestsTo matches the exact method name before "?", so GetListByTag does not count
        // GetListByTagWithTime requests.
        int lists = requestsTo("GetListByTag");
        int heads = requestsTo("GetHeadNews");
        activity.refreshButton.performClick();
        settle();
        // The refresh button on the top tab reloads both the list and the head news.
        assertEquals(lists + 1, requestsTo("GetListByTag"));
        assertEquals(heads + 1, requestsTo("GetHeadNews"));
        showTab(activity, 3);
        waitForOtherList(activity, 1003);
        List shown = activity.otherItems;
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_refresh));
        settle();
        // On another tab the menu refresh replaces that tab's list, making the second request of
        // that kind in this test.
        assertNotEquals(shown, activity.otherItems);
        assertEquals(2, requestsTo("GetListByChildCateWithTime"));
    }

    @Test
    public void adBannerShowsWithAListHidesOnScrollAndStaysClosedForTheDay() {
        RecommendActivity activity = open(RecommendActivity.class);
        showTab(activity, 1);
        waitForOtherList(activity, 1001);
        assertEquals(View.VISIBLE, activity.adLayout.getVisibility());
        ScrollListener scroll = new ScrollListener(activity);
        // A first visible row of 3 hides the ad bar once scrolling stops; returning to row 0 shows
        // it again.
        scroll.onScroll(activity.otherListView, 3, 5, 20);
        scroll.onScrollStateChanged(activity.otherListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(View.GONE, activity.adLayout.getVisibility());
        scroll.onScroll(activity.otherListView, 0, 5, 20);
        scroll.onScrollStateChanged(activity.otherListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(View.VISIBLE, activity.adLayout.getVisibility());

        activity.closeAd(activity.adLayout);
        assertEquals(View.GONE, activity.adLayout.getVisibility());
        // After closeAd the bar stays hidden when the tab is left and shown again.
        showTab(activity, 0);
        showTab(activity, 1);
        assertEquals(View.VISIBLE, activity.otherListView.getVisibility());
        assertEquals(View.GONE, activity.adLayout.getVisibility());
    }
}
