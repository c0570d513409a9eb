package game;

public class Constant {

	/**
	 * Read directly by other classes in the package.
	 */
	static int size = 15;
	static int limit = 10;
}
