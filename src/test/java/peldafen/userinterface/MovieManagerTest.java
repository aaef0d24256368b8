package peldafen.userinterface;

import java.io.File;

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
}
