package peldafen.userinterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Implements the necessary methods of the predefined listener interfaces to
 * react the mouse actions of the user to select rows and open a popup menu to
 * provide possible IMDB entries.
 */
public class TablePopUpListener extends MouseAdapter {

	private JTable movieTable;
	private MovieTableModel tableModel;
	private JPopupMenu popUpMenu;
	private JMenu imdbEntriesMenu;
	private MainWindow mainWindow;

	/**
	 * Constructor.
	 * 
	 * @param mTable
	 *            movie JTable from main window
	 * @param tModel
	 *            table model class from main window
	 * @param pMenu
	 *            popup menu from main window
	 * @param iMenu
	 *            IMDB entry submenu from main window
	 * @param mWindow
	 *            instance of the main window class
	 */
	public TablePopUpListener(JTable mTable, MovieTableModel tModel,
			JPopupMenu pMenu, JMenu iMenu, MainWindow mWindow) {
		movieTable = mTable;
		tableModel = tModel;
		popUpMenu = pMenu;
		imdbEntriesMenu = iMenu;
		mainWindow = mWindow;
	}

	/**
	 * Generates a popup menu if the user releases the scroll wheel or right
	 * mouse button.
	 */
	@Override
	public final void mouseReleased(MouseEvent e) {
		// rowAtPoint gives -1 below the last row, where no menu is shown and nothing is selected.
		int selectedRow = movieTable.rowAtPoint(e.getPoint());
		if ((e.getButton() == MouseEvent.BUTTON2
				|| e.getButton() == MouseEvent.BUTTON3)
				&& selectedRow > -1) {
			// The menu is shown before its submenu is filled; the entries are in place by the time
			// the user opens it.
			popUpMenu.show(e.getComponent(), e.getX(), e.getY());
			// Selecting the row lets changeImdbEntryTo find it later through getSelectedRow.
			movieTable.setRowSelectionInterval(selectedRow, selectedRow);
			selectedRow = movieTable.getRowSorter().convertRowIndexToModel(
					selectedRow);

			Movie selectedMovie = tableModel.getMovieFromRow(selectedRow);
			ArrayList<ImdbEntry> imdbEntries = selectedMovie.getImdbEntries();
			// Clears the entries left from the previously clicked row.
			imdbEntriesMenu.removeAll();
			for (int i = 0; i < imdbEntries.size(); i++) {
				ImdbEntry selectedImdbEntry = imdbEntries.get(i);
				String imdbEntryTitle = selectedImdbEntry.getTitle();
				JMenuItem menuItem = new JMenuItem(imdbEntryTitle);
				// Captures this entry; the action applies to whatever row is selected when the
				// item is chosen.
				menuItem.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Movie objects are changed in place, so the map from getMovies already
						// holds the new values before the table is refreshed and saved.
						changeImdbEntryTo(selectedImdbEntry);
						mainWindow.updateTable(MovieManager.getMovies());
						MovieManager.writeMoviesAsXml();
					}
				});
				imdbEntriesMenu.add(menuItem);
			}
		}
	}

	/**
	 * Adds the information of the imdbEntry to the selected row.
	 * 
	 * @param imdbEntry
	 *            ImdbEntry object of the selected row.
	 */
	private void changeImdbEntryTo(ImdbEntry imdbEntry) {
		int selectedRow = movieTable.getSelectedRow();
		selectedRow = movieTable.getRowSorter().convertRowIndexToModel(
				selectedRow);
		tableModel.getMovieFromRow(selectedRow).setTitle(imdbEntry.getTitle());
		tableModel.getMovieFromRow(selectedRow).setDirector(
				imdbEntry.getDirector());
		tableModel.getMovieFromRow(selectedRow).setDuration(
				imdbEntry.getDuration());
		tableModel.getMovieFromRow(selectedRow).setGenres(
				imdbEntry.getGenres());
		tableModel.getMovieFromRow(selectedRow).setRating(
				imdbEntry.getRating());
		tableModel.getMovieFromRow(selectedRow).setYear(imdbEntry.getYear());
	}
}
