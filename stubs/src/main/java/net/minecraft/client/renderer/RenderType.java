// Stand-in for Minecraft's RenderType (its name, vertex format and states, recorded for the host), written for this project.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.ArrayList;
import java.util.List;

public class RenderType extends RenderStateShard {
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private List<RenderStateShard> states = List.of();

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                      boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        // Buffer size, crumbling, sort-on-upload and the setup and clear actions are all ignored
        // here.
        super(name);
        this.format = format;
        this.mode = mode;
    }

    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                    boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        RenderType type = new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> {}, () -> {});
        type.states = state.states;
        return type;
    }

    public VertexFormat format() { return format; }

    public VertexFormat.Mode mode() { return mode; }

    public List<RenderStateShard> states() { return states; }

    @Override
    public String toString() { return name + "[" + mode + ", " + format.name() + ", " + states + "]"; }

    public static final class CompositeState {
        private final List<RenderStateShard> states;

        private CompositeState(List<RenderStateShard> states) {
            this.states = List.copyOf(states);
        }

        public static Builder builder() { return new Builder(); }

        public static final class Builder {
            private final List<RenderStateShard> states = new ArrayList<>();

            /**
             * Each setter appends, so setting one kind twice keeps both, whereas Minecraft's
             * builder keeps only the last state of each kind.
             */
            private Builder add(RenderStateShard shard) {
                states.add(shard);
                return this;
            }

            public Builder setShaderState(RenderStateShard s) { return add(s); }

            public Builder setLineState(LineStateShard s) { return add(s); }

            public Builder setLayeringState(RenderStateShard s) { return add(s); }

            public Builder setTransparencyState(RenderStateShard s) { return add(s); }

            public Builder setWriteMaskState(RenderStateShard s) { return add(s); }

            public Builder setCullState(RenderStateShard s) { return add(s); }

            public Builder setDepthTestState(DepthTestStateShard s) { return add(s); }

            /**
             * The outline flag is ignored here.
             */
            public CompositeState createCompositeState(boolean outline) { return new CompositeState(states); }
        }
    }
}
