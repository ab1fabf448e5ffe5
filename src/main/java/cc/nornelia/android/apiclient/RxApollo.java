/*
 * Adapts an Apollo GraphQL call to an RxJava 1 Observable. Subscribing enqueues the call, its data
 * is emitted through onNext, GraphQL or transport errors arrive through onError, and the call's
 * COMPLETED status event becomes onCompleted. Unsubscribing cancels the underlying call, and each
 * callback checks the subscription first so nothing is delivered after that.
 */
package cc.nornelia.android.apiclient;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.exception.ApolloException;
import com.apollographql.apollo.internal.util.Cancelable;

import javax.annotation.CheckReturnValue;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.exceptions.Exceptions;

public class RxApollo {

    private RxApollo() {
    }

    @CheckReturnValue
    public static <T> Observable<T> from(final ApolloCall<T> call) {
        Utils.checkNotNull(call, "call == null");
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                // Registered before enqueue, so an unsubscribe while the request is in flight
                // cancels it.
                cancelOnObservableDisposed(subscriber, call);

                call.enqueue(new ApolloCall.Callback<T>() {
                    @SuppressWarnings("unchecked")
                    @Override public void onResponse(Response<T> response) {
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        // Only the first GraphQL error's message is kept, and any data in an error
                        // response is not emitted.
                        if (response.hasErrors()) {
                            com.apollographql.apollo.api.Error error = response.errors().get(0);
                            subscriber.onError(new ApolloException(error.message()));
                        } else {
                            subscriber.onNext(response.data());
                        }

                    }

                    @Override public void onFailure(ApolloException e) {
                        // Rethrows fatal JVM errors instead of delivering them to the subscriber.
                        Exceptions.throwIfFatal(e);
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }

                        subscriber.onError(e);
                    }

                    @Override public void onStatusEvent(ApolloCall.StatusEvent event) {
                        // Other status events are ignored.
                        if (event == ApolloCall.StatusEvent.COMPLETED) {
                            if (subscriber.isUnsubscribed()) {
                                return;
                            }
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        });
    }


    /**
     * Ties the subscriber's lifetime to the call: unsubscribing cancels the call, and the
     * subscription reports itself unsubscribed once the call is canceled.
     */
    private static <T> void cancelOnObservableDisposed(final Subscriber subscriber,
                                                       final Cancelable cancelable) {
        subscriber.add(new Subscription() {
            @Override
            public void unsubscribe() {
                cancelable.cancel();
            }

            @Override
            public boolean isUnsubscribed() {
                return cancelable.isCanceled();
            }
        });
    }

}
