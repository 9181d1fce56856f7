/*
 * Collects the contact address and an optional separate collection address for a bulk-garbage
 * pickup, then sends them as one JSON request. The pickup size arrives in the fragment arguments
 * from the size-selection step. onCreateView must run initVolleyCallback before any send, because
 * each press of the send button hands the callback to a new ApiHelper. The JSON is built only when
 * all seven required fields are non-blank. On a response with a "success" key the back stack is
 * emptied and CollectionFragment replaces this screen.
 */
package de.selvalin.abfall;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

//Fragment holding the registration of trash - address details.
public class RegisterTrashFragmentAddress extends Fragment {

    /**
     * Created afresh on each valid send. The callbacks read its mContext for their toasts, so they
     * rely on a send having assigned it.
     */
    ApiHelper mVolleyService;
    /**
     * Filled by initVolleyCallback during onCreateView, before the send button can be pressed.
     */
    ApiHelper.IResult mResultCallback = null;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.register_trash_address, container, false);
        getActivity().setTitle("Sperrmüll anmelden");
        final Button send = rootView.findViewById(R.id.register_trash_send);
        // Set by RegisterTrashFragmentObjects to "2" or "4" and copied unchanged into the "size"
        // key of the request.
        final String size = getArguments().getString("size");
        // Must come before any send, since ApiHelper stores whatever callback object it is given
        // when it is constructed.
        initVolleyCallback();

        final CheckBox checkBox = rootView.findViewById(R.id.register_trash_checkbox);
        final EditText firstname = rootView.findViewById(R.id.editText_firstname);
        final EditText lastname = rootView.findViewById(R.id.editText_lastname);
        final EditText street = rootView.findViewById(R.id.editText_street);
        final EditText postal = rootView.findViewById(R.id.editText_postal);
        final EditText city = rootView.findViewById(R.id.editText_city);
        final EditText phone = rootView.findViewById(R.id.editText_phone);
        final EditText mail = rootView.findViewById(R.id.editText_mail);
        final EditText street_other = rootView.findViewById(R.id.edit_street_other);
        final EditText postal_other = rootView.findViewById(R.id.editText_postal_other);
        final EditText city_other = rootView.findViewById(R.id.editTex_city_other);
        final EditText hint = rootView.findViewById(R.id.editText_hint);
        // The checkbox enables or disables the three collection address fields. Disabled
        // fields keep their text, but onClick posts them empty while the checkbox is unticked.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                street_other.setEnabled(b);
                postal_other.setEnabled(b);
                city_other.setEnabled(b);
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hides the soft keyboard first, so the toast or the field errors that follow are
                // not covered by it.
                if(view!=null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                String _firstname = firstname.getText().toString();
                String _lastname = lastname.getText().toString();
                String _street = street.getText().toString();
                String _postal = postal.getText().toString();
                String _city = city.getText().toString();
                String _phone = phone.getText().toString();
                String _mail = mail.getText().toString();
                // While the checkbox is unticked, all three collection fields are sent as empty
                // strings whatever they contain.
                String _street_other = checkBox.isChecked() ? street_other.getText().toString() : "";
                String _postal_other = checkBox.isChecked() ? postal_other.getText().toString() : "";
                String _city_other = checkBox.isChecked() ? city_other.getText().toString() : "";
                // The hint is optional and is never checked, so it may be sent empty.
                String _hint = hint.getText().toString();


                //check if input is valid (is none of the inputs empty)
                Boolean error = false;

                // The text is trimmed, so input made only of spaces counts as missing.
                if(_firstname.trim().equals(""))
                {
                    error = true;
                    firstname.setError("Vorname ist notwendig");
                }
                if(_lastname.trim().equals(""))
                {
                    error = true;
                    lastname.setError("Nachname ist notwendig");
                }
                if(_street.trim().equals(""))
                {
                    error = true;
                    street.setError("Straße ist notwendig");
                }
                if(_postal.trim().equals(""))
                {
                    error = true;
                    postal.setError("PLZ ist notwendig");
                }
                if(_city.trim().equals(""))
                {
                    error = true;
                    city.setError("Ort ist notwendig");
                }
                if(_phone.trim().equals(""))
                {
                    error = true;
                    phone.setError("Telefon ist notwendig");
                }
                if(_mail.trim().equals(""))
                {
                    error = true;
                    mail.setError("E-Mail ist notwendig");
                }
                if(!error) {

                    // Each key is accumulated exactly once on a fresh object, so every value stays
                    // a plain string and does not turn into an array.
                    JSONObject json = new JSONObject();
                    try {
                        json.accumulate("firstname", _firstname);
                        json.accumulate("lastname", _lastname);
                        json.accumulate("street", _street);
                        json.accumulate("zip", _postal);
                        json.accumulate("city", _city);
                        json.accumulate("phone", _phone);
                        json.accumulate("mail", _mail);
                        json.accumulate("collectionStreet", _street_other);
                        json.accumulate("collectionZip", _postal_other);
                        json.accumulate("collectionCity", _city_other);
                        json.accumulate("message", _hint);
                        json.accumulate("size", size);

                    } catch (JSONException e) {
                        // If a put fails, the request is still sent with the keys added before the
                        // failure.
                        e.printStackTrace();
                    }

                    Log.d("JsonRegisterTrash", String.valueOf(json));
                    // The helper is built with the callback prepared in onCreateView. Its
                    // postBulkGarbage answer comes back through notifySuccessJSON or notifyError.
                    mVolleyService = new ApiHelper(mResultCallback, getContext());
                    mVolleyService.postBulkGarbage(json);
                }
                else{
                    Toast.makeText(getActivity(), "Bitte die Eingabefelder überprüfen", Toast.LENGTH_LONG).show();

                }
            }
        });

        return rootView;
    }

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

    /**
     * Builds the response handlers that the send button passes to ApiHelper. Success is judged
     * only by whether the reply object has a "success" key.
     */
    void initVolleyCallback() {
        mResultCallback = new ApiHelper.IResult() {
            @Override
            public void notifySuccessJSON(JSONObject response) {
                Log.d("RegisterTrash", "RegisterTrashResponseJSON: " + response);
                // Only the presence of the key is tested, not its value.
                if (response.has("success")) {
                    // The helper's context, as getActivity() is null once the user has left.
                    Toast.makeText(mVolleyService.mContext, "Anfrage erfolgreich gesendet", Toast.LENGTH_LONG).show();
                    FragmentManager fm = getFragmentManager();
                    // The form is gone already: there is nothing to return from.
                    if (fm == null) return;
                    // Started before the pops, then used to put CollectionFragment in place of
                    // whatever is showing.
                    FragmentTransaction ft = fm.beginTransaction();
                    // popBackStack is queued, not run at once, so the count stays the same during
                    // the loop. One pop is queued for each entry, for example two pops for size
                    // step plus form. This empties the stack, so back does not lead into the
                    // finished form.
                    for(int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                        fm.popBackStack();
                    }
                    Fragment fragment = new CollectionFragment();
                    ft.replace(R.id.content, fragment);
                    ft.commit();
                }
                else
                    Toast.makeText(mVolleyService.mContext, "Es ist ein Fehler aufgetreten", Toast.LENGTH_LONG).show();
            }
            @Override
            public void notifySuccess(String requestBody) {

            }
            @Override
            public void notifyError(VolleyError error) {
                Log.d("ContentValues", "Volley JSON postThat didn't work!");
                // A failed request leaves the form filled in, so the user can press send again.
                Toast.makeText(mVolleyService.mContext, "Es ist ein Fehler aufgetreten", Toast.LENGTH_LONG).show();
            }
        };
    }
}
