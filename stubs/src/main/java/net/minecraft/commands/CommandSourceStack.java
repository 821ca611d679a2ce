// Stand-in for Minecraft's CommandSourceStack, written for this project.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Who runs a command: an optional entity, the server, a permission level and where feedback goes. */
public class CommandSourceStack {
    private final Entity entity;
    private final MinecraftServer server;
    private final int permissionLevel;
    private final Consumer<Component> output;

    public CommandSourceStack(Entity entity, MinecraftServer server, int permissionLevel, Consumer<Component> output) {
        this.entity = entity;
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    public CommandSourceStack withPermission(int level) {
        return level == permissionLevel ? this : new CommandSourceStack(entity, server, level, output);
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public Entity getEntity() {
        return entity;
    }

    public ServerPlayer getPlayer() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        // allowLogging is ignored here, while Minecraft, when it is true, also reports the message
        // to operators.
        output.accept(message.get());
    }

    /** Failures reach the same output, coloured red. */
    public void sendFailure(Component message) {
        output.accept(message.copy().withStyle(ChatFormatting.RED));
    }
}
