/*
 * Robolectric tests that open the molar mass calculator through the drawer before each test, then
 * type a formula, press calculate and read the result. Results are read across the parallel
 * columns llAtom, llAtomMolarMass and llSubtotal, where child i of each column belongs to the same
 * element. Errors are checked through the latest toast and the visibility and contents of the
 * table.
 */
package galnolix.apps.periodictable.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MassCalculatorFragmentTest {
    private PeriodicTable activity;

    @Before
    public void openTheCalculator() {
        // setupActivity runs the activity through creation, start and resume, so the drawer and
        // the first section exist before the menu is used.
        activity = Robolectric.setupActivity(PeriodicTable.class);
        PeriodicTableTest.select(activity, R.id.mnuMassCalculator);
    }

    private void calculate(String formula) {
        ((EditText) activity.findViewById(R.id.etFormula)).setText(formula);
        activity.findViewById(R.id.btnCalculate).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the text of the column's child at that row; the cast fails if that child is another
     * kind of view.
     */
    private String cell(int columnId, int row) {
        return ((TextView) ((LinearLayout) activity.findViewById(columnId)).getChildAt(row)).getText().toString();
    }

    @Test
    public void showsEachElementsShareAndTheTotal() {
        // without the extra bundle the sample formula is shown computed, under the banner
        assertEquals("NH2CH(C4H5N2)COOH", text(R.id.etFormula));
        // Without the extra bundle, the sample formula is already computed when the section opens.
        assertEquals("NH2CH(C4H5N2)COOH = 155.157 g/mol", text(R.id.tvMolarMassTotal));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlExtraBundle).getVisibility());

        calculate("H2O");
        assertEquals("Hydrogen (H)", cell(R.id.llAtom, 0));
        assertEquals("1.008", cell(R.id.llAtomMolarMass, 0));
        // Hydrogen's share is 2 × 1.008 = 2.016 of 18.015, or 11.19 %; oxygen's 15.999 is the
        // rest, 88.81 %.
        assertEquals("×2 = 2.016\n(11.19 %)", cell(R.id.llSubtotal, 0));
        assertEquals("Oxygen (O)", cell(R.id.llAtom, 1));
        assertEquals("15.999", cell(R.id.llAtomMolarMass, 1));
        assertEquals("×1 = 15.999\n(88.81 %)", cell(R.id.llSubtotal, 1));
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.llAtom)).getChildCount());
        assertEquals("H2O = 18.015 g/mol", text(R.id.tvMolarMassTotal));
    }

    @Test
    public void bracketsAndTheDotMultiplyWhatFollowsThem() {
        // Parentheses multiply a group (PO4 twice). The next cases nest square brackets around a
        // repeat, multiply a whole hydrate by the 5 after the dot, and nest parentheses twice.
        calculate("Ca3(PO4)2");
        assertEquals("Ca3(PO4)2 = 310.174 g/mol", text(R.id.tvMolarMassTotal));
        calculate("[Fe(H2O)6]2(SO4)3");
        assertEquals("[Fe(H2O)6]2(SO4)3 = 616.038 g/mol", text(R.id.tvMolarMassTotal));
        calculate("CuSO4.5H2O");
        assertEquals("CuSO4.5H2O = 249.677 g/mol", text(R.id.tvMolarMassTotal));
        calculate("((CH3)3C)2O");
        assertEquals("((CH3)3C)2O = 130.231 g/mol", text(R.id.tvMolarMassTotal));
    }

    @Test
    public void aRepeatedElementAddsUpInOneRow() {
        // Rows follow first appearance (C, H, O) and sum each element's atoms. Carbon's 24.022 of
        // 60.052 is 40.002 %, shown as 40 % with the trailing zeros dropped.
        calculate("CH3COOH");
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.llAtom)).getChildCount());
        assertEquals("Carbon (C)", cell(R.id.llAtom, 0));
        assertEquals("×2 = 24.022\n(40 %)", cell(R.id.llSubtotal, 0));
        assertEquals("Hydrogen (H)", cell(R.id.llAtom, 1));
        assertEquals("×4 = 4.032\n(6.71 %)", cell(R.id.llSubtotal, 1));
        assertEquals("Oxygen (O)", cell(R.id.llAtom, 2));
        assertEquals("×2 = 31.998\n(53.28 %)", cell(R.id.llSubtotal, 2));
    }

    @Test
    public void anEmptyFormulaKeepsTheTableAndAWrongOneEmptiesIt() {
        // A blank formula only warns; the earlier result stays on screen.
        calculate(" ");
        assertEquals(activity.getString(R.string.mass_calculator_formula_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llCalculation).getVisibility());

        calculate("Xy");
        assertEquals(activity.getString(R.string.mass_calculator_formula_parse_error), ShadowToast.getTextOfLatestToast());
        // A wrong formula sets an animation on the field, and the table is hidden and emptied.
        assertNotNull(activity.findViewById(R.id.etFormula).getAnimation());
        assertEquals(View.GONE, activity.findViewById(R.id.llCalculation).getVisibility());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.llAtom)).getChildCount());

        // eleven distinct elements, a zero count and a zero multiplier after a bracket
        for (String wrong : new String[] {"HHeLiBeBCNOFNeNa", "H0", "Ca(OH)0"}) {
            // Calculating H2O first shows the table, so GONE can only come from the wrong formula;
            // the formula is the assertion's message, so a failure names its case.
            calculate("H2O");
            calculate(wrong);
            assertEquals(wrong, View.GONE, activity.findViewById(R.id.llCalculation).getVisibility());
        }
    }
}
