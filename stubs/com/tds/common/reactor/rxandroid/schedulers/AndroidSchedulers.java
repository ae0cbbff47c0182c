/*
 * Stand-in for the maker's common library (not served by any registry): mainThread() posts work
 * to the main looper.
 */
package com.tds.common.reactor.rxandroid.schedulers;

import android.os.Handler;
import android.os.Looper;

import com.tds.common.reactor.Scheduler;

public final class AndroidSchedulers {
    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        return new Scheduler() {
            @Override
            public void schedule(Runnable action) {
                new Handler(Looper.getMainLooper()).post(action);
            }
        };
    }
}
