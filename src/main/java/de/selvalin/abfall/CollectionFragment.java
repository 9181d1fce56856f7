/*
 * Fetches the collection dates once per view and shows them in a RecyclerView that can be narrowed
 * by waste type. onCreateView builds the IResult, then an ApiHelper that holds it, and asks for
 * the collections. The text answer replaces data, and showDates rebuilds the adapter from data and
 * filter. The filter dialog rewrites filter from its tick boxes and calls showDates again, so
 * changing the filter never sends a new request. CollectionAdapter shows only the entries it is
 * given and maps each wasteTypeId to a name through WasteType.wasteType.
 */
package de.selvalin.abfall;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//Lists the coming collection dates; the filter in the action bar limits them to chosen waste types.
public class CollectionFragment extends Fragment {

    ApiHelper mVolleyService;
    /**
     * Stays null until initVolleyCallback runs. ApiHelper keeps whatever callback it is handed, so
     * this must be set before the helper is built.
     */
    ApiHelper.IResult mResultCallback = null;
    RecyclerView rv;
    /**
     * All dates from the server; the list shows those whose waste type is in filter.
     */
    JSONArray data = new JSONArray();
    /**
     * Empty means no filter: every date is shown.
     */
    ArrayList<String> filter = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment's onPrepareOptionsMenu, which is the only place the filter item is switched
        // on, runs only with this set.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // This screen only switches the item on; MainActivityTest expects it hidden on every other
        // screen.
        MenuItem filterItem = menu.findItem(R.id.action_filter);
        filterItem.setVisible(true);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            showFilter();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.collection, container, false);
        getActivity().setTitle("Abfuhrtermine");
        // Must come before the ApiHelper is created below, or the helper would hold the null
        // callback.
        initVolleyCallback();

        rv = rootView.findViewById(R.id.recyclerview);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));

        mVolleyService = new ApiHelper(mResultCallback, getContext());
        // The request is asynchronous: the list has no adapter until the answer reaches the main
        // thread and notifySuccess calls showDates.
        mVolleyService.getCollections();

        return rootView;
    }

    void showFilter() {
        View view = getLayoutInflater().inflate(R.layout.filter, null);
        // boxIds and typeIds are parallel arrays, so box i stands for waste type typeIds[i], e.g.
        // checkBox6 for "6". The ids 2 and 4 have no box and can't be chosen.
        final int[] boxIds = {R.id.checkBox1, R.id.checkBox3, R.id.checkBox5, R.id.checkBox6, R.id.checkBox7, R.id.checkBox8};
        final String[] typeIds = {"1", "3", "5", "6", "7", "8"};
        final CheckBox[] boxes = new CheckBox[boxIds.length];
        for (int i = 0; i < boxIds.length; i++) {
            boxes[i] = view.findViewById(boxIds[i]);
            // Ticks start from the current filter, so reopening the dialog shows the last choice.
            // With an empty filter every box starts unticked, even though every date is shown.
            boxes[i].setChecked(filter.contains(typeIds[i]));
        }
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();

        Button set = view.findViewById(R.id.button_set);
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter is rebuilt from scratch. If no box is ticked it ends empty, which
                // shows every date, just as Reset does.
                filter.clear();
                for (int i = 0; i < boxes.length; i++) {
                    if (boxes[i].isChecked())
                        filter.add(typeIds[i]);
                }
                showDates();
                dialog.dismiss();
            }
        });
        Button reset = view.findViewById(R.id.button_reset);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter.clear();
                showDates();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Filters all of data each time, so earlier filtering never loses dates. Example: data holds
     * types 1, 3 and 6 in that order and filter is ["1", "6"]; the adapter gets the first and
     * third date. optString gives "" for a missing wasteTypeId, which matches no box, so such a
     * date is shown only when there is no filter.
     */
    void showDates() {
        JSONArray shown = new JSONArray();
        for (int i = 0; i < data.length(); i++) {
            JSONObject date = data.optJSONObject(i);
            if (filter.isEmpty() || filter.contains(date.optString("wasteTypeId")))
                shown.put(date);
        }
        // A new adapter is set because shown is a new array on every call.
        rv.setAdapter(new CollectionAdapter(shown));
    }

    void initVolleyCallback() {
        mResultCallback = new ApiHelper.IResult() {
            @Override
            public void notifySuccess(String response) {
                Log.d("JsonCollection", response);
                try {
                    // data is replaced only when the whole text parses; on a JSONException the
                    // previous dates and list stay as they were.
                    data = new JSONArray(response);
                    showDates();
                } catch (JSONException e) {
                    Log.e("getCollections", "unexpected JSON exception", e);
                }
            }

            // This screen sends no object requests, so nothing arrives here.
            @Override
            public void notifySuccessJSON(JSONObject response) {

            }

            @Override
            public void notifyError(VolleyError error) {
                Log.d("ContentValues", "Volley JSON get" + "That didn't work!");
                Toast.makeText(getActivity(), "Es ist ein Fehler aufgetreten", Toast.LENGTH_LONG).show();
            }
        };
    }

    /**
     * Static and holding only the array it is given; CollectionFragmentTest reads dates to check
     * what the list shows.
     */
    static class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.CollectionViewHolder> {

        JSONArray dates;

        CollectionAdapter(JSONArray dates) {
            this.dates = dates;
        }

        static class CollectionViewHolder extends RecyclerView.ViewHolder {
            TextView date;
            TextView location;
            TextView wasteType;

            CollectionViewHolder(View itemView) {
                super(itemView);
                date = itemView.findViewById(R.id.txv_date);
                location = itemView.findViewById(R.id.txv_location);
                wasteType = itemView.findViewById(R.id.waste_type);
            }
        }

        @NonNull
        @Override
        public CollectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lyt_collectionitem, parent, false);
            return new CollectionViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull CollectionViewHolder holder, int position) {
            JSONObject date = dates.optJSONObject(position);
            holder.date.setText(date.optString("date"));
            holder.location.setText(date.optString("location"));
            // The row shows the name looked up for the id, not the id itself.
            holder.wasteType.setText(WasteType.wasteType.get(date.optString("wasteTypeId")));
        }

        @Override
        public int getItemCount() {
            return dates.length();
        }
    }
}
