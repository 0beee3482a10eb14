package handlers;

import com.brarotec.happyness.cc.start.StartActivity;

import ads.AdHandler;

/**
 * The splash's interstitial handler: InterstitialAdListener marks the splash timed out through
 * {@link #host} when the Start ad fails to show.
 */
public final class ActivityAdHandler implements AdHandler {
    public final StartActivity host;

    public ActivityAdHandler(StartActivity host) {
        this.host = host;
    }
}
