package peldafen.userinterface;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeSet;

import org.junit.Assert;
import org.junit.Test;

public class MovieManagerTest {

	@Test
	public final void testWriteMoviesAsXml() {
		// Act
		MovieManager.initialize();
		// Writes Settings.INFO_FILE in the working directory, replacing whatever data is stored
		// there.
		MovieManager.writeMoviesAsXml();

		File infoFile = new File(Settings.INFO_FILE);

		// Assert
		Assert.assertTrue("Result", infoFile.exists());
	}

	@Test
	public final void testReadMoviesAsXml() {
		// Act
		MovieManager.initialize();
		// Reads the file a second time after initialize.
		MovieManager.readMoviesAsXml();

		File infoFile = new File(Settings.INFO_FILE);
		// Assert
		// Passes when the Movie Manager is empty (no movies) and no XML file
		// exists or when the file exists.
		Assert.assertTrue("Result",
				(!infoFile.exists() && MovieManager.getMovies().size() == 0 )
				|| infoFile.exists());
	}

	/**
	 * File > Add movie folder: the folder and its sub-folders are searched for .avi and .iso
	 * files in any case, and the saved file gives back the same movies and folder.
	 */
	@Test
	public final void testSearchFoldersAndRestore() throws IOException {
		TestSupport.startSearchServer();
		File folder = TestSupport.movieFolder();
		TestSupport.catalogue(folder);
		HashMap<String, Movie> found = MovieManager.getMovies();
		Assert.assertEquals(new TreeSet<String>(Arrays.asList("Star.Wars.1977.avi", "alien.avi",
				"tom & jerry.iso", "unknown thing.avi", "Jaws.AVI")), new TreeSet<String>(found.keySet()));

		MovieManager.initialize();
		Assert.assertArrayEquals(new String[] {folder.getAbsolutePath()}, MovieManager.getMovieFolders());
		for (String key : found.keySet()) {
			Assert.assertEquals(found.get(key).toString(), MovieManager.getMovies().get(key).toString());
		}
		ImdbEntry aliens = MovieManager.getMovies().get("alien.avi").getImdbEntries().get(1);
		Assert.assertEquals("Aliens 8.4 [Action, Thriller] 137", aliens.getTitle() + " " + aliens.getRating()
				+ " " + aliens.getGenres() + " " + aliens.getDuration());
	}
}
