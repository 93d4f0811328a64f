package billing;

/**
 * Stand-in for the app store's billing service, which can't be had here. It takes no payment, so
 * every purchase answers unpaid; only code among the tests, in this package, can set it to paid.
 */
public class BillingService {
    static boolean paid = false;

    public static boolean purchase(String productId) {
        return paid;
    }
}
