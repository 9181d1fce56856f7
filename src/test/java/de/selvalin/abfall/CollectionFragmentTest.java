/*
 * Checks the collection dates screen against DistrictServer. The first row must show the first
 * date's date, location and waste type name. The filter dialog must limit the rows to the ticked
 * waste types, and Reset must bring them all back. A stopped server must lead to the error toast.
 */
package de.selvalin.abfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import districtserver.DistrictServer;

import java.time.LocalDate;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CollectionFragmentTest extends AppTestBase {

    RecyclerView list() {
        return (RecyclerView) find(R.id.recyclerview);
    }

    int rows() {
        // Returning -1 keeps "no adapter yet" apart from an empty list, so waitFor(rows() > 0)
        // waits for the first answer.
        return list().getAdapter() == null ? -1 : list().getAdapter().getItemCount();
    }

    JSONArray shown() {
        // These are the dates the adapter was given, i.e. the filtered list, not all dates.
        return ((CollectionFragment.CollectionAdapter) list().getAdapter()).dates;
    }

    void filter(int... boxes) {
        shadowOf(activity).clickMenuItem(R.id.action_filter);
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int box : boxes) {
            dialog.findViewById(box).performClick();
        }
        // An empty boxes list means Reset; otherwise Set confirms the ticks. Boxes start from the
        // current filter, so clicking one that is already chosen unticks it.
        dialog.findViewById(boxes.length == 0 ? R.id.button_reset : R.id.button_set).performClick();
        idle();
    }

    @Test
    public void listsTheServersComingDatesWithLocationAndWasteType() throws Exception {
        waitFor(() -> rows() > 0);
        JSONArray dates = shown();
        TextView date = list().getChildAt(0).findViewById(R.id.txv_date);
        TextView location = list().getChildAt(0).findViewById(R.id.txv_location);
        TextView wasteType = list().getChildAt(0).findViewById(R.id.waste_type);
        assertEquals(dates.getJSONObject(0).getString("date"), date.getText().toString());
        assertEquals(dates.getJSONObject(0).getString("location"), location.getText().toString());
        assertEquals(WasteType.wasteType.get(dates.getJSONObject(0).getString("wasteTypeId")), wasteType.getText().toString());
        // Comparing the count with the server's list for today shows that every date reaches the
        // screen when no filter is set.
        assertEquals(DistrictServer.collections(LocalDate.now()).length(), dates.length());
    }

    @Test
    public void filterShowsOnlyTickedTypesAndResetShowsAll() throws Exception {
        waitFor(() -> rows() > 0);
        int all = rows();
        int ticked = 0;
        for (int i = 0; i < all; i++) {
            // Counts beforehand how many dates are of type 1 or 6, which is the number the filter
            // must leave.
            if (Arrays.asList("1", "6").contains(shown().getJSONObject(i).getString("wasteTypeId"))) ticked++;
        }
        filter(R.id.checkBox1, R.id.checkBox6);
        // Both bounds are needed, so that the filter must remove some rows but not all of them.
        assertTrue(ticked > 0 && ticked < all);
        assertEquals(ticked, rows());
        for (int i = 0; i < rows(); i++) {
            assertTrue(Arrays.asList("1", "6").contains(shown().getJSONObject(i).getString("wasteTypeId")));
        }
        filter();
        assertEquals(all, rows());
    }

    @Test
    public void unreachableServerShowsError() throws Exception {
        server.stop();
        // Navigating creates a new CollectionFragment, whose request now fails.
        navigate(R.id.nav_collection);
        waitFor(() -> "Es ist ein Fehler aufgetreten".equals(ShadowToast.getTextOfLatestToast()));
    }
}
