/*
 * Robolectric tests of the launcher activity: drawer navigation and titles, keeping the section
 * across recreation, links opened through apps registered in the shadow package manager, the promo
 * dialog, the purchase flow and the solubility chart. select and settle drive the drawer as a user
 * would, and the other test classes share them. Paid state comes from InAppBilling's static flag,
 * which every test leaves unpaid. Tests that expect a started activity first install an app that
 * can take its intent.
 */
package galnolix.apps.periodictable.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import billing.InAppBilling;

@RunWith(RobolectricTestRunner.class)
public class PeriodicTableTest {

    /** Opens the drawer, taps the item and waits until the drawer has closed, as a user would. */
    static void select(PeriodicTable activity, int itemId) {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        // Lets the drawer finish opening before its menu is used.
        settle(activity);
        // Runs the item's action on the NavigationView's menu, as a tap would.
        drawerMenu(activity).performIdentifierAction(itemId, 0);
        // The activity hears of the choice only as the drawer closes, so the section is in place
        // after this.
        settle(activity);
    }

    /** Runs the queued work; Robolectric draws no frames, so the drawer's slide is stepped here. */
    static void settle(PeriodicTable activity) {
        // 50 steps of 20 ms run a full second of main-looper time; computeScroll advances the
        // drawer's slide, which frames would otherwise drive.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.findViewById(R.id.drawer_layout).computeScroll();
        }
    }

    static Menu drawerMenu(PeriodicTable activity) {
        return ((NavigationView) activity.findViewById(R.id.navigation_drawer)).getMenu();
    }

    private static View header(PeriodicTable activity, int id) {
        // The drawer's single header holds the pro badge and the purchase button the tests look
        // up.
        return ((NavigationView) activity.findViewById(R.id.navigation_drawer)).getHeaderView(0).findViewById(id);
    }

    private static Fragment shown(PeriodicTable activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Installs an app whose activity takes what the filter matches. */
    private static void install(PeriodicTable activity, String packageName, IntentFilter filter) throws Exception {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        packageManager.addActivityIfNotPresent(component);
        // Implicit intents match only filters that carry the default category, for both
        // startActivity and resolveActivity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(component, filter);
    }

    /**
     * Matches any ACTION_VIEW intent with that scheme, whatever its host or path.
     */
    private static IntentFilter view(String scheme) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(scheme);
        return filter;
    }

    @After
    public void unpaid() {
        // The flag is static, so without this a paid test would leave the next test paid.
        InAppBilling.setPaid(false);
    }

    @Test
    public void startsWithTheDrawerAndThePeriodicTable() {
        PeriodicTable activity = Robolectric.setupActivity(PeriodicTable.class);

        NavigationDrawerFragment drawer = (NavigationDrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        assertTrue(drawer.isAdded());
        assertFalse(drawer.isDrawerOpen());
        assertTrue(shown(activity) instanceof PeriodicTableFragment);
        // The first section's title comes from onSectionAttached(1).
        assertEquals("Periodic table", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void drawerSectionsFillTheContainerAndAreKeptOnRecreation() {
        // The controller is kept so the activity can be recreated at the end.
        ActivityController<PeriodicTable> controller = Robolectric.buildActivity(PeriodicTable.class).setup();
        PeriodicTable activity = controller.get();
        // the action bar's toggle opens and closes the drawer
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // android.R.id.home is the action bar's drawer toggle.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle(activity);
        assertTrue(drawer.isDrawerOpen());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle(activity);
        assertFalse(drawer.isDrawerOpen());

        select(activity, R.id.mnuMassCalculator);
        assertTrue(shown(activity) instanceof MassCalculatorFragment);
        assertTrue(drawerMenu(activity).findItem(R.id.mnuMassCalculator).isChecked());
        assertEquals("Molar mass calculator", activity.getSupportActionBar().getTitle().toString());

        select(activity, R.id.mnuSolubilityChart);
        assertEquals("Solubility chart", activity.getSupportActionBar().getTitle().toString());
        select(activity, R.id.mnuPeriodicTable);
        assertTrue(shown(activity) instanceof PeriodicTableFragment);
        assertTrue(drawerMenu(activity).findItem(R.id.mnuPeriodicTable).isChecked());
        assertEquals("Periodic table", activity.getSupportActionBar().getTitle().toString());
        // the same section again leaves the shown one in place
        Fragment table = shown(activity);
        select(activity, R.id.mnuPeriodicTable);
        // The activity compares classes and skips the replace, so the instance is the same.
        assertSame(table, shown(activity));

        select(activity, R.id.mnuMassCalculator);
        // The FragmentManager restores the calculator; the drawer reports its choice again, and
        // the class check keeps the restored fragment.
        activity = controller.recreate().get();
        settle(activity);
        assertTrue(shown(activity) instanceof MassCalculatorFragment);
        // The drawer's checked item and the section's title both survive recreation.
        assertTrue(drawerMenu(activity).findItem(R.id.mnuMassCalculator).isChecked());
        assertEquals("Molar mass calculator", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void shareAppSendsTheInvitationElseSaysThereIsNoApp() throws Exception {
        PeriodicTable activity = Robolectric.setupActivity(PeriodicTable.class);
        // With nothing able to take a send intent, the item warns and starts no activity.
        select(activity, R.id.mnuShareApp);
        assertEquals(activity.getString(R.string.no_app_for_share), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An app registered to take ACTION_SEND of any type.
        install(activity, "com.example.mail", new IntentFilter(Intent.ACTION_SEND, "*/*"));
        select(activity, R.id.mnuShareApp);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(activity.getString(R.string.invitation_title), sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the invitation, a blank line, then the app's store link.
        assertEquals(activity.getString(R.string.invitation_message) + "\n\nhttps://applinks.example/periodic-table",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ourAppsAndRateAppOpenTheirLinksAndRateAppHidesOnceRated() throws Exception {
        PeriodicTable activity = Robolectric.setupActivity(PeriodicTable.class);
        // A browser for https links, which the next items open.
        install(activity, "com.example.browser", view("https"));

        select(activity, R.id.mnuOurApps);
        assertEquals("https://applinks.example/our-apps", shadowOf(activity).getNextStartedActivity().getDataString());
        // The rate item shows until the rated flag is stored.
        assertTrue(drawerMenu(activity).findItem(R.id.mnuRateApp).isVisible());
        select(activity, R.id.mnuRateApp);
        assertEquals("https://applinks.example/rate-app", shadowOf(activity).getNextStartedActivity().getDataString());

        // commit writes at once, so an activity built right after sees the flag and hides the
        // item.
        activity.ptSettings.edit().putBoolean("rate_on_google_play", true).commit();
        assertFalse(drawerMenu(Robolectric.setupActivity(PeriodicTable.class)).findItem(R.id.mnuRateApp).isVisible());
    }

    @Test
    public void instagramOpensTheAppElseTheWebProfile() throws Exception {
        PeriodicTable activity = Robolectric.setupActivity(PeriodicTable.class);
        install(activity, "com.example.browser", view("https"));
        // With only a browser installed, the intent carries no package and opens the web profile.
        select(activity, R.id.mnuOurInstagram);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertNull(web.getPackage());
        assertEquals("https://www.instagram.com/sampledeveloper/", web.getDataString());

        // Once the dedicated app is registered with an http filter, the intent names its package
        // and carries an http profile link.
        install(activity, "com.instagram.android", view("http"));
        select(activity, R.id.mnuOurInstagram);
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.instagram.android", app.getPackage());
        assertEquals("http://instagram.com/_u/sampledeveloper", app.getDataString());
    }

    @Test
    public void solitaireShowsThePromoDialogThatOpensItsStoreLink() throws Exception {
        PeriodicTable activity = Robolectric.setupActivity(PeriodicTable.class);
        install(activity, "com.example.browser", view("https"));
        // This item shows the promo dialog rather than opening anything directly.
        select(activity, R.id.mnuSolitaire);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button starts the store link through the installed browser; nothing would
        // start if no app resolved it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(activity);
        assertEquals("https://applinks.example/solitaire", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Checks every marker of the paid state at once: the stored flag, the header badge against the
     * purchase button, the action views on both paid sections' menu items, the solitaire item, and
     * the banner in the shown section.
     */
    private static void assertProState(PeriodicTable activity, boolean pro) {
        int proOnly = pro ? View.VISIBLE : View.GONE, freeOnly = pro ? View.GONE : View.VISIBLE;
        assertEquals(pro, activity.ptSettings.getBoolean("IS_EXTRA_BUNDLE", false));
        assertEquals(proOnly, header(activity, R.id.tvPro).getVisibility());
        assertEquals(freeOnly, header(activity, R.id.btnExtraBundle).getVisibility());
        assertEquals(freeOnly, MenuItemCompat.getActionView(drawerMenu(activity).findItem(R.id.mnuMassCalculator)).getVisibility());
        assertEquals(freeOnly, MenuItemCompat.getActionView(drawerMenu(activity).findItem(R.id.mnuSolubilityChart)).getVisibility());
        assertEquals(!pro, drawerMenu(activity).findItem(R.id.mnuSolitaire).isVisible());
        assertEquals(freeOnly, shown(activity).getView().findViewById(R.id.rlExtraBundle).getVisibility());
    }

    @Test
    public void anUnpaidPurchaseSaysSoAndLeavesTheAppFree() {
        PeriodicTable activity = Robolectric.setupActivity(PeriodicTable.class);
        // Unpaid, the header's purchase button fails with a toast.
        header(activity, R.id.btnExtraBundle).performClick();
        assertEquals(activity.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());

        select(activity, R.id.mnuMassCalculator);
        shown(activity).getView().findViewById(R.id.btnExtraBundle).performClick();
        settle(activity);
        // One toast comes from the header and one from the calculator's banner.
        assertEquals(2, ShadowToast.shownToastCount());
        assertProState(activity, false);
        // The free calculator keeps the sample formula.
        assertEquals("NH2CH(C4H5N2)COOH", ((EditText) activity.findViewById(R.id.etFormula)).getText().toString());
    }

    @Test
    public void aPaidPurchaseGivesTheProStateThatOutlivesRecreation() {
        // Set before the activity is built, so every purchase in this test is paid.
        InAppBilling.setPaid(true);
        ActivityController<PeriodicTable> controller = Robolectric.buildActivity(PeriodicTable.class).setup();
        PeriodicTable activity = controller.get();
        select(activity, R.id.mnuMassCalculator);
        // runPurchase stores the flag, then detaches and reattaches the calculator so it redraws
        // for the paid state.
        shown(activity).getView().findViewById(R.id.btnExtraBundle).performClick();
        settle(activity);
        assertProState(activity, true);

        // with the extra bundle the typed formula stays, and its table is back after recreation
        ((EditText) activity.findViewById(R.id.etFormula)).setText("H2O");
        activity.findViewById(R.id.btnCalculate).performClick();
        // After recreation the pro state comes back from the preferences, and the H2O result shows
        // that the calculator restored its table.
        activity = controller.recreate().get();
        settle(activity);
        assertProState(activity, true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llCalculation).getVisibility());
        assertEquals("H2O = 18.015 g/mol", ((TextView) activity.findViewById(R.id.tvMolarMassTotal)).getText().toString());
    }

    @Test
    public void solubilityChartShowsALetterForEachSalt() {
        PeriodicTable activity = Robolectric.setupActivity(PeriodicTable.class);
        select(activity, R.id.mnuSolubilityChart);

        TableLayout chart = (TableLayout) activity.findViewById(R.id.tlSolubility);
        // Cells are found by their row and column labels, so the test holds whatever the order of
        // cations and anions.
        assertEquals("S", cell(chart, "Na⁺", "Cl⁻"));
        assertEquals("I", cell(chart, "Ag⁺", "Cl⁻"));
        assertEquals("I", cell(chart, "Ba²⁺", "SO₄²⁻"));
        assertEquals("M", cell(chart, "Ca²⁺", "SO₄²⁻"));
    }

    /**
     * Row 0 is the header. A column index points to the same anion in every row, because each row
     * starts with its cation just as the header starts with a blank. Returns null when the cation
     * or anion is missing.
     */
    private static String cell(TableLayout chart, String cation, String anion) {
        ViewGroup header = (ViewGroup) chart.getChildAt(0);
        for (int row = 1; row < chart.getChildCount(); row++) {
            TableRow cells = (TableRow) chart.getChildAt(row);
            if (!((TextView) cells.getChildAt(0)).getText().toString().equals(cation)) continue;
            for (int column = 1; column < header.getChildCount(); column++) {
                if (((TextView) header.getChildAt(column)).getText().toString().equals(anion)) {
                    return ((TextView) cells.getChildAt(column)).getText().toString();
                }
            }
        }
        return null;
    }
}
