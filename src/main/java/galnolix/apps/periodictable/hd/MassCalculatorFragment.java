/*
 * Parses a chemical formula typed by the user into per-element atom counts and shows a molar mass
 * breakdown. For each element it shows the name and atomic weight, the count times the weight with
 * its percentage share, and then the total with digits drawn as subscripts. createAtomMap builds a
 * symbol lookup from string resources in onCreate. The calculate button, a restored state and
 * onResume all run isCorrectFormula first, which fills the shared count and atomic-number arrays,
 * and only then calculateAndDisplayMolarMass, which reads them. Wrong input shakes the field,
 * shows a toast and clears the table, and the typed formula is kept across recreation under the
 * key "inputString".
 */
package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

public class MassCalculatorFragment extends Fragment {

    private Animation shakeAnimation;

    /**
     * Keyed by element symbol as read from resources, holding atomic number and weight;
     * isCorrectFormula uses it to recognise symbols in the input.
     */
    private HashMap<String, Atom> atomMap;

    /**
     * Three parallel columns filled row by row with the same index: element name, atomic weight,
     * and count times weight with its share.
     */
    private LinearLayout llAtom;
    private LinearLayout llAtomMolarMass;
    private LinearLayout llSubtotal;
    private TextView tvMolarMassTotal;
    private EditText etFormula;
    private LinearLayout llCalculation;
    private Resources resources;

    private SharedPreferences ptSettings = null;

    private RelativeLayout rlExtraBundle = null;

    /**
     * Last formula taken from the field; the total line re-renders it and onSaveInstanceState
     * keeps it.
     */
    private String inputString = "";
    /**
     * Unit appended to the total line, cut from a resource label in onCreate.
     */
    private String atomicWeightUnit;

    /**
     * Index of the last filled slot in the two arrays below, not a count: isCorrectFormula stores
     * the number of distinct elements minus one, so a single-element formula gives 0 and a formula
     * with no elements gives -1.
     */
    private int numberOfAtomsInFormula = 0;
    /**
     * Ten fixed slots, so a formula can hold at most ten distinct elements. An eleventh is
     * reported as a wrong formula.
     */
    private int[] numberOfEveryAtomInFormula = new int[] {0,0,0,0,0,0,0,0,0,0};
    /**
     * Atomic number per slot, paired by index with numberOfEveryAtomInFormula, so slot i counts
     * the element whose number is in atomicNumbersInFormula[i].
     */
    private int[] atomicNumbersInFormula = new int[] {0,0,0,0,0,0,0,0,0,0};

    /**
     * Value pair stored in atomMap; the weight is parsed once, with any parentheses removed.
     */
    private class Atom
    {
        public int AtomicNumber;
        public Double AtomicWeight;

        public Atom(int atomicNumber, Double atomicWeight)
        {
            AtomicNumber = atomicNumber;
            AtomicWeight = atomicWeight;
        }
    }

    public MassCalculatorFragment() {
    }

