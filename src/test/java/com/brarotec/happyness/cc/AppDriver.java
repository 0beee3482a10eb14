package com.brarotec.happyness.cc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ads.AdCache;
import ads.AdLimits;
import ads.InterstitialAdCache;
import adsdk.AdsStandIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as its user would under Robolectric: starts the launcher activity that the manifest
 * names, runs the main looper in step with real time (the splash's timer is a real thread), follows
 * every activity that a screen starts and runs the lifecycle Android runs around it: the covered
 * screen pauses and stops, a finished one stops and is destroyed, and the one below comes back.
 * The manifest's singleTask launch mode, which Robolectric does not apply, is applied here.
 */
public final class AppDriver {
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final List<Activity> reached = new ArrayList<>();
    private final Consumer<Activity> onScreen;

    public AppDriver(Consumer<Activity> onScreen) {
        this.onScreen = onScreen;
    }

    /** Clears the ads state that static fields keep across tests in one sandbox (a new process starts without it). */
    public static void clearAdsState() {
        InterstitialAdCache.instance = null;
        AdCache.instance = null;
        AdLimits.instance = null;
        AdsStandIn.reset();
    }

    public Activity current() {
        return top().get();
    }

    public ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Starts the activity that answers MAIN/LAUNCHER in this package. */
    public Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
        return open(main.setClassName(RuntimeEnvironment.getApplication(), name));
    }

    /**
     * Starts the intent's activity over the top one. A singleTask activity that is already in the
     * stack is not created again, as on Android: the screens above it finish, and it comes back
     * with the new intent.
     */
    public Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : top();
        if (below != null) {
            below.pause();
        }
        ActivityController<? extends Activity> existing = null;
        if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0)
                .launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (ActivityController<? extends Activity> controller : stack) {
                if (type.isInstance(controller.get())) {
                    existing = controller;
                }
            }
        }
        List<ActivityController<? extends Activity>> cleared = new ArrayList<>();
        if (existing == null) {
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } else {
            List<ActivityController<? extends Activity>> above = stack.subList(stack.indexOf(existing) + 1, stack.size());
            cleared.addAll(above);
            above.clear();
            existing.newIntent(intent).restart().resume();
        }
        reached.add(current());
        if (below != null) {
            below.stop();
        }
        for (ActivityController<? extends Activity> controller : cleared) {
            controller.get().finish();
            controller.destroy();
        }
        onScreen.accept(current());
        return current();
    }

    /** Runs the looper and follows started activities until the condition holds or time runs out. */
    public boolean runUntil(Predicate<AppDriver> done, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.test(this)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            step();
        }
        return true;
    }

    /** Follows one started screen, then ends the finished ones. */
    public void step() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            open(next);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                if (wasTop) {
                    c.pause();
                    if (!stack.isEmpty()) {
                        top().restart().resume();
                    }
                    c.stop();
                }
                c.destroy();
            }
        }
    }

    /** The texts a person sees on the activity's window. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
