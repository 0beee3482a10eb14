package ads;

/** The screen that hosts an interstitial flow and must hear when an ad fails to show. */
public interface AdHandler {
}
