// Stand-in for Minecraft 1.20.1's Entity (class_1297, with EntityLike's members): position, velocity, size;
// a tick moves it by its velocity.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final int id = NEXT_ID.incrementAndGet();
    private final UUID uuid = UUID.randomUUID();
    private final double width, height;
    private double x, y, z;
    private class_243 velocity = new class_243(0, 0, 0);
    public int age; // ticks run

    public class_1297(double x, double y, double z, double width, double height) {
        this.x = x; this.y = y; this.z = z; this.width = width; this.height = height;
    }

    public double method_23317() { return x; } // getX
    public double method_23318() { return y; } // getY
    public double method_23321() { return z; } // getZ
    public class_243 method_19538() { return new class_243(x, y, z); } // getPos
    public class_243 method_18798() { return velocity; } // getVelocity
    public int method_5628() { return id; } // getId
    public UUID method_5667() { return uuid; } // getUuid
    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); } // getBlockPos
    public class_238 method_5829() { // getBoundingBox
        return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public void setPosition(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setVelocity(double x, double y, double z) { velocity = new class_243(x, y, z); }

    /**
     * Each tick adds the whole velocity to the position with no collision, gravity or drag;
     * Minecraft's Entity.tick does not move the entity itself.
     */
    public void tick() {
        age++;
        setPosition(x + velocity.field_1352, y + velocity.field_1351, z + velocity.field_1350);
    }
}
