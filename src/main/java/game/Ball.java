package game;

public class Ball {

	/**
	 * The value this ball carries, set by the constructor.
	 */
	int a = 0;
	boolean a_2 = false;
	int b = 0;
	int c;

	public Ball(int v ) {
		this.a = v;
	}

}
