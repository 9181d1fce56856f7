/*
 * First step of a bulk-garbage registration, where the user picks a pickup size of 2 or 4 cubic
 * metres. The choice is passed as the "size" argument to RegisterTrashFragmentAddress. That
 * fragment is pushed onto the back stack, so back returns here.
 */
package de.selvalin.abfall;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

//Fragment holding the registration of trash - choose object size.
public class RegisterTrashFragmentObjects extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onPrepareOptionsMenu would not be invoked, and the filter action would
        // stay visible.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem filter = menu.findItem(R.id.action_filter);
        // Hides the filter action, which has no use on this screen.
        filter.setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.register_trash_objects, container, false);
        getActivity().setTitle("Sperrmüll anmelden");
        final Button button = rootView.findViewById(R.id.register_trash_button_objects);
        final RadioButton radioButton2 = rootView.findViewById(R.id.radioButton2);
        final RadioButton radioButton4 = rootView.findViewById(R.id.radioButton4);

        // Html.fromHtml takes a mode flag only from API 24 (N) on. Older devices use the
        // single-argument form. Both render the sup tag as a superscripted 3.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            radioButton2.setText(Html.fromHtml("2m<sup>3</sup> (2 Termine)", Html.FROM_HTML_MODE_LEGACY));
            radioButton4.setText(Html.fromHtml("4m<sup>3</sup> (nur 1 Termin im Jahr)", Html.FROM_HTML_MODE_LEGACY));
        } else {
            radioButton2.setText(Html.fromHtml("2m<sup>3</sup> (2 Termine)"));
            radioButton4.setText(Html.fromHtml("4m<sup>3</sup> (nur 1 Termin im Jahr)"));
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving on needs one of the two options selected. Otherwise both buttons show an
                // error.
                if(radioButton2.isChecked() || radioButton4.isChecked()) {
                    String size = "";
                    // If both were checked, "2" would be chosen, since it is tested first.
                    if(radioButton2.isChecked())
                        size = "2";
                    else if(radioButton4.isChecked())
                        size = "4";

                    Fragment addr_fragment = new RegisterTrashFragmentAddress();
                    Bundle args = new Bundle();
                    args.putString("size", size);
                    addr_fragment.setArguments(args);

                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.content, addr_fragment);
                    // Pushed onto the back stack so back returns to this choice. The address
                    // step's success path later pops this entry together with the rest.
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                else
                {
                    // The marker is set on both buttons, because neither one alone is at fault.
                    radioButton2.setError("Bitte eins auswählen");
                    radioButton4.setError("Bitte eins auswählen");
                }
            }
        });


        return rootView;
    }
}
