package peldafen.userinterface;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * The central class for retrieving the stored information (search folders and
 * movies) from the XML file and providing the rest of the application with this
 * information and a map of movie objects.
 */
public final class MovieManager {

	/** Array containing all folders which should be searched for movies. */
	private static String[] folderNames;
	/** All movies are stored in a Map (fileName, movie). */
	private static HashMap<String, Movie> movies;

	/**
	 * Possible suffixes of file names which are identified as movie files. Used
	 * to exclude files while searching for movies (only movie files will be
	 * added).
	 */
	private static ArrayList<String> movieFileSuffixes;

	/**
	 * Private constructor to prevent creating objects since class only
	 * implements static methods and variables.
	 */
	private MovieManager() {
	}

	/**
	 * Walks through all folders and adds the movie files to the movies Map.
	 */
	public static void searchFolders() {
		// Creates the map only if initialize has not. folderNames must already be set, so
		// initialize has to run first.
		if (movies == null) {
			movies = new HashMap<String, Movie>();
		}

		for (String f : folderNames) {
			File folder = new File(f);
			addMovies(folder);
		}
	}

	/**
	 * Recursively scans the given folder for movie files. If a file is found it
	 * is added to the movies Map.
	 * 
	 * @param folder
	 *            file object of the folder
	 */
	private static void addMovies(File folder) {
		File[] subFilesAndFolders = folder.listFiles();
		// folder no longer exists or can't be read
		if (subFilesAndFolders == null) {
			return;
		}
		for (File f : subFilesAndFolders) {
			if (f.isDirectory()) {
				addMovies(f); // recursively search sub-folders;
			} else {
				String fileName = f.getName();
				// Movies are keyed by file name alone. A second file with the same name in another
				// folder is skipped, and files already known are not looked up again.
				if (hasMovieSuffix(fileName) && !movies.containsKey(fileName)) {
					Movie movie = new Movie(fileName, f.getAbsolutePath());
					// Metadata is fetched once for each new file, during the scan itself.
					movie.getMetaDataFromIMDB();
					movies.put(fileName, movie);
				}
			}
		}
	}

	/**
	 * Checks if the filename has a suffix that matches one of the entries in
	 * movieFileSuffixes.
	 * 
	 * @param s
	 *            String containing the filename
	 * @return A Boolean.
	 */
	private static boolean hasMovieSuffix(String s) {
		// Case is ignored, so "film.AVI" is found.
		String lowerCase = s.toLowerCase(Locale.ROOT);
		for (int i = 0; i < movieFileSuffixes.size(); i++) {
			// The dot keeps "xavi" from matching "avi".
			if (lowerCase.endsWith("." + movieFileSuffixes.get(i))) {
				return true;
			}
		}
		return false;
	}

	public static void initialize() {
		movieFileSuffixes = new ArrayList<String>();
		movieFileSuffixes.add("avi");
		movieFileSuffixes.add("iso");
		// folderNames must be an empty array, not null, before reading, because readMoviesAsXml
		// rebuilds it through addFolder, which copies the existing array.
		folderNames = new String[] {};
		movies = new HashMap<String, Movie>();
		readMoviesAsXml();
	}

	/**
	 * This method returns a HashMap with all movies that are connected to the
	 * MovieManager.
	 * 
	 * @return movies: A HashMap with all Movies <String, Movie>
	 */
	public static HashMap<String, Movie> getMovies() {
		// Returns the field itself, not a copy, so changes made by callers change the manager's
		// state.
		return movies;
	}

	/**
	 * Removes a movie object from the movies Map.
	 * 
	 * @param m
	 *            movie object
	 */
	public static void removeMovie(Movie m) {
		if (movies.containsKey(m.getFileName())) {
			movies.remove(m.getFileName());
		}
	}

	/**
	 * Adds a folder to the folders array.
	 * 
	 * @param folder
	 *            file object of the folder
	 */
	public static void addFolder(File folder) {
		// There is no duplicate check and the path is appended. Example: two folders give a new
		// array of three with the new path last.
		String[] newFolderNames = new String[folderNames.length + 1];
		for (int i = 0; i < folderNames.length; i++) {
			newFolderNames[i] = folderNames[i];
		}
		newFolderNames[newFolderNames.length - 1] = folder.getAbsolutePath();
		folderNames = newFolderNames;
	}

