// Stand-in for Minecraft 1.20.1's ParticleManager (class_702): a particle added is made and handed back.
package net.minecraft;

public class class_702 {
    public class_703 method_3056(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) { // addParticle
        return new class_703();
    }
}
