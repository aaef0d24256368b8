/*
 * Tests Movie against a local search server that TestSupport starts before any test runs. The
 * tests cover the file name getter, the placeholder values kept when the server has no hit, the
 * fields filled from the first hit, dropping an unknown leading word, and the folder URI. The
 * expected strings fix the order of fields in Movie.toString.
 */
package peldafen.userinterface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class MovieTest {

	/**
	 * Runs once before every test in the class, so each metadata lookup below reaches the server
	 * started here.
	 */
	@BeforeClass
	public static void startSearchServer() throws IOException {
		TestSupport.startSearchServer();
	}

	/**
	 * JUnit 4 builds a new instance for each test, so these fields start fresh every time.
	 */
	private String fileName = "testFile.avi";
	private String filePath = "C:\\movies\\" + fileName;

	@Test
	public final void testGetFileName() {
		// Arrange
		Movie testMovie = new Movie(fileName, filePath);

		// Assert
		Assert.assertEquals("Result", fileName, testMovie.getFileName());

	}

	/**
	 * Checks that the fields are set, and that a name with no hit keeps the placeholders.
	 */
	@Test
	public final void testGetMetaDataFromIMDB() {
		// Arrange
		Movie testMovie = new Movie(fileName, filePath);

		// Act
		testMovie.getMetaDataFromIMDB();

		// Assert
		Assert.assertNotNull("Result", testMovie.getGenres());
		Assert.assertNotNull("Result", testMovie.getDirector());
		Assert.assertNotNull("Result", testMovie.getFileName());
		Assert.assertNotNull("Result", testMovie.getPath());
		// These positive checks also pass with the placeholders, since 999, 9999 and 11.0 are all
		// above zero.
		Assert.assertTrue("Result", testMovie.getDuration() > 0);
		Assert.assertTrue("Result", testMovie.getYear() > 0);
		Assert.assertTrue("Result", testMovie.getRating() > 0.0f);
		// no hit: the title from the file name stays, beside the placeholders
		Assert.assertEquals("{" + filePath + ", testFile.avi, testfile, #no-data-available, 9999, 11.0, [], 999}",
				testMovie.toString());
		Assert.assertEquals(0, testMovie.getImdbEntries().size());
	}

	@Test
	public final void testGetMetaDataFromIMDBFillsFirstHit() {
		Movie starWars = new Movie("Star.Wars.1977.avi", "/m/Star.Wars.1977.avi");
		starWars.getMetaDataFromIMDB();
		// The dotted file name still finds a hit, and the title, director, year, rating, genres
		// and duration all come from it.
		Assert.assertEquals("{/m/Star.Wars.1977.avi, Star.Wars.1977.avi, Star Wars, George Lucas, 1977, 8.6, [Action], 121}",
				starWars.toString());

		Movie tomAndJerry = new Movie("tom & jerry.iso", "/m/tom & jerry.iso");
		tomAndJerry.getMetaDataFromIMDB();
		Assert.assertEquals("{/m/tom & jerry.iso, tom & jerry.iso, Tom & Jerry: The Movie, Phil Roman, 1992, 5.3, [Comedy], 84}",
				tomAndJerry.toString());
	}

	/**
	 * A first word that the server does not know is dropped, and every hit is kept.
	 */
	@Test
	public final void testGetMetaDataFromIMDBDropsUnknownFirstWord() {
		Movie alien = new Movie("xvid alien.avi", "/m/xvid alien.avi");
		alien.getMetaDataFromIMDB();
		Assert.assertEquals("Alien", alien.getTitle());
		ArrayList<String> hits = new ArrayList<String>();
		for (ImdbEntry entry : alien.getImdbEntries()) {
			hits.add(entry.getTitle() + " " + entry.getRating());
		}
		// Both hits stay, in order, while the movie's title matches the first one.
		Assert.assertEquals(Arrays.asList("Alien 8.5", "Aliens 8.4"), hits);
	}

	/**
	 * Open folder browses to this URI.
	 */
	@Test
	public final void testGetURIGivesFolder() throws IOException {
		File folder = TestSupport.movieFolder();
		File file = new File(folder, "sub/alien.avi");
		Movie alien = new Movie("alien.avi", file.getAbsolutePath());
		// getURI gives the folder that holds the file, so "sub/alien.avi" maps to the URI of
		// "sub".
		Assert.assertEquals(new File(folder, "sub").toURI(), alien.getURI());
	}
}
