package game;

public class Score {
	//The score object
	int x = 0;
	int y = 0;
	int color;
	int speed;
	int extra;
	
	/**
	 * The constructor sets x and y; color, speed and extra start at zero.
	 */
	Score(int x, int y){
		this.x = x;
		this.y = y;
	}
	
	final void set(int pX, int pY){
		x = pX;
		y = pY;
	}

}
