// Stand-in for Minecraft 1.20.1's Frustum (class_4604): tests boxes against projection x view, relative to the camera.
package net.minecraft;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

public class class_4604 {
    private final FrustumIntersection frustum;
    private final double x, y, z;

    public class_4604(Matrix4f view, Matrix4f projection, double x, double y, double z) {
        frustum = new FrustumIntersection(new Matrix4f(projection).mul(view));
        this.x = x; this.y = y; this.z = z;
    }

    public boolean method_23093(class_238 b) { // isVisible
        return frustum.testAab((float) (b.field_1323 - x), (float) (b.field_1322 - y), (float) (b.field_1321 - z),
                (float) (b.field_1320 - x), (float) (b.field_1325 - y), (float) (b.field_1324 - z));
    }
}
