package galnolix.apps.periodictable.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeriodicTableTest {

    @Test
    public void startsWithTheDrawerAndThePeriodicTable() {
        PeriodicTable activity = Robolectric.setupActivity(PeriodicTable.class);

        NavigationDrawerFragment drawer = (NavigationDrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        assertTrue(drawer.isAdded());
        assertEquals(false, drawer.isDrawerOpen());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PeriodicTableFragment);
        assertEquals("Periodic table", activity.getSupportActionBar().getTitle().toString());
    }
}
