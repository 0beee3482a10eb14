package advertisingid;

/**
 * Parcel helpers for the advertising-id binder calls. Reading classInit makes sure the class, and
 * with it the class loader used for parcelables, is initialised before a reply is read.
 */
public final class ParcelCompat {
    public static final ClassLoader classLoader = ParcelCompat.class.getClassLoader();
    public static final int classInit;

    static {
        classInit = 0;
    }

    private ParcelCompat() {}
}
