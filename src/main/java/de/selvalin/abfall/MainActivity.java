/*
 * Hosts every screen as a fragment in R.id.content and switches between them from the navigation
 * drawer. onCreate wires the drawer toggle into the action bar. Only on a fresh start does it put
 * a CollectionFragment in place; after a recreation the fragment manager restores the screen that
 * was there. Each drawer choice builds a new fragment, replaces the content and records the step
 * on the back stack, so Back returns to the screen before.
 */
package de.selvalin.abfall;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

//Start of the app: the drawer menu switches between the screens, which are shown in R.id.content.
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawer;
    ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawer = findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(this, drawer,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Brings the toggle's icon in line with the drawer's current open or closed state.
        toggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // savedInstanceState is non-null after a recreation such as a rotation; replacing then
        // would swap the restored screen back to the dates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, new CollectionFragment())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes the home button, so a tap opens or closes the drawer instead of acting
        // as Up.
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        int id = item.getItemId();
        if (id == R.id.nav_order_trash_bag) {
            fragment = new OrderBagFragment();
        } else if (id == R.id.nav_register_trash) {
            fragment = new RegisterTrashFragmentObjects();
        } else if (id == R.id.nav_reminder) {
            fragment = new ReminderFragment();
        } else if (id == R.id.nav_contact || id == R.id.nav_information) {
            WebViewFragment webViewFragment = new WebViewFragment();
            webViewFragment.setTarget(item.getTitle().toString());
            fragment = webViewFragment;
        } else {
            fragment = new CollectionFragment();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, fragment);
        // Every drawer choice adds one entry, even when the same screen is chosen again, so six
        // choices give a back stack of six.
        transaction.addToBackStack(null);
        transaction.commit();

        drawer.closeDrawers();
        return true;
    }
}
