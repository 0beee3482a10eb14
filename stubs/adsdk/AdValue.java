// Stand-in for the Google Mobile Ads SDK's AdValue (the paid-event value of an ad).
package adsdk;

/** Value of one paid event: micros of {@link #currencyCode}, with its precision type. */
public final class AdValue {
    public static final int PRECISION_ESTIMATED = 1;

    private final int precisionType;
    private final String currencyCode;
    private final long valueMicros;

    public AdValue(int precisionType, String currencyCode, long valueMicros) {
        this.precisionType = precisionType;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public int getPrecisionType() {
        return precisionType;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
