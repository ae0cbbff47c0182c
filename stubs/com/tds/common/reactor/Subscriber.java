/*
 * Stand-in for the maker's common library (not served by any registry): receives what an
 * Observable emits.
 */
package com.tds.common.reactor;

public abstract class Subscriber<T> {
    public abstract void onNext(T t);

    public abstract void onError(Throwable e);

    public abstract void onCompleted();
}
