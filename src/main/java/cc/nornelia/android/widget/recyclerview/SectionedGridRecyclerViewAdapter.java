/*
 * Wraps another RecyclerViewAdapter and adds header rows between its items in a grid, one header
 * per section, each placed just before the item at that section's first position. The RecyclerView
 * sees "sectioned" positions. positionToSectionedPosition and sectionedPositionToPosition convert
 * between those and the wrapped adapter's positions, using the sorted header map that setSections
 * builds. A data observer on the wrapped adapter forwards its change events with the start
 * position converted, and a span size lookup makes every header fill a whole grid row. View types,
 * ids, creation and binding each go either to the header holder or to the wrapped adapter.
 */
package cc.nornelia.android.widget.recyclerview;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class SectionedGridRecyclerViewAdapter<THolder extends SectionViewHolderFacade<TSection>, TSection extends Section> extends RecyclerViewAdapter<THolder, TSection> {

    /**
     * View type of headers. getItemViewType shifts every wrapped adapter type up by one, so none
     * of them can equal this value.
     */
    private static final int SECTION_TYPE = 0;

    /**
     * False while the wrapped adapter is empty, which makes getItemCount report zero so headers
     * are never shown on their own.
     */
    private boolean valid = true;
    private RecyclerViewAdapter baseAdapter;
    /**
     * Keyed by sectioned position; whether a key is present is what marks a position as a header.
     */
    private SparseArray<TSection> sections = new SparseArray<>();

    public SectionedGridRecyclerViewAdapter(Class<THolder> holderClass, RecyclerView recyclerView, RecyclerViewAdapter baseAdapter, Context context) {
        super(holderClass, context);
        this.baseAdapter = baseAdapter;
        baseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                valid = SectionedGridRecyclerViewAdapter.this.baseAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                valid = SectionedGridRecyclerViewAdapter.this.baseAdapter.getItemCount() > 0;
                notifyItemRangeChanged(positionToSectionedPosition(positionStart), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                valid = SectionedGridRecyclerViewAdapter.this.baseAdapter.getItemCount() > 0;
                notifyItemRangeInserted(positionToSectionedPosition(positionStart), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                valid = SectionedGridRecyclerViewAdapter.this.baseAdapter.getItemCount() > 0;
                notifyItemRangeRemoved(positionToSectionedPosition(positionStart), itemCount);
            }
        });
        // The RecyclerView must already have a GridLayoutManager here, or this cast fails.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers span the full row, so with 3 columns a header takes 3 spans and each
                // item takes 1.
                return isSectionHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    @Override
    public ViewHolderFacade.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            return super.onCreateViewHolder(parent, viewType);
        }

        // Undoes the +1 shift made in getItemViewType before passing the type to the wrapped
        // adapter.
        return baseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    public void onBindViewHolder(ViewHolderFacade.ViewHolder holder, int position) {
        if (isSectionHeaderPosition(position)) {
            ((THolder) holder.getViewHolderFacade()).onBind(sections.get(position));
        }
        else {
            // Item rows are bound by the wrapped adapter, with the position converted back to its
            // own indexing.
            baseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position)
                ? SECTION_TYPE
                : baseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }


    /**
     * Sections should be set through {@link #setSections(Section[])}
     */
    @Override
    @Deprecated
    public void setItems(List<TSection> sections) {
        super.setItems(sections);
    }

    /**
     * Sets the sections to display. This method is simlar to {@link #setItems(List)},
     * but the elements will be used for the headers of the sections.
     */
    public void setSections(TSection[] sections) {
        this.sections.clear();

        // Sorts the caller's array in place by first position, so headers get increasing sectioned
        // positions and append always adds keys in ascending order.
        Arrays.sort(sections, new Comparator<TSection>() {
            @Override
            public int compare(TSection section, TSection section2) {
                return section.getFirstPosition() == section2.getFirstPosition()
                        ? 0
                        : section.getFirstPosition() < section2.getFirstPosition() ? -1 : 1;
            }
        });

        int offset = 0; // offset positions for the headers we're adding
        for (Section section : sections) {
            // Each earlier header pushes this one down by a row; with first positions 0 and 3, the
            // headers land at 0 and 4.
            section.setSectionedPosition(section.getFirstPosition() + offset);
            this.sections.append(section.getSectionedPosition(), (TSection)section);
            ++offset;
        }

        notifyDataSetChanged();
    }

    /**
     * position -> sectionedPosition
     */
    public int positionToSectionedPosition(int position) {
        int offset = 0;
        for (int i = 0; i < sections.size(); ++i) {
            // Counts the headers whose first item is at or before position; with first positions 0
            // and 3, position 3 gives offset 2 and sectioned position 5.
            if (sections.valueAt(i).getFirstPosition() > position) {
                break;
            }
            ++offset;
        }
        return position + offset;
    }


    /**
     * sectionedPosition -> position
     */
    public int sectionedPositionToPosition(int sectionedPosition) {
        // Headers have no item in the wrapped adapter.
        if (isSectionHeaderPosition(sectionedPosition)) {
            return RecyclerView.NO_POSITION;
        }

        int offset = 0;
        for (int i = 0; i < sections.size(); ++i) {
            // Subtracts one for each header at or before this row; with headers at 0 and 4,
            // sectioned position 5 maps back to 3.
            if (sections.valueAt(i).getSectionedPosition() > sectionedPosition) {
                break;
            }
            --offset;
        }
        return sectionedPosition + offset;
    }

    public boolean isSectionHeaderPosition(int position) {
        return sections.get(position) != null;
    }

    @Override
    public long getItemId(int position) {
        // Header ids count down from Integer.MAX_VALUE in header order, so the first header gets
        // MAX_VALUE and the second MAX_VALUE - 1.
        return isSectionHeaderPosition(position)
                ? Integer.MAX_VALUE - sections.indexOfKey(position)
                : baseAdapter.getItemId(sectionedPositionToPosition(position));
    }

    @Override
    public int getItemCount() {
        return valid ? baseAdapter.getItemCount() + sections.size() : 0;
    }
}
