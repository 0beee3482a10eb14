// Stand-in for Material's shape drawable state: a surface whose colour follows its total elevation.
package shape;

import elevation.ElevationOverlay;

public class ElevatedShape {
    public static final class State {
        public ElevationOverlay elevationOverlay;
        public float elevation;
        public float parentElevation;
        public int fillColor;
    }

    public final State state = new State();
    /** Fill colour after the overlay for elevation + parentElevation. */
    public int resolvedFillColor;

    public void updateElevation() {
        State s = state;
        resolvedFillColor = s.elevationOverlay == null ? s.fillColor
                : s.elevationOverlay.compositeOverlay(s.fillColor, s.elevation + s.parentElevation);
    }
}
