package peldafen.userinterface;

import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.MouseInputListener;

/**
 * Implements the necessary methods for the predefined listener interfaces to
 * react the mouse and key actions of the user to open a popup window that shows
 * additional movie information.
 *
 */
public class TableListener implements MouseInputListener, KeyListener {

	private JTable movieTable;
	private MovieTableModel tableModel;

	/**
	 * Constructor.
	 * 
	 * @param mTable
	 *            movie JTable in main window
	 * @param tModel
	 *            table model class in main window
	 */
	public TableListener(JTable mTable, MovieTableModel tModel) {
		movieTable = mTable;
		tableModel = tModel;
	}

	/**
	 * Used to catch the action from a double-click with the left mouse button.
	 */
	@Override
	public final void mouseClicked(MouseEvent e) {
		// The first click of a double-click already selects the row, so createPopUp reads it as
		// the selected row.
		if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
			createPopUp();
		}
	}

	/**
	 * The empty methods are required by MouseInputListener and KeyListener; only a double-click
	 * and the Enter key open a window.
	 */
	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseDragged(MouseEvent e) {
	}

	@Override
	public void mouseMoved(MouseEvent e) {
	}

	/**
	 * Used to catch the action from a pressing the enter key.
	 */
	@Override
	public final void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			createPopUp();
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Creates a new popup window with additional information depending on the
	 * selected row of the movie JTable.
	 */
	private void createPopUp() {
		// getSelectedRow gives -1 when nothing is selected, and the sorter conversion rejects
		// that, so no window opens then. The table must also have a row sorter installed.
		int selectedRow = movieTable.getSelectedRow();
		if (selectedRow == -1) {
			return;
		}
		// The view index differs from the model index once the table is sorted or filtered, and
		// getMovieFromRow needs the model index.
		selectedRow = movieTable.getRowSorter().convertRowIndexToModel(
				selectedRow);

		/*
		 * The details window is an instance of the JFrame.
		 */
		JFrame movieDetails = new JFrame();
		// Each call builds a new frame, and earlier detail windows stay open alongside it. A closed
		// one is disposed.
		movieDetails.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		movieDetails.setResizable(false);

		/*
		 * The movie panel is an instance of JPanel. It holds the content of
		 * the details window.
		 */
		JPanel moviePanel = new JPanel();
		movieDetails.add(moviePanel);

		// The Movie comes from the hidden column, not from the visible cell values.
		Movie selectedMovie = tableModel.getMovieFromRow(selectedRow);
		movieDetails.setTitle("Details: " + selectedMovie.getTitle());

		// Just to define the size of the JLabels in the main Panel, the size
		// of the font is needed.
		Font font = new Font(Settings.TEXT_FONT, Font.PLAIN, Settings.TEXT_SIZE);

		JLabel lTitle = new JLabel("Title:");
		lTitle.setFont(font);

		// A null title leaves the field empty. Edits in these fields are never read back, so the
		// window only displays values.
		JTextField tTitle = new JTextField(selectedMovie.getTitle());
		tTitle.setFont(font);

		JLabel lDirector = new JLabel("Director:");
		lDirector.setFont(font);

		// Concatenation turns a null value into the text "null" instead of failing.
		JTextField tDirector = new JTextField("" + selectedMovie.getDirector());
		tDirector.setFont(font);

		JLabel lRating = new JLabel("Rating:");
		lRating.setFont(font);

		JTextField tRating = new JTextField("" + selectedMovie.getRating());
		tRating.setFont(font);

		JLabel lYear = new JLabel("Year:");
		lYear.setFont(font);

		JTextField tYear = new JTextField("" + selectedMovie.getYear());
		tYear.setFont(font);

		JLabel lDuration = new JLabel("Duration:");
		lDuration.setFont(font);

		JTextField tDuration = new JTextField("" + selectedMovie.getDuration());
		tDuration.setFont(font);

		JLabel lGenres = new JLabel("Genres:");
		lGenres.setFont(font);

		JTextField tGenres = new JTextField("" + selectedMovie.getGenres());
		tGenres.setFont(font);

		JLabel lKeywords = new JLabel("Keywords:");
		lKeywords.setFont(font);

		JTextArea ttKeywords = new JTextArea("not implemented ...");
		ttKeywords.setLineWrap(true);
		ttKeywords.setWrapStyleWord(true);
		ttKeywords.setFont(font);
		JScrollPane tKeywords = new JScrollPane(ttKeywords);

		// There are two columns, labels on the left and fields on the right, separated by an
		// unrelated-component gap. Each row aligns its label and field on their baseline.
		GroupLayout mainPanelLayout = new GroupLayout(moviePanel);
		moviePanel.setLayout(mainPanelLayout);
		mainPanelLayout
				.setHorizontalGroup(mainPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								mainPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												mainPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(lDirector)
														.addComponent(lTitle)
														.addComponent(lRating)
														.addComponent(lYear)
														.addComponent(lDuration)
														.addComponent(lGenres)
														.addComponent(lKeywords))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												mainPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.TRAILING,
																false)
														.addComponent(
																tTitle,
																GroupLayout.DEFAULT_SIZE,
																290,
																Short.MAX_VALUE)
														.addComponent(
																tDirector,
																GroupLayout.Alignment.LEADING)
														.addComponent(tRating)
														.addComponent(tYear)
														.addComponent(tDuration)
														.addComponent(tGenres)
														.addComponent(tKeywords))
										.addContainerGap(398, Short.MAX_VALUE)));
		// The keywords area is held between 50 and 100 pixels high, preferring 50.
		mainPanelLayout
				.setVerticalGroup(mainPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								mainPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												mainPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(lTitle)
														.addComponent(
																tTitle,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												mainPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(lDirector)
														.addComponent(
																tDirector,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												mainPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(lRating)
														.addComponent(
																tRating,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												mainPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(lYear)
														.addComponent(
																tYear,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												mainPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(lDuration)
														.addComponent(
																tDuration,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												mainPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(lGenres)
														.addComponent(
																tGenres,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												mainPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(lKeywords)
														.addComponent(
																tKeywords, 50,
																50, 100))
										.addContainerGap(207, Short.MAX_VALUE)));

		// The frame has a fixed size and screen position. The layout's preferred size is not
		// applied because pack is never called, and the frame cannot be resized.
		movieDetails.setSize(400, 300);
		movieDetails.setLocation(600, 0);
		movieDetails.setVisible(true);
	}
}
