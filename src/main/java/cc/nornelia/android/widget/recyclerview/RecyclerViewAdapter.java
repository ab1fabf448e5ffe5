/*
 * A generic adapter that creates each row by reflectively calling the holder class's public
 * constructor that takes a ViewGroup, passing it the parent. Each new facade gets the adapter's
 * context and click listener, and the facade's inner ViewHolder is what the RecyclerView keeps. On
 * bind, the adapter gets the facade back from that holder and hands it the item at the position.
 * The item list is the caller's own object, and setItems and setOnClickListener redraw every row.
 */
package cc.nornelia.android.widget.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class RecyclerViewAdapter<THolder extends ViewHolderFacade<TItem>, TItem> extends RecyclerView.Adapter<ViewHolderFacade.ViewHolder>{
	protected List<TItem> items;
	protected Class<THolder> holderClass;
	protected Context context;
	protected OnItemClickListener onItemClickListener;

	public RecyclerViewAdapter(Class<THolder> holderClass, Context context) {
		this.holderClass = holderClass;
		this.context = context;
	}

	public void setOnClickListener(OnItemClickListener onClickListener) {
		this.onItemClickListener = onClickListener;
		this.notifyDataSetChanged();
	}

	public List<TItem> getItems() {
		return items;
	}

	public void setItems(List<TItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public ViewHolderFacade.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		try {
			Constructor<THolder> constructor = holderClass.getConstructor(ViewGroup.class);
			ViewHolderFacade<TItem> holderFacade = constructor.newInstance(parent);
			holderFacade.setContext(context);
			holderFacade.setOnItemClickListener(onItemClickListener);
			return holderFacade.getViewHolder();
		} catch (InstantiationException e) {
			// Reflection failures, such as a holder class without a public ViewGroup constructor,
			// are rethrown as Error.
			throw new Error(e);
		} catch (IllegalAccessException e) {
			throw new Error(e);
		} catch (InvocationTargetException e) {
			throw new Error(e);
		} catch (NoSuchMethodException e) {
			throw new Error(e);
		}
	}

	@Override
	public void onBindViewHolder(ViewHolderFacade.ViewHolder holder, int position) {
		// The listener is set again on bind because setOnClickListener may replace it after
		// holders were created.
		holder.getViewHolderFacade().setOnItemClickListener(onItemClickListener);
		if(getItems() != null)
			holder.getViewHolderFacade().setItem(getItems().get(position));
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}
}
