// Plain stand-in of the host's GoalSelector: runs goals by priority (lower first); a goal takes its flags from lower-priority holders.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GoalSelector
{
    private final List<Entry> entries = new ArrayList<>();

    public void m_25352_(int priority, Goal goal)
    {
        this.entries.add(new Entry(priority, goal));
        this.entries.sort(Comparator.comparingInt(e -> e.priority));
    }

    /** One tick: stop goals that may not continue, start goals that can use free (or outranked) flags, tick the running ones. */
    public void tick()
    {
        for (Entry e : this.entries) {
            if (e.running && !e.goal.m_8045_()) this.stop(e);
        }
        for (Entry e : this.entries) {
            if (e.running || !this.flagsAvailable(e) || !e.goal.m_8036_()) continue;
            for (Entry other : this.entries) {
                if (other != e && other.running && shareFlag(other, e)) this.stop(other);
            }
            e.running = true;
            e.goal.m_8056_();
        }
        for (Entry e : this.entries) {
            if (e.running) e.goal.m_8037_();
        }
    }

    private boolean flagsAvailable(Entry e)
    {
        for (Entry other : this.entries) {
            if (other != e && other.running && shareFlag(other, e) && other.priority <= e.priority) return false;
        }
        return true;
    }

    private static boolean shareFlag(Entry a, Entry b)
    {
        for (Goal.Flag f : a.goal.getFlags()) if (b.goal.getFlags().contains(f)) return true;
        return false;
    }

    private void stop(Entry e)
    {
        e.running = false;
        e.goal.m_8041_();
    }

    public List<Goal> getRunningGoals()
    {
        List<Goal> running = new ArrayList<>();
        for (Entry e : this.entries) if (e.running) running.add(e.goal);
        return running;
    }

    private static final class Entry
    {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal)
        {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
