/*
 * Publishes events to subscribers through one PublishSubject. Each subscription is filtered by
 * event class and delivered on the Android main thread. Sticky events are also kept in a map, one
 * per exact runtime class, so a later subscribeSticky call receives the latest one at once.
 * Subscriptions are grouped under a caller-chosen tag, and unregister with that tag disposes all
 * of them. Consumers stay subscribed until their tag is unregistered.
 */
package com.brarelor.baselib.utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RxBus {


    private static RxBus sInstance = null;
    private final PublishSubject<Object> mBusSubject;
    private final Map<Class<?>, Object> mStickyEventMap;
    /**
     * Static and keyed by tag. Each subscribe call appends one entry to the tag's list.
     */
    private final static ConcurrentHashMap<Object, List<CompositeDisposable>> sSubscriptionsMap = new ConcurrentHashMap<>();


    public static RxBus getInstance() {
        if (sInstance == null) {
            sInstance = new RxBus();
        }
        return sInstance;
    }

    private RxBus() {
        mBusSubject = PublishSubject.create();
        mStickyEventMap = new ConcurrentHashMap<>();
    }


    /**
     * PublishSubject has no replay, so only subscribers already present receive o.
     */
    public void post(final Object o) {

        if (mBusSubject != null) {
            mBusSubject.onNext(o);
        }
    }

    /**
     * A later event of the same class replaces the earlier one. The event stays stored after
     * delivery until it is removed.
     */
    public void postSticky(final Object event) {
        synchronized (mStickyEventMap) {
            mStickyEventMap.put(event.getClass(), event);
        }
        post(event);
    }


    /**
     * The lookup uses the exact class, so a sticky event of a subclass is not found under its
     * superclass.
     */
    public <T> T getStickyEvent(Class<T> eventType) {
        synchronized (mStickyEventMap) {
            return eventType.cast(mStickyEventMap.get(eventType));
        }
    }

    public <T> T removeStickyEvent(Class<T> eventType) {
        synchronized (mStickyEventMap) {
            return eventType.cast(mStickyEventMap.remove(eventType));
        }
    }

    public void removeAllStickyEvents() {
        synchronized (mStickyEventMap) {
            mStickyEventMap.clear();
        }
    }

    public <T> void subscribe(Object tag, final Class<T> cls, Consumer<T> consumer) {
        // ofType passes instances of cls and of its subclasses.
        Disposable disposable = mBusSubject
                .ofType(cls)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);

        CompositeDisposable subscription = new CompositeDisposable(disposable);
        List<CompositeDisposable> subscriptions = sSubscriptionsMap.get(tag);
        if (subscriptions == null) {
            subscriptions = new ArrayList<>();
        }

        subscriptions.add(subscription);
        sSubscriptionsMap.put(tag, subscriptions);
    }


    public <T> void subscribeSticky(Object tag, final Class<T> cls, Consumer<T> consumer) {
        synchronized (mStickyEventMap) {
            // Reading the event and building the stream under the lock keeps a postSticky from
            // replacing the event in between.
            final Object event = mStickyEventMap.get(cls);

            Observable<T> observable = mBusSubject.ofType(cls).subscribeOn(Schedulers.io());
            if (event != null) {
                // replay the stored sticky event to the new subscriber
                observable = observable.mergeWith(Observable.create(emitter -> emitter.onNext(cls.cast(event))));
            }


            Disposable disposable = observable.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);

            CompositeDisposable subscription = new CompositeDisposable(disposable);
            List<CompositeDisposable> subscriptions = sSubscriptionsMap.get(tag);
            if (subscriptions == null) {
                subscriptions = new ArrayList<>();
            }

            subscriptions.add(subscription);
            sSubscriptionsMap.put(tag, subscriptions);
        }
    }


    /**
     * The tag's list is removed first, so a second call with the same tag does nothing.
     */
    public void unregister(Object tag) {
        List<CompositeDisposable> subscriptions = sSubscriptionsMap.remove(tag);

        if (subscriptions != null && subscriptions.size() > 0) {
            for (CompositeDisposable subscription : subscriptions) {
                if (subscription != null) {
                    subscription.dispose();
                }
            }
        }

    }

    /**
     * The raw subject, with no type filter and no thread switching.
     */
    public Observable<Object> observable() {
        return mBusSubject;
    }
}
