// Stand-in for the Google Mobile Ads SDK's load error.
package adsdk;

/** Why an ad request failed. */
public final class AdLoadError {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final int code;
    private final String message;

    public AdLoadError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdLoadError{code=" + code + ", message=" + message + "}";
    }
}
