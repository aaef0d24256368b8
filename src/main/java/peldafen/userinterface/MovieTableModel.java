package peldafen.userinterface;

import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

/**
 * Model class for the JTable which displays an overview of the movies.
 */
public class MovieTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	/** Programmatically names for the columns in the JTable. */
	private String[] tableHeader = new String[] { "Title", "Rating", "Year",
			"Duration", "Director", "Genres" };

	/** Available column types. */
	public static final int COL_TITLE = 0;
	public static final int COL_RATING = 1;
	public static final int COL_YEAR = 2;
	public static final int COL_DURATION = 3;
	public static final int COL_DIRECTOR = 4;
	public static final int COL_GENRES = 5;

	/**
	 * movie object next to title, rating etc. is provided for the TableListener
	 * (class) which shows a popup window with additional infos if a row is
	 * selected. It is stored in an extra hidden column.
	 */
	public static final int COL_MOVIE = 6;

	/**
	 * Each row holds the six visible values plus the Movie at COL_MOVIE, so rows are seven wide.
	 */
	private Object[][] movies = new Object[][] {};

	/**
	 * Returns the name of the column at index c for the JTable header and the
	 * sorter function.
	 */
	@Override
	public final String getColumnName(int c) {
		return tableHeader[c];
	}

	/**
	 * Returns number of columns that are visible (the movies are kept in one
	 * extra hidden column).
	 */
	@Override
	public final int getColumnCount() {
		// Reports six columns, so the JTable never asks for COL_MOVIE.
		return tableHeader.length;
	}

	/** Returns number of rows. */
	@Override
	public final int getRowCount() {
		return movies.length;
	}

	/** Returns object at the given row and column. */
	@Override
	public final Object getValueAt(int row, int column) {
		return movies[row][column];
	}

	/**
	 * This method returns the movie, that is located in the given row.
	 * 
	 * @return movies[row][COL_MOVIE]
	 */
	public final Movie getMovieFromRow(int row) {
		// row is a model index; callers holding a view index must convert it through the row
		// sorter first.
		return (Movie) movies[row][COL_MOVIE];
	}

	/** Returns a column's class. */
	@Override
	public final Class<?> getColumnClass(int col) {
		Class<?> colClass;
		switch (col) {
		case COL_TITLE:
			colClass = String.class;
			break;
		case COL_RATING:
			// Numeric classes let the sorter compare ratings, years and durations as numbers
			// rather than as text.
			colClass = Float.class;
			break;
		case COL_YEAR:
			colClass = Integer.class;
			break;
		case COL_DURATION:
			colClass = Integer.class;
			break;
		case COL_DIRECTOR:
			colClass = String.class;
			break;
		case COL_GENRES:
			colClass = Object.class;
			break;
		default:
			colClass = Object.class;
			break;
		}
		return colClass;
	}

	/**
	 * This method is used to delete a specified row in the table.
	 * 
	 * @param rowToDelete
	 *            This number represents the row that should be deleted.
	 */
	public final void removeRow(int rowToDelete) {
		// Requires a non-empty table and 0 <= rowToDelete < row count; an empty table gives a
		// negative array size.
		Object[][] newMovies = new Object[getRowCount() - 1][getColumnCount() + 1];
		for (int i = 0; i < getRowCount(); i++) {
			// Skips the row that should be deleted
			if (i != rowToDelete) {
				for (int j = 0; j < getColumnCount() + 1; j++) {
					if (i > rowToDelete) {
						// Rows after the deleted one move up by one.
						newMovies[i - 1][j] = movies[i][j];
					} else {
						newMovies[i][j] = movies[i][j];
					}
				}
			}
		}
		movies = newMovies;
	}

	/**
	 * Fills the Table with content.
	 */
	public final void setTableContent(HashMap<String, Movie> newMovies) {
		int numberOfRows = newMovies.keySet().size();
		int numberOfCols = getColumnCount();

		movies = new Object[numberOfRows][numberOfCols + 1];

		int row = 0;
		// Row order follows the HashMap's iteration order, not any movie field.
		for (String key : newMovies.keySet()) {
			Movie movie = newMovies.get(key);
			movies[row][COL_TITLE] = movie.getTitle();
			movies[row][COL_RATING] = movie.getRating();
			movies[row][COL_YEAR] = movie.getYear();
			movies[row][COL_DURATION] = movie.getDuration();
			movies[row][COL_DIRECTOR] = movie.getDirector();
			movies[row][COL_GENRES] = movie.getGenres();
			movies[row][COL_MOVIE] = movie;
			row++;
		}
	}
}
