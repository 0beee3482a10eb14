package startui;

import android.animation.ValueAnimator;

import com.brarotec.happyness.cc.start.StartActivity;

/**
 * Puts the splash animator's value on the splash's percent: it becomes progressValue, and message
 * 0 redraws the bar and text.
 */
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final StartActivity activity;

    public ProgressUpdateListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        activity.progressValue = (Integer) animation.getAnimatedValue();
        activity.uiHandler.sendEmptyMessage(0);
    }
}
