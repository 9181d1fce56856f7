/*
 * Gives each Robolectric test its own DistrictServer on a free port, points ApiHelper at it and
 * starts MainActivity, then stops the server after the test. The helpers work on whichever
 * fragment is in R.id.content at the time. navigate picks a drawer entry, find looks up a view in
 * the current screen, and type fills a text view. click and navigate run the main looper
 * afterwards, so posted work and Volley answers are delivered before the test goes on.
 */
package de.selvalin.abfall;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import districtserver.DistrictServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// Starts the server stand-in on a free port and the app against it.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    DistrictServer server;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void startApp() throws Exception {
        server = new DistrictServer(0);
        // serverUrl is static and the first screen requests its dates as soon as it starts, so it
        // must be set before the activity is built.
        ApiHelper.serverUrl = "http://127.0.0.1:" + server.port() + "/";
        // setup() takes the activity through create, start and resume, so CollectionFragment has
        // already sent its request.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // Runs the main looper (Volley answers there) until the condition holds, 10 s at the most.
    void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms sleep make the 10 s. Idling before each check lets a condition that
        // is already met return without sleeping.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        fail("condition not reached");
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    void navigate(int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Goes through the menu's action path, which reaches MainActivity's drawer listener just
        // as a tap would.
        nav.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    View find(int id) {
        return content().getView().findViewById(id);
    }

    void type(int id, String text) {
        ((TextView) find(id)).setText(text);
    }

    void click(int id) {
        // performClick runs the listener at once; idle then delivers what it posted, such as a
        // fragment replace.
        find(id).performClick();
        idle();
    }
}
