package game;

public class Score {
	//The score object
	int a = 0;
	int b = 0;
	int c;
	int d;
	int e;
	
	/**
	 * The constructor sets score and bonus; count, depth and extra start at zero.
	 */
	Score(int score, int bonus){
		this.a = score;
		this.b = bonus;
	}
	
	final void a(int pScore, int pBonus){
		a = pScore;
		b = pBonus;
	}

}
