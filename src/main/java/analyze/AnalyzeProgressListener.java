package analyze;

import android.animation.ValueAnimator;

import com.brarotec.happyness.cc.connect.AnalyzeActivity;

/**
 * Puts the analyze animator's value on the screen's percent: it becomes progress, and message 40
 * shows it.
 */
public final class AnalyzeProgressListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnalyzeActivity activity;

    public AnalyzeProgressListener(AnalyzeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        activity.progress = (Integer) animation.getAnimatedValue();
        activity.handler.sendEmptyMessage(40);
    }
}
