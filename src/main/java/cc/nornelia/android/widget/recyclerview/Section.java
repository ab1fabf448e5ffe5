/*
 * Holds a first position fixed at construction and a sectioned position set later through the
 * setter.
 */
package cc.nornelia.android.widget.recyclerview;

public class Section{
	private int sectionedPosition;
	private int firstPosition;
	
	public Section(int firstPosition){
		this.firstPosition = firstPosition;
	}
	
	public void setSectionedPosition(int sectionedPosition){
		this.sectionedPosition = sectionedPosition;
	}
	
	public int getSectionedPosition(){
		return sectionedPosition;
	}
	
	public int getFirstPosition(){
		return firstPosition;
	}
	
}
