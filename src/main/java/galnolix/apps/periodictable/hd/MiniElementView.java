/*
 * Builds a fixed-size square tile for one chemical element as a vertical LinearLayout of text
 * rows, with a background picked from the element's type. Each constructor stores its flags and
 * then calls setMainContent. That method reads resources, sizes the tile, and takes one of two
 * paths. On the normal path, addElementView creates the rows and addElementContent fills them from
 * string resources keyed by atomic number. On the other path, it builds two tip rows for the
 * lanthanoid or actinoid group. A modeTable of 1 selects compact "nano" text sizes, halves the
 * standard margin, doubles the mini margin and drops the name and weight rows.
 */
package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MiniElementView extends LinearLayout {
    private Context mContext;
    private Resources mResources;
    private Element element;
    private int colorBlack;
    private int standardMargin;
    private int mini_margin;
    /**
     * Read only during construction; changing it afterwards does not rebuild the rows.
     */
    private boolean isLanActTip = false;
    /**
     * Only the value 1 changes anything; every other value gives the standard mini layout.
     */
    private int modeTable = -1;

    /**
     * tvName and tvAtomicWeight are created only when modeTable is not 1, so addElementContent
     * null-checks each view before setting text.
     */
    private RegularRobotoTextView tvAtomicNumber;
    private BoldRobotoTextView tvSymbol;
    private RegularRobotoTextView tvName;
    private RegularRobotoTextView tvAtomicWeight;

    public MiniElementView(Context context, int size, Element element, int modeTable) {
        super(context);
        // modeTable must be assigned before setMainContent, which reads it for every size and
        // margin choice.
        this.modeTable = modeTable;
        setMainContent(context, element, size);
    }

    /**
     * isLanActTip must be stored before setMainContent, which picks between the normal element
     * rows and the tip rows only once, at construction.
     */
    public MiniElementView(Context context, int size, Element element, boolean isLanActTip, int modeTable) {
        super(context);
        this.isLanActTip = isLanActTip;
        this.modeTable = modeTable;
        setMainContent(context, element, size);
    }

    /**
     * Adds rows from top to bottom: the atomic number in the top right corner, then the symbol,
     * then the name and weight unless in compact mode. mContext, mResources, colorBlack and both
     * margins must already be set, as setMainContent does first.
     */
    private void addElementView() {
        setClickable(true);

        tvAtomicNumber = new RegularRobotoTextView(mContext);
        tvAtomicNumber.setTextColor(colorBlack);
        tvAtomicNumber.setIncludeFontPadding(false);
        // The size is passed in raw pixels because getDimensionPixelSize has already converted the
        // dimen; passing it as sp would scale it a second time.
        tvAtomicNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, mResources.getDimensionPixelSize((modeTable == 1) ?
                R.dimen.text_size_nano_atomic_number :
                R.dimen.text_size_mini_atomic_number));
        LayoutParams tvAtomicNumberLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        tvAtomicNumberLayoutParams.gravity = Gravity.RIGHT;
        // In compact mode this is half the standard margin plus twice the mini margin, pushing the
        // number further in from the corner.
        tvAtomicNumberLayoutParams.rightMargin = standardMargin + mini_margin;
        tvAtomicNumberLayoutParams.topMargin = standardMargin;
        addView(tvAtomicNumber, tvAtomicNumberLayoutParams);

        tvSymbol = new BoldRobotoTextView(mContext);
        tvSymbol.setTextColor(colorBlack);
        tvSymbol.setIncludeFontPadding(false);
        tvSymbol.setTextSize(TypedValue.COMPLEX_UNIT_PX, mResources.getDimensionPixelSize((modeTable == 1) ?
                R.dimen.text_size_nano_symbol :
                R.dimen.text_size_mini_symbol));
        tvSymbol.setGravity(Gravity.CENTER);
        LayoutParams tvSymbolLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                0);
        // A zero height with weight 1 makes the symbol take whatever height the wrap-content rows
        // leave inside the size-by-size tile.
        tvSymbolLayoutParams.weight=1;
        addView(tvSymbol, tvSymbolLayoutParams);

        if(modeTable != 1) {
            tvName = new RegularRobotoTextView(mContext);
            tvName.setTextColor(colorBlack);
            tvName.setIncludeFontPadding(false);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mResources.getDimensionPixelSize(R.dimen.text_size_mini_name));
            tvName.setGravity(Gravity.CENTER_HORIZONTAL);
            LayoutParams tvNameLayoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            addView(tvName, tvNameLayoutParams);

            tvAtomicWeight = new RegularRobotoTextView(mContext);
            tvAtomicWeight.setTextColor(colorBlack);
            tvAtomicWeight.setIncludeFontPadding(false);
            tvAtomicWeight.setTextSize(TypedValue.COMPLEX_UNIT_PX, mResources.getDimensionPixelSize(R.dimen.text_size_mini_atomic_weight));
            tvAtomicWeight.setGravity(Gravity.CENTER_HORIZONTAL);
            LayoutParams tvAtomicWeightLayoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // Only the last row carries a bottom margin, mirroring the top margin on the atomic
            // number row.
            tvAtomicWeightLayoutParams.bottomMargin = standardMargin;
            addView(tvAtomicWeight, tvAtomicWeightLayoutParams);
        }
    }

    /**
     * Resource names are built from the atomic number; for 26 they are element_26_atomic_number,
     * element_26_symbol, element_26_name and element_26_atomic_weight. Each must exist as a string
     * in the app package, because getIdentifier returns 0 for a missing name and setText then
     * throws Resources.NotFoundException.
     */
    private void addElementContent() {
        String key = "element_" + element.AtomicNumber + "_";
        if(tvAtomicNumber != null) tvAtomicNumber.setText(mResources.getIdentifier(key + "atomic_number", "string", mContext.getPackageName()));
        if(tvSymbol != null) tvSymbol.setText(mResources.getIdentifier(key + "symbol", "string", mContext.getPackageName()));
        if(tvName != null) tvName.setText(mResources.getIdentifier(key + "name", "string", mContext.getPackageName()));
        if(tvAtomicWeight != null) tvAtomicWeight.setText(mResources.getIdentifier(key + "atomic_weight", "string", mContext.getPackageName()));
    }

    public Element getElement() {
        return element;
    }

    /**
     * Shared body of both constructors. Example: with main_margin_standard at 8px and mini_margin
     * at 2px, the standard mode gives 4px outer margins and a 10px number margin, while compact
     * mode turns these into 4 and 4, giving 2px outer margins and an 8px number margin.
     */
    private void setMainContent(Context context, Element element, int size) {
        mContext = context;
        mResources = mContext.getResources();
        this.element = element;

        colorBlack = mResources.getColor(R.color.black);
        standardMargin = getResources().getDimensionPixelSize(R.dimen.main_margin_standard);
        if (modeTable == 1) {
            // Integer division rounds down, so a 9px margin becomes 4px.
            standardMargin /= 2;
        }
        mini_margin = getResources().getDimensionPixelSize(R.dimen.mini_margin);
        if (modeTable == 1) {
            mini_margin *= 2;
        }

        // The tile is size by size. Half the standard margin on every side gives a full margin
        // between neighbouring tiles.
        LayoutParams mainLayoutParams = new LayoutParams(
                size,
                size);
        mainLayoutParams.setMargins(standardMargin / 2, standardMargin / 2, standardMargin / 2, standardMargin / 2);
        setLayoutParams(mainLayoutParams);

        // false selects the normal background; setActivated swaps it later.
        setBackgroundResource(this.element.getTypeDrawableResId(false));
        setOrientation(LinearLayout.VERTICAL);

        // Tip tiles show the group's atomic-number text and tip text instead of one element's
        // data.
        if (!isLanActTip) {
            addElementView();
            addElementContent();
        } else {
            TextView tvAtomicNumbers = new RegularRobotoTextView(mContext);
            tvAtomicNumbers.setTextColor(colorBlack);
            tvAtomicNumbers.setIncludeFontPadding(false);
            tvAtomicNumbers.setTextSize(TypedValue.COMPLEX_UNIT_PX, mResources.getDimensionPixelSize((modeTable == 1) ?
                    R.dimen.text_size_nano_atomic_number :
                    R.dimen.text_size_mini_atomic_number));
            tvAtomicNumbers.setGravity(Gravity.CENTER_HORIZONTAL);
            LayoutParams tvAtomicNumbersLayoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            tvAtomicNumbersLayoutParams.topMargin = standardMargin;
            addView(tvAtomicNumbers, tvAtomicNumbersLayoutParams);

            TextView tvForLanAct = new RegularRobotoTextView(mContext);
            tvForLanAct.setTextColor(colorBlack);
            tvForLanAct.setIncludeFontPadding(false);
            tvForLanAct.setTextSize(TypedValue.COMPLEX_UNIT_PX, mResources.getDimensionPixelSize((modeTable == 1) ?
                    R.dimen.text_size_nano_symbol_for_lan_act_tip :
                    R.dimen.text_size_mini_symbol_for_lan_act_tip));
            tvForLanAct.setGravity(Gravity.CENTER);
            LayoutParams tvForLanActLayoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    0);
            tvForLanActLayoutParams.weight=1;
            addView(tvForLanAct, tvForLanActLayoutParams);

            // Only types 6 and 7 set any text; for any other type both tip rows stay empty.
            switch (element.Type) {
                case 6: // lanthanoids
                    tvAtomicNumbers.setText(getResources().getString(R.string.elements_lanthanoids_atomic_numbers));
                    tvForLanAct.setText(getResources().getString(R.string.elements_lanthanoids_tip));
                    break;
                case 7: // actinoids
                    tvAtomicNumbers.setText(getResources().getString(R.string.elements_actinoids_atomic_numbers));
                    tvForLanAct.setText(getResources().getString(R.string.elements_actinoids_tip));
                    break;
            }
        }
    }

    /**
     * Only swaps the background, to the type's activated drawable for true or its normal one for
     * false; super.setActivated is not called.
     */
    @Override
    public void setActivated(boolean activated) {
        setBackgroundResource(this.element.getTypeDrawableResId(activated));
    }
}
