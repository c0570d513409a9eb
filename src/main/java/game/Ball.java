package game;

public class Ball {

	/**
	 * The value this ball carries, set by the constructor.
	 */
	int value = 0;
	boolean flag = false;
	int counter = 0;
	int extra;

	public Ball(int v ) {
		this.value = v;
	}

}
