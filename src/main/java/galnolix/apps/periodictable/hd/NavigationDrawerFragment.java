/*
 * Hosts the app's navigation drawer: a NavigationView whose menu items either switch the main
 * screen or start outside actions such as a promo dialog, an invite or share, store and social
 * links, and a purchase. The host must be a PeriodicTable activity with an app-compat action bar
 * that implements NavigationDrawerCallbacks, and it must call setUp to attach the DrawerLayout and
 * toggle. The chosen menu id is kept in mCurrentSelectedMenuItemId and saved across recreation. It
 * is reported to the activity in onCreate and each time the drawer closes. updateList re-reads
 * purchase and rating flags from preferences to show or hide menu entries and the header's buy
 * button.
 */
package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.appinvite.AppInviteInvitation;

import galnolix.apps.periodictable.hd.utils.Notifier;

public class NavigationDrawerFragment extends Fragment {
    private static final String SELECTED_NAVIGATION_DRAWER_MENU_ITEM_ID = "selected_navigation_drawer_menu_item_id";
    private static final int REQUEST_SHARE = 1;
    @IdRes
    private int mCurrentSelectedMenuItemId = R.id.mnuPeriodicTable;
    private boolean mFromSavedInstanceState;
    private NavigationDrawerCallbacks mCallbacks;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private NavigationView nvMainPanel;
    private View mFragmentContainerView;

    private TextView tvPro;
    private Button btnExtraBundle;
    /**
     * Refreshed from the IS_EXTRA_BUNDLE preference on each updateList call.
     */
    boolean isProVersion = false;

    private Notifier notifier;

    /**
     * True when at least one activity matches the intent with the default category, so starting it
     * will not fail for lack of a handler.
     */
    private boolean isIntentSafe(Intent intent){
        return getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    public NavigationDrawerFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            mCurrentSelectedMenuItemId = savedInstanceState.getInt(SELECTED_NAVIGATION_DRAWER_MENU_ITEM_ID);
            mFromSavedInstanceState = true;
        }

