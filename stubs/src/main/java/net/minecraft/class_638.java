// Stand-in for Minecraft 1.20.1's ClientWorld (class_638): its entities and block entities; a tick runs
// tickEntity for each entity, and a changed block schedules its section's rebuild, as the game does.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_638 extends class_1937 {
    public final List<class_1297> entities = new CopyOnWriteArrayList<>();
    public final List<class_2586> blockEntities = new CopyOnWriteArrayList<>();
    private final class_761 worldRenderer;
    public int ticked; // entities ticked in the last world tick

    public class_638(class_761 worldRenderer) { this.worldRenderer = worldRenderer; }

    public void tickEntities() {
        ticked = 0;
        for (class_1297 e : entities) method_18646(e);
    }

    public void method_18646(class_1297 entity) { // tickEntity
        entity.tick();
        ticked++;
    }

    @Override
    public void setBlockState(class_2338 pos, class_2680 state) {
        super.setBlockState(pos, state);
        worldRenderer.scheduleRebuild(pos);
    }
}
