package ads;

/** Asked to try a failed native-ad load again. */
@FunctionalInterface
public interface AdRetryCallback {
    void onRetry();
}
