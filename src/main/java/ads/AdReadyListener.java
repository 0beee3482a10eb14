package ads;

/** Told when a preloaded native ad has arrived. */
@FunctionalInterface
public interface AdReadyListener {
    void onAdReady();
}
