// Stand-in for the Bukkit API, written for TrollPlugin; not the real API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

/** A tick clock: the server advances it, and each task runs on the tick it falls due. */
public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    private static final class Task {
        final Runnable runnable;
        final long period;
        long due;

        Task(Runnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    /** Runs the task after the delay (at least one tick), then every period ticks if period is above 0. */
    public void schedule(Runnable runnable, long delay, long period) {
        tasks.add(new Task(runnable, currentTick + Math.max(delay, 1), period));
    }

    /** Stops every pending run of this task. */
    public void cancel(Runnable runnable) {
        tasks.removeIf(task -> task.runnable == runnable);
    }

    /** Advances the clock tick by tick, running the tasks due on each. */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.due <= currentTick && tasks.contains(task)) {
                    if (task.period > 0) {
                        task.due += task.period;
                    } else {
                        tasks.remove(task);
                    }
                    task.runnable.run();
                }
            }
        }
    }
}
