package ads;

/** Called when an ad flow (shown or skipped) is over. */
@FunctionalInterface
public interface TaskCallback {
    void onComplete();
}
