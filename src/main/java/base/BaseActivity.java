package base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ads.InterstitialAdManager;
import ads.NativeAdLoader;

/**
 * Base of every screen: sets the layout of getLayoutId(), then initViews(). Each screen has its own
 * interstitial and native-ad managers; their caches and limits are shared process-wide.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    public InterstitialAdManager interstitialAds = new InterstitialAdManager();
    public NativeAdLoader nativeAds = new NativeAdLoader();

    public abstract int getLayoutId();

    public abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
    }
}
