// Stand-in for Minecraft's NbtOps, written for this project.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

/** DynamicOps over NBT tags: booleans are bytes, numbers keep their Java type (float/short widen). */
public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {}

    @Override public Tag empty() { return EndTag.INSTANCE; }

    @Override
    public Tag createNumeric(Number value) {
        if (value instanceof Integer || value instanceof Short) return IntTag.valueOf(value.intValue());
        if (value instanceof Long l) return LongTag.valueOf(l);
        if (value instanceof Byte b) return ByteTag.valueOf(b);
        return DoubleTag.valueOf(value.doubleValue());
    }

    @Override public Tag createBoolean(boolean value) { return ByteTag.valueOf(value); }
    @Override public Tag createString(String value) { return StringTag.valueOf(value); }

    /**
     * Always builds a ListTag, whereas vanilla's NbtOps turns a list of only bytes, ints or longs
     * into a byte, int or long array tag.
     */
    @Override
    public Tag createList(Stream<Tag> values) {
        ListTag list = new ListTag();
        values.forEach(list::add);
        return list;
    }

    @Override
    public Tag createMap(Map<String, Tag> values) {
        CompoundTag tag = new CompoundTag();
        values.forEach(tag::put);
        return tag;
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<Boolean> getBooleanValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsByte() != 0) : DataResult.error(() -> "Not a boolean: " + input);
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + input);
    }

    /**
     * Only a ListTag streams here; vanilla's NbtOps also streams the array tags.
     */
    @Override
    public DataResult<Stream<Tag>> getStream(Tag input) {
        return input instanceof ListTag l ? DataResult.success(l.stream()) : DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<Map<String, Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + input);
        Map<String, Tag> out = new LinkedHashMap<>();
        c.getAllKeys().forEach(k -> out.put(k, c.get(k)));
        return DataResult.success(out);
    }
}
