/*
 * Ties the end of RxJava 2 streams to an Android lifecycle. bindLifecycle adds an observer that
 * emits ON_DESTROY into a BehaviorSubject. The returned transformer applies takeUntil on that
 * subject to an Observable or a Flowable.
 */
package com.cyvalor.stjp.student.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import org.reactivestreams.Publisher;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * 绑定生命周期。A stream composed with bindLifecycle(owner) completes when the owner is destroyed.
 * Call it on the main thread (the lifecycle observer is added at once).
 */
public class RxLifecycleUtils {

    private RxLifecycleUtils() {
    }

    public static <T> LifecycleTransformer<T> bindLifecycle(LifecycleOwner owner) {
        // A BehaviorSubject replays its last event, so a stream composed after the owner is
        // destroyed still ends as soon as it is subscribed.
        final BehaviorSubject<Lifecycle.Event> destroyed = BehaviorSubject.create();
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // The observer removes itself so that the lifecycle no longer holds it, or the
                    // subject, after destruction.
                    source.getLifecycle().removeObserver(this);
                    destroyed.onNext(event);
                }
            }
        });
        return new LifecycleTransformer<>(destroyed);
    }

    /**
     * Ends an Observable or a Flowable at the first event of the given stream.
     */
    public static class LifecycleTransformer<T> implements ObservableTransformer<T, T>, FlowableTransformer<T, T> {

        private final Observable<?> until;

        LifecycleTransformer(Observable<?> until) {
            this.until = until;
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.takeUntil(until);
        }

        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            // takeUntil on a Flowable needs a Publisher, so the subject is converted. LATEST is
            // enough because only its first item matters.
            return upstream.takeUntil(until.toFlowable(BackpressureStrategy.LATEST));
        }
    }
}
