/*
 * Drives the main window by sending it Swing events: its menu, filter fields, genre list, table
 * keys and row pop-up menu. It then checks the rows the table shows and what MovieManager wrote to
 * the info file. Before each test the search server from stubs/ runs, a new movie folder is made
 * and catalogued, and a MainWindow is filled from MovieManager's movies. The frame and its table
 * are then looked up among the showing windows. Helpers find a text field by its label's position,
 * compare titles sorted so that row order does not matter, and reload the info file to see what
 * was saved.
 */
package peldafen.userinterface;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of the main window, run on a window over the movies that the search server
 * stand-in found in a movie folder: Star Wars, Alien, Tom & Jerry: The Movie, Jaws
 * and "unknown thing" with placeholders.
 */
public class MainWindowTest {

	/**
	 * The new movie folder of this test; testRemoveFolder builds its sibling's path from it.
	 */
	private File folder;
	private JFrame frame;
	/**
	 * Read by titles, row and popUp, so their results follow the table's current filtering and
	 * sorting.
	 */
	private JTable table;

	@Before
	public final void openWindow() throws IOException {
		// The server starts only on the first call in the JVM, so the port is bound once however
		// many tests run.
		TestSupport.startSearchServer();
		folder = TestSupport.movieFolder();
		TestSupport.catalogue(folder);
		// The lookup below searches only showing windows, so the frame has to be visible once
		// updateTable returns.
		new MainWindow().updateTable(MovieManager.getMovies());
		frame = TestSupport.find(JFrame.class, f -> "PeldaFen".equals(f.getTitle()));
		// Takes the first JTable found depth-first below the frame.
		table = TestSupport.find(frame, JTable.class, t -> true);
	}

	@After
	public final void close() {
		// Disposing details frames and dialogs too keeps the window lookups of the next test from
		// returning a component of an earlier one.
		TestSupport.disposeWindows();
	}

	@Test
	public final void testRemoveFolder() throws IOException {
		// a sibling whose path starts with the first folder's path
		File other = new File(folder.getAbsolutePath() + "2");
		other.mkdir();
		new File(other, "heat.avi").createNewFile();
		// After the search the catalogue holds heat.avi beside the first folder's movies, so the
		// removal has to tell the two folders apart.
		MovieManager.addFolder(other);
		MovieManager.searchFolders();

		JMenu file = frame.getJMenuBar().getMenu(0);
		// the pointer or the arrow keys select "Remove folder:"
		JMenu remove = (JMenu) file.getItem(1);
		// The submenu is expected to list one item per catalogued folder, two here; the item whose
		// text is the first folder's absolute path is clicked.
		remove.setSelected(true);
		Assert.assertEquals(2, remove.getItemCount());
		item(remove.getPopupMenu(), folder.getAbsolutePath()).doClick();

		// Heat must survive in the table, in the saved file and in the folder list, which keeps
		// only the sibling.
		Assert.assertEquals(Arrays.asList("Heat"), titles());
		Assert.assertEquals("Heat", saved("heat.avi").getTitle());
		Assert.assertEquals(1, MovieManager.getMovies().size());
		Assert.assertArrayEquals(new String[] {other.getAbsolutePath()}, MovieManager.getMovieFolders());
	}

	@Test
	public final void testFilter() {
		// Matching ignores case: "sTaR" still finds Star Wars.
		type("Title:", "sTaR");
		Assert.assertEquals(Arrays.asList("Star Wars"), titles());
		// no valid regular expression: the title stays unfiltered
		type("Title:", "(");
		Assert.assertEquals(5, titles().size());
		type("Title:", "");
		type("Director:", "SCOTT");
		Assert.assertEquals(Arrays.asList("Alien"), titles());
		// two filters together: directors holding an "s" and a year from 1978 on
		type("Director:", "s");
		type("Year >=", "1978");
		// Only Alien passes both filters at once.
		Assert.assertEquals(Arrays.asList("Alien"), titles());
		type("Director:", "");
		type("Year >=", "");
		// The bound is inclusive: Alien, rated 8.5 in the details test, is kept.
		type("Rating >=", "8.5");
		Assert.assertEquals(Arrays.asList("Alien", "Star Wars", "unknown thing"), titles());
		// Text that is not a number leaves the rating filter off, so all five rows show.
		type("Rating >=", "high");
		Assert.assertEquals(5, titles().size());
		type("Rating >=", "");
		// 121 drops Alien, which lasts 117 minutes.
		type("Duration >=", "121");
		Assert.assertEquals(Arrays.asList("Jaws", "Star Wars", "unknown thing"), titles());
		type("Duration >=", "");

		JList<?> genres = TestSupport.find(frame, JList.class, l -> true);
		genres.setSelectedIndex(Arrays.asList(Settings.ALL_GENRES).indexOf("Horror"));
		// A left click follows the selection so that the list's mouse listeners see it; with
		// Horror chosen only Alien is left.
		genres.dispatchEvent(new MouseEvent(genres, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
				5, 5, 1, false, MouseEvent.BUTTON1));
		Assert.assertEquals(Arrays.asList("Alien"), titles());

		type("Year >=", "1990");
		// Clear resets the filters and empties their fields, as the five rows and the blank Year
		// field show.
		TestSupport.find(frame, JButton.class, b -> "Clear".equals(b.getText())).doClick();
		Assert.assertEquals(5, titles().size());
		Assert.assertEquals("", field("Year >=").getText());
	}

