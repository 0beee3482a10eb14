// Stand-in for a view-support library (ViewCompat-like helpers).
package views;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewSupport {
    /** Animators handed out per view; weak, so a dropped view frees its entry. */
    public static final WeakHashMap<View, ViewAnimator> animators = new WeakHashMap<>();

    private ViewSupport() {}

    public static final class ElevationAccess {
        private ElevationAccess() {}

        public static float getElevation(View view) {
            return view.getElevation();
        }
    }
}
