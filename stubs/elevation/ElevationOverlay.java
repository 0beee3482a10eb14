// Stand-in for Material's elevation overlay: tints a surface colour more strongly the higher it sits.
package elevation;

import android.graphics.Color;

public final class ElevationOverlay {
    public final boolean enabled;
    public final int overlayColor;
    /** Elevation (px) at which the overlay reaches full strength. */
    public final float fullElevation;

    public ElevationOverlay(boolean enabled, int overlayColor, float fullElevation) {
        this.enabled = enabled;
        this.overlayColor = overlayColor;
        this.fullElevation = fullElevation;
    }

    /** Blends the overlay colour over the surface in proportion to the elevation, capped at 1. */
    public int compositeOverlay(int surfaceColor, float elevation) {
        if (!enabled || elevation <= 0.0F || fullElevation <= 0.0F) {
            return surfaceColor;
        }
        float f = Math.min(1.0F, elevation / fullElevation) * Color.alpha(overlayColor) / 255.0F;
        int r = Math.round(Color.red(surfaceColor) * (1 - f) + Color.red(overlayColor) * f);
        int g = Math.round(Color.green(surfaceColor) * (1 - f) + Color.green(overlayColor) * f);
        int b = Math.round(Color.blue(surfaceColor) * (1 - f) + Color.blue(overlayColor) * f);
        return Color.argb(Color.alpha(surfaceColor), r, g, b);
    }
}
