/*
 * Drives the reminder screens end to end under Robolectric against the test server from
 * AppTestBase, reading what it stored from its notifications map. Every test starts on the
 * reminder list once its adapter is set. The save helper fills the add or edit form and then waits
 * until the list is back with one row per stored notification, so later checks see the state after
 * the server round trip. One test creates, edits and deletes reminders and checks both the row
 * texts and the stored JSON; the other two check the missing-time toast and the bundled hint page.
 */
package de.selvalin.abfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReminderTest extends AppTestBase {

    @Before
    public void openList() throws Exception {
        navigate(R.id.nav_reminder);
        waitFor(() -> list().getAdapter() != null);
    }

    RecyclerView list() {
        return (RecyclerView) find(R.id.recyclerview);
    }

    /**
     * The row is a child index among laid-out views, which matches the adapter position only while
     * no row is scrolled off; these tests show at most two rows.
     */
    String text(int row, int id) {
        return ((TextView) list().getChildAt(row).findViewById(id)).getText().toString();
    }

    // Fills the open form (city, time, waste types, day choice), saves and waits for the list.
    void save(int city, int hour, int minute, int days, int... boxes) throws Exception {
        // The city entries have to be present before a city index can be selected.
        waitFor(() -> ((Spinner) find(R.id.citySpinner)).getCount() > 0);
        ((Spinner) find(R.id.citySpinner)).setSelection(city);
        ((Spinner) find(R.id.spinner_time)).setSelection(days);
        // Clicking the time field opens a TimePickerDialog; the time is set there and OK is
        // pressed, so the form's own callback writes the time.
        click(R.id.time_reminder);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Each box is toggled, not set. In edit mode, passing a box that is already ticked would
        // untick it, so the edit below passes only box 1 to add it beside the ticked box 8.
        for (int box : boxes) {
            ((CheckBox) find(box)).setChecked(!((CheckBox) find(box)).isChecked());
        }
        click(R.id.button_reminder_add);
        // An edit keeps the server count at 2, so there the wait ends only once the form has been
        // replaced by ReminderFragment.
        waitFor(() -> content() instanceof ReminderFragment && list().getAdapter() != null && list().getChildCount() == server.notifications.size());
    }

    @Test
    public void remindersAreMadeEditedAndDeletedOnTheServer() throws Exception {
        click(R.id.floatingActionButton);
        // City index 0 shows as Kusel and day choice 0 as "Am Abfuhrtag"; boxes 1 and 6 together
        // give "Restmüll, Papier (Blaue Tonne)".
        save(0, 7, 5, 0, R.id.checkBox_reminder1, R.id.checkBox_reminder6);
        click(R.id.floatingActionButton);
        save(2, 18, 30, 1, R.id.checkBox_reminder8);
        assertEquals(2, server.notifications.size());
        assertEquals("Kusel", text(0, R.id.city_name));
        assertEquals("Restmüll, Papier (Blaue Tonne)", text(0, R.id.waste_type));
        assertEquals("Am Abfuhrtag", text(0, R.id.daysTextView));
        assertEquals("07:05", text(0, R.id.time_reminder));
        assertEquals("Schönenberg-Kübelberg", text(1, R.id.city_name));
        assertEquals("Bioabfall", text(1, R.id.waste_type));
        assertEquals("Einen Tag vorher", text(1, R.id.daysTextView));
        assertEquals("18:30", text(1, R.id.time_reminder));

        list().getChildAt(1).findViewById(R.id.edit_button).performClick();
        idle();
        assertEquals("18:30", ((TextView) find(R.id.time_reminder)).getText().toString());
        assertTrue(((CheckBox) find(R.id.checkBox_reminder8)).isChecked());
        save(2, 19, 0, 1, R.id.checkBox_reminder1);
        assertEquals(2, server.notifications.size());
        // The edit kept id 2 instead of adding a third entry. Spinner position 2 is sent as
        // locationId "3", and the waste type ids are sent in the order 1, 8.
        JSONObject edited = server.notifications.get(2);
        assertEquals("19:00", edited.getString("notificationTime"));
        assertEquals("[\"1\",\"8\"]", edited.getJSONArray("wasteTypeIds").toString());
        assertEquals("3", edited.getString("locationId"));

        list().getChildAt(0).findViewById(R.id.delete_button).performClick();
        // Deleting row 0 removes id 1, which leaves only key 2.
        waitFor(() -> list().getAdapter().getItemCount() == 1);
        assertEquals("[2]", server.notifications.keySet().toString());
        assertEquals("19:00", text(0, R.id.time_reminder));
    }

    @Test
    public void savingWithoutTimeShowsHintAndSendsNothing() throws Exception {
        click(R.id.floatingActionButton);
        waitFor(() -> ((Spinner) find(R.id.citySpinner)).getCount() > 0);
        click(R.id.button_reminder_add);
        assertEquals("Bitte Uhrzeit angeben", ShadowToast.getTextOfLatestToast());
        // The pause followed by idle gives any stray background request time to reach the server
        // before the check that nothing arrived.
        Thread.sleep(200);
        idle();
        assertTrue(server.notifications.isEmpty());
        assertTrue(content() instanceof ReminderAddFragment);
    }

    @Test
    public void hintButtonOpensBundledEnergyPage() throws Exception {
        click(R.id.hintButton);
        // AssetManager.open throws if the asset is missing, so this proves the asserted URL points
        // at a bundled file.
        activity.getAssets().open("energieoptimierung.htm").close();
        assertEquals("Energieoptimierung", activity.getTitle().toString());
        assertEquals("file:///android_asset/energieoptimierung.htm", shadowOf((WebView) find(R.id.webview)).getLastLoadedUrl());
    }
}
