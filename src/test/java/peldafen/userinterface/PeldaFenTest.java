/*
 * Stores three movies in the info file, starts the program through main, and checks that the
 * window lists them and that the Rating column sorts as numbers. The ratings 11.0, 8.4 and 9.0 are
 * chosen so that text order (11.0, 8.4, 9.0) differs from number order (8.4, 9.0, 11.0).
 */
package peldafen.userinterface;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Starts the program with movies already stored in PeldaFenData.XML.
 */
public class PeldaFenTest {

	private JTable table;

	@Before
	public final void startWithStoredMovies() {
		// Deleting the info file first means only these three movies get stored.
		new File(Settings.INFO_FILE).delete();
		MovieManager.initialize();
		float[] ratings = {11.0f, 8.4f, 9.0f};
		for (int i = 0; i < ratings.length; i++) {
			// movie0.avi is shown with the title "movie0", as the first test expects.
			Movie movie = new Movie("movie" + i + ".avi", "/m/movie" + i + ".avi");
			movie.setRating(ratings[i]);
			MovieManager.getMovies().put(movie.getFileName(), movie);
		}
		MovieManager.writeMoviesAsXml();

		PeldaFen.main(new String[0]);
		JFrame frame = TestSupport.find(JFrame.class, f -> "PeldaFen".equals(f.getTitle()));
		table = TestSupport.find(frame, JTable.class, t -> true);
	}

	@After
	public final void close() {
		TestSupport.disposeWindows();
	}

	@Test
	public final void testMainShowsStoredMovies() {
		ArrayList<Object> titles = new ArrayList<Object>();
		for (int i = 0; i < table.getRowCount(); i++) {
			titles.add(table.getValueAt(i, MovieTableModel.COL_TITLE));
		}
		titles.sort(null);
		Assert.assertEquals(Arrays.asList("movie0", "movie1", "movie2"), titles);
	}

	/**
	 * A click on the Rating header sorts the ratings as numbers.
	 */
	@Test
	public final void testHeaderClickSortsRatingsAsNumbers() {
		JTableHeader header = table.getTableHeader();
		Rectangle rating = header.getHeaderRect(MovieTableModel.COL_RATING);
		// One left click inside the Rating header cell.
		header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK, rating.x + 5, rating.y + 5, 1, false, MouseEvent.BUTTON1));
		// Ascending numeric order; sorting the ratings as text would give 11.0, 8.4, 9.0.
		Assert.assertEquals(Arrays.asList(8.4f, 9.0f, 11.0f), Arrays.asList(table.getValueAt(0, 1),
				table.getValueAt(1, 1), table.getValueAt(2, 1)));
	}
}
