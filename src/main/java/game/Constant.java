/*
 * Package-wide grid size held in mutable static fields: 15 columns, 10 rows.
 */
package game;

public class Constant {

	static int columns = 15;
	static int rows = 10;
}