	/**
	 * Writes the information that should be stored (currently movies and
	 * observed folders) into a single XML file.
	 */
	public static void writeMoviesAsXml() {
		XMLEncoder encoder;
		try {
			encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(
					Settings.INFO_FILE)));
		
			// Folders are written as plain Strings and movies as Movie beans; readMoviesAsXml
			// tells them apart by exact class.
			for (int i = 0; i < folderNames.length; i++) {
				encoder.writeObject(folderNames[i]);
			}
	
			for (String key : movies.keySet()) {
				encoder.writeObject(movies.get(key));
			}
	
			encoder.close();
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	/**
	 * Retrieves and distributes the stored information (currently movies and
	 * observed folders) from the XML file.
	 */
	public static void readMoviesAsXml() {
		// folderNames is not cleared here, so stored folders are appended to those already listed.
		movies = new HashMap<String, Movie>();

		XMLDecoder dec;
		try {
			dec = new XMLDecoder(new FileInputStream(Settings.INFO_FILE));
			Object object = null;
			while ((object = dec.readObject()) != null) {
				// The class must match exactly, so objects of any other type, including
				// subclasses, are skipped.
				if (object.getClass() == Movie.class) {
					Movie m = (Movie) object;
					movies.put(m.getFileName(), m);
				} else if (object.getClass() == String.class) {
					// nested try-catch block:
					// should ensure that all nested objects will be read also
					// if one throws and error.
					try {
						String folderName = (String) object;
						File folder = new File(folderName);
						addFolder(folder);
					} catch (Exception e) {
						System.out.println(e);
					}

				}
			}
			dec.close();
		} catch (ArrayIndexOutOfBoundsException e) {
			// Should happen: exception is used for breaking the while loop,
			// when all objects have been read from the XML file.
			System.out.println(
					"MovieManager: all objects have been read.");
		} catch (FileNotFoundException e) {
			// no XML file found --> fresh start for storing movies
			movies = new HashMap<String, Movie>();
		}
	}

	/**
	 * Returns an array of Strings containing all managed movie folders.
	 * 
	 * @return String[]
	 */
	public static String[] getMovieFolders() {
		return folderNames;
	}

	/**
	 * Deletes the directory from the list of managed folders. Deletes also all
	 * movies directly connected to the folder.
	 * 
	 * @param folder
	 *            The directory that should be deleted.
	 */
	public static void removeFolder(String folder) {
		int index = -1;
		// The variable index is set to the position of the deleted
		// directory.
		for (int i = 0; i < folderNames.length; i++) {
			// If a folder is listed twice, index ends on the last match and only that entry is
			// removed.
			if (folderNames[i].equals(folder)) {
				index = i;
			}
		}

		// removes the directory.
		if (index > -1) {
			String[] newFolderNames = new String[folderNames.length - 1];
			// Example: removing index 1 from [a, b, c] yields [a, c].
			for (int i = 0; i < folderNames.length; i++) {
				if (i < index) {
					newFolderNames[i] = folderNames[i];
				} else if (i > index) {
					newFolderNames[i - 1] = folderNames[i];
				}
			}
			folderNames = newFolderNames;

			// Delete all movies directly connected to the folder
			ArrayList<String> keysToRemove = new ArrayList<String>();
			// Compared by path elements: removing "/films" drops movies under "/films/sub", but
			// not those under "/films2".
			Path folderPath = new File(folder).toPath();
			for (String key : movies.keySet()) {
				Movie m = movies.get(key);
				if (new File(m.getPath()).toPath().startsWith(folderPath)) {
					// Can't remove it in the loop directly, because this would
					// end up in an modified-exception
					keysToRemove.add(key);
				}
			}
			for (int i = 0; i < keysToRemove.size(); i++) {
				movies.remove(keysToRemove.get(i));
			}
		}
	}
}
