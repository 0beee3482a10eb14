// Stand-in for an ads library's callback that reports whether a full-screen ad should be shown.
package callback;

public interface ResultCallback {
    void onResult(boolean showFullscreenAd);
}
