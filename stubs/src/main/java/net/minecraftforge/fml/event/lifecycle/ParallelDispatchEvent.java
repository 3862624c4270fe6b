// Plain stand-in of the host's ParallelDispatchEvent: a setup event whose enqueued work the loader runs afterwards.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public abstract class ParallelDispatchEvent extends Event
{
    private final List<Runnable> work = new ArrayList<>();
    private final List<CompletableFuture<Void>> futures = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable work)
    {
        CompletableFuture<Void> future = new CompletableFuture<>();
        this.work.add(work);
        this.futures.add(future);
        return future;
    }

    /** Plain host member: runs the enqueued work in order, once. */
    public void runQueuedWork()
    {
        for (int i = 0; i < this.work.size(); i++)
        {
            this.work.get(i).run();
            this.futures.get(i).complete(null);
        }
        this.work.clear();
        this.futures.clear();
    }
}
