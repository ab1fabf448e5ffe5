/*
 * A holder facade base that only restricts its item type to Section.
 */
package cc.nornelia.android.widget.recyclerview;

import android.view.ViewGroup;

public abstract class SectionViewHolderFacade<TItem extends Section> extends ViewHolderFacade<TItem> {

    public SectionViewHolderFacade(ViewGroup parent) {
        super(parent);
    }

}
