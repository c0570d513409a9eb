package game;

public class Score {
	//The score object
	int score = 0;
	int bonus = 0;
	int count;
	int depth;
	int extra;
	
	/**
	 * The constructor sets score and bonus; count, depth and extra start at zero.
	 */
	Score(int score, int bonus){
		this.score = score;
		this.bonus = bonus;
	}
	
	final void set(int pScore, int pBonus){
		score = pScore;
		bonus = pBonus;
	}

}
