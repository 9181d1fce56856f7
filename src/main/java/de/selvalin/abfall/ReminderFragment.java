/*
 * Lists the user's reminders. Each time the view is created, onCreateView requests the
 * notifications through ApiHelper. notifySuccess parses the reply into a JSONArray and hands it to
 * RVAdapter together with the same helper and the fragment manager. The floating button opens
 * ReminderAddFragment, and the hint button opens a WebViewFragment. Both are pushed onto the back
 * stack, so back rebuilds this view and fetches the list again.
 */
package de.selvalin.abfall;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//Top level for a reminder fragment view.
//Retrieves JSON string from server and passes it to RVAdapter,
//which handles the actual work to create the view.
public class ReminderFragment extends Fragment {

    ApiHelper mVolleyService;
    ApiHelper.IResult mResultCallback = null;
    /**
     * Kept so the callback can reach the RecyclerView after onCreateView has returned.
     */
    View view;
    RecyclerView rv;
    /**
     * Replaced by each successful response. It stays an empty array until the first one arrives.
     */
    JSONArray data = new JSONArray();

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
                R.layout.reminder_view, container, false);
        getActivity().setTitle("Erinnerungen");
        initVolleyCallback();

        FloatingActionButton fab = rootView.findViewById(R.id.floatingActionButton);
        view = rootView;
        rv = view.findViewById(R.id.recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        rv.setLayoutManager(llm);

        // The reply arrives in notifySuccess as a string. The list stays empty until it does.
        mVolleyService = new ApiHelper(mResultCallback, getContext());
        mVolleyService.getNotifications();


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                Fragment fragment = new ReminderAddFragment();
                transaction.replace(R.id.content, fragment);
                // Returning from the add screen recreates this view, which requests the list again
                // and shows the new reminder.
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        final Button button_hint = view.findViewById(R.id.hintButton);
        button_hint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    fragmentManager.saveFragmentInstanceState(ReminderFragment.this);
                    transaction.addToBackStack(null);
                    WebViewFragment fragment = new WebViewFragment();
                    // The target string is handed to the WebViewFragment before it is shown.
                    fragment.setTarget("Energieoptimierung");
                    transaction.replace(R.id.content, fragment);
                    transaction.commit();
                }
            });

        return rootView;
    }

    void initVolleyCallback()
    {
        mResultCallback = new ApiHelper.IResult()
        {
            @Override
            public void notifySuccessJSON(JSONObject response) {

            }
            @Override
            public void notifySuccess(String requestBody)
            {

                Log.d("JsonReminder", requestBody);
                try {
                    // A reply that is not a JSON array is logged, and the list is left as it was.
                    data = new JSONArray(requestBody);
                    // A new adapter is set for each reply, replacing any earlier one. The adapter
                    // is given the helper and the fragment manager along with the rows.
                    rv.setAdapter(new RVAdapter(data, mVolleyService, getFragmentManager()));
                    rv.setHasFixedSize(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void notifyError(VolleyError error)
            {

            }
        };
    }
}
