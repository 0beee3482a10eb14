// Stand-in for the Google Mobile Ads SDK's interstitial ad request.
package interstitial;

import android.os.Bundle;

/** An ad request; {@link #requestData} is what the loader receives. */
public final class AdRequest {
    public final Bundle requestData;

    public AdRequest(Builder builder) {
        this.requestData = new Bundle(builder.extras);
    }

    public static final class Builder {
        final Bundle extras = new Bundle();
    }
}