    public static MassCalculatorFragment newInstance() {
        return new MassCalculatorFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((PeriodicTable) context).onSectionAttached(2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getActivity().getResources();
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        // Takes the text before the first colon, then its second comma-separated piece, so a label
        // shaped like "Weight, g/mol: ..." gives "g/mol". A label with no comma before the colon
        // throws ArrayIndexOutOfBoundsException.
        atomicWeightUnit = getString(R.string.desc_atomic_weight).split(":")[0].split(",")[1].trim();
        // Must run before any formula is parsed, since isCorrectFormula depends on atomMap;
        // onCreate precedes onCreateView, where the first parse can happen.
        createAtomMap();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mass_calculator, container, false);

        llAtom = (LinearLayout) rootView.findViewById(R.id.llAtom);
        llAtomMolarMass = (LinearLayout) rootView.findViewById(R.id.llAtomMolarMass);
        llSubtotal = (LinearLayout) rootView.findViewById(R.id.llSubtotal);
        tvMolarMassTotal = (TextView) rootView.findViewById(R.id.tvMolarMassTotal);
        etFormula = (EditText) rootView.findViewById(R.id.etFormula);
        llCalculation = (LinearLayout) rootView.findViewById(R.id.llCalculation);

        View btnCalculate = rootView.findViewById(R.id.btnCalculate);
        // Blank input only raises a toast and leaves the current table as it is; otherwise the
        // text is parsed and, on success, displayed, with each outcome logged as an analytics
        // event carrying the formula.
        btnCalculate.setOnClickListener(v -> {

            // скрыть клавиатуру
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etFormula.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            if(etFormula.getText().toString().trim().equals("")) {
                Toast toast = Toast.makeText(getActivity(),
                        resources.getString(R.string.mass_calculator_formula_empty), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            else {
                // Stored before parsing, so a formula that fails is still what onSaveInstanceState
                // keeps.
                inputString = etFormula.getText().toString();
                if (isCorrectFormula(inputString)) {
                    GA.sendEvent(GA.createEvent("logic", "run_calculate_molar_mass_right_formula", inputString));
                    calculateAndDisplayMolarMass();
                } else {
                    GA.sendEvent(GA.createEvent("logic", "run_calculate_molar_mass_wrong_formula", inputString));
                    showFormulaParseError();
                }
            }
        });

        rlExtraBundle = (RelativeLayout) rootView.findViewById(R.id.rlExtraBundle);
        View btnExtraBundle = rootView.findViewById(R.id.btnExtraBundle);
        // Logs the purchase tap and hands the purchase flow to the host activity.
        btnExtraBundle.setOnClickListener(v -> {
            GA.sendEvent(GA.createEvent("payments", "run_buy_from_molar_calculator", null));
            ((PeriodicTable)getActivity()).runPurchase();
        });

        // After recreation the saved formula is parsed again rather than restored as views,
        // because the arrays the table is built from are not saved.
        if (savedInstanceState != null) {
            inputString = savedInstanceState.getString("inputString");
            if (isCorrectFormula(inputString)) {
                calculateAndDisplayMolarMass();
            } else {
                showEmptyTable();
            }
        } else {
            showEmptyTable();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // ptSettings is assigned in onActivityCreated, which runs before onResume. When the flag
        // is absent or false, the sample formula replaces whatever is in the field and is
        // calculated on every resume, including one that follows a restore.
        if (ptSettings.getBoolean("IS_EXTRA_BUNDLE", false)) {
            rlExtraBundle.setVisibility(View.GONE);
        } else {
            etFormula.setText("NH2CH(C4H5N2)COOH");

            inputString = etFormula.getText().toString();
            if (isCorrectFormula(inputString))
                calculateAndDisplayMolarMass();
        }

    }

    /**
     * Builds one table cell 40dp high, rounded to the nearest pixel by adding 0.5 before
     * truncation. The parity of index picks one of two row backgrounds, so the three columns
     * stripe in step for the same i.
     */
    private TextView createTV(int index) {
        TextView tv = new TextView(getActivity());

        ViewGroup.LayoutParams llParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (0.5f + PeriodicTable.getPixelsFromDP(getActivity(), 40)));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.solubility_table_text_size));
        tv.setLayoutParams(llParams);
        tv.setGravity(Gravity.CENTER);

        Drawable drawable;
        if (index % 2 == 0) {
            drawable = resources.getDrawable(R.drawable.bg_mass_calculator_common_row);
        } else {
            drawable = resources.getDrawable(R.drawable.bg_mass_calculator_common_row_2);
        }
        // setBackground exists only from API 16; older releases use the deprecated setter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            tv.setBackgroundDrawable(drawable);
        } else {
            tv.setBackground(drawable);
        }

