// Stand-in corner treatment: a rounded corner, drawn by Material's RoundedCornerTreatment.
package shape;

import com.google.android.gms.internal.ads.kl1;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapePath;

public class RoundedCorner extends kl1 {
    private final CornerTreatment treatment = new RoundedCornerTreatment();

    @Override
    public void getCornerPath(ShapePath shapePath, float angle, float interpolation, float radius) {
        treatment.getCornerPath(shapePath, angle, interpolation, radius);
    }
}
