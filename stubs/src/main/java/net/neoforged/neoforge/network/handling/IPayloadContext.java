// Stand-in for NeoForge's IPayloadContext, written for this project.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The sender on the server side, the local player on the client side. */
    Player player();

    /** Runs the task on the receiving side's main thread. */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
