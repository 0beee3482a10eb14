// Stand-in for the Google Mobile Ads SDK's paid-event listener.
package adsdk;

/** Told of the value of an ad once it has made an impression. */
public interface AdValueListener {
    void onAdValue(AdValue adValue);
}
