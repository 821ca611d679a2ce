// Stand-in for Minecraft's ByteBufCodecs, written for this project.
package net.minecraft.network.codec;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    StreamCodec<ByteBuf, Long> LONG = StreamCodec.of(ByteBuf::writeLong, ByteBuf::readLong);
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(ByteBufCodecs::writeVarInt, ByteBufCodecs::readVarInt);
    StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(32767);

    static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.of((buf, s) -> {
            if (s.length() > maxLength) throw new IllegalStateException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
            byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
            writeVarInt(buf, bytes.length);
            buf.writeBytes(bytes);
        }, buf -> {
            int length = readVarInt(buf);
            if (length < 0 || length > maxLength * 3 || length > buf.readableBytes())
                throw new IllegalStateException("Bad string length " + length + " (readable " + buf.readableBytes() + ")");
            String s = buf.toString(buf.readerIndex(), length, StandardCharsets.UTF_8);
            buf.skipBytes(length);
            if (s.length() > maxLength) throw new IllegalStateException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
            return s;
        });
    }

    static <T> StreamCodec<ByteBuf, T> idMapper(IntFunction<T> byId, ToIntFunction<T> toId) {
        return StreamCodec.of((buf, v) -> writeVarInt(buf, toId.applyAsInt(v)), buf -> byId.apply(readVarInt(buf)));
    }

    static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> codec) {
        return StreamCodec.of((buf, o) -> {
            buf.writeBoolean(o.isPresent());
            o.ifPresent(v -> codec.encode(buf, v));
        }, buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
    }

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int maxSize) {
        return codec -> StreamCodec.of((buf, list) -> {
            if (list.size() > maxSize) throw new IllegalStateException("List too big: " + list.size() + " > " + maxSize);
            writeVarInt(buf, list.size());
            list.forEach(v -> codec.encode(buf, v));
        }, buf -> {
            int size = readVarInt(buf);
            if (size < 0 || size > maxSize) throw new IllegalStateException("List too big: " + size + " > " + maxSize);
            List<V> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) list.add(codec.decode(buf));
            return list;
        });
    }

    /** Sends the value as its codec's JSON form. */
    static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) {
        // The value is sent as its codec's JSON text in a length-prefixed UTF-8 string;
        // Minecraft's fromCodec sends the codec's NBT form, so the bytes on the wire differ.
        StreamCodec<ByteBuf, String> json = stringUtf8(Integer.MAX_VALUE / 3);
        return StreamCodec.of((buf, v) -> json.encode(buf, codec.encodeStart(JsonOps.INSTANCE, v).getOrThrow().toString()),
                buf -> codec.parse(JsonOps.INSTANCE, JsonParser.parseString(json.decode(buf))).getOrThrow());
    }

    private static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    private static int readVarInt(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }
}
