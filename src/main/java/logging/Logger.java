package logging;

import android.util.Log;

/** Logs throwables that the screens catch and go on from. */
public final class Logger {
    public static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public void log(Throwable throwable) {
        Log.w("Happy", throwable);
    }
}
