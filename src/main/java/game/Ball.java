package game;

public class Ball {

	/**
	 * The colour this ball carries, set by the constructor; 0 is an empty cell.
	 */
	int color = 0;
	boolean visited = false;
	int blast = 0;
	int frame;

	public Ball(int v ) {
		this.color = v;
	}

}