        return tv;
    }

    /**
     * Looks up symbol and weight strings for atomic numbers 1 through 118 by resource name and
     * skips numbers lacking either string. Parentheses around a weight are removed before parsing,
     * so "(98)" becomes 98.0. A later element with the same symbol string replaces the earlier
     * entry.
     */
    private void createAtomMap() {
        atomMap = new HashMap<>(118);

        for (int i = 1; i < 119; i++) {
            int id_atomic_weight = resources.getIdentifier(String.format("element_%s_atomic_weight", i), "string", getActivity().getPackageName());
            int id_symbol = resources.getIdentifier(String.format("element_%s_symbol", i), "string", getActivity().getPackageName());

            if (id_atomic_weight == 0 || id_symbol == 0)
                continue;

            atomMap.put(resources.getString(id_symbol), new Atom(i, Double.valueOf(resources.getString(id_atomic_weight).replace("(", "").replace(")", ""))));

        }
    }

    /**
     * Reads the arrays filled by the last isCorrectFormula call. A first pass adds the name and
     * weight rows and sums weight times count; a second pass needs that total to print each
     * subtotal with its percentage. For H2O with weights 1.008 and 15.999, the total is 2×1.008 +
     * 15.999 = 18.015, and the H row reads 2.016 (11.19 %).
     */
    private void calculateAndDisplayMolarMass() {
        Double totalMass = 0d;
        Double subTotalMass = 0d;

        llAtom.removeAllViews();
        llAtomMolarMass.removeAllViews();
        llSubtotal.removeAllViews();
        boolean errorInCalculation = false;

        // The bound is inclusive because numberOfAtomsInFormula is the last index; weights are
        // read again from resources by atomic number rather than from atomMap.
        for (int i = 0; i <= numberOfAtomsInFormula; i++) {
            int atomicNumber = atomicNumbersInFormula[i];

            int id_atomic_weight = resources.getIdentifier(String.format("element_%s_atomic_weight", atomicNumber), "string", getActivity().getPackageName());
            int id_symbol = resources.getIdentifier(String.format("element_%s_symbol", atomicNumber), "string", getActivity().getPackageName());
            int id_name = resources.getIdentifier(String.format("element_%s_name", atomicNumber), "string", getActivity().getPackageName());

            // Any missing resource drops the whole table instead of showing part of it.
            if (id_atomic_weight == 0 || id_symbol == 0 || id_name == 0) {
                errorInCalculation = true;
                break;
            }

            Double atomicWeight = Double.valueOf(getString(id_atomic_weight).replace("(", "").replace(")", ""));

            TextView tvAtom = createTV(i);
            tvAtom.setText(String.format("%s (%s)", getString(id_name), getString(id_symbol)));
            llAtom.addView(tvAtom);

            TextView tvAtomMolarMass = createTV(i);
            tvAtomMolarMass.setText(round(atomicWeight, 8));
            llAtomMolarMass.addView(tvAtomMolarMass);

            totalMass = totalMass + atomicWeight * numberOfEveryAtomInFormula[i];
        }

        // A formula whose counts are all zero has no mass to share out, so it is shown as wrong.
        if (errorInCalculation || totalMass == 0) {
            showFormulaParseError();
            return;
        }

        for (int i = 0; i <= numberOfAtomsInFormula; i++) {
            int atomicNumber = atomicNumbersInFormula[i];

            int id_atomic_weight = resources.getIdentifier(String.format("element_%s_atomic_weight", atomicNumber), "string", getActivity().getPackageName());

            // Once the first pass has finished without error, every identifier here was already
            // found there for the same atomic numbers.
            if (id_atomic_weight == 0)
                continue;

            Double atomicWeight = Double.valueOf(getString(id_atomic_weight).replace("(", "").replace(")", ""));
            subTotalMass = atomicWeight * numberOfEveryAtomInFormula[i];

            TextView tvSubtotal = createTV(i);

            // Each subtotal cell shows the times entity and the count, the subtotal to 8 places,
            // and on a second line the share of the total to 2 places; %% prints a literal percent
            // sign.
            tvSubtotal.setText(String.format(Html.fromHtml("&times") + "%s = %s\n(%s %%)",
                    String.valueOf(numberOfEveryAtomInFormula[i]),
                    round(subTotalMass, 8),
                    round(subTotalMass / totalMass * 100, 2))
            );

            llSubtotal.addView(tvSubtotal);
        }

        // Rebuilds the formula as HTML with every digit wrapped as a small subscript, including
        // multipliers after brackets or dots, so "H2O" renders with a lowered 2.
        StringBuilder totalStr = new StringBuilder();
        for (int i = 0; i < inputString.length(); i++) {
            final String dig = Character.toString(inputString.charAt(i));
            if (isDigit(dig) != -1) {
                totalStr.append("<small><sub>");
                totalStr.append(dig);
                totalStr.append("</small></sub>");
            } else
                totalStr.append(dig);
        }

        // The total is rounded to 8 places and followed by the unit taken in onCreate.
        totalStr.append(" = ").append(round(totalMass, 8)).append(" ").append(atomicWeightUnit);
        tvMolarMassTotal.setText(Html.fromHtml(totalStr.toString()));

        llCalculation.setVisibility(View.VISIBLE);
    }

    /**
     * Проверяет указанную строку с формулой на корректность.
     * Корректность оперделяется возможностью произвести расчёт молярной массы описанователя добавлением его атомов из базы.
     *
     * @param inputStr - вводимая строка
     * @return true - если формула корректна,
     * false - если в строке допущена ошибка
     */
    private boolean isCorrectFormula(String inputStr) {

        // Blank input returns before any parsing, so the stored arrays keep the previous formula.
        if (inputStr.trim().equals(""))
            return false;

        boolean errorInFormula = false;

        try {
            int cr, br, atomicNumber, i, j, currentIndex, numberLength, multiplier, currentUniqueAtomIndex;
            int position = 0;
            // multiplier is the product of all pending bracket and dot factors, and every atom
            // count read is scaled by it. Opening a bracket multiplies it by the number after the
            // matching closer, and passing that closer divides it back out.
            multiplier = 1;

            boolean brDigit;

            // Results are built in local arrays and copied to the fields only after the loop ends
            // without an exception, so a thrown parse leaves the previous formula's data in place.
            int[] numberOfEveryAtomInFormulaTemp = new int[] {0,0,0,0,0,0,0,0,0,0};
            int[] atomicNumbersInFormulaTemp = new int[] {0,0,0,0,0,0,0,0,0,0};
            int numberOfAtomsInFormulaTemp = 0;

            while (position <= inputStr.length() - 1) {
                // поиск подстроки и получение номера протона элемента
                boolean numberFound = false;
                atomicNumber = -1;

                // Tries the longest symbol first, from three characters down to one, so a
                // two-letter symbol wins over a one-letter symbol that is its prefix; lengths that
                // would run past the end are skipped.
                i = 3;
                while (i >= 1) {
                    if (i > inputStr.length() - position)
                        i--;
                    else {
                        String curAtom = inputStr.substring(position, position + i);
                        numberFound = atomMap.containsKey(curAtom);
                        if (!numberFound) {
                            i--;
                        } else {
                            atomicNumber = atomMap.get(curAtom).AtomicNumber;
                            break;
                        }
                    }
                }

                // если протон это новый элемент в формуле или обновилось кол-во ранее добавленных
                if (numberFound) {
                    // проверка, добавлен ли в формулу данный элемент
                    currentIndex = -1;
                    // Unused slots hold 0 and atomMap only holds atomic numbers from 1 up, so an
                    // empty slot never matches.
                    for (j = 0; j <= 9; j++)
                        if (atomicNumbersInFormulaTemp[j] == atomicNumber) {
                            currentIndex = j;
                            break;
                        }

                    // если элемент уже был в формуле, то используется его прежний индекс
                    if (currentIndex >= 0) {
                        // A repeated element reuses its slot; the decrement cancels the increment
                        // below, so the distinct count stays the same.
                        --numberOfAtomsInFormulaTemp;
                        currentUniqueAtomIndex = currentIndex;
                    } else
                        currentUniqueAtomIndex = numberOfAtomsInFormulaTemp;

                    position += i;
                    // An eleventh distinct element would index slot 10 here and throw
                    // ArrayIndexOutOfBoundsException, which the catch turns into false.
                    atomicNumbersInFormulaTemp[currentUniqueAtomIndex] = atomicNumber;
                    brDigit = true;
                    numberLength = 0;
                    // Reads the run of digits right after the symbol; numberLength is its length,
                    // or 0 when none follows.
                    while (brDigit) {
                        if (position + numberLength > inputStr.length() - 1)
                            break;
                        cr = isDigit(inputStr.substring(position + numberLength, position + numberLength + 1));
                        if (cr >= 0)
                            numberLength++;
                        else
                            brDigit = false;
                    }

                    // если после элемента указано число
                    if (numberLength > 0) {
                        // A bare symbol counts as one, every count is scaled by the current
                        // multiplier, and counts for a repeated element add up: in CH3COOH, C ends
                        // at 2, H at 3 + 1 = 4 and O at 2.
                        if (currentIndex >= 0)
                            numberOfEveryAtomInFormulaTemp[currentUniqueAtomIndex] += Integer.parseInt(inputStr.substring(position, position + numberLength)) * multiplier;
                        else
                            numberOfEveryAtomInFormulaTemp[currentUniqueAtomIndex] = Integer.parseInt(inputStr.substring(position, position + numberLength)) * multiplier;
                    } else {
                        if (currentIndex >= 0)
                            numberOfEveryAtomInFormulaTemp[currentUniqueAtomIndex] += 1 * multiplier;
                        else
                            numberOfEveryAtomInFormulaTemp[currentUniqueAtomIndex] = 1 * multiplier;
                    }

                    numberOfAtomsInFormulaTemp++;
                    position += numberLength;
                }
                else {
                    // Not a symbol, so the single character must be one of "[]().", with index 0
                    // for '[', 1 for ']', 2 for '(', 3 for ')' and 4 for '.'. Anything else, such
                    // as a space or a lowercase letter that starts no symbol, fails the formula.
                    i = position + 1;
                    int brFinder = "[]().".indexOf(inputStr.substring(position, i));
                    if (brFinder == -1)
                    {
                        errorInFormula = true;
                        break;
                    }

                    // поиск окончания скобки, с последующим умножением на множитель, следующий за скобкой
                    if ((brFinder == 0) || (brFinder == 2)) {
                        int brPosition = 0;
                        // множитель после круглой скобки
                        if (brFinder == 2)
                        {
                            // Nested brackets of the same kind are counted, so the matching closer
                            // is used. brPosition stays 0 if none exists.
                            int depth = 0;
                            for (cr = position; cr <= inputStr.length() - 1; cr++) {
                                if (inputStr.substring(cr, cr + 1).equals("("))
                                    depth++;
                                if (inputStr.substring(cr, cr + 1).equals(")") && --depth == 0) {
                                    brPosition = cr;
                                    break;
                                }
                            }
                        }
                        // множитель после квадратной скобки
                        else
                        {
                            int depth = 0;
                            for (cr = position; cr <= inputStr.length() - 1; cr++) {
                                if (inputStr.substring(cr, cr + 1).equals("["))
                                    depth++;
                                if (inputStr.substring(cr, cr + 1).equals("]") && --depth == 0) {
                                    brPosition = cr;
                                    break;
                                }
                            }
                        }

                        // получение множителя после скобки и умножение
                        brDigit = true;
                        // Scans the digits right after the closing bracket; br ends one past the
                        // last digit, so br > 1 means a factor exists. For (OH)2 the closer is at
                        // index 3, and the factor 2 is applied before O and H are read, giving
                        // each a count of 2.
                        br = 1;
                        while (brDigit) {
                            if (brPosition + br > inputStr.length() - 1)
                                break;
                            cr = isDigit(inputStr.substring(brPosition + br, brPosition + br + 1));
                            if (cr >= 0)
                                br++;
                            else
                                brDigit = false;
                        }

                        if (br > 1)
                            multiplier = multiplier * Integer.parseInt(inputStr.substring(brPosition + 1, br + brPosition));

                    } else
                        i = position;

                    // деление на множитель, следующий за скобкой
                    if ((brFinder == 1) || (brFinder == 3)) {
                        // On a closer the same factor is read again and divided out, and i skips
                        // the closer and its digits. Continuing (OH)2, multiplier goes from 2 back
                        // to 1 and parsing resumes after the 2.
                        brDigit = true;
                        br = 1;
                        while (brDigit) {
                            if (i + br > inputStr.length() - 1)
                                break;
                            cr = isDigit(inputStr.substring(i + br, i + br + 1));
                            if (cr >= 0)
                                br++;
                            else
                                brDigit = false;
                        }

                        if (br > 1)
                            multiplier = Math.round(multiplier / (Integer.parseInt(inputStr.substring(i + 1, i + br))));

                        i += br;
                    }

                    // множитель после точки (.)
                    if (brFinder == 4) {
                        // A number after a dot multiplies every following count and is never
                        // divided out, so in CuSO4.5H2O H counts 10 and O counts 4 + 5 = 9.
                        brDigit = true;
                        br = 1;
                        while (brDigit) {
                            if (i + br > inputStr.length() - 1)
                                break;
                            cr = isDigit(inputStr.substring(i + br, i + br + 1));
                            if (cr >= 0)
                                br++;
                            else
                                brDigit = false;
                        }

                        if (br > 1)
                            multiplier = multiplier * Integer.parseInt(inputStr.substring(i + 1, i + br));

                        i += br;
                    }
                    // For an opening bracket i is one past the bracket; for a closer or dot it is
                    // past the trailing digits.
                    position = i;
                }
            }

            // передача данных из введённой строки для вычисления молярной массы
            numberOfAtomsInFormula = numberOfAtomsInFormulaTemp - 1;

            for (i = 0; i <= numberOfAtomsInFormula; i++) {
                numberOfEveryAtomInFormula[i] = numberOfEveryAtomInFormulaTemp[i];
                atomicNumbersInFormula[i] = atomicNumbersInFormulaTemp[i];
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException | ArithmeticException e) {
            // a wrong number, an eleventh distinct element, or a zero multiplier after a bracket
            return false;
        }

        return !errorInFormula;
    }

    /**
     * Returns the digit's value 0 to 9 for a one-character string, or -1; every caller here passes
     * a single character.
     */
    private int isDigit(String digit) {
        return "0123456789".indexOf(digit);
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, and dividing by 1 at the given scale
     * rounds that value half-up to that many places.
     */
    private String round(double d, int numberOfDecimalPlaces) {
        // Trailing zeros are dropped, so 18.01500000 prints as 18.015.
        return new BigDecimal(d).divide(new BigDecimal("1"), numberOfDecimalPlaces, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * Hides the result block and removes all rows; used for a fresh view, for a saved formula that
     * no longer parses and for every parse error.
     */
    private void showEmptyTable() {
        llCalculation.setVisibility(View.GONE);
        llAtom.removeAllViews();
        llAtomMolarMass.removeAllViews();
        llSubtotal.removeAllViews();
    }

    /**
     * The shake animation was loaded in onCreate; the error also clears the table, so no earlier
     * result stays visible beside wrong input.
     */
    private void showFormulaParseError() {
        etFormula.startAnimation(shakeAnimation);
        Toast toast = Toast.makeText(getActivity(),
                resources.getString(R.string.mass_calculator_formula_parse_error), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        showEmptyTable();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the text is kept; onCreateView parses it again to rebuild the table.
        outState.putString("inputString", inputString);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onResume reads these preferences and always runs after this method.
        ptSettings = getActivity().getSharedPreferences("PREFS_PT", Context.MODE_PRIVATE);
    }
}
