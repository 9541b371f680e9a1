/*
 * Builds the table in code as a GridLayout inside a ScrollView, which showTable fills with one
 * tile per element plus two untappable tips. showTable reads the mode from the host activity's
 * preferences, so the host must be PeriodicTable. glTable must exist before showTable runs, and
 * onCreateView creates it before the first call. Choosing a mode in the options menu stores it and
 * rebuilds the grid from scratch. A tap marks one tile activated, and mActivatedTile remembers
 * that tile so the next tap can clear it.
 */
package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ScrollView;

/**
 * The periodic table: the 118 elements in 18 groups and 7 periods, the lanthanoid and actinoid
 * tips in group 3 and their rows below. The table mode is kept in PREFS_PT as "modeTable":
 * 0 standard, 1 compact (both MiniElementView), 2 classic (MiniElementClassicView).
 */
public class PeriodicTableFragment extends Fragment {
    // атомный номер последнего элемента каждого периода
    private static final int[] PERIOD_ENDS = {2, 10, 18, 36, 54, 86, 118};

    private GridLayout glTable;
    /**
     * The one activated tile, or null; showTable resets it because the views it could point to are
     * removed.
     */
    private View mActivatedTile;

    /**
     * Section 1 makes the activity take the first title from R.array.sections; the cast fails if
     * the host is any other activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((PeriodicTable) context).onSectionAttached(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView rootView = new ScrollView(getActivity());
        glTable = new GridLayout(getActivity());
        rootView.addView(glTable);
        showTable();
        return rootView;
    }

    private SharedPreferences getSettings() {
        return ((PeriodicTable) getActivity()).ptSettings;
    }

    private void showTable() {
        glTable.removeAllViews();
        mActivatedTile = null;
        int modeTable = getSettings().getInt("modeTable", 0);
        // the tile's side, so that 18 tiles with their margins fill the screen's width
        int size = getResources().getDisplayMetrics().widthPixels / 18 - getResources().getDimensionPixelSize(R.dimen.main_margin_standard);
        // Read at index z−1, so the array must hold a type for each of the 118 elements in
        // atomic-number order.
        int[] types = getResources().getIntArray(R.array.element_types);

        // Grid rows and columns are 0-based, so row 5 is period 6 and column 2 is group 3. The
        // tips get no click listener, so one does not make them clickable; the tests tell them
        // apart this way.
        addTile(createTile(new Element(57, 6), true, modeTable, size), 5, 2);
        addTile(createTile(new Element(89, 7), true, modeTable, size), 6, 2);

        for (int z = 1; z <= 118; z++) {
            View tile = createTile(new Element(z, types[z - 1]), false, modeTable, size);
            tile.setOnClickListener(v -> {
                if (mActivatedTile != null) mActivatedTile.setActivated(false);
                v.setActivated(true);
                mActivatedTile = v;
            });

            int period = 0;
            while (z > PERIOD_ENDS[period]) period++;
            // Iron's index is 26−18 = 8. Indexes 1 and 2 go to groups 1 and 2, except helium,
            // which falls to the group-18 count: 17−(2−2) = 17. That count gives iron 17−(36−26) =
            // 7, group 8, and hafnium, 72, 17−(86−72) = 3, group 4.
            int indexInPeriod = z - (period == 0 ? 0 : PERIOD_ENDS[period - 1]);
            // Lanthanoids go to grid row 7, La (57) at column 2 and Lu (71) at column 16.
            if (z >= 57 && z <= 71) {
                addTile(tile, 7, z - 55);
            } else if (z >= 89 && z <= 103) {
                // Actinoids take row 8 the same way: 89 at column 2, 103 at column 16.
                addTile(tile, 8, z - 87);
            } else if (indexInPeriod <= 2 && z != 2) {
                // группы 1 и 2
                addTile(tile, period, indexInPeriod - 1);
            } else {
                // остальные отсчитываются от 18-й группы
                addTile(tile, period, 17 - (PERIOD_ENDS[period] - z));
            }
        }
    }

    /**
     * Mode 2 picks the classic view; any other value gives MiniElementView, which receives the
     * mode itself. The extra true marks a tip.
     */
    private View createTile(Element element, boolean isLanActTip, int modeTable, int size) {
        if (modeTable == 2) {
            return isLanActTip ? new MiniElementClassicView(getActivity(), size, element, true)
                    : new MiniElementClassicView(getActivity(), size, element);
        }
        return isLanActTip ? new MiniElementView(getActivity(), size, element, true, modeTable)
                : new MiniElementView(getActivity(), size, element, modeTable);
    }

    /**
     * Puts the tile in the grid cell, keeping the size and margins that the tile gave itself;
     * the lanthanoid and actinoid rows (7 and 8) stand half a tile apart from the table.
     */
    private void addTile(View tile, int row, int column) {
        // The copy keeps the width, height and margins the tile set on itself; the cast fails if
        // those params carry no margins.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams((ViewGroup.MarginLayoutParams) tile.getLayoutParams());
        params.rowSpec = GridLayout.spec(row);
        params.columnSpec = GridLayout.spec(column);
        // Only row 7 gets the extra margin, and row 8 sits below it, so both rows move down; a
        // tile 40 px high adds 20 px.
        if (row == 7) params.topMargin += params.height / 2;
        glTable.addView(tile, params);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.periodic_table, menu);
        // The mode is used as the item's index, so the menu's first three items must be standard,
        // compact and classic in that order.
        menu.getItem(getSettings().getInt("modeTable", 0)).setChecked(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int modeTable;
        switch (item.getItemId()) {
            case R.id.mnuTableModeStandard:
                modeTable = 0;
                break;
            case R.id.mnuTableModeCompact:
                modeTable = 1;
                break;
            case R.id.mnuTableModeClassic:
                modeTable = 2;
                break;
            default:
                // Other items leave the kept mode and the grid untouched.
                return super.onOptionsItemSelected(item);
        }
        // apply writes to disk later, but the same SharedPreferences object already returns the
        // new value, so showTable sees it.
        getSettings().edit().putInt("modeTable", modeTable).apply();
        item.setChecked(true);
        showTable();
        return true;
    }
}
