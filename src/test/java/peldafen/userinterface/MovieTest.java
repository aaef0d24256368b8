package peldafen.userinterface;

import org.junit.Assert;
import org.junit.Test;

public class MovieTest {

	private String fileName = "testFile.avi";
	/**
	 * This is a fixed string only; neither test creates a file at this path.
	 */
	private String filePath = "C:\\movies\\" + fileName;

	@Test
	public final void testGetFileName() {
		// Arrange
		Movie testMovie = new Movie(fileName, filePath);

		// Assert
		Assert.assertEquals("Result", fileName, testMovie.getFileName());

	}

	/**
	 * Checks only that the fields are set and positive, not that they hold particular values.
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
		Assert.assertTrue("Result", testMovie.getDuration() > 0);
		Assert.assertTrue("Result", testMovie.getYear() > 0);
		Assert.assertTrue("Result", testMovie.getRating() > 0.0f);
	}
}
