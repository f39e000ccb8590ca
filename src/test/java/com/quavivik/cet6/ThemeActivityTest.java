/*
 * Drives ThemeActivity, a grid of topics that opens each topic's article list, against the server
 * that ServerTest starts. openTopic opens the activity, clicks a grid cell and waits with settle
 * for the article list to load. The tests check the grid against the stored topic table, switching
 * between grid and list by title click and back key, paging older articles, refreshing whichever
 * view is shown, and opening the reader from a row, counting the server requests each step makes.
 */
package com.quavivik.cet6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.news.model.NewsDetail;
import com.news.model.ThumbnailItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest extends ServerTest {

    private static ThemeActivity openTopic(int position) {
        ThemeActivity activity = open(ThemeActivity.class);
        // The click passes the same number as position and id, which the grid treats as the topic
        // index.
        activity.topicGrid.performItemClick(null, position, position);
        settle();
        return activity;
    }

    @Test
    public void gridShowsTwentyFourTopicsAndAMoreCellFromTheStoredTable() {
        ActivityController<ThemeActivity> controller = Robolectric.buildActivity(ThemeActivity.class).setup();
        ThemeActivity activity = controller.get();
        settle();
        // All 27 topics are stored, but the grid shows the first 24 plus a "more" cell, 25 items
        // in all.
        assertEquals(27, ThemeActivity.dbHelper.queryTopics().getCount());
        assertEquals(25, activity.topics.size());
        assertEquals("Topic: Campus life", ((ThumbnailItem) activity.topics.get(0)).getTitle());
        ThumbnailItem more = (ThumbnailItem) activity.topics.get(24);
        assertEquals(string(R.string.topic_more), more.getTitle());
        View moreCell = activity.topicAdapter.getView(24, null, activity.topicGrid);
        ImageView moreImage = moreCell.findViewById(R.id.theme_image_icon);
        assertEquals(R.drawable.more_img, shadowOf(moreImage.getDrawable()).getCreatedFromResId());

        // The "more" cell at index 24 is replaced by the remaining topics: 24 plus 3 gives 27.
        activity.topicGrid.performItemClick(null, 24, 24);
        assertEquals(27, activity.topics.size());
        assertEquals("Topic: Deep sea fish", ((ThumbnailItem) activity.topics.get(26)).getTitle());
        activity.topicGrid.performItemClick(null, 26, 26);
        settle();
        assertEquals("Topic: Deep sea fish", activity.topicTitle.getText().toString());
        controller.pause().stop().destroy();

        // Offline, the new activity builds the grid from the stored table, so the request count
        // stays at the single GetAllTopic from the first start.
        goOffline();
        ThemeActivity again = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        assertEquals(25, again.topics.size());
        assertEquals(1, requestsTo("GetAllTopic"));
    }

    @Test
    public void topicOpensItsArticlesAndTitleLeadsBackToTheGrid() {
        ThemeActivity activity = openTopic(1);
        assertEquals(View.GONE, activity.topicGrid.getVisibility());
        assertEquals(View.VISIBLE, activity.articleListView.getVisibility());
        assertEquals("Topic: Climate talks", activity.topicTitle.getText().toString());
        // Grid position 1 is expected to request topic id 2; the "&" after it keeps ids such as 20
        // from matching.
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("/GetListByTopicWithTime?") && r.contains("topicID=2&")));
        for (Object item : activity.articles) {
            assertEquals(2, ((NewsDetail) item).getTopicId());
        }
        // A click on the topic title returns to the grid.
        activity.topicTitle.performClick();
        assertEquals(View.VISIBLE, activity.topicGrid.getVisibility());
        assertEquals(View.GONE, activity.articleListView.getVisibility());

        activity.topicGrid.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, activity.articleListView.getVisibility());
        // The back key also returns from the article list to the grid.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, activity.topicGrid.getVisibility());
        // Reopening the same topic shows its loaded articles without a second request.
        assertEquals(1, requestsTo("GetListByTopicWithTime"));
    }

    @Test
    public void moreAddsOlderArticles() {
        ThemeActivity activity = openTopic(0);
        assertEquals(20, activity.articles.size());
        activity.articleListView.onRefreshOld();
        settle();
        // 14 older articles are appended to the 20 loaded first, and the first appended one is
        // older than the last original one.
        assertEquals(34, activity.articles.size());
        assertTrue(((NewsDetail) activity.articles.get(20)).getLastUpdateTime()
                .compareTo(((NewsDetail) activity.articles.get(19)).getLastUpdateTime()) < 0);
    }

    @Test
    public void refreshReloadsTheGridOrTheOpenTopic() {
        ThemeActivity activity = open(ThemeActivity.class);
        // While the grid is shown, refresh reloads the topic list.
        activity.refreshButton.performClick();
        settle();
        assertEquals(2, requestsTo("GetAllTopic"));
        activity.topicGrid.performItemClick(null, 0, 0);
        settle();
        List shown = activity.articles;
        // With a topic open, the menu refresh reloads that topic's articles and leaves the topic
        // list alone.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.theme_refresh));
        settle();
        assertEquals(2, requestsTo("GetListByTopicWithTime"));
        assertNotEquals(shown, activity.articles);
        assertEquals(2, requestsTo("GetAllTopic"));
    }

    @Test
    public void articleOpensTheReader() {
        ThemeActivity activity = openTopic(0);
        // The fourth row opens the reader at position 3, from the theme screen.
        activity.articleListView.getChildAt(3).performClick();
        assertOpensReader(activity, R.string.theme, 3);
    }
}
