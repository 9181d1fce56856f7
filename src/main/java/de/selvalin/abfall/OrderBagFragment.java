/*
 * Shows a form for ordering yellow, blue and gray waste bags, fills two city spinners from a
 * server list, and posts the checked order as JSON. onCreateView builds the callbacks, creates an
 * ApiHelper with the current callback and requests the cities, while a non-cancelable progress
 * dialog blocks the form. The city callback appends to the shared cities and ids lists, refreshes
 * the adapter and closes the dialog. The send button reads every field and marks each missing one
 * with an error. Only when all checks pass does it build a JSON object and hand it to a new
 * ApiHelper, whose JSON reply goes to the same callback.
 */
package de.selvalin.abfall;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderBagFragment extends Fragment {
    /**
     * One adapter over cities serves both city spinners, so a single notifyDataSetChanged
     * refreshes both of them.
     */
    ArrayAdapter<String> adapterCities;
    ApiHelper mVolleyService;
    /**
     * ApiHelper takes whatever value this field holds when it is constructed; later reassignment
     * does not affect an existing helper.
     */
    ApiHelper.IResult mResultCallback = null;
    ProgressDialog progressDialog;
    /**
     * Display names, index-aligned with ids; both grow only in the city callback, after the
     * placeholder entry.
     */
    ArrayList<String> cities = new ArrayList<>();
    ArrayList<String> ids = new ArrayList<>();
    Spinner spinnerCities;
    /**
     * Pick-up city, enabled only while the checkbox is checked.
     */
    Spinner spinnerCitiesOther;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment gets no options-menu callbacks, and onPrepareOptionsMenu would
        // never run to hide the filter action.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The activity's menu must contain action_filter, as findItem returns null when it does
        // not.
        MenuItem toggleItem = menu.findItem(R.id.action_filter);
        toggleItem.setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {


        final View view = inflater.inflate(R.layout.order_trash_bag, container, false);
        getActivity().setTitle("Wertstoffsäcke bestellen");
        // Both methods assign mResultCallback and the second assignment replaces the first, so
        // this order decides which callback the ApiHelper below receives.
        initVolleyCallback();
        initVolleyCallback2();
        Button send = view.findViewById(R.id.bag_send);
        CheckBox checkBox = view.findViewById(R.id.bag_checkbox);
        final Spinner yellow = view.findViewById(R.id.spinner_bag_yellow);
        final Spinner blue = view.findViewById(R.id.spinner_bag_blue);
        final Spinner gray = view.findViewById(R.id.spinner_bag_gray);
        final EditText firstname = view.findViewById(R.id.editText_bag_firstname);
        final EditText lastname = view.findViewById(R.id.editText_bag_lastname);
        final EditText street = view.findViewById(R.id.editText_bag_street);
        final EditText postal = view.findViewById(R.id.editText_bag_postal);
        spinnerCities = view.findViewById(R.id.citySpinner2);
        spinnerCitiesOther = view.findViewById(R.id.citySpinner3);
        // Starts disabled to match the unchecked checkbox; the checkbox listener toggles it
        // together with the two pick-up text fields.
        spinnerCitiesOther.setEnabled(false);
        final EditText phone = view.findViewById(R.id.editText_bag_phone);
        final EditText mail = view.findViewById(R.id.editText_bag_mail);
        final EditText streetOther = view.findViewById(R.id.edit_bag_street_other);
        final EditText postalOther = view.findViewById(R.id.editText_bag_postal_other);
        final EditText hint = view.findViewById(R.id.editText_bag_hint);

        // Index 0 is a placeholder in both lists so that cities and ids stay index-aligned.
        // ids.get(spinner position) depends on that alignment, and position 0 counts as "no city
        // chosen" in the checks below. The lists are emptied first, as they outlive the view.
        cities.clear();
        ids.clear();
        cities.add("Ort auswählen");
        ids.add("0");

        mVolleyService = new ApiHelper(mResultCallback, getContext());
        // The request is asynchronous: the city names arrive later in the callback's
        // notifySuccess, after the adapter below is already attached.
        mVolleyService.getCities();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Orte werden geladen");
        progressDialog.setTitle("Laden ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        // The dialog stays until the city callback or the error callback cancels it, and being
        // non-cancelable it cannot be closed by the back key meanwhile.
        progressDialog.setCancelable(false);

        // The adapter wraps the cities list itself, so entries added later appear once
        // notifyDataSetChanged is called.
        adapterCities = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, cities);

        adapterCities.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinnerCities.setAdapter(adapterCities);
        spinnerCitiesOther.setAdapter(adapterCities);

        //spinner for yellow bag numbers
        ArrayAdapter<CharSequence> adapterYellow = ArrayAdapter.createFromResource(getActivity(),
               R.array.bag_array, android.R.layout.simple_spinner_item);

        //spinner for blue bag numbers
        ArrayAdapter<CharSequence> adapterBlue = ArrayAdapter.createFromResource(getActivity(),
                R.array.bag_array_blue, android.R.layout.simple_spinner_item);


        adapterYellow.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterBlue.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yellow.setAdapter(adapterYellow);
        blue.setAdapter(adapterBlue);
        // Gray reuses the yellow adapter, so gray and yellow offer the same counts from bag_array.
        gray.setAdapter(adapterYellow);

        //set street, plz and city active or inactive
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                streetOther.setEnabled(isChecked);
                postalOther.setEnabled(isChecked);
                spinnerCitiesOther.setEnabled(isChecked);
            }
        });

        //validate input and send the order
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Here view is the clicked button; its window token names the window whose soft
                // keyboard gets hidden.
                if (view != null)
                {
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                String blueSelected;
                String yellowSelected;
                String graySelected;
                // Counts failed checks; every check runs, so all faulty fields get their error
                // marker at once instead of one per click.
                int res = 0;

                // Position 0 of a count spinner means nothing chosen and is sent as "0"; any other
                // position sends the item's text, e.g. position 2 sends whatever the array lists
                // at index 2.
                if(yellow.getSelectedItemPosition() == 0) {
                    yellowSelected = "0";
                } else {
                    yellowSelected = yellow.getSelectedItem().toString();
                }
                if(blue.getSelectedItemPosition() == 0) {
                    blueSelected = "0";
                } else {
                    blueSelected = blue.getSelectedItem().toString();
                }
                if(gray.getSelectedItemPosition() == 0) {
                    graySelected = "0";
                } else {
                    graySelected = gray.getSelectedItem().toString();
                }

                String firstName = firstname.getText().toString();
                String lastName = lastname.getText().toString();
                String streetCollection = street.getText().toString();
                String postalCollection = postal.getText().toString();
                // The city id is sent, not the city name. A disabled second address is sent
                // empty, with the placeholder id as its city.
                String cityCollection = ids.get(spinnerCities.getSelectedItemPosition());
                String phoneCollection = phone.getText().toString();
                String mailCollection = mail.getText().toString();
                String streetOtherCollection = streetOther.isEnabled() ? streetOther.getText().toString() : "";
                String postalOtherCollection = postalOther.isEnabled() ? postalOther.getText().toString() : "";
                String cityOtherCollection = ids.get(spinnerCitiesOther.isEnabled() ? spinnerCitiesOther.getSelectedItemPosition() : 0);
                String hintCollection = hint.getText().toString();

                if(blue.getSelectedItemPosition() == 0) {
                    // With simple_spinner_item the selected view is a TextView, so setError puts
                    // the error icon on the spinner itself.
                    TextView errorText1 = (TextView)blue.getSelectedView();
                    errorText1.setError("Anzahl Rollen sind notwendig");
                    res++;
                }
                if(gray.getSelectedItemPosition() == 0) {
                    TextView errorText2 = (TextView) gray.getSelectedView();
                    errorText2.setError("Anzahl Rollen sind notwendig");
                    res++;
                }
                if(yellow.getSelectedItemPosition() == 0) {
                    TextView errorText3 = (TextView) yellow.getSelectedView();
                    errorText3.setError("Anzahl Rollen sind notwendig");
                    res++;
                }
                if(spinnerCities.getSelectedItemPosition() == 0) {
                    TextView errorText4 = (TextView) spinnerCities.getSelectedView();
                    errorText4.setError("Ort ist notwendig");
                    res++;
                }
                // The pick-up city is only required while the pick-up section is enabled.
                if(spinnerCitiesOther.getSelectedItemPosition() == 0 && spinnerCitiesOther.isEnabled()) {
                    TextView errorText5 = (TextView) spinnerCitiesOther.getSelectedView();
                    errorText5.setError("Ort ist notwendig");
                    res++;
                }
                // trim() makes input of only spaces count as empty.
                if (firstName.trim().equals("")) {
                    firstname.setError("Vorname ist notwendig");
                    res++;
                }
                if (lastName.trim().equals("")) {
                    lastname.setError("Nachname ist notwendig");
                    res++;
                }
                if (streetCollection.trim().equals("")) {
                    street.setError("Straße ist notwendig");
                    res++;
                }
                if (postalCollection.trim().equals("")) {
                    postal.setError("PLZ ist notwendig");
                    res++;
                }
                if (phoneCollection.trim().equals("")) {
                    phone.setError("Telefonnummer ist notwendig");
                    res++;
                }
                // The mail check does not add to res: an empty mail marks the field and falls
                // through to the toast, a filled one lets the order go out only if res is 0.
                // Example: all fields filled but gray at position 0 gives res 1, so the toast
                // shows and nothing is sent.
                if (mailCollection.trim().equals("")) {
                    mail.setError("E-Mail ist notwendig");
                } else if (res == 0) {
                    //Create JSON Object
                    JSONObject OrderBagsObject = new JSONObject();
                    try {
                        OrderBagsObject.accumulate("firstname", firstName);
                        OrderBagsObject.accumulate("lastname", lastName);
                        OrderBagsObject.accumulate("street", streetCollection);
                        OrderBagsObject.accumulate("zip", postalCollection);
                        OrderBagsObject.accumulate("city", cityCollection);
                        OrderBagsObject.accumulate("phone", phoneCollection);
                        OrderBagsObject.accumulate("mail", mailCollection);
                        OrderBagsObject.accumulate("collectionStreet", streetOtherCollection);
                        OrderBagsObject.accumulate("collectionZip", postalOtherCollection);
                        OrderBagsObject.accumulate("collectionCity", cityOtherCollection);
                        OrderBagsObject.accumulate("message", hintCollection);
                        OrderBagsObject.accumulate("yellowBags", yellowSelected);
                        OrderBagsObject.accumulate("blueBags", blueSelected);
                        OrderBagsObject.accumulate("grayBags", graySelected);
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    Log.d("JsonOrderBags", String.valueOf(OrderBagsObject));
                    // The new helper gets the callback current now, which is the one assigned last
                    // in onCreateView.
                    mVolleyService = new ApiHelper(mResultCallback, getContext());
                    mVolleyService.postOrderBag(OrderBagsObject);
                    // Returning skips the toast below, which is reached for every failed check.
                    return;
                }
                Toast.makeText(getActivity(),"Bitte die Eingabefelder überprüfen",Toast.LENGTH_LONG).show();
            }
        });

        return  view;
    }

    @Override
    public void onDestroyView() {
        // A dialog still loading would outlive its window; a new view loads the cities again.
        progressDialog.dismiss();
        super.onDestroyView();
    }

    void initVolleyCallback() {
        // On a reply that has a success key, clears the back stack and shows CollectionFragment in
        // the content container; any other reply or a request error only shows an error toast.
        mResultCallback = new ApiHelper.IResult() {
            @Override
            public void notifySuccessJSON(JSONObject response) {
                Log.d("OrderBags", "" + response);
                if (response.has("success")) {
                    Toast.makeText(getActivity(), "Anfrage erfolgreich gesendet", Toast.LENGTH_LONG).show();

                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    // popBackStack is asynchronous, so the entry count does not drop during the
                    // loop and one pop is queued for each entry present when the loop starts.
                    for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                        fm.popBackStack();
                    }
                    // The replace is committed after the pops are queued.
                    fragmentTransaction.replace(R.id.content, new CollectionFragment());
                    fragmentTransaction.commit();

                } else {
                    Toast.makeText(getActivity(), "Es ist ein Fehler aufgetreten", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void notifySuccess(String response) {}

            @Override
            public void notifyError(VolleyError error) {
                Log.d("ContentValues", "Volley JSON post" + "That didn't work!");
                Toast.makeText(getActivity(), "Es ist ein Fehler aufgetreten", Toast.LENGTH_LONG).show();
            }
        };
    }
    void initVolleyCallback2(){
        // Handles both requests: the plain-string reply of the city request and the JSON reply of
        // the order post.
        mResultCallback = new ApiHelper.IResult() {
            @Override
            public void notifySuccess(String response) {
                Log.d("ContentValues", "Volley JSON post" + response);
                try {

                    // Expects a JSON array of objects each carrying name and id; each pair is
                    // appended at the same index in both lists. Example: a first element with name
                    // A and id 7 puts A at spinner position 1 and 7 at ids index 1.
                    JSONArray jsonArray = new JSONArray(response);
                    for(int i=0; i<jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String name    = jsonObject.getString("name");
                        String id    = jsonObject.getString("id");

                        cities.add(name);
                        ids.add(id);

                    }
                }
                catch (JSONException e)
                {
                    // Rows read before a parse error stay in the lists, and the steps below still
                    // run, so the dialog closes anyway.
                    Log.e("getCities", "unexpected JSON exception", e);
                }
                // Refreshes both city spinners, as they share this adapter.
                adapterCities.notifyDataSetChanged();               //refresh spinner
                spinnerCities.setSelection(0);         //select first entry
                // Only now is the form usable, with the cities loaded.
                progressDialog.cancel();
            }

            @Override
            public void notifySuccessJSON(JSONObject response) {
                Log.d("OrderBag", "OrderBagJSON: " + response);
                // Only the presence of the success key is checked, not its value.
                if (response.has("success")) {
                    // getFragmentManager returns null once the fragment is detached. In that case
                    // only a toast is shown, through the helper's context, as getActivity() is
                    // null then too.
                    if(getFragmentManager() != null) {
                        // Returns to the screen that was shown before the form.
                        getFragmentManager().popBackStack();
                    } else {
                        Toast.makeText(mVolleyService.mContext, "Eintrag wurde erfolgreich angelegt.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mVolleyService.mContext, "Es ist ein Fehler aufgetreten", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                Log.d("ContentValues", "Volley JSON post" + "That didn't work!");
                Toast.makeText(mVolleyService.mContext, "Es ist ein Fehler aufgetreten", Toast.LENGTH_LONG).show();
                // Cancelling here also covers a failed city request, which would otherwise leave
                // the non-cancelable dialog blocking the form.
                progressDialog.cancel();
            }
        };
    }
}
