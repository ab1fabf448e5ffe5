package cc.nornelia.android.utils;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * An observable of events raised by the code itself: {@link #raise(Object)} hands the event to
 * the current subscribers.
 */
public class EventObservable<T> extends Observable<T> {

    private final PublishSubject<T> subject;

    private EventObservable(final PublishSubject<T> subject) {
        super(new OnSubscribe<T>() {
            @Override
            public void call(rx.Subscriber<? super T> subscriber) {
                subject.unsafeSubscribe(subscriber);
            }
        });
        this.subject = subject;
    }

    public static <T> EventObservable<T> create() {
        return new EventObservable<>(PublishSubject.<T>create());
    }

    public void raise(T event) {
        subject.onNext(event);
    }
}
