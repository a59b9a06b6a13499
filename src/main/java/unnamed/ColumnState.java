package unnamed;

/**
 * The sort column of a table header and its direction: a click on another column sorts by it
 * ascending, a second click on the same column reverses.
 */
public class ColumnState {
	int column;
	boolean ascending;

	public ColumnState(int column, boolean ascending) {
		this.column = column;
		this.ascending = ascending;
	}

	void click(int column) {
		ascending = column != this.column || !ascending;
		this.column = column;
	}
}
