// Stand-in for NeoForge 21.1.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLClientSetupEvent extends Event implements IModBusEvent {
    private final List<Runnable> work = new ArrayList<>();

    /**
     * Tasks run only when runEnqueuedWork is called, unlike NeoForge, which runs them itself.
     */
    public CompletableFuture<Void> enqueueWork(Runnable task) {
        return CompletableFuture.runAsync(task, this.work::add);
    }

    public void runEnqueuedWork() {
        this.work.forEach(Runnable::run);
    }
}
