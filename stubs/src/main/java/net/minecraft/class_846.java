// Stand-in for Minecraft 1.20.1's ChunkBuilder (class_846) and BuiltChunk (class_846.class_851): a chunk
// section to mesh; a rebuild meshes each block whose render type is MODEL through BlockRenderManager.
package net.minecraft;

public class class_846 {

    /** ChunkBuilder.BuiltChunk */
    public static class class_851 {
        private final class_2338 origin;
        public boolean needsRebuild = true;

        public class_851(class_2338 origin) { this.origin = origin; }

        public class_2338 method_3670() { return origin; } // getOrigin

        public class_238 method_40051() { // getBoundingBox
            return new class_238(origin.x, origin.y, origin.z, origin.x + 16, origin.y + 16, origin.z + 16);
        }

        /**
         * Ignores important; Minecraft also records whether the rebuild is important.
         */
        public void method_3654(boolean important) { needsRebuild = true; } // scheduleRebuild

        /** The rebuild task: meshes the section's blocks. */
        public void rebuild(class_1937 world, class_776 blocks) {
            // Meshes at once on the calling thread; Minecraft runs rebuilds as tasks on its
            // builder threads.
            needsRebuild = false;
            class_4587 matrices = new class_4587(new org.joml.Matrix4f());
            for (int y = 0; y < 16; y++) for (int z = 0; z < 16; z++) for (int x = 0; x < 16; x++) {
                class_2338 pos = new class_2338(origin.x + x, origin.y + y, origin.z + z);
                class_2680 state = world.method_8320(pos);
                if (state.method_26217() == class_2464.field_11458) blocks.method_3355(state, pos, world, matrices, null, true, null);
            }
        }
    }
}
