/*
 * A single PublishSubject is the bus: post pushes into it, and register filters it by class and
 * moves delivery to the main thread. A PublishSubject keeps nothing, so a consumer never sees
 * events posted before it registered.
 */
package com.caldalor.library.utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Process-wide event bus: post from any thread; registered consumers get the events of their
 * type on the main thread.
 */
public final class RxBusTools {
    private static final RxBusTools DEFAULT = new RxBusTools();

    /**
     * toSerialized lets several threads call post at once without breaking the subject's
     * one-call-at-a-time contract.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private RxBusTools() {
    }

    public static RxBusTools getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /** Delivers every later event that is an instance of eventType, until the result is disposed. */
    public <T> Disposable register(Class<T> eventType, Consumer<T> consumer) {
        return bus.ofType(eventType).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }
}
