package billing;

/**
 * Stand-in for the app store's in-app billing, which does not run here. No purchase goes
 * through: every one answers unpaid, unless a test has called setPaid(true) itself.
 */
public final class InAppBilling {
    private static boolean sPaid = false;

    private InAppBilling() {}

    /** For tests only: makes every purchase answer paid (true) or unpaid (false). */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    /** Asks the store to buy the product; returns whether it is paid. */
    public static boolean purchase(String productId) {
        return sPaid;
    }
}
