public class R_0 {
    public int item_i =		0;
    public int sum_i =		0;
	/**
	 * Overwrites both fields from lr_ and returns this; null lr_ throws.
	 */
	public R_0 Copy(R_0 lr_) {
		this.item_i =	lr_.item_i;
		this.sum_i =	lr_.sum_i;
		return this;
	}
}
