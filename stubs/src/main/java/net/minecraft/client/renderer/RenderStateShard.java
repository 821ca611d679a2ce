// Stand-in for Minecraft's RenderStateShard (a named render state, recorded rather than applied), written for this project.
package net.minecraft.client.renderer;

import java.util.OptionalDouble;

public abstract class RenderStateShard {
    protected static final RenderStateShard RENDERTYPE_LINES_SHADER = new RenderStateShard("shader=rendertype_lines") {};
    protected static final RenderStateShard VIEW_OFFSET_Z_LAYERING = new RenderStateShard("layering=view_offset_z") {};
    protected static final RenderStateShard TRANSLUCENT_TRANSPARENCY = new RenderStateShard("transparency=translucent") {};
    protected static final RenderStateShard COLOR_WRITE = new RenderStateShard("write_mask=color") {};
    protected static final RenderStateShard NO_CULL = new RenderStateShard("cull=none") {};
    protected static final DepthTestStateShard NO_DEPTH_TEST = new DepthTestStateShard("always");
    protected static final DepthTestStateShard LEQUAL_DEPTH_TEST = new DepthTestStateShard("<=");

    protected final String name;

    /**
     * Only a name is kept here, while Minecraft's shards also take setup and clear actions that
     * run around drawing.
     */
    protected RenderStateShard(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }

    protected static class DepthTestStateShard extends RenderStateShard {
        public DepthTestStateShard(String function) { super("depth_test=" + function); }
    }

    protected static class LineStateShard extends RenderStateShard {
        public LineStateShard(OptionalDouble width) { super("line_width=" + (width.isPresent() ? width.getAsDouble() : "window")); }
    }
}
