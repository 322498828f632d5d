public class Drop {
	public int item_d =	0;
	public int x_d =	0;
	public int y_d =	0;
	public int vel_d =	0;
	/**
	 * Overwrites item_d, x_d and y_d from other, returning this for chained calls; vel_d stays.
	 */
	public Drop Copy(Drop other) {
		this.item_d =	other.item_d;
		this.x_d =		other.x_d;
		this.y_d =		other.y_d;
		return this;
	}
}
