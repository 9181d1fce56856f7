/*
 * Form that creates a new reminder, or edits one when setContent has supplied a list row
 * beforehand. On each view creation it requests the city list behind a progress dialog that cannot
 * be cancelled. notifySuccess fills the parallel cities and ids lists, refreshes the spinner and
 * closes the dialog. Picking a city and a day offset updates locationId, location and daysBefore,
 * which the save button copies into the JSON. The save button calls replaceNotification when a row
 * is being edited and createNotification otherwise. A reply with an "id" key pops back to the
 * list.
 */
package de.selvalin.abfall;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//Creates a new reminder notification or edits an existing one.
public class ReminderAddFragment extends Fragment {

    /**
     * First created for the city request and replaced on each save. The callbacks use its mContext
     * for toasts even after the fragment has left.
     */
    ApiHelper mVolleyService;
    ApiHelper.IResult mResultCallback = null;
    ProgressDialog progressDialog;
    Spinner spinnerCities;
    /**
     * The values sent in the request come from here. They are set from the edited row and then
     * from each city spinner selection.
     */
    String locationId;
    /**
     * Index of the offset spinner, where 0 means on the collection day and 1 means one day before.
     * It is sent as that number.
     */
    int daysBefore;
    /**
     * Parallel to ids, so the same index gives a city's name and its id. This list also backs
     * adapterCities directly.
     */
    ArrayList<String> cities = new ArrayList<>();
    ArrayList<String> ids = new ArrayList<>();
    ArrayAdapter<String> adapterCities;
    String location;
    /**
     * Null when creating a new reminder. When editing, it is set through setContent before the
     * view is built.
     */
    RVAdapter.ReminderViewHolder holder = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem filter = menu.findItem(R.id.action_filter);
        filter.setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.reminder_add, container, false);
        getActivity().setTitle("Erinnerungen");

        initVolleyCallback();
        final TextView textview = rootView.findViewById(R.id.time_reminder);
        final Spinner spinner = rootView.findViewById(R.id.spinner_time);
        spinnerCities = rootView.findViewById(R.id.citySpinner);
        final Button button = rootView.findViewById(R.id.button_reminder_add);
        final CheckBox checkBox1 = rootView.findViewById(R.id.checkBox_reminder1);
        final CheckBox checkBox3 = rootView.findViewById(R.id.checkBox_reminder3);
        final CheckBox checkBox5 = rootView.findViewById(R.id.checkBox_reminder5);
        final CheckBox checkBox6 = rootView.findViewById(R.id.checkBox_reminder6);
        final CheckBox checkBox7 = rootView.findViewById(R.id.checkBox_reminder7);
        final CheckBox checkBox8 = rootView.findViewById(R.id.checkBox_reminder8);
        final ArrayList<String> wasteTypes = new ArrayList<>();

        // The lists outlive the view, so a recreated view starts them afresh.
        cities.clear();
        ids.clear();
        // The city list comes back as a string in notifySuccess, which also closes the dialog
        // shown below.
        mVolleyService = new ApiHelper(mResultCallback, getContext());
        mVolleyService.getCities();
        progressDialog= new ProgressDialog(getActivity());
        progressDialog.setMessage("Orte werden geladen");
        progressDialog.setTitle("Laden ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        // Called after show, but it still applies. Back cannot close the dialog, so it stays until
        // notifySuccess or notifyError cancels it.
        progressDialog.setCancelable(false);
        // The adapter wraps the cities list itself, so entries added in notifySuccess appear once
        // notifyDataSetChanged is called.
        adapterCities = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, cities);
        adapterCities.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinnerCities.setAdapter(adapterCities);

        ArrayList<String> timeArrayList = new ArrayList<>();
        timeArrayList.add("Am Abfuhrtag");
        timeArrayList.add("Einen Tag vorher");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, timeArrayList);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner.setAdapter(adapter);
        // Prefills the form from the row being edited. A missing key stops the prefill at that
        // point, and the fields not yet set keep their defaults.
        if(holder!=null) {

            try {
                // A box is ticked when its id appears as text in the stored wasteTypeIds value.
                // For example, a value of ["1","6"] ticks boxes 1 and 6.
                checkBox1.setChecked(holder.data.getString("wasteTypeIds").contains("1"));
                checkBox3.setChecked(holder.data.getString("wasteTypeIds").contains("3"));
                checkBox5.setChecked(holder.data.getString("wasteTypeIds").contains("5"));
                checkBox6.setChecked(holder.data.getString("wasteTypeIds").contains("6"));
                checkBox7.setChecked(holder.data.getString("wasteTypeIds").contains("7"));
                checkBox8.setChecked(holder.data.getString("wasteTypeIds").contains("8"));
                // A stored "0" selects index 0, on the collection day. Any other value selects
                // index 1.
                spinner.setSelection(holder.data.getString("daysBefore").equals("0") ? 0 : 1,false);
                textview.setText(holder.data.getString("notificationTime"));
                // These hold until the city spinner reports a selection after the cities have
                // loaded.
                locationId = holder.data.getString("locationId");
                location = holder.data.getString("location");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at 07:00 in 24-hour mode, whatever time is already shown.
                TimePickerDialog timePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener(){
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                        // Hours and minutes are padded to two digits, so 7 and 5 give "07:05".
                        textview.setText( String.format(Locale.getDefault(),"%02d:%02d", selectedHour, selectedMinute));
                    }
                }, 7,0,true);
                timePicker.setTitle("Uhrzeit wählen");
                timePicker.show();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(textview.getText().equals("")){
                    Toast.makeText(getActivity(), "Bitte Uhrzeit angeben", Toast.LENGTH_SHORT).show();
                } else {

                    // The list is reused across presses, so it is cleared to stop ids from earlier
                    // presses building up.
                    wasteTypes.clear();
                    if(checkBox1.isChecked()){
                        wasteTypes.add("1");
                    }
                    if(checkBox3.isChecked()){
                        wasteTypes.add("3");
                    }
                    if(checkBox5.isChecked()){
                        wasteTypes.add("5");
                    }
                    if(checkBox6.isChecked()){
                        wasteTypes.add("6");
                    }
                    if(checkBox7.isChecked()){
                        wasteTypes.add("7");
                    }
                    if(checkBox8.isChecked()){
                        wasteTypes.add("8");
                    }

                    JSONObject json = new JSONObject();
                    try {
                        json.accumulate("locationId", locationId);
                        json.accumulate("location", location);
                        json.accumulate("deviceType", "android");
                        // Only the ticked ids are sent, in box order. For example, boxes 3 and 8
                        // give ["3","8"].
                        json.accumulate("wasteTypeIds", new JSONArray(wasteTypes));
                        json.accumulate("daysBefore", daysBefore);
                        json.accumulate("notificationTime", textview.getText());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d("JsonReminderAdd", String.valueOf(json));
                    mVolleyService = new ApiHelper(mResultCallback, getContext());
                // The presence of a holder decides between replacing the edited reminder by its id
                // and creating a new one.
                if(holder!=null){
                    mVolleyService.replaceNotification(json, holder.id);
                }
                else {
                    mVolleyService.createNotification(json);
                }
            }
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is stored directly as the day offset sent to the server.
                daysBefore=i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerCities.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // The same position indexes both parallel lists, which keeps the name and id
                // together.
                locationId=ids.get(position);
                location=cities.get(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // A dialog still loading would outlive its window; a new view loads the cities again.
        progressDialog.dismiss();
        super.onDestroyView();
    }

    /**
     * Handlers shared by the city request and the save request. notifySuccess handles the city
     * list, and notifySuccessJSON handles the reply to a save.
     */
    void initVolleyCallback() {
        mResultCallback = new ApiHelper.IResult() {
            @Override
            public void notifySuccessJSON(JSONObject response) {
                Log.d("RegisterDeposition", "RegisterDepositionJSON: " + response);
                // A save counts as successful when the reply has an "id" key. The user is then
                // returned to the previous screen, or shown a toast if the fragment manager is
                // gone.
                if (response.has("id")) {
                    if(getFragmentManager()!=null) {
                        getFragmentManager().popBackStack();
                    } else {
                        // Left before the answer: getActivity() is null, the helper's context is not.
                        Toast.makeText(mVolleyService.mContext, "Eintrag wurde erfolgreich angelegt.", Toast.LENGTH_LONG).show();
                    }
                }
                else
                    Toast.makeText(mVolleyService.mContext, "Es ist ein Fehler aufgetreten", Toast.LENGTH_LONG).show();
            }
            @Override
            public void notifySuccess(String requestBody) {
                Log.d("ContentValues", "Volley JSON post" + requestBody);
                try {
                    // The reply is expected to be an array of objects, each with a "name" and an
                    // "id".
                    JSONArray json_array = new JSONArray(requestBody);
                    for (int i = 0; i < json_array.length(); i++) {
                        JSONObject json_obj = json_array.getJSONObject(i);
                        String name = json_obj.getString("name");
                        String id = json_obj.getString("id");
                        cities.add(name);
                        ids.add(id);
                    }
                } catch (JSONException e) {
                    // On a parse error, the cities added before it are kept and the spinner is
                    // still refreshed.
                    Log.e("getCities", "unexpected JSON exception", e);
                }
                adapterCities.notifyDataSetChanged();
                if(holder!=null) {
                    try {
                        // While editing, the spinner is moved to the stored city name once the
                        // names are present.
                        spinnerCities.setSelection(adapterCities.getPosition(holder.data.getString("location")));
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Closes the loading dialog shown in onCreateView so the form can be used.
                progressDialog.cancel();

            }
            @Override
            public void notifyError(VolleyError error) {
                Log.d("ContentValues", "Volley JSON postThat didn't work!");
                Toast.makeText(mVolleyService.mContext, "Es ist ein Fehler aufgetreten", Toast.LENGTH_LONG).show();
                // On failure the dialog is also closed, so the form stays usable with whatever
                // cities are loaded.
                progressDialog.cancel();
            }
        };
    }

    /**
     * Must be called before the fragment's view is created, because onCreateView reads the holder
     * for prefilling.
     */
    public void setContent(RVAdapter.ReminderViewHolder holder) {
        this.holder = holder;
    }
}
