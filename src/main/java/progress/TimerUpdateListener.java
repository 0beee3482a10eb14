package progress;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.brarotec.happyness.cc.R;
import com.brarotec.happyness.cc.app.HappyApplication;
import com.brarotec.happyness.cc.connect.ConnectActivity;

/**
 * Puts the connect animator's value on the screen's percent text, worded by the app's connect
 * mode (1 connecting, 2 disconnecting, otherwise testing) as the screen itself words it.
 */
public final class TimerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ConnectActivity activity;

    public TimerUpdateListener(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int percent = (Integer) animation.getAnimatedValue();
        TextView statusText = activity.findViewById(R.id.connect_text);
        int mode = HappyApplication.instance.connectMode;
        int format;
        if (mode == 1) {
            format = R.string.text_connecting_0;
        } else if (mode == 2) {
            format = R.string.text_disconnecting_0;
        } else {
            format = R.string.text_testing_0;
        }
        statusText.setText(String.format(activity.getString(format), percent));
    }
}
