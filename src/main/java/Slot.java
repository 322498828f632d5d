public class Slot {
    public int item_i =		0;
    public int sum_i =		0;
	/**
	 * Overwrites both fields from other and returns this; null other throws.
	 */
	public Slot Copy(Slot other) {
		this.item_i =	other.item_i;
		this.sum_i =	other.sum_i;
		return this;
	}
}
