/*
 * Checks the drawer. The app must start on the collection dates with the filter visible. Each
 * entry must put its screen in the content area, and the screens other than the dates must hide
 * the filter. The web entries must load their page again after a recreation, and every choice must
 * add one back-stack entry.
 */
package de.selvalin.abfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startOpensCollectionDatesWithFilter() {
        assertTrue(content() instanceof CollectionFragment);
        assertEquals("Abfuhrtermine", activity.getTitle().toString());
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_filter).isVisible());
    }

    @Test
    public void drawerEntriesReplaceTheContent() {
        navigate(R.id.nav_order_trash_bag);
        assertTrue(content() instanceof OrderBagFragment);
        navigate(R.id.nav_register_trash);
        assertTrue(content() instanceof RegisterTrashFragmentObjects);
        navigate(R.id.nav_reminder);
        assertTrue(content() instanceof ReminderFragment);
        // every screen but the collection dates hides the filter
        assertTrue(!shadowOf(activity).getOptionsMenu().findItem(R.id.action_filter).isVisible());
        navigate(R.id.nav_contact);
        // a rotation recreates the web page, which shows the same page again
        activity = controller.recreate().get();
        idle();
        assertEquals("Kontakt", activity.getTitle().toString());
        assertEquals("https://landkreis-kusel.de/index.php?id=1177", shadowOf((WebView) find(R.id.webview)).getLastLoadedUrl());
        navigate(R.id.nav_information);
        assertEquals("Information", activity.getTitle().toString());
        assertEquals("https://landkreis-kusel.de/index.php?id=1170", shadowOf((WebView) find(R.id.webview)).getLastLoadedUrl());
        navigate(R.id.nav_collection);
        assertTrue(content() instanceof CollectionFragment);
        // One entry for each of the six navigate calls; the recreation keeps the back stack.
        assertEquals(6, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
