/*
 * Binds the reminder list to card views and wires each card's buttons. onBindViewHolder copies one
 * JSON reminder into its view holder and joins its waste type ids into readable names. The holder
 * keeps that reminder's JSON and id, so the buttons act on the reminder shown on that card. Edit
 * opens ReminderAddFragment with the holder in R.id.content and puts the step on the back stack.
 * Delete only asks the shared ApiHelper to delete by id; the adapter never changes its own list.
 */
package de.selvalin.abfall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//Shows the reminders from the server as cards, each with an edit and a delete button.
public class RVAdapter extends RecyclerView.Adapter<RVAdapter.ReminderViewHolder> {

    /**
     * Used as given and never changed here, so showing a new list needs a new adapter.
     */
    JSONArray data;
    /**
     * ReminderFragment's ApiHelper: the server answers a delete with the remaining reminders,
     * which ReminderFragment shows.
     */
    ApiHelper mVolleyService;
    /**
     * Lets a click listener open the edit screen in the activity's content area.
     */
    FragmentManager fragmentManager;

    public RVAdapter(JSONArray data, ApiHelper mVolleyService, FragmentManager fragmentManager) {
        this.data = data;
        this.mVolleyService = mVolleyService;
        this.fragmentManager = fragmentManager;
    }

    public static class ReminderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled on each bind and read by the button listeners at click time, so they describe
         * whatever reminder the holder is currently showing.
         */
        JSONObject data;
        String id;
        TextView location;
        TextView wasteTypes;
        TextView days;
        TextView time;
        Button edit;
        Button delete;

        ReminderViewHolder(View itemView) {
            super(itemView);
            location = itemView.findViewById(R.id.city_name);
            wasteTypes = itemView.findViewById(R.id.waste_type);
            days = itemView.findViewById(R.id.daysTextView);
            time = itemView.findViewById(R.id.time_reminder);
            edit = itemView.findViewById(R.id.edit_button);
            delete = itemView.findViewById(R.id.delete_button);
        }
    }

    @NonNull
    @Override
    public ReminderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.reminder_items, parent, false);
        return new ReminderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ReminderViewHolder holder, int position) {
        try {
            // getJSONObject, getString and getJSONArray throw on a missing entry, which skips
            // every later step of this block; the buttons below are still wired.
            holder.data = data.getJSONObject(position);
            holder.id = holder.data.getString("id");
            holder.location.setText(holder.data.optString("location"));
            JSONArray wasteTypeIds = holder.data.getJSONArray("wasteTypeIds");
            StringBuilder names = new StringBuilder();
            // Separates the names with ", " and puts nothing before the first one; e.g. ids ["1",
            // "6"] give the name of 1, then ", ", then the name of 6.
            for (int i = 0; i < wasteTypeIds.length(); i++) {
                if (i > 0)
                    names.append(", ");
                names.append(WasteType.wasteType.get(wasteTypeIds.getString(i)));
            }
            holder.wasteTypes.setText(names);
            // optInt gives 0 for a missing daysBefore, so 0 or no value shows the collection-day
            // text, and any other number, e.g. 1, shows the day-before text.
            holder.days.setText(holder.data.optInt("daysBefore") == 0 ? "Am Abfuhrtag" : "Einen Tag vorher");
            holder.time.setText(holder.data.optString("notificationTime"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Set on every bind, replacing the listeners from the holder's earlier position.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReminderAddFragment fragment = new ReminderAddFragment();
                // The form gets the whole holder, so it can read this reminder's JSON and id.
                fragment.setContent(holder);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is removed here; the card stays until a new list is shown.
                mVolleyService.deleteNotification(holder.id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.length();
    }
}
