/*
 * Stand-in for the maker's common library (not served by any registry): runs work on some thread.
 */
package com.tds.common.reactor;

public abstract class Scheduler {
    public abstract void schedule(Runnable action);
}
