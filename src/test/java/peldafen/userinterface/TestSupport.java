package peldafen.userinterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;

import stubs.MovieSearchServer;

/**
 * Helpers of the tests: the search server stand-in, a folder of movie files and
 * the lookup of Swing components.
 */
final class TestSupport {

	private static boolean serverStarted;

	private TestSupport() {
	}

	/**
	 * Starts the search server stand-in of stubs/ once, on the port of Settings.SERVER_ADRESS.
	 */
	static synchronized void startSearchServer() throws IOException {
		if (!serverStarted) {
			MovieSearchServer.start(URI.create(Settings.SERVER_ADRESS).getPort(),
					Path.of(System.getProperty("basedir"), "stubs", "movies.tsv"));
			serverStarted = true;
		}
	}

	/**
	 * Makes a folder in the working directory holding Star.Wars.1977.avi, sub/alien.avi,
	 * "tom & jerry.iso", "unknown thing.avi" and Jaws.AVI, beside notes.txt and clip.xavi.
	 */
	static File movieFolder() throws IOException {
		File folder = Files.createTempDirectory(Path.of("").toAbsolutePath(), "movies").toFile();
		new File(folder, "sub").mkdir();
		String[] names = {"Star.Wars.1977.avi", "sub/alien.avi", "tom & jerry.iso", "unknown thing.avi",
				"Jaws.AVI", "notes.txt", "clip.xavi"};
		for (int i = 0; i < names.length; i++) {
			new File(folder, names[i]).createNewFile();
		}
		return folder;
	}

	/**
	 * Starts a new catalogue of the folder: added, searched and saved, as File > Add movie
	 * folder does.
	 */
	static void catalogue(File folder) {
		new File(Settings.INFO_FILE).delete();
		MovieManager.initialize();
		MovieManager.addFolder(folder);
		MovieManager.searchFolders();
		MovieManager.writeMoviesAsXml();
	}

	/**
	 * Returns the first component of the type below root, root included, that passes the test.
	 */
	static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		if (type.isInstance(root) && test.test(type.cast(root))) {
			return type.cast(root);
		}
		for (Component child : root.getComponents()) {
			T found = find((Container) child, type, test);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Returns the first component of the type in a showing window that passes the test.
	 */
	static <T extends Component> T find(Class<T> type, Predicate<T> test) {
		for (Window window : Window.getWindows()) {
			T found = window.isShowing() ? find(window, type, test) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Closes every window the test opened.
	 */
	static void disposeWindows() {
		for (Window window : Window.getWindows()) {
			window.dispose();
		}
	}
}
