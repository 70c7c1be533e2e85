package com.talvolio.freemusic.LockscreenLib.task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

/**
 * Runs ExecuteTasks on worker threads. A task runs its doTask, then the task it returned, and so
 * on until one returns null. Removing a task cancels it if it has not started, interrupts it if it
 * is running, and chains nothing after it.
 */
public class ExecuteTaskManager {

    private static ExecuteTaskManager instance;

    private ExecutorService executor;
    private final Map<ExecuteTask, Future<?>> runningTasks = new ConcurrentHashMap<>();

    private ExecuteTaskManager() {
    }

    public static synchronized ExecuteTaskManager getInstance() {
        if (instance == null) {
            instance = new ExecuteTaskManager();
        }
        return instance;
    }

    /**
     * Makes the worker threads; called once when the app starts.
     */
    public synchronized void init() {
        if (executor != null) return;
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "ExecuteTask");
                // A worker never keeps the process alive.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public void newExecuteTask(final ExecuteTask task) {
        task.removed = false;
        final FutureTask<Void> run = new FutureTask<Void>(new Runnable() {
            @Override
            public void run() {
                ExecuteTask current = task;
                while (current != null && !task.removed && !Thread.currentThread().isInterrupted()) {
                    current = current.doTask();
                }
            }
        }, null) {
            @Override
            protected void done() {
                // Only this run's entry: the same task may have been added again meanwhile.
                runningTasks.remove(task, this);
            }
        };
        runningTasks.put(task, run);
        executor.execute(run);
    }

    public void removeExecuteTask(ExecuteTask task) {
        task.removed = true;
        Future<?> future = runningTasks.remove(task);
        if (future != null) future.cancel(true);
    }
}
