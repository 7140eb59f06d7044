// Stand-in for Minecraft 1.20.1's ParticleManager (class_702): keeps the particles added.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_702 {
    public final List<class_703> particles = new ArrayList<>();

    public class_703 method_3056(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) { // addParticle
        class_703 p = new class_703(x, y, z);
        particles.add(p);
        return p;
    }
}
