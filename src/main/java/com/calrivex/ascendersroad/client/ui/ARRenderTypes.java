package com.calrivex.ascendersroad.client.ui;

import com.calrivex.ascendersroad.AscendersRoad;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.OptionalDouble;

import net.minecraft.client.renderer.RenderType;

/**
 * Line render types for the chain preview outline. Vertices carry position, colour and normal, as
 * the lines shader expects; lines are translucent, unculled and write colour only, so the outline
 * never hides what is drawn after it.
 *
 * <p>Extends RenderType only to reach its protected state shards; it is never instantiated.
 */
public final class ARRenderTypes extends RenderType {

    /** Depth test off: the dim pass, which shows the cluster through walls. */
    public static final RenderType VEIN_LINES_XRAY = lines("vein_lines_xray", NO_DEPTH_TEST);

    /** Depth test on: the bright pass, drawn only where nothing is in front. */
    public static final RenderType VEIN_LINES_FRONT = lines("vein_lines_front", LEQUAL_DEPTH_TEST);

    private ARRenderTypes(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                          boolean affectsCrumbling, boolean sortOnUpload, Runnable setup, Runnable clear) {
        super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setup, clear);
    }

    private static RenderType lines(String name, DepthTestStateShard depthTest) {
        return create(
                AscendersRoad.MOD_ID + ":" + name,
                DefaultVertexFormat.POSITION_COLOR_NORMAL,
                VertexFormat.Mode.LINES,
                256,
                false,
                false,
                CompositeState.builder()
                        .setShaderState(RENDERTYPE_LINES_SHADER)
                        // 2 pixels wide, whatever the window's default line width.
                        .setLineState(new LineStateShard(OptionalDouble.of(2.0D)))
                        // Pulls the lines slightly toward the camera so they do not fight with the
                        // block faces they trace.
                        .setLayeringState(VIEW_OFFSET_Z_LAYERING)
                        .setTransparencyState(TRANSLUCENT_TRANSPARENCY)
                        .setWriteMaskState(COLOR_WRITE)
                        .setCullState(NO_CULL)
                        .setDepthTestState(depthTest)
                        .createCompositeState(false));
    }
}
