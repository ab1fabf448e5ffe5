/*
 * Receives the clicked item untyped; RecyclerViewAdapter hands it to holder facades.
 */
package cc.nornelia.android.widget.recyclerview;

public interface OnItemClickListener {
	public void onItemClick(Object item);
}
