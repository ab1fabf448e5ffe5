/*
 * Header row of a sectioned list: the holder inflates view_holder_product_type_section, finds the
 * title view when the item view is created, and on each bind shows the string resource held by a
 * ProductTypeSection.
 */
package cc.nornelia.android.ui.holders;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;

import cc.nornelia.android.R;
import cc.nornelia.android.widget.futuraround.FuturaRoundTextView;
import cc.nornelia.android.widget.recyclerview.Section;
import cc.nornelia.android.widget.recyclerview.SectionViewHolderFacade;

/**
 * Header of a product type section (Kits, Bits) in the library list.
 */
public final class ProductTypeSectionViewHolder extends SectionViewHolderFacade<ProductTypeSectionViewHolder.ProductTypeSection> {

    private FuturaRoundTextView title;

    public ProductTypeSectionViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.view_holder_product_type_section;
    }

    @Override
    protected void onItemViewCreated(View view) {
        title = (FuturaRoundTextView) view.findViewById(R.id.section_title);
    }

    @Override
    public void onBind(ProductTypeSection section) {
        // setText with an int looks up that string resource, so the title text is resolved at bind
        // time.
        title.setText(section.getTitle());
    }

    public static class ProductTypeSection extends Section {
        @StringRes
        private final int title;

        /**
         * firstPosition goes to Section; title must be a string resource id, because onBind passes
         * it to setText as one.
         */
        public ProductTypeSection(int firstPosition, @StringRes int title) {
            super(firstPosition);
            this.title = title;
        }

        @StringRes
        public int getTitle() {
            return title;
        }
    }
}
