// Stand-in for NeoForge's RenderHighlightEvent, written for this project.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Camera;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Carries only the target and camera; NeoForge's event also carries the level renderer, pose stack
 * and buffer source.
 */
public abstract class RenderHighlightEvent extends Event implements ICancellableEvent {
    private final HitResult target;
    private final Camera camera;

    protected RenderHighlightEvent(HitResult target, Camera camera) {
        this.target = target;
        this.camera = camera;
    }

    public HitResult getTarget() { return target; }

    public Camera getCamera() { return camera; }

    public static class Block extends RenderHighlightEvent {
        public Block(BlockHitResult target, Camera camera) { super(target, camera); }

        @Override
        public BlockHitResult getTarget() { return (BlockHitResult) super.getTarget(); }
    }
}
