public class R_1 {
	public int item_d =	0;
	public int x_d =	0;
	public int y_d =	0;
	public int vel_d =	0;
	/**
	 * Overwrites all three fields from lr_, returning this for chained calls.
	 */
	public R_1 Copy(R_1 lr_) {
		this.item_d =	lr_.item_d;
		this.x_d =		lr_.x_d;
		this.y_d =		lr_.y_d;
		return this;
	}
}
