package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Menu;

import billing.InAppBilling;
import galnolix.apps.periodictable.hd.utils.Notifier;

/**
 * The launcher activity: the navigation drawer and, in the container, the section chosen in it
 * (1 periodic table, 2 molar mass calculator, 3 solubility chart).
 */
public class PeriodicTable extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    SharedPreferences ptSettings;

    private NavigationDrawerFragment mNavigationDrawerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments read the settings through this field, so it is set before the layout and the
        // drawer come up.
        ptSettings = getSharedPreferences("PREFS_PT", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_periodic_table);

        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
    }

    /**
     * Shows the section's fragment in the container. The drawer reports its selection on every
     * close and after recreation too: a section already shown stays as it is.
     */
    @Override
    public void onNavigationDrawerItemSelected(@IdRes int selectedMenuItemId) {
        Fragment fragment;
        switch (selectedMenuItemId) {
            case R.id.mnuMassCalculator:
                fragment = MassCalculatorFragment.newInstance();
                break;
            case R.id.mnuSolubilityChart:
                fragment = new SolubilityChartFragment();
                break;
            // Any other id falls back to the periodic table.
            default:
                fragment = new PeriodicTableFragment();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment shown = fragmentManager.findFragmentById(R.id.container);
        // Compared by class, so picking the shown section again keeps that instance and its state,
        // and the new fragment goes unused.
        if (shown == null || shown.getClass() != fragment.getClass()) {
            fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    public void onSectionAttached(int number) {
        // number is 1-based: 1 takes sections[0].
        setTitle(getResources().getStringArray(R.array.sections)[number - 1]);
        // the action bar takes the title in onCreateOptionsMenu
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // While the drawer is open it shows the app's name; closed, the section's title is back.
        if (!mNavigationDrawerFragment.isDrawerOpen()) getSupportActionBar().setTitle(getTitle());
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Buys the extra bundle. Paid, it is kept in PREFS_PT as IS_EXTRA_BUNDLE, and the drawer and
     * the shown section are redrawn for it.
     */
    public void runPurchase() {
        if (InAppBilling.purchase("extra_bundle")) {
            // Saved first, so the drawer list and the redrawn section read the new flag.
            ptSettings.edit().putBoolean("IS_EXTRA_BUNDLE", true).apply();
            mNavigationDrawerFragment.updateList();
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
            // Detach and attach rebuild the section's view for the bundle without replacing the
            // fragment.
            getSupportFragmentManager().beginTransaction().detach(shown).attach(shown).commit();
        } else {
            new Notifier(this).showToast(R.string.purchase_not_completed);
        }
    }

    public void showPromoDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.solitaire)
                .setMessage(R.string.solitaire_promo)
                .setPositiveButton(R.string.install, (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://applinks.example/solitaire"));
                    // With no app for the link nothing starts; startActivity would throw
                    // ActivityNotFoundException.
                    if (intent.resolveActivity(getPackageManager()) != null) startActivity(intent);
                })
                .setNegativeButton(R.string.close, null)
                .show();
    }

    public static float getPixelsFromDP(Context context, float dp) {
        // 6 dp at density 2.0 gives 12.0 pixels; the result isn't rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
