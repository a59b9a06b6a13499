/*
 * Callback that follows a name filter's selection.
 */
package unnamed;

/**
 * Told how many rows a name filter (DirectoryController.selectByName) selected.
 */
public interface FilterListener {
	void filterApplied(String text, int matches);
}
