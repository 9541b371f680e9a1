package galnolix.apps.periodictable.hd;

/**
 * An element of the table: its atomic number and its type (R.array.element_types: 0 alkali
 * metals, 1 alkaline earth metals, 2 transition metals, 3 post-transition metals, 4 metalloids,
 * 5 other nonmetals, 6 lanthanoids, 7 actinoids, 8 halogens, 9 noble gases), which picks the
 * tile's background.
 */
public class Element {
    /**
     * Indexed by Type, so element_types values must stay 0 to 9, and both arrays keep the same
     * type order.
     */
    private static final int[] TYPE_DRAWABLES = {
            R.drawable.bg_element_type_0, R.drawable.bg_element_type_1, R.drawable.bg_element_type_2,
            R.drawable.bg_element_type_3, R.drawable.bg_element_type_4, R.drawable.bg_element_type_5,
            R.drawable.bg_element_type_6, R.drawable.bg_element_type_7, R.drawable.bg_element_type_8,
            R.drawable.bg_element_type_9};
    private static final int[] TYPE_DRAWABLES_ACTIVATED = {
            R.drawable.bg_element_type_0_activated, R.drawable.bg_element_type_1_activated,
            R.drawable.bg_element_type_2_activated, R.drawable.bg_element_type_3_activated,
            R.drawable.bg_element_type_4_activated, R.drawable.bg_element_type_5_activated,
            R.drawable.bg_element_type_6_activated, R.drawable.bg_element_type_7_activated,
            R.drawable.bg_element_type_8_activated, R.drawable.bg_element_type_9_activated};

    public int AtomicNumber;
    public int Type;

    public Element(int atomicNumber, int type) {
        AtomicNumber = atomicNumber;
        Type = type;
    }

    /**
     * A Type outside 0 to 9 throws ArrayIndexOutOfBoundsException. Iron, type 2, gives
     * bg_element_type_2, or bg_element_type_2_activated when activated.
     */
    public int getTypeDrawableResId(boolean activated) {
        return activated ? TYPE_DRAWABLES_ACTIVATED[Type] : TYPE_DRAWABLES[Type];
    }
}
