/*
 * Ties an Rx subscription started for a row to the row's data object rather than to the recyclable
 * holder. startSubscriber stores the subscriber under its target object. On recycle the subscriber
 * drops its holder, and binding a row for an equal object reattaches it. On completion or error
 * the subscriber's map entry is removed. The subclass then gets the last onNext value and learns
 * whether the holder still shows the target, so it can skip a reused row. reload forgets all
 * subscribers.
 */
package cc.nornelia.android.widget.recyclerview;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public abstract class SafeSubscriberRecyclerAdapter<VH extends RecyclerView.ViewHolder, O> extends RecyclerView.Adapter<VH> {
	private static final String TAG = "SafeSubscriberAdapter";
	private HashMap<Object, SafeSubscriber> subscribers = new HashMap<>();

	public void startSubscriber(Observable observable, SafeSubscriber safeSubscriber) {
		subscribers.put(safeSubscriber.targetObject, safeSubscriber);
		observable.subscribe(safeSubscriber);
	}

	protected abstract O getObject(int position);

	public abstract void onBindViewHolder(VH holder, int position, SafeSubscriber safeSubscriber);

	public O getObjectFor(VH holder) {
		return getObject(holder.getAdapterPosition());
	}

	public void reload() {
		subscribers.clear();
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(VH holder, int position) {
		O targetObject = getObject(position);
		// A HashMap lookup, so it relies on the data object's equals and hashCode.
		SafeSubscriber safeSubscriber = subscribers.get(targetObject);
		if(safeSubscriber != null) {
			Log.d(TAG, "resubscribing for targetObject "+targetObject);
			safeSubscriber.reattachViewHolder(holder);
		}
		onBindViewHolder(holder, position, safeSubscriber);
	}

	@Override
	public void onViewRecycled(VH holder) {
		O targetObject = getObjectFor(holder);
		SafeSubscriber safeSubscriber = subscribers.get(targetObject);
		if(safeSubscriber != null) {
			safeSubscriber.detachViewHolder();
		}
		super.onViewRecycled(holder);
	}

	public abstract class SafeSubscriber<T2> extends Subscriber<T2> {
		private static final String TAG = "SafeSubscriber";
		protected VH vh;
		protected final Object targetObject;
		protected T2 subscriptionResult;

		public SafeSubscriber(VH vh, Object targetObject) {
			this.vh = vh;
			this.targetObject = targetObject;
		}

		public abstract void onCompleted(boolean stillMatching, T2 result);

		public abstract void onError(boolean stillMatching, Throwable e);

		@Override
		public void onStart() {
			Log.v(TAG, "onStart");
		}

		@Override
		public void onCompleted() {
			Log.v(TAG, "onCompleted");
			boolean stillMatching = targetObjectStillMatches();
			subscribers.remove(targetObject);
			onCompleted(stillMatching, subscriptionResult);
		}

		@Override
		public void onError(Throwable e) {
			Log.w(TAG, "onError e: "+e);
			boolean stillMatching = targetObjectStillMatches();
			subscribers.remove(targetObject);
			onError(stillMatching, e);
		}

		/**
		 * False when the holder was detached or now shows an object not equal to the target.
		 */
		private boolean targetObjectStillMatches() {
			if(vh == null)
				return false;

			O objectForViewHolder = getObjectFor(vh);
			if(objectForViewHolder == null)
				return false;
			return objectForViewHolder.equals(targetObject);
		}

		@Override
		public synchronized void onNext(T2 result) {
			Log.v(TAG, "onNext");
			// Only the latest value is kept for onCompleted(boolean, T2); it stays null if nothing
			// was emitted.
			this.subscriptionResult = result;
		}

		protected synchronized void detachViewHolder() {
			Log.v(TAG, "detach at "+vh.getAdapterPosition());
			vh = null;
		}

		protected synchronized void reattachViewHolder(VH holder) {
			Log.v(TAG, "reattachViewHolder at "+holder.getAdapterPosition());
			this.vh = holder;
		}
	}
}
