/*
 * Tests the two-step bulk waste registration against DistrictServer. The size page must have a
 * size chosen before it moves on to the address page. The address page sends the registration. The
 * tests check the error marks for a missing size and the values that arrive. They also check the
 * return to the dates with an empty back stack, the toast for an answer that comes after the user
 * went back, and the error toast for an answer that carries an error.
 */
package de.selvalin.abfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterTrashTest extends AppTestBase {

    @Before
    public void openForm() {
        navigate(R.id.nav_register_trash);
    }

    /**
     * Fills every address field and leaves the collection address fields untouched.
     */
    void fillAddress() {
        type(R.id.editText_firstname, "Erika");
        type(R.id.editText_lastname, "Mustermann");
        type(R.id.editText_street, "Trierer Straße 49");
        type(R.id.editText_postal, "66869");
        type(R.id.editText_city, "Kusel");
        type(R.id.editText_phone, "06381 4240");
        type(R.id.editText_mail, "erika@example.org");
    }

    @Test
    public void noSizeChosenMarksBothAndStays() {
        click(R.id.register_trash_button_objects);
        // Both size buttons are marked, not only one of them.
        assertNotNull(((RadioButton) find(R.id.radioButton2)).getError());
        assertNotNull(((RadioButton) find(R.id.radioButton4)).getError());
        assertTrue(content() instanceof RegisterTrashFragmentObjects);
    }

    @Test
    public void size4AndAddressReachServerAndEndOnCollectionDates() throws Exception {
        click(R.id.radioButton4);
        click(R.id.register_trash_button_objects);
        assertTrue(content() instanceof RegisterTrashFragmentAddress);
        fillAddress();
        // a collection address typed, then switched off again, is not sent
        click(R.id.register_trash_checkbox);
        type(R.id.edit_street_other, "Bahnhofstraße 1");
        click(R.id.register_trash_checkbox);
        click(R.id.register_trash_send);
        waitFor(() -> content() instanceof CollectionFragment);
        // An empty back stack shows that the form's steps were cleared, not left behind the dates
        // screen.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        JSONObject registration = server.registrations.get(0);
        assertEquals("4", registration.getString("size"));
        assertEquals("Kusel", registration.getString("city"));
        assertEquals("", registration.getString("collectionStreet"));
    }

    @Test
    public void answerAfterLeavingTheFormIsOnlyToasted() throws Exception {
        click(R.id.radioButton2);
        click(R.id.register_trash_button_objects);
        fillAddress();
        // performClick without idle sends the request but lets no answer in before Back leaves the
        // page.
        find(R.id.register_trash_send).performClick();
        activity.getOnBackPressedDispatcher().onBackPressed();
        // The answer still arrives and is only shown as a toast, while the page reached by Back
        // stays.
        waitFor(() -> "Anfrage erfolgreich gesendet".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.registrations.size());
        assertTrue(content() instanceof RegisterTrashFragmentObjects);
    }

    @Test
    public void answerWithoutSuccessShowsError() throws Exception {
        click(R.id.radioButton2);
        click(R.id.register_trash_button_objects);
        RegisterTrashFragmentAddress form = (RegisterTrashFragmentAddress) content();
        // The send step is skipped here, so the form gets an ApiHelper built on its own callback
        // before the callback is called.
        form.mVolleyService = new ApiHelper(form.mResultCallback, activity); // as a send leaves it
        // Calls the callback directly with an answer holding "error", so no server answer is
        // involved; the form must stay and show the error toast.
        form.mResultCallback.notifySuccessJSON(new JSONObject("{\"error\":\"size fehlt\"}"));
        assertEquals("Es ist ein Fehler aufgetreten", ShadowToast.getTextOfLatestToast());
        assertTrue(content() instanceof RegisterTrashFragmentAddress);
    }
}
