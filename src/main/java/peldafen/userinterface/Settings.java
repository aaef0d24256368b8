package peldafen.userinterface;

import java.awt.Dimension;

/**
 * General class to store the settings and configuration constants of the
 * application.
 */
public final class Settings {

	/**
	 * Private constructor to prevent creating objects since class only
	 * implements static variables.
	 */
	private Settings() {
	}

	// Settings for the GUI look.

	/** Font size in GUI. */
	public static final int TEXT_SIZE = 14;
	/** Font family in GUI. */
	public static final String TEXT_FONT = "Arial";
	/** Gui padding for the JTable. */
	public static final int TABLE_CELLPADDING = 5;
	/** Height of a single row in the JTable. */
	public static final int TABLE_ROWHEIGHT = 40;

	/** Width of the column Title in the table. */
	public static final int COL_TITLE_MINSIZE = 200;
	/** Width of the column Rating in the table. */
	public static final int COL_RATING_SIZE = 70;
	/** Width of the column Year in the table. */
	public static final int COL_YEAR_SIZE = 70;
	/** Width of the column Duration in the table. */
	public static final int COL_DURATION_SIZE = 80;
	/** Width of the column Director in the table. */
	public static final int COL_DIRECTOR_MINSIZE = 130;
	/** Width of the column Genres in the table. */
	public static final int COL_GENRES_MINSIZE = 200;

	// IMDB Web API, taken from the system property peldafen.server when it is set
	public static final String SERVER_ADRESS = System.getProperty("peldafen.server",
			"http://movie-server.example:9999/?q=");

	/**
	 * This is a relative name, so the file is resolved against the working directory.
	 */
	public static final String INFO_FILE = "PeldaFenData.XML";

	public static final int DEF_DURATION = 999;
	public static final String DEF_DIRECTOR = "#no-data-available";
	public static final float DEF_RATING = 11.0f;
	public static final int DEF_YEAR = 9999;

	// Default size of the main window
	public static final Dimension MAINWINDOW_SIZE = new Dimension(768, 400);
	public static final Dimension TABLEPANE_SIZE = new Dimension(687, 400);
	/**
	 * 768 - 687 = 81 wide and 400 - 400 = 0 high.
	 */
	public static final Dimension FILTERPANE_SIZE = new Dimension(
			Settings.MAINWINDOW_SIZE.width - Settings.TABLEPANE_SIZE.width,
			Settings.MAINWINDOW_SIZE.height - Settings.TABLEPANE_SIZE.height);
	
	/**
	 * 768 - 687 = 81, the same width left beside the table pane.
	 */
	public static final int DIVIDER_LOCATION = Settings.MAINWINDOW_SIZE.width
			- Settings.TABLEPANE_SIZE.width;

	public static final String[] ALL_GENRES = {"Action", "Comedy", "Drama", "Romance",
			"Horror",
			"Thriller"};
}
