package de.selvalin.abfall;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import districtserver.DistrictServer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * "Starts" the app without an emulator: a plain main() that hands this class to JUnit's own
 * runner, so Robolectric sets up its sandbox and launches MainActivity against the server
 * stand-in (started here on port 8080, ApiHelper's default), then prints the view
 * tree; with -Dscreenshot=FILE.png -Drobolectric.graphicsMode=NATIVE it also draws the window
 * into a PNG (native graphics: Linux x86_64, macOS, Windows only, not Linux Arm).
 * Not picked up by Surefire (the name matches none of its test patterns).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        System.out.println("launcher pid " + ProcessHandle.current().pid());
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        try {
            new DistrictServer(8080);
        } catch (BindException e) {
            System.out.println("port 8080 is taken: the server stand-in running there is used");
        }
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // wait (10 s at the most) until the collection dates from the server are shown
        RecyclerView dates = activity.findViewById(R.id.recyclerview);
        for (int i = 0; i < 100 && dates.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View root = activity.getWindow().getDecorView();
        dump(root, 0);
        String png = System.getProperty("screenshot");
        if (png != null && !png.isEmpty()) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot " + png + " " + root.getWidth() + "x" + root.getHeight());
        }
    }

    private static void dump(View v, int depth) {
        StringBuilder sb = new StringBuilder("  ".repeat(depth)).append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                sb.append(" #").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        sb.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
