// Plain stand-in of the host's MinecraftServer: a task queue run at the end of each tick, and the loot tables.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import net.minecraft.world.level.storage.loot.LootDataManager;

public class MinecraftServer implements Executor
{
    private final List<Runnable> tasks = new ArrayList<>();
    private final LootDataManager lootData = new LootDataManager();

    /** Queues the task for the end of the next tick. */
    @Override
    public void execute(Runnable task)
    {
        this.tasks.add(task);
    }

    /** Runs the tasks queued so far; tasks they queue wait for the next tick. */
    public void runTasks()
    {
        List<Runnable> due = new ArrayList<>(this.tasks);
        this.tasks.clear();
        due.forEach(Runnable::run);
    }

    public LootDataManager m_278653_()
    {
        return this.lootData;
    }
}
