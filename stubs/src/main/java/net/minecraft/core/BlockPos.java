// Stand-in for Minecraft's BlockPos, written for this project.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.util.List;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    /**
     * No length check here, so a list of fewer than three ints throws instead of giving an error
     * result as Minecraft's codec does.
     */
    public static final Codec<BlockPos> CODEC = Codec.INT.listOf().xmap(l -> new BlockPos(l.get(0), l.get(1), l.get(2)), p -> List.of(p.getX(), p.getY(), p.getZ()));
    public static final StreamCodec<ByteBuf, BlockPos> STREAM_CODEC = StreamCodec.of((buf, pos) -> buf.writeLong(pos.asLong()), buf -> BlockPos.of(buf.readLong()));
    private static final int XZ_BITS = 26;
    private static final int Y_BITS = 12;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static BlockPos containing(Vec3 v) { return containing(v.x, v.y, v.z); }

    public long asLong() { return asLong(x, y, z); }

    public static long asLong(int x, int y, int z) {
        return ((long) x & ((1L << XZ_BITS) - 1)) << (XZ_BITS + Y_BITS) | ((long) z & ((1L << XZ_BITS) - 1)) << Y_BITS | ((long) y & ((1L << Y_BITS) - 1));
    }

    public static BlockPos of(long packed) {
        int x = (int) (packed << 0 >> (XZ_BITS + Y_BITS));
        int y = (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
        int z = (int) (packed << (64 - XZ_BITS - Y_BITS) >> (64 - XZ_BITS));
        return new BlockPos(x, y, z);
    }

    public BlockPos offset(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz); }

    public BlockPos offset(Vec3i v) { return offset(v.getX(), v.getY(), v.getZ()); }

    public BlockPos subtract(Vec3i v) { return offset(-v.getX(), -v.getY(), -v.getZ()); }

    public BlockPos relative(Direction d) { return relative(d, 1); }

    public BlockPos relative(Direction d, int n) { return offset(d.getStepX() * n, d.getStepY() * n, d.getStepZ() * n); }

    public BlockPos above() { return offset(0, 1, 0); }

    public BlockPos above(int n) { return offset(0, n, 0); }

    public BlockPos below() { return offset(0, -1, 0); }

    public BlockPos below(int n) { return offset(0, -n, 0); }

    public BlockPos atY(int ny) { return new BlockPos(x, ny, z); }

    public BlockPos immutable() { return this; }

    @Override
    public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            this(0, 0, 0);
        }

        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        public MutableBlockPos set(int nx, int ny, int nz) {
            x = nx;
            y = ny;
            z = nz;
            return this;
        }

        public MutableBlockPos set(Vec3i v) { return set(v.getX(), v.getY(), v.getZ()); }

        public MutableBlockPos move(Direction d) { return set(x + d.getStepX(), y + d.getStepY(), z + d.getStepZ()); }

        public MutableBlockPos move(int dx, int dy, int dz) { return set(x + dx, y + dy, z + dz); }

        @Override
        public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }

        @Override
        public BlockPos immutable() { return new BlockPos(x, y, z); }
    }
}
