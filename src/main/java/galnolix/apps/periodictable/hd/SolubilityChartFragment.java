/*
 * Builds the chart in code inside the inflated layout's TableLayout: a header row of anion names
 * after an empty corner, then one row for each cation. Row i is filled from the i-th string of
 * R.array.solubility_cells, one character per anion column. That array must therefore match the
 * cations in length and order, and each of its strings must match the anions in count.
 */
package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Solubility chart: the solubility in water of common salts, a row a cation and a column an anion,
 * a letter a cell (R.string.solubility_legend).
 */
public class SolubilityChartFragment extends Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((PeriodicTable) context).onSectionAttached(3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_solubility_chart, container, false);
        TableLayout tlSolubility = (TableLayout) rootView.findViewById(R.id.tlSolubility);
        String[] cations = getResources().getStringArray(R.array.solubility_cations);
        String[] cells = getResources().getStringArray(R.array.solubility_cells);

        TableRow header = new TableRow(getActivity());
        // The blank corner keeps each anion above its column, since every row starts with the
        // cation's name.
        header.addView(createCell(""));
        for (String anion : getResources().getStringArray(R.array.solubility_anions)) {
            header.addView(createCell(anion));
        }
        tlSolubility.addView(header);

        for (int i = 0; i < cations.length; i++) {
            TableRow row = new TableRow(getActivity());
            // Rows alternate backgrounds, and the first row (index 0) takes the _2 variant.
            row.setBackgroundResource(i % 2 == 0 ? R.drawable.bg_mass_calculator_common_row_2 : R.drawable.bg_mass_calculator_common_row);
            row.addView(createCell(cations[i]));
            for (char cell : cells[i].toCharArray()) {
                row.addView(createCell(String.valueOf(cell)));
            }
            tlSolubility.addView(row);
        }
        return rootView;
    }

    private TextView createCell(String text) {
        TextView tv = new TextView(getActivity());
        // Rounds 6 dp to the nearest pixel. At density 1.5 it is 9.0 px; at 1.33 it is 7.98, and
        // adding 0.5 before truncation gives 8.
        int padding = (int) (0.5f + PeriodicTable.getPixelsFromDP(getActivity(), 6));
        tv.setPadding(padding, padding, padding, padding);
        // The size is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled again.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.solubility_table_text_size));
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        return tv;
    }
}
