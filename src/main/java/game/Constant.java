package game;

public class Constant {

	/**
	 * Read directly by other classes in the package.
	 */
	static int a = 15;
	static int b = 10;
}
