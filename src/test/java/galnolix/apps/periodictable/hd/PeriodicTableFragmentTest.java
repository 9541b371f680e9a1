/*
 * Robolectric tests of the table's grid. Positions are compared with hydrogen's tile in whole
 * column and row steps measured from the layout, so they hold for any screen width. Tiles are
 * found by scanning the grid's children for an atomic number, read from either tile class, and
 * tips are told from element tiles by clickability. Other tests switch the mode through the
 * options menu, restart the activity to see that the mode is kept, and check tapped tiles by their
 * backgrounds' drawable resources.
 */
package galnolix.apps.periodictable.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeriodicTableFragmentTest {

    private static ViewGroup table(PeriodicTable activity) {
        // The fragment's view is the ScrollView, whose only child is the grid.
        View scrollView = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        return (ViewGroup) ((ViewGroup) scrollView).getChildAt(0);
    }

    private static Element element(View tile) {
        return tile instanceof MiniElementView ? ((MiniElementView) tile).getElement() : ((MiniElementClassicView) tile).getElement();
    }

    /** The element's tile; the lanthanoid and actinoid tips are the tiles that can't be tapped. */
    private static ViewGroup tile(PeriodicTable activity, int atomicNumber, boolean tip) {
        ViewGroup table = table(activity);
        for (int i = 0; i < table.getChildCount(); i++) {
            View tile = table.getChildAt(i);
            // The first match wins; null means there is no tile of that number and kind.
            if (element(tile).AtomicNumber == atomicNumber && tile.isClickable() != tip) return (ViewGroup) tile;
        }
        return null;
    }

    private static ViewGroup tile(PeriodicTable activity, int atomicNumber) {
        return tile(activity, atomicNumber, false);
    }

    private static String text(ViewGroup tile, int index) {
        return ((TextView) tile.getChildAt(index)).getText().toString();
    }

    @Test
    public void elementsStandInTheirGroupsAndPeriods() {
        PeriodicTable activity = Robolectric.setupActivity(PeriodicTable.class);
        // 118 elements plus the two tips.
        assertEquals(120, table(activity).getChildCount());

        View hydrogen = tile(activity, 1);
        // Helium is 17 columns right of hydrogen, so the gap divided by 17 is one column step,
        // margins included; lithium, one row below hydrogen, gives the row step.
        int column = (tile(activity, 2).getLeft() - hydrogen.getLeft()) / 17;
        int row = tile(activity, 3).getTop() - hydrogen.getTop();
        ViewGroup iron = tile(activity, 26);
        // Iron is in group 8 and period 4, so it sits 7 columns right and 3 rows down.
        assertEquals(hydrogen.getLeft() + 7 * column, iron.getLeft());
        assertEquals(hydrogen.getTop() + 3 * row, iron.getTop());
        // A standard tile shows the number, symbol, name and mass in its first four children.
        assertEquals("26", text(iron, 0));
        assertEquals("Fe", text(iron, 1));
        assertEquals("Iron", text(iron, 2));
        assertEquals("55.845", text(iron, 3));
        // Hafnium, 72, sits in group 4 because the lanthanoids are out of period 6's row.
        assertEquals(hydrogen.getLeft() + 3 * column, tile(activity, 72).getLeft());

        // the tips in group 3 of periods 6 and 7, the lanthanoids and actinoids in two rows below
        ViewGroup lanthanoids = tile(activity, 57, true), actinoids = tile(activity, 89, true);
        assertEquals(6, element(lanthanoids).Type);
        assertEquals("57–71", text(lanthanoids, 0));
        assertEquals(hydrogen.getLeft() + 2 * column, lanthanoids.getLeft());
        assertEquals(hydrogen.getTop() + 5 * row, lanthanoids.getTop());
        assertEquals(7, element(actinoids).Type);
        assertEquals(hydrogen.getTop() + 6 * row, actinoids.getTop());
        View lanthanum = tile(activity, 57), lutetium = tile(activity, 71), actinium = tile(activity, 89);
        assertEquals(lanthanoids.getLeft(), lanthanum.getLeft());
        assertEquals(lanthanum.getLeft() + 14 * column, lutetium.getLeft());
        // The lanthanoid row, row 7, starts below the actinoid tip; the actinoid row is one step
        // lower.
        assertTrue(lanthanum.getTop() > actinoids.getTop());
        assertEquals(lanthanum.getTop() + row, actinium.getTop());
    }

    @Test
    public void theOptionsMenuChoosesTheTableModeThatIsKept() {
        PeriodicTable activity = Robolectric.setupActivity(PeriodicTable.class);
        shadowOf(activity).clickMenuItem(R.id.mnuTableModeCompact);
        ViewGroup iron = tile(activity, 26);
        assertTrue(iron instanceof MiniElementView);
        // A compact tile has two children, with the symbol second.
        assertEquals(2, iron.getChildCount());
        assertEquals("Fe", text(iron, 1));

        shadowOf(activity).clickMenuItem(R.id.mnuTableModeClassic);
        assertTrue(tile(activity, 26) instanceof MiniElementClassicView);
        // There are still 120 children, so the mode change rebuilt the grid rather than adding to
        // it.
        assertEquals(120, table(activity).getChildCount());

        // A new activity reads the mode from the preferences the last one kept.
        PeriodicTable restarted = Robolectric.setupActivity(PeriodicTable.class);
        assertTrue(tile(restarted, 26) instanceof MiniElementClassicView);
    }

    @Test
    public void aTappedTileIsActivatedAndThePreviousOneNoLonger() {
        PeriodicTable activity = Robolectric.setupActivity(PeriodicTable.class);
        View iron = tile(activity, 26), copper = tile(activity, 29);

        iron.performClick();
        // Iron's type is 2, so its tapped background is the type-2 activated drawable.
        assertEquals(R.drawable.bg_element_type_2_activated, shadowOf(iron.getBackground()).getCreatedFromResId());
        copper.performClick();
        // Tapping copper puts iron back on its plain drawable.
        assertEquals(R.drawable.bg_element_type_2, shadowOf(iron.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_element_type_2_activated, shadowOf(copper.getBackground()).getCreatedFromResId());
    }
}
