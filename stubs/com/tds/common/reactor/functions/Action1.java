/*
 * Stand-in for the maker's common library (not served by any registry): a one-argument action.
 */
package com.tds.common.reactor.functions;

public interface Action1<T> {
    void call(T t);
}
