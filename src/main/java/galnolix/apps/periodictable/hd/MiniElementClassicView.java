/*
 * Builds one small square cell of the compact periodic table for an element, filled from string
 * resources named after its atomic number. setMainContent runs from both constructors: it sizes
 * the cell, sets the type background and decides whether the screen leaves room for more than
 * number and symbol. It then builds either the normal element views or, when the tip flag is set,
 * a two-line lanthanoid or actinoid placeholder. Activation swaps the background to the type's
 * highlighted drawable.
 */
package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MiniElementClassicView extends LinearLayout {

    private Context mContext;
    private Resources mResources;

    /**
     * tvName and tvAtomicWeight stay null in the micro layout, which addElementContent checks
     * before filling them.
     */
    private BoldRobotoTextView tvAtomicNumber, tvSymbol, tvName, tvAtomicWeight;

    private Element element;

    private int mini_margin, standardMargin, colorBlack;

    /**
     * True unless the screen is extra-large and, on API 13 and later, also at least 800dp in its
     * smallest width; when true, only the number and symbol are built.
     */
    private boolean sizeMicro;

    // флаг отображения подсказки для лантаноидов и актиноидов
    private boolean isLanActTip = false;

    public MiniElementClassicView(Context context, int size, Element element) {
        super(context);
        setMainContent(context, element, size);
    }

    public MiniElementClassicView(Context context, int size, Element element, boolean isLanActTip) {
        super(context);
        // The flag is set before setMainContent because that method picks the layout from it.
        this.isLanActTip = isLanActTip;
        setMainContent(context, element, size);
    }

    /**
     * Resource names follow element_<atomic number>_<field>, so element 8 reads element_8_symbol
     * and the like; setText receives the resource identifier and loads the text itself.
     */
    private void addElementContent() {
        String res_name = "element_" +
                String.valueOf(element.AtomicNumber) + "_";

        if (tvAtomicNumber != null)
            tvAtomicNumber.setText(mResources.getIdentifier(res_name + "atomic_number", "string", mContext.getPackageName()));
        if (tvSymbol != null)
            tvSymbol.setText(mResources.getIdentifier(res_name + "symbol", "string", mContext.getPackageName()));
        if (tvName != null)
            tvName.setText(mResources.getIdentifier(res_name + "name", "string", mContext.getPackageName()));
        if (tvAtomicWeight != null)
            tvAtomicWeight.setText(mResources.getIdentifier(res_name + "atomic_weight", "string", mContext.getPackageName()));
    }

    /**
     * Stacks the views top to bottom: number aligned right, symbol taking all leftover height
     * (weight 1 with zero height), then name and weight when the cell is not micro.
     */
    private void addElementView() {
        setClickable(true);

        tvAtomicNumber = new BoldRobotoTextView(mContext);
        tvAtomicNumber.setTextColor(colorBlack);
        tvAtomicNumber.setIncludeFontPadding(false);
        tvAtomicNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, mResources.getDimensionPixelSize(R.dimen.old_text_size_mini_atomic_number));

        LayoutParams atomicNumberParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        atomicNumberParams.gravity = Gravity.RIGHT;
        atomicNumberParams.rightMargin = standardMargin + mini_margin;
        atomicNumberParams.topMargin = standardMargin;
        addView(tvAtomicNumber, atomicNumberParams);

        tvSymbol = new BoldRobotoTextView(mContext);
        tvSymbol.setTextColor(colorBlack);
        tvSymbol.setIncludeFontPadding(false);
        tvSymbol.setTextSize(TypedValue.COMPLEX_UNIT_PX, mResources.getDimensionPixelSize(R.dimen.old_text_size_mini_symbol));
        tvSymbol.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        LayoutParams symbolParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                0);
        symbolParams.weight = 1;
        // если минимально маленький размер клетки, то выделяем поле для симовола полностью
        if (sizeMicro) {
            symbolParams.bottomMargin = standardMargin;
        }
        addView(tvSymbol, symbolParams);

        if (!sizeMicro) {
            tvName = new BoldRobotoTextView(mContext);
            tvName.setTextColor(colorBlack);
            tvName.setIncludeFontPadding(false);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mResources.getDimensionPixelSize(R.dimen.old_text_size_mini_name));
            tvName.setGravity(Gravity.CENTER_HORIZONTAL);
            LayoutParams nameParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            addView(tvName, nameParams);
        }

        if (!sizeMicro) {
            tvAtomicWeight = new BoldRobotoTextView(mContext);
            tvAtomicWeight.setTextColor(colorBlack);
            tvAtomicWeight.setIncludeFontPadding(false);
            tvAtomicWeight.setTextSize(TypedValue.COMPLEX_UNIT_PX, mResources.getDimensionPixelSize(R.dimen.old_text_size_mini_atomic_weight));
            tvAtomicWeight.setGravity(Gravity.CENTER_HORIZONTAL);
            LayoutParams atomicWeightParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            atomicWeightParams.bottomMargin = standardMargin;
            addView(tvAtomicWeight, atomicWeightParams);
        }
    }

    private void setMainContent(Context context, Element element, int size) {
        mContext = context;

        mResources = mContext.getResources();

        this.element = element;

        // Square size×size cell with a 1px margin on each side; the background is the element
        // type's drawable with activation off.
        LayoutParams thisParams = new LayoutParams(size, size);
        thisParams.setMargins(1, 1, 1, 1);
        setLayoutParams(thisParams);

        setBackgroundResource(this.element.getTypeDrawableResId(false));

        Configuration config = getResources().getConfiguration();
        int screen = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean smallestScreen = false;

        // smallestScreenWidthDp exists only from API 13; on older releases the xlarge size class
        // alone decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            if (config.smallestScreenWidthDp < 800) {
                smallestScreen = true;
            }
        }

        // A tablet reported as xlarge but only 600dp in its smallest width still gets the micro
        // layout.
        sizeMicro = screen != Configuration.SCREENLAYOUT_SIZE_XLARGE || smallestScreen;

        colorBlack = mResources.getColor(R.color.black);
        standardMargin = getResources().getDimensionPixelSize(R.dimen.old_main_margin_standard);
        mini_margin = getResources().getDimensionPixelSize(R.dimen.old_mini_margin);

        // Vertical orientation is what lets the weighted middle view fill the height between the
        // fixed rows.
        setOrientation(LinearLayout.VERTICAL);

        if (!isLanActTip) {
            addElementView();
            addElementContent();
        } else {
            // отдельное оформление для подсказки лантаноидов и актиноидов
            TextView tvAtomicNumbersLanAct = new BoldRobotoTextView(mContext);
            tvAtomicNumbersLanAct.setTextColor(colorBlack);
            tvAtomicNumbersLanAct.setIncludeFontPadding(false);
            tvAtomicNumbersLanAct.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    mResources.getDimensionPixelSize(R.dimen.old_text_size_mini_atomic_number)
            );
            tvAtomicNumbersLanAct.setGravity(Gravity.CENTER_HORIZONTAL);
            LayoutParams atomicNumbersParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
            );
            atomicNumbersParams.topMargin = standardMargin;
            // The top view lists the group's atomic number range; below it the tip text fills the
            // remaining height, as the symbol does in a normal cell.
            addView(tvAtomicNumbersLanAct, atomicNumbersParams);

            TextView tvLanActTipName = new BoldRobotoTextView(mContext);
            tvLanActTipName.setTextColor(colorBlack);
            tvLanActTipName.setIncludeFontPadding(false);
            tvLanActTipName.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    mResources.getDimensionPixelSize(R.dimen.old_text_size_mini_symbol_for_lan_act_tip));
            tvLanActTipName.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

            LayoutParams symbolParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    0
            );
            symbolParams.weight = 1;

            // если минимально маленький размер клетки, то выделяем поле для симовола полностью
            if (sizeMicro) {
                symbolParams.bottomMargin = standardMargin;
            }
            addView(tvLanActTipName, symbolParams);

            // Type 6 shows the lanthanoid range and label, type 7 the actinoid ones; any other
            // type leaves both views empty.
            switch (element.Type) {
                case 6:
                    tvAtomicNumbersLanAct.setText(getResources().getString(R.string.elements_lanthanoids_atomic_numbers));
                    tvLanActTipName.setText(getResources().getString(R.string.elements_lanthanoids_tip));
                    break;

                case 7:
                    tvAtomicNumbersLanAct.setText(getResources().getString(R.string.elements_actinoids_atomic_numbers));
                    tvLanActTipName.setText(getResources().getString(R.string.elements_actinoids_tip));
                    break;
            }
        }
    }

    public Element getElement() {
        return element;
    }

    @Override
    public void setActivated(boolean activated) {
        // Activation is shown only by replacing the background with the type's drawable for the
        // given state.
        setBackgroundResource(element.getTypeDrawableResId(activated));
    }
}
