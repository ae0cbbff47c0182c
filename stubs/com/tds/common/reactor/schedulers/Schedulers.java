/*
 * Stand-in for the maker's common library (not served by any registry): io() runs work on a pool
 * of background threads.
 */
package com.tds.common.reactor.schedulers;

import com.tds.common.reactor.Scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Schedulers {
    private static final ExecutorService IO = Executors.newCachedThreadPool();

    private Schedulers() {
    }

    public static Scheduler io() {
        return new Scheduler() {
            @Override
            public void schedule(Runnable action) {
                IO.execute(action);
            }
        };
    }
}
