/*
 * Builds a RecyclerView item around a layout the subclass supplies. The constructor inflates that
 * layout against the given parent without attaching it, wraps it in a ViewHolder that points back
 * to this facade, and then lets the subclass find its views. Adapters reach the facade through the
 * holder. setItem stores an item and binds it, and clicks report the last stored item.
 */
package cc.nornelia.android.widget.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ViewHolderFacade<TItem> implements View.OnClickListener {

    private Context context;
    private TItem item;
    private ViewHolder<? extends ViewHolderFacade> viewHolder;
    private volatile OnItemClickListener onItemClickListener;


    /**
     * getLayoutResource and onItemViewCreated run here, before any subclass constructor body, so
     * subclass fields are not yet set when they are called.
     */
    public ViewHolderFacade(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext())
                                  .inflate(getLayoutResource(), viewGroup, false);
        viewHolder = new ViewHolder<>(view, this);
        onItemViewCreated(viewHolder.itemView);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // The facade itself becomes the row's click handler, so clicks are reported only once a
        // listener has been set.
        viewHolder.itemView.setOnClickListener(this);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setItem(TItem item) {
        this.item = item;
        onBind(this.item);
    }

    public TItem getItem() { return item; }

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    public abstract void onBind(TItem item);

    @Override
    public void onClick(View view) {
        // Reads the volatile field once, so a listener cleared in between is not used after the
        // null check.
        OnItemClickListener onItemClickListener = this.onItemClickListener;
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(item);
        }
    }

    protected abstract int getLayoutResource();

    protected abstract void onItemViewCreated(View view);

    public final static class ViewHolder<T extends ViewHolderFacade> extends RecyclerView.ViewHolder {

        private T viewHolderFacade;

        public ViewHolder(View itemView, T viewHolderFacade) {
            super(itemView);
            this.viewHolderFacade = viewHolderFacade;
        }

        public T getViewHolderFacade() {
            return viewHolderFacade;
        }
    }
}