        // This runs before onCreateView, so nvMainPanel is still null and selectItem only records
        // the id. mDrawerLayout is also unset, so the close inside it does nothing.
        selectItem(mCurrentSelectedMenuItemId);
        // onAttach has already stored the activity, so this reports the initial or restored
        // selection.
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(mCurrentSelectedMenuItemId);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets onCreateOptionsMenu add the global menu while the drawer is open.
        setHasOptionsMenu(true);
        // The share fallback uses this notifier for its toast.
        notifier = new Notifier(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        nvMainPanel = (NavigationView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // Each case for an outside action closes the drawer without animation and leaves the
        // current selection unchanged. Any other item goes to selectItem, and the activity learns
        // of it when the drawer finishes closing.
        nvMainPanel.setNavigationItemSelectedListener(menuItem -> {
            // This one ACTION_VIEW intent is reused by the link cases below.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            switch(menuItem.getItemId()) {
                case R.id.mnuSolitaire:
                    if(mDrawerLayout != null) mDrawerLayout.closeDrawer(mFragmentContainerView, false);
                    GA.sendEvent(GA.createEvent("promo", "promo_solitaire_july", "navigation_panel"));
                    ((PeriodicTable) getActivity()).showPromoDialog();
                    return true;
                case R.id.mnuShareApp:
                    if(mDrawerLayout != null) mDrawerLayout.closeDrawer(mFragmentContainerView, false);
                    // Tries the invite flow first. If nothing resolves it, a plain ACTION_SEND
                    // with the title as subject and the message plus deep link as text is tried,
                    // and finally a toast is shown.
                    Intent inviteIntent = new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title))
                            .setMessage(getString(R.string.invitation_message))
                            .setDeepLink(Uri.parse(getString(R.string.invitation_deep_link)))
                            .setCallToActionText(getString(R.string.invitation_cta))
                            .build();
                    if(isIntentSafe(inviteIntent)) {
                        startActivityForResult(inviteIntent, REQUEST_SHARE);
                    } else {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("*/*");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invitation_title));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invitation_message) + "\n\n" + getString(R.string.invitation_deep_link));
                        if(isIntentSafe(shareIntent)) {
                            startActivity(shareIntent);
                        } else {
                            notifier.showToast(R.string.no_app_for_share);
                        }
                    }
                    return true;
                case R.id.mnuOurApps:
                    if(mDrawerLayout != null) mDrawerLayout.closeDrawer(mFragmentContainerView, false);
                    intent.setData(Uri.parse("https://applinks.example/our-apps"));
                    // resolveActivity returns null when nothing can open the link; the tap then
                    // only closes the drawer.
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        GA.sendEvent(GA.createEvent("logic", "run_our_apps", "navigation_panel"));
                        startActivity(intent);
                    }
                    return true;
                case R.id.mnuRateApp:
                    if(mDrawerLayout != null) mDrawerLayout.closeDrawer(mFragmentContainerView, false);
                    intent.setData(Uri.parse("https://applinks.example/rate-app"));
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        GA.sendEvent(GA.createEvent("logic", "run_review_application_from", "navigation_panel"));
                        startActivity(intent);
                    }
                    return true;
                case R.id.mnuOurInstagram:
                    if(mDrawerLayout != null) mDrawerLayout.closeDrawer(mFragmentContainerView, false);
                    Uri uri = Uri.parse("http://instagram.com/_u/sampledeveloper");
                    // First aims the profile link at the official app package. If that package
                    // cannot resolve it, the web profile address is tried instead.
                    intent.setPackage("com.instagram.android");
                    intent.setData(uri);
                    if(intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        GA.sendEvent(GA.createEvent("logic", "run_instagram_profile_in_official_app", "navigation_panel"));
                        startActivity(intent);
                    } else {
                        intent.setData(Uri.parse("https://www.instagram.com/sampledeveloper/"));
                        // The package must be cleared, or resolution would stay limited to the app
                        // that just failed to resolve.
                        intent.setPackage(null);
                        if(intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            GA.sendEvent(GA.createEvent("logic", "run_instagram_profile_in_web", "navigation_panel"));
                            startActivity(intent);
                        }
                    }
                    return true;
                default:
                    selectItem(menuItem.getItemId());
                    return true;
            }
        });

        // The buy button and Pro label live in the first header view of the NavigationView layout.
        View header = nvMainPanel.getHeaderView(0);
        tvPro = (TextView) header.findViewById(R.id.tvPro);
        btnExtraBundle = (Button) header.findViewById(R.id.btnExtraBundle);
        btnExtraBundle.setOnClickListener(view -> {
            if(mDrawerLayout != null) mDrawerLayout.closeDrawer(mFragmentContainerView, false);
            GA.sendEvent(GA.createEvent("payments", "run_buy_from_navigation_panel", null));
            ((PeriodicTable) getActivity()).runPurchase();
        });

        // Visibility is set before the first display. The stored id is then checked here, because
        // onCreate ran before the menu existed.
        updateList();
        nvMainPanel.setCheckedItem(mCurrentSelectedMenuItemId);

        return nvMainPanel;
    }

    /**
     * Uses the activity's cached ptSettings when present, or else the PREFS_PT file in private
     * mode (0). When the bundle is bought, it hides the action views on the solubility and mass
     * calculator items, the solitaire item and the buy button, and shows the Pro label. The rate
     * item hides once rate_on_google_play is true. nvMainPanel and btnExtraBundle must already
     * exist, so this is meant for calls after onCreateView, and it does nothing while detached.
     */
    public void updateList() {
        if(getActivity() != null) {
            SharedPreferences settings = (((PeriodicTable) getActivity()).ptSettings != null)
                    ? ((PeriodicTable) getActivity()).ptSettings
                    : getActivity().getSharedPreferences("PREFS_PT", 0);

            isProVersion = settings.getBoolean("IS_EXTRA_BUNDLE", false);
            Menu menu = nvMainPanel.getMenu();
            MenuItemCompat.getActionView(menu.findItem(R.id.mnuSolubilityChart)).setVisibility(isProVersion ? View.GONE : View.VISIBLE);
            MenuItemCompat.getActionView(menu.findItem(R.id.mnuMassCalculator)).setVisibility(isProVersion ? View.GONE : View.VISIBLE);
            menu.findItem(R.id.mnuSolitaire).setVisible(!isProVersion);
            menu.findItem(R.id.mnuRateApp).setVisible(!settings.getBoolean("rate_on_google_play", false));
            btnExtraBundle.setVisibility(isProVersion ? View.GONE : View.VISIBLE);
            tvPro.setVisibility(isProVersion ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isDrawerOpen() {
        // False until setUp has supplied the layout.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Called by the activity once its views exist; fragmentId names the container view that the
     * DrawerLayout opens and closes as the drawer.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Drawer callbacks can arrive after the fragment is removed, when getActivity
                // would return null.
                if (!isAdded()) return;
                getActivity().supportInvalidateOptionsMenu();
                updateList();
                // The selected id is delivered here, so a newly picked screen appears after the
                // drawer has slid shut.
                if (mCallbacks != null) mCallbacks.onNavigationDrawerItemSelected(mCurrentSelectedMenuItemId);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) return;
                getActivity().supportInvalidateOptionsMenu();
                updateList();
            }
        };

        // Posted so the toggle's indicator syncs after the current layout pass, once the drawer's
        // open state is settled.
        mDrawerLayout.post(() -> mDrawerToggle.syncState());
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time with a clear message if the host does not implement the callbacks.
        try {
            mCallbacks = (NavigationDrawerCallbacks) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no selection reaches an activity the fragment has left.
        mCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED_NAVIGATION_DRAWER_MENU_ITEM_ID, mCurrentSelectedMenuItemId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the toggle's indicator in step with configuration changes such as rotation.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // While the drawer is open, adds the global menu and shows the app title. Each open and
        // close calls supportInvalidateOptionsMenu, so the menu is rebuilt to match.
        if (getActivity() != null && mDrawerLayout != null && isDrawerOpen()) {
            inflater.inflate(R.menu.global, menu);
            showGlobalContextActionBar();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Gives the toggle the first chance at the home button, so tapping it opens or closes the
        // drawer.
        if (mDrawerToggle.onOptionsItemSelected(item)) return true;
        return super.onOptionsItemSelected(item);
    }

    private ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    public static interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(@IdRes int selectedMenuItemId);
    }

    public void closeDrawer() {
        if(mDrawerLayout != null) mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    private void showGlobalContextActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle(R.string.app_name);
    }

    /**
     * Records the id, checks it in the menu when the view exists and it is not already checked,
     * then closes the drawer with animation if a layout is set.
     */
    private void selectItem(int navigationDrawerMenuItemId) {
        mCurrentSelectedMenuItemId = navigationDrawerMenuItemId;
        if (nvMainPanel != null) {
            MenuItem selectedMenuItem = nvMainPanel.getMenu().findItem(mCurrentSelectedMenuItemId);
            if (!selectedMenuItem.isChecked()) nvMainPanel.setCheckedItem(mCurrentSelectedMenuItemId);
        }

        closeDrawer();
    }
}
