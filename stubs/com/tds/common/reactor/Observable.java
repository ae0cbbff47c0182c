/*
 * Stand-in for the maker's common library (not served by any registry): a minimal observable.
 * The OnSubscribe runs on the subscribeOn scheduler (else the caller's thread), what it emits is
 * delivered on the observeOn scheduler (else the emitting thread), and a throw inside it reaches
 * onError.
 */
package com.tds.common.reactor;

import com.tds.common.reactor.functions.Action1;

public class Observable<T> {

    public interface OnSubscribe<T> {
        void call(Subscriber<? super T> subscriber);
    }

    private final OnSubscribe<T> onSubscribe;
    private final Scheduler subscribeScheduler;
    private final Scheduler observeScheduler;

    private Observable(OnSubscribe<T> onSubscribe, Scheduler subscribeScheduler, Scheduler observeScheduler) {
        this.onSubscribe = onSubscribe;
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
    }

    public static <T> Observable<T> create(OnSubscribe<T> onSubscribe) {
        return new Observable<>(onSubscribe, null, null);
    }

    public Observable<T> subscribeOn(Scheduler scheduler) {
        return new Observable<>(onSubscribe, scheduler, observeScheduler);
    }

    public Observable<T> observeOn(Scheduler scheduler) {
        return new Observable<>(onSubscribe, subscribeScheduler, scheduler);
    }

    public void subscribe(final Action1<? super T> onNext, final Action1<Throwable> onError) {
        final Subscriber<T> subscriber = new Subscriber<T>() {
            @Override
            public void onNext(final T t) {
                deliver(() -> onNext.call(t));
            }

            @Override
            public void onError(final Throwable e) {
                deliver(() -> onError.call(e));
            }

            @Override
            public void onCompleted() {
            }
        };
        Runnable work = () -> {
            try {
                onSubscribe.call(subscriber);
            } catch (Throwable e) {
                subscriber.onError(e);
            }
        };
        if (subscribeScheduler != null) {
            subscribeScheduler.schedule(work);
        } else {
            work.run();
        }
    }

    private void deliver(Runnable action) {
        if (observeScheduler != null) {
            observeScheduler.schedule(action);
        } else {
            action.run();
        }
    }
}