	@Test
	public final void testEnterOpensDetails() {
		int row = row("Alien");
		table.setRowSelectionInterval(row, row);
		table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
				KeyEvent.VK_ENTER, '\n'));

		JFrame details = TestSupport.find(JFrame.class, f -> "Details: Alien".equals(f.getTitle()));
		ArrayList<String> values = new ArrayList<String>();
		for (String label : new String[] {"Director:", "Rating:", "Year:", "Duration:", "Genres:"}) {
			values.add(field(details, label).getText());
		}
		// Genres appear as the bracketed text of a list.
		Assert.assertEquals(Arrays.asList("Ridley Scott", "8.5", "1979", "117", "[Horror, Thriller]"), values);
	}

	@Test
	public final void testChangeTitle() throws Exception {
		// The second, empty answer must leave the title as the first answer set it.
		answerInput(item(popUp("Alien"), "Change title to ..."), "Alien (1979)");
		answerInput(item(popUp("Alien (1979)"), "Change title to ..."), "");

		Assert.assertEquals(Arrays.asList("Alien (1979)", "Jaws", "Star Wars", "Tom & Jerry: The Movie",
				"unknown thing"), titles());
		// The title is read back from the info file, so the rename was saved, not only shown.
		Assert.assertEquals("Alien (1979)", saved("alien.avi").getTitle());
	}

	@Test
	public final void testChangeImdbEntry() {
		// released below the last row, after a press on a row: no menu
		Rectangle last = table.getCellRect(table.getRowCount() - 1, 0, true);
		// The pop-up trigger is released a few pixels below the last row's bottom edge.
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
				5, last.y + last.height + 5, 1, true, MouseEvent.BUTTON3));
		// No pop-up menu is visible in any showing window.
		Assert.assertNull(TestSupport.find(JPopupMenu.class, JPopupMenu::isVisible));

		JMenu entries = (JMenu) item(popUp("Alien"), "Change imdb-entry to");
		// The server matches the last query word as a prefix, so "alien" finds both Alien and
		// Aliens; the first entry is the current match.
		Assert.assertEquals(2, entries.getItemCount());
		Assert.assertEquals("Alien", entries.getItem(0).getText());
		entries.getItem(1).doClick();

		// The row now shows every column of the chosen hit, and the saved title follows it.
		int row = row("Aliens");
		Assert.assertEquals(Arrays.asList("Aliens", 8.4f, 1986, 137, "James Cameron", Arrays.asList("Action", "Thriller")),
				Arrays.asList(table.getValueAt(row, 0), table.getValueAt(row, 1), table.getValueAt(row, 2),
						table.getValueAt(row, 3), table.getValueAt(row, 4), table.getValueAt(row, 5)));
		Assert.assertEquals("Aliens", saved("alien.avi").getTitle());
	}

	@Test
	public final void testRefreshImdbData() {
		// Only the title in memory changes, so the refresh must query the server with "star trek"
		// and not use the file name.
		MovieManager.getMovies().get("Star.Wars.1977.avi").setTitle("star trek");
		item(popUp("Star Wars"), "Refresh imdb-data").doClick();

		int row = row("Star Trek");
		Assert.assertEquals(Arrays.asList(7.9f, 2009, "J. J. Abrams"), Arrays.asList(table.getValueAt(row, 1),
				table.getValueAt(row, 2), table.getValueAt(row, 4)));
		Assert.assertEquals("Star Trek", saved("Star.Wars.1977.avi").getTitle());
	}

	@Test
	public final void testRemoveEntry() {
		MovieTableModel model = (MovieTableModel) table.getModel();
		String middle = (String) model.getValueAt(1, 0);
		// Title and file name are taken before the removal, since the rows below the middle one
		// shift up afterwards.
		String fileName = model.getMovieFromRow(1).getFileName();
		ArrayList<String> others = titles();
		others.remove(middle);
		item(popUp(middle), "Remove entry").doClick();

		Assert.assertEquals(others, titles());
		// Every remaining row's title equals its movie's title, so rows and movies stay paired
		// after the removal.
		for (int i = 0; i < model.getRowCount(); i++) {
			Assert.assertEquals(model.getValueAt(i, 0), model.getMovieFromRow(i).getTitle());
		}
		Assert.assertEquals(4, MovieManager.getMovies().size());
		// The movie is gone from the reloaded info file.
		Assert.assertNull(saved(fileName));
	}

	/**
	 * Returns the titles that the table shows, in alphabetical order.
	 */
	private ArrayList<String> titles() {
		ArrayList<String> titles = new ArrayList<String>();
		for (int i = 0; i < table.getRowCount(); i++) {
			titles.add((String) table.getValueAt(i, 0));
		}
		// Sorting by natural order makes the comparisons independent of the table's row order.
		titles.sort(null);
		return titles;
	}

	private int row(String title) {
		for (int i = 0; i < table.getRowCount(); i++) {
			if (title.equals(table.getValueAt(i, 0))) {
				return i;
			}
		}
		// Fails the test with the title that no row shows.
		throw new AssertionError("no row " + title);
	}

	/**
	 * Returns the text field right of the label.
	 */
	private static JTextField field(JFrame window, String label) {
		JLabel l = TestSupport.find(window, JLabel.class, c -> label.equals(c.getText()));
		// A field qualifies when its x lies within 150 pixels right of the label's x and its
		// vertical centre is within 10 pixels of the label's; the first such field found is
		// returned.
		return TestSupport.find(window, JTextField.class, f -> f.getX() > l.getX() && f.getX() < l.getX() + 150
				&& Math.abs(f.getY() + f.getHeight() / 2 - l.getY() - l.getHeight() / 2) < 10);
	}

	private JTextField field(String label) {
		return field(frame, label);
	}

	/**
	 * Sets the text of the filter field and fires its key listeners.
	 */
	private void type(String label, String text) {
		JTextField f = field(label);
		f.setText(text);
		// setText fires no key events, so a key release is sent after the new text is already in
		// the field.
		f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
	}

	/**
	 * Releases the right mouse button on the row and returns the menu that pops up.
	 */
	private JPopupMenu popUp(String title) {
		Rectangle cell = table.getCellRect(row(title), 0, true);
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
				cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3));
		// Null when no pop-up became visible in a showing window.
		return TestSupport.find(JPopupMenu.class, JPopupMenu::isVisible);
	}

	private static AbstractButton item(JPopupMenu menu, String text) {
		return TestSupport.find(menu, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/**
	 * Chooses the menu item and gives the answer in the input dialog that it opens.
	 */
	private static void answerInput(AbstractButton item, String answer) throws Exception {
		// The click is queued with invokeLater so that, if the dialog blocks its caller, only the
		// event thread waits while this thread answers.
		SwingUtilities.invokeLater(item::doClick);
		JDialog dialog = null;
		// Polls every 50 ms, at most 100 times, about five seconds in all.
		for (int i = 0; dialog == null && i < 100; i++) {
			Thread.sleep(50);
			dialog = TestSupport.find(JDialog.class, d -> true);
		}
		// A final copy, so the lambda below can use it.
		JDialog input = dialog;
		SwingUtilities.invokeAndWait(() -> {
			TestSupport.find(input, JTextField.class, f -> true).setText(answer);
			TestSupport.find(input, JButton.class, b -> "OK".equals(b.getText())).doClick();
		});
		// An empty task waits until the events the OK click queued have run.
		SwingUtilities.invokeAndWait(() -> { });
	}

	/**
	 * Returns the movie as saved in PeldaFenData.XML.
	 */
	private static Movie saved(String fileName) {
		// Reloading from the info file means the result shows what was written, not changes made
		// only in memory.
		MovieManager.initialize();
		return MovieManager.getMovies().get(fileName);
	}
}
