/*
 * Plain holder with public fields, not a ModelBase; the full constructor takes rank before checked
 * and visible, unlike the field order.
 */
package app.academy.records;

public class Option {
	public String label;
	public boolean checked;
	public boolean visible;
	public Integer rank;

	public Option() {
	}

	public Option(String label, Integer rank, boolean checked, boolean visible) {
		this.label = label;
		this.checked = checked;
		this.visible = visible;
		this.rank = rank;
	}

}
