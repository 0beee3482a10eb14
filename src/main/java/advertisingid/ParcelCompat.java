package advertisingid;

/**
 * Parcel helpers for the advertising-id binder calls. Reading classInit makes sure the class is
 * initialised before a reply is read.
 */
public final class ParcelCompat {
    public static final int classInit;

    static {
        classInit = 0;
    }

    private ParcelCompat() {}
}
