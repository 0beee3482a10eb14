// Stand-in for a view-support library's per-view property animator.
package views;

import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ViewAnimator {
    public final View view;

    public ViewAnimator(View view) {
        this.view = view;
    }

    public ViewPropertyAnimator animate() {
        return view.animate();
    }
}
