package peldafen.userinterface;

/**
 * This is the main class for the PeldaFen application. This class brings
 * all together and starts the application.
 */
public final class PeldaFen {

	/**
	 * Private constructor to prevent creating objects since class only
	 * implements static methods.
	 */
	private PeldaFen() {
	}

	public static void main(String[] args) {
		// Loads the stored folders and movies before the window is built and filled from them.
		MovieManager.initialize();
		MainWindow mainWindow = new MainWindow();
		mainWindow.updateTable(MovieManager.getMovies());
	}
}
