package com.calrivex.ascendersroad.client.event;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.calrivex.ascendersroad.client.ARKeyBindings;
import com.calrivex.ascendersroad.client.state.ClientChainPreview;
import com.calrivex.ascendersroad.client.ui.ARRenderTypes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

// While the secondary-ability key is held, draws the previewed block cluster as one shared outline:
// every block's box is OR-ed into a single voxel shape and optimized, so only the outer edges of
// the merged shape are drawn. It is drawn twice per frame: {@link ARRenderTypes#VEIN_LINES_XRAY}
// with the depth test off (dim, shows through walls) and {@link ARRenderTypes#VEIN_LINES_FRONT}
// with the depth test on (bright, where nothing is in front).
//
// The vanilla block highlight is cancelled whenever the targeted block is part of the previewed
// cluster, so the cluster outline is the only one visible.
@EventBusSubscriber(modid = "ascenders_road", value = Dist.CLIENT)
public final class ChainPreviewRenderer {
    private static final float R = 0.62F;
    private static final float G = 0.48F;
    private static final float B = 1.0F;
    private static final float BRIGHT_ALPHA = 0.95F;
    private static final float DIM_ALPHA = 0.30F;
    // Grows each block box slightly so the outline sits just outside the block faces.
    private static final double INFLATE = 0.005D;

    private ChainPreviewRenderer() {
    }

    @SubscribeEvent
    public static void onHighlight(RenderHighlightEvent.Block event) {
        // Blocks outside the preview keep their vanilla outline.
        if (ClientChainPreview.get().contains(event.getTarget().getBlockPos())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Drawing after translucent blocks keeps water and glass from being rendered over the
        // lines.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        // The key is checked directly, so the outline stops on release even before the preview
        // list is cleared.
        if (mc.player == null || mc.level == null || !ARKeyBindings.SECONDARY_ABILITY.isDown()) {
            return;
        }
        List<BlockPos> cluster = ClientChainPreview.get();
        if (cluster.isEmpty()) {
            return;
        }

        // Shapes are built relative to the cluster's minimum corner so the coordinates stay small
        // when they are cast to float vertices. For example, with minX 1000, a block at x 1003
        // gets rx 3.
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        for (BlockPos p : cluster) {
            minX = Math.min(minX, p.getX());
            minY = Math.min(minY, p.getY());
            minZ = Math.min(minZ, p.getZ());
        }
        VoxelShape merged = Shapes.empty();
        for (BlockPos p : cluster) {
            double rx = p.getX() - minX;
            double ry = p.getY() - minY;
            double rz = p.getZ() - minZ;
            // Each box spans from rx to rx + 1, grown by INFLATE on every side. For rx 3, that is
            // 2.995 to 4.005.
            VoxelShape box = Shapes.create(new AABB(rx, ry, rz, rx + 1.0, ry + 1.0, rz + 1.0).inflate(INFLATE));
            // Joining unoptimized avoids optimizing the shape once per block. The single optimize
            // after the loop handles the whole cluster.
            merged = Shapes.joinUnoptimized(merged, box, BooleanOp.OR);
        }
        merged = merged.optimize();

        // Pre-collect edges once so we can walk them twice (dim + bright) without re-running the
        // shape's edge iteration per pass.
        List<double[]> edges = new ArrayList<>();
        merged.forAllEdges((x1, y1, z1, x2, y2, z2) ->
                edges.add(new double[] { x1, y1, z1, x2, y2, z2 }));

        Vec3 cam = event.getCamera().getPosition();
        PoseStack pose = event.getPoseStack();
        pose.pushPose();
        // Translating by the cluster origin minus the camera position maps the relative shape back
        // to its world position, expressed relative to the camera as level rendering expects.
        pose.translate(minX - cam.x, minY - cam.y, minZ - cam.z);
        PoseStack.Pose last = pose.last();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();

        // Dim pass: depth test off so the portions behind walls show through faintly.
        RenderSystem.disableDepthTest();
        VertexConsumer dim = buffers.getBuffer(ARRenderTypes.VEIN_LINES_XRAY);
        for (double[] e : edges) {
            segment(dim, last, e, DIM_ALPHA);
        }
        // The batch must be flushed while the depth test is still off. Otherwise the dim lines
        // would draw depth-tested.
        buffers.endBatch(ARRenderTypes.VEIN_LINES_XRAY);
        // Re-enabled before the bright pass and left on, so later rendering keeps its depth test.
        RenderSystem.enableDepthTest();

        // Bright pass: depth-tested, so portions hidden behind walls are skipped and the edges
        // that remain form the visible silhouette.
        VertexConsumer bright = buffers.getBuffer(ARRenderTypes.VEIN_LINES_FRONT);
        for (double[] e : edges) {
            segment(bright, last, e, BRIGHT_ALPHA);
        }
        buffers.endBatch(ARRenderTypes.VEIN_LINES_FRONT);

        // Pairs with pushPose so the shared pose stack is restored for later renderers.
        pose.popPose();
    }

    // Line vertices carry a normal; use the normalized edge direction.
    private static void segment(VertexConsumer vc, PoseStack.Pose pose, double[] e, float alpha) {
        // For example, an edge from (0,0,0) to (0,2,0) gives the normal (0,1,0).
        float nx = (float) (e[3] - e[0]);
        float ny = (float) (e[4] - e[1]);
        float nz = (float) (e[5] - e[2]);
        float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        // Near-zero-length edges skip normalization to avoid dividing by zero, and keep their raw
        // tiny vector as the normal.
        if (len > 1.0e-5F) {
            nx /= len;
            ny /= len;
            nz /= len;
        }
        vc.addVertex(pose, (float) e[0], (float) e[1], (float) e[2])
                .setColor(R, G, B, alpha)
                .setNormal(pose, nx, ny, nz);
        vc.addVertex(pose, (float) e[3], (float) e[4], (float) e[5])
                .setColor(R, G, B, alpha)
                .setNormal(pose, nx, ny, nz);
    }
}
