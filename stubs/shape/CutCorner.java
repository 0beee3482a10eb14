// Stand-in corner treatment: a cut (chamfered) corner, drawn by Material's CutCornerTreatment.
package shape;

import com.google.android.gms.internal.ads.kl1;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.ShapePath;

public class CutCorner extends kl1 {
    private final CornerTreatment treatment = new CutCornerTreatment();

    @Override
    public void getCornerPath(ShapePath shapePath, float angle, float interpolation, float size) {
        treatment.getCornerPath(shapePath, angle, interpolation, size);
    }
}
