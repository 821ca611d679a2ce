// Stand-in for NeoForge's AttachmentHolder (base of entities), written for this project.
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.slf4j.LoggerFactory;

public abstract class AttachmentHolder implements IAttachmentHolder {
    public static final String ATTACHMENTS_NBT_KEY = "neoforge:attachments";
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @Override
    public boolean hasData(AttachmentType<?> type) { return attachments.containsKey(type); }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> Objects.requireNonNull(type.createDefault(), "default attachment"));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T data) {
        Objects.requireNonNull(data, "attachment data");
        return (T) attachments.put(type, data);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T removeData(AttachmentType<T> type) { return (T) attachments.remove(type); }

    /** Writes every serializable attachment, keyed by its registry id; null when there is none. */
    public CompoundTag serializeAttachments(HolderLookup.Provider provider) {
        CompoundTag out = new CompoundTag();
        attachments.forEach((type, value) -> {
            Tag tag = write(type, value, provider);
            ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
            if (tag != null && id != null) out.put(id.toString(), tag);
        });
        return out.isEmpty() ? null : out;
    }

    /** Reads attachments written by serializeAttachments; unknown ids are skipped. */
    public void deserializeAttachments(HolderLookup.Provider provider, CompoundTag tag) {
        for (String key : tag.getAllKeys()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.tryParse(key));
            if (type == null || type.serializer() == null) {
                LoggerFactory.getLogger(AttachmentHolder.class).warn("Unknown or unserializable attachment type {}", key);
                continue;
            }
            attachments.put(type, read(type, tag.get(key), provider));
        }
    }

    /** Copies the attachments of an old holder (a dead or changed player) by serializing them; on death only copyOnDeath ones. */
    public void copyAttachmentsFrom(AttachmentHolder from, HolderLookup.Provider provider, boolean death) {
        // Always copies by a serializer round trip, while NeoForge also lets a type set its own
        // copy handler through its builder.
        from.attachments.forEach((type, value) -> {
            if (type.serializer() == null || (death && !type.copyOnDeath())) return;
            Tag tag = write(type, value, provider);
            if (tag != null) attachments.put(type, read(type, tag, provider));
        });
    }

    @SuppressWarnings("unchecked")
    private static <T, S extends Tag> Tag write(AttachmentType<T> type, Object value, HolderLookup.Provider provider) {
        IAttachmentSerializer<S, T> serializer = (IAttachmentSerializer<S, T>) type.serializer();
        return serializer == null ? null : serializer.write((T) value, provider);
    }

    @SuppressWarnings("unchecked")
    private <T, S extends Tag> T read(AttachmentType<T> type, Tag tag, HolderLookup.Provider provider) {
        IAttachmentSerializer<S, T> serializer = (IAttachmentSerializer<S, T>) type.serializer();
        return serializer.read(this, (S) tag, provider);
    }
}
