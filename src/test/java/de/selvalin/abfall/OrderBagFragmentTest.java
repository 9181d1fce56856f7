/*
 * Tests the bag order form against DistrictServer. openForm opens the form, waits until the city
 * spinner holds more than one entry, and fills every field except the last name, so each test
 * decides whether the form is complete. The tests check the values that reach the server, that the
 * city list is not doubled after returning to the form, and that a missing required field stops
 * the order from being sent.
 */
package de.selvalin.abfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OrderBagFragmentTest extends AppTestBase {

    @Before
    public void openForm() throws Exception {
        navigate(R.id.nav_order_trash_bag);
        // The cities come from the server, and setSelection(2) below needs at least three entries,
        // so this wait must come first.
        waitFor(() -> ((Spinner) find(R.id.citySpinner2)).getCount() > 1);
        ((Spinner) find(R.id.spinner_bag_yellow)).setSelection(2);
        ((Spinner) find(R.id.spinner_bag_blue)).setSelection(1);
        ((Spinner) find(R.id.spinner_bag_gray)).setSelection(3);
        ((Spinner) find(R.id.citySpinner2)).setSelection(2);
        type(R.id.editText_bag_firstname, "Erika");
        type(R.id.editText_bag_street, "Trierer Straße 49");
        type(R.id.editText_bag_postal, "66869");
        type(R.id.editText_bag_phone, "06381 4240");
        type(R.id.editText_bag_mail, "erika@example.org");
    }

    @Test
    public void orderReachesServerAndTheScreenBeforeShowsAgain() throws Exception {
        type(R.id.editText_bag_lastname, "Mustermann");
        // a collection address typed, then switched off again, is not sent
        click(R.id.bag_checkbox);
        type(R.id.edit_bag_street_other, "Bahnhofstraße 1");
        click(R.id.bag_checkbox);
        click(R.id.bag_send);
        // A successful order is seen as the return to the dates screen.
        waitFor(() -> content() instanceof CollectionFragment);
        assertEquals(1, server.orders.size());
        JSONObject order = server.orders.get(0);
        // The sent values match the selections made in openForm: city 2, yellow 2, blue 1, gray 3,
        // each as a string.
        assertEquals("2", order.getString("city"));
        assertEquals("2", order.getString("yellowBags"));
        assertEquals("1", order.getString("blueBags"));
        assertEquals("3", order.getString("grayBags"));
        assertEquals("Mustermann", order.getString("lastname"));
        // With the collection address switched off, the street is sent empty and the city as "0".
        assertEquals("", order.getString("collectionStreet"));
        assertEquals("0", order.getString("collectionCity"));
    }

    @Test
    public void citiesAreListedOnceWhenComingBack() throws Exception {
        navigate(R.id.nav_reminder);
        // Back returns to the order form, whose view is built again and requests the cities a
        // second time.
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> content() instanceof OrderBagFragment && !((OrderBagFragment) content()).progressDialog.isShowing());
        // The count must equal one load's list, so the second answer has not been added to the
        // first.
        assertEquals(5, ((Spinner) find(R.id.citySpinner2)).getCount());
    }

    @Test
    public void emptyRequiredFieldIsMarkedAndNothingSent() throws Exception {
        click(R.id.bag_send);
        assertNotNull(((EditText) find(R.id.editText_bag_lastname)).getError());
        assertEquals("Bitte die Eingabefelder überprüfen", ShadowToast.getTextOfLatestToast());
        // The sleep and idle give a request, had one been sent, time to reach the server before
        // the test checks that none arrived.
        Thread.sleep(200);
        idle();
        assertTrue(server.orders.isEmpty());
        assertTrue(content() instanceof OrderBagFragment);
    }
}
