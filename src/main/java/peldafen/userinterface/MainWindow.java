/*
 * Builds the main Swing window: a split pane with a filter panel above a sortable movie table, a
 * File menu for adding and removing movie folders, and a right-click menu for acting on one row.
 * The table model is filled from MovieManager's movie map through updateTable. Each change made
 * through a menu is followed by a table refresh and a MovieManager.writeMoviesAsXml call. Filter
 * inputs are read again on every key release or genre click and combined into one AND row filter
 * on the table's TableRowSorter, so filtering only changes the view while the model keeps every
 * movie. The constructor must create the table before any folder is chosen, because choosing a
 * folder refreshes the table model.
 */
package peldafen.userinterface;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * The MainWindow displays a list of all files, previously found in subfolder of
 * all folders, added by the user. It provides filters and a menu to let the user
 * change folders or obtain metadata from IMDB.
 */
public class MainWindow {
	
	private JFrame frame = new JFrame("PeldaFen");
	private JTable movieTable;
	/**
	 * Holds every movie that updateTable loads; sorting and filtering only change what movieTable
	 * shows, so view row indices must be converted before they are used with this model.
	 */
	private MovieTableModel tableModel;
	private JScrollPane scrollPane;
	private JMenuBar menuBar;
	private JMenu menu;
	/**
	 * Reused for every menu item built, including the rebuilt remove-folder entries; those
	 * listeners capture their own folder string, not this field.
	 */
	private JMenuItem menuItem;
	/**
	 * Replaced by a new chooser on every handleFolderChoosing call.
	 */
	private JFileChooser folderChooser;
	/**
	 * Filled by createRightClickPopUpMenu and handed to TablePopUpListener there.
	 */
	private JPopupMenu popUpMenu;
	
	/**
	 * Constructor creates the GUI with all it's components.
	 */
	public MainWindow() {
		// Closing the frame ends the whole JVM, not just this window.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		//Creating
		createSortableTable();
		createMenuBar();
		//Add folder when no movies are known yet
		if(MovieManager.getMovies().size() == 0) {
			// Runs after createSortableTable because handleFolderChoosing ends in updateTable,
			// which needs tableModel; the chooser is modal and appears before the frame is shown.
			handleFolderChoosing();
		}
		JPanel filterPanel = new JPanel();
		GroupLayout groupLayout = new GroupLayout(filterPanel);
		filterPanel.setLayout(groupLayout);
		// The filter labels, fields and listeners exist only inside setFilterPanelLayout; the
		// listeners pass the inputs on to filterCompleteTable, so no fields hold them.
		setFilterPanelLayout(filterPanel,groupLayout);

		//Put everything together in a JSplitPane
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, filterPanel, scrollPane);
		splitPane.setOneTouchExpandable(true);
		splitPane.setDividerLocation(Settings.DIVIDER_LOCATION);
		// A resize weight of 0 gives all extra height to the table below, so the filter panel
		// keeps its divider size when the window grows.
		splitPane.setResizeWeight(0);
		// The minimum size keeps room for the table when the divider is dragged down.
		scrollPane.setMinimumSize(Settings.TABLEPANE_SIZE);
		frame.getContentPane().add(splitPane);
		
		frame.setJMenuBar(menuBar);
		frame.setSize(Settings.MAINWINDOW_SIZE);
		frame.setMinimumSize(Settings.MAINWINDOW_SIZE);
		// Shown only after menu bar and size are set, so the frame first appears fully built.
		frame.setVisible(true);

	}
	
	/**
	 * Creates the panel with all filters and positions them via the grouplayout.
	 * @param filterPanel
	 * @param groupLayout
	 */
	private void setFilterPanelLayout(JPanel filterPanel, GroupLayout groupLayout) {
		groupLayout.setAutoCreateGaps(true);

		Font font = new Font(Settings.TEXT_FONT, Font.PLAIN, Settings.TEXT_SIZE);
		
		JLabel filterTitleLabel = new JLabel("Title:");
		filterTitleLabel.setFont(font);
		JTextField filterTitleText = new JTextField("");
		filterTitleText.setFont(font);
		
		JLabel filterRatingLabel = new JLabel("Rating >=");
		filterRatingLabel.setFont(font);
		JTextField filterRatingText = new JTextField("");
		filterRatingText.setFont(font);
		
		JLabel filterYearLabel = new JLabel("Year >=");
		filterYearLabel.setFont(font);
		JTextField filterYearText = new JTextField("");
		filterYearText.setFont(font);
		
		JLabel filterDurationLabel = new JLabel("Duration >=");
		filterDurationLabel.setFont(font);
		JTextField filterDurationText = new JTextField("");
		filterDurationText.setFont(font);
		
		JLabel filterDirectorLabel = new JLabel("Director:");
		filterDirectorLabel.setFont(font);
		JTextField filterDirectorText = new JTextField("");
		filterDirectorText.setFont(font);
		
		JLabel filterGenresLabel = new JLabel("Genres:");
		DefaultListModel defModel = new DefaultListModel();
		// The list index of each genre equals its index in Settings.ALL_GENRES, which
		// filterCompleteTable relies on to map selected indices back to genre names.
		for(int i = 0; i < Settings.ALL_GENRES.length; i++) {
			defModel.addElement(Settings.ALL_GENRES[i]);
		}
		final JList genresList = new JList(defModel);
		genresList.setFont(font);
		JScrollPane filterGenresScrollPane = new JScrollPane(genresList);
		
		
		//Event handling for the filter components
		KeyAdapter keyAdapter = new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// One adapter serves all six inputs: any key release rebuilds every filter from
				// the current contents, so typing, deleting or moving through the genre list with
				// arrow keys all refilter.
				filterCompleteTable(filterTitleText, filterDirectorText, filterRatingText, filterDurationText, filterYearText, genresList);
			}
		};
		filterTitleText.addKeyListener(keyAdapter);
		filterRatingText.addKeyListener(keyAdapter);
		filterYearText.addKeyListener(keyAdapter);
		filterDurationText.addKeyListener(keyAdapter);
		filterDirectorText.addKeyListener(keyAdapter);
		genresList.addKeyListener(keyAdapter);
		
		//Mouselistener for genrelist
		genresList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Selecting genres with the mouse fires no key events, so clicks trigger the
				// refilter separately.
				filterCompleteTable(filterTitleText, filterDirectorText, filterRatingText, filterDurationText, filterYearText, genresList);
			}
		});
		
		
		JButton filterResetB = new JButton("Clear");
		filterResetB.setFont(new Font(Settings.TEXT_FONT, Font.PLAIN, Settings.TEXT_SIZE));
		filterResetB.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent event) {
				// The cast is unchecked; at runtime it only needs the TableRowSorter installed in
				// createSortableTable.
				TableRowSorter<MovieTableModel> rowSorter = (TableRowSorter<MovieTableModel>) movieTable.getRowSorter();
				// setText and clearSelection fire no key events, so the fields are cleared without
				// refiltering and the row filter has to be removed here directly.
				rowSorter.setRowFilter(null);
				filterTitleText.setText("");
				filterDirectorText.setText("");
				filterRatingText.setText("");
				filterDurationText.setText("");
				genresList.clearSelection();
				filterYearText.setText("");
			}
		});

		
		// Columns from left: title and director labels, their fields, duration and rating labels,
		// their fields, the genre list at a fixed 100 pixels, then the year row stacked above the
		// clear button.
		groupLayout.setHorizontalGroup(
				groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(filterTitleLabel)
								.addComponent(filterDirectorLabel)
								)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(filterTitleText)
								.addComponent(filterDirectorText, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
								)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(filterDurationLabel)
								.addComponent(filterRatingLabel)
								)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(filterDurationText)
								.addComponent(filterRatingText, GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE)
								)
						.addGap(18)
						.addComponent(filterGenresScrollPane, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
						.addGap(18)
						.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(groupLayout.createSequentialGroup()
										.addComponent(filterYearLabel)
										.addPreferredGap(ComponentPlacement.RELATED, 20, 20)
										.addComponent(filterYearText, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
										)
								.addComponent(filterResetB, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE))
								.addGap(2430)
								)
						);
		// Rows: title with duration, then after an 18-pixel gap director with rating, each
		// baseline-aligned; the year row and clear button form a second stack whose stretchy gap
		// pushes the button down, and the genre list, sized from 0 to unbounded, stretches to the
		// full height of these rows.
		groupLayout.setVerticalGroup(
				groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING, false)
								.addGroup(Alignment.LEADING, groupLayout.createSequentialGroup()
										.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
												.addComponent(filterYearText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.addComponent(filterYearLabel))
												.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(filterResetB)
										)
								.addGroup(Alignment.LEADING, groupLayout.createSequentialGroup()
										.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
												.addComponent(filterTitleLabel)
												.addComponent(filterDurationLabel)
												.addComponent(filterDurationText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
												.addComponent(filterTitleText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												)
												.addGap(18)
										.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
												.addComponent(filterDirectorLabel)
												.addComponent(filterRatingText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.addComponent(filterRatingLabel)
												.addComponent(filterDirectorText, GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												)
										)
										.addComponent(filterGenresScrollPane, Alignment.LEADING, 0, 0, Short.MAX_VALUE)
										)
						.addGap(10)
						)
				);
	}
	

	/**
	 * Method handling the filter process
	 * @param filterTitleText
	 * @param filterDirectorText
	 * @param filterRatingText
	 * @param filterDurationText
	 * @param filterYearText
	 * @param filterGenresList
	 */
	private void filterCompleteTable(JTextField filterTitleText, JTextField filterDirectorText, JTextField filterRatingText, JTextField filterDurationText, JTextField filterYearText, JList filterGenresList) {
		// Rebuilt from scratch on every call, so no filter from an earlier keystroke survives.
		ArrayList<RowFilter<MovieTableModel, Object>> filters = new ArrayList<RowFilter<MovieTableModel, Object>>();
		
		//Check for each filter, if it contains a valid search value
		String title = filterTitleText.getText();
		String director = filterDirectorText.getText();
		float rating = XMLHelper.toFloat(filterRatingText.getText());
		int duration = XMLHelper.toInt(filterDurationText.getText());
		int year = XMLHelper.toInt(filterYearText.getText());
		// Text is used as a case-insensitive regular expression matched anywhere in the cell:
		// "ring" matches "The Lord of the Rings", and "." matches any character.
		if(title != null && title.length() > 0) {
			filters.add(filterStringColumn(MovieTableModel.COL_TITLE, title));
		}
		if(director != null && director.length() > 0) {
			filters.add(filterStringColumn(MovieTableModel.COL_DIRECTOR, director));
		}
		// Each selected genre adds its own filter and all filters are ANDed, so selecting Action
		// and Comedy shows only movies whose genre column contains both names.
		int[] selectedGenres = filterGenresList.getSelectedIndices();
		for(int i = 0; i < selectedGenres.length; i++) {
			String genre = Settings.ALL_GENRES[selectedGenres[i]];
			filters.add(filterStringColumn(MovieTableModel.COL_GENRES, genre));
		}
		// A parsed value below 0 leaves that column unfiltered; 0 or more keeps rows at or above
		// it, e.g. year 2000 keeps 2000 and 2014 but hides 1999.
		if(rating >= 0) {
			filters.add(filterNumberColumn(MovieTableModel.COL_RATING, rating));
		}
		if(duration >= 0) {
			filters.add(filterNumberColumn(MovieTableModel.COL_DURATION, duration));
		}
		if(year >= 0) {
			filters.add(filterNumberColumn(MovieTableModel.COL_YEAR, year));
		}
		// A text that is no valid regular expression gives a null filter, which is dropped, so
		// that column stays unfiltered like an unparseable number.
		filters.removeAll(Collections.singleton(null));
		// Only a non-empty list is combined; otherwise the sorter gets null, which shows every
		// row.
		if(filters.size() > 0) {
    		TableRowSorter<MovieTableModel> rowSorter = (TableRowSorter<MovieTableModel>) movieTable.getRowSorter();
			rowSorter.setRowFilter(RowFilter.andFilter(filters));			
		} else {
			TableRowSorter<MovieTableModel> rowSorter = (TableRowSorter<MovieTableModel>) movieTable.getRowSorter();
			rowSorter.setRowFilter(null);		
		}		
	}
	
	
	/**
	 * Class enlarging the font for the table cells for a more organised view.
	 */
	private class LargerFontCellRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// The cast relies on DefaultTableCellRenderer returning itself, a JLabel; one instance
			// renders every cell, so font and alignment are set again on each call.
			JLabel c = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
					row, column);
			c.setFont(new Font(Settings.TEXT_FONT, Font.PLAIN, Settings.TEXT_SIZE));
			c.setVerticalAlignment(SwingConstants.CENTER);
			c.setHorizontalAlignment(SwingConstants.CENTER);
			
			int cellpadding = Settings.TABLE_CELLPADDING;
			// The padding wraps the border that the super call has just set for this cell, so it
			// does not pile up across calls and the focus border stays outside the padding.
			c.setBorder(BorderFactory.createCompoundBorder(c.getBorder(),
					new EmptyBorder(cellpadding, cellpadding, cellpadding, cellpadding)));
			
			return c;
		}
	}
	
	/**
	 * Class enlarging the font for the table headers for a more organised view.
	 */
	private class LargerFontHeaderRenderer extends TableHeaderRenderer {
		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// Same settings as the cell renderer but bold; TableHeaderRenderer must return a
			// JLabel for this cast to hold.
			JLabel c = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
					row, column);
			c.setFont(new Font(Settings.TEXT_FONT, Font.BOLD, Settings.TEXT_SIZE));
			c.setVerticalAlignment(SwingConstants.CENTER);
			c.setHorizontalAlignment(SwingConstants.CENTER);
			
			int cellpadding = Settings.TABLE_CELLPADDING;
			c.setBorder(BorderFactory.createCompoundBorder(c.getBorder(),
					new EmptyBorder(cellpadding, cellpadding, cellpadding, cellpadding)));
			
			return c;
		}
	}
	
	/**
	 * 	Creates a table model and fills the table with data and tells the table renderer to enlarge the font, too.
	 */
	private void createSortableTable() {
		// Must run before createRightClickPopUpMenu and before any updateTable call, as both use
		// movieTable or tableModel.
		tableModel = new MovieTableModel();
		movieTable = new JTable(tableModel);
		movieTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		movieTable.setRowSelectionAllowed(true);
		
		//Set sort algorithm
		TableRowSorter<TableModel> rowSorter = new TableRowSorter<TableModel>(tableModel);
		movieTable.setRowSorter(rowSorter);
		
		scrollPane = new JScrollPane(movieTable);
		
		//Adjust specific columns, so there is maximal efficiency
		movieTable.getColumnModel().getColumn(MovieTableModel.COL_TITLE).setMinWidth(Settings.COL_TITLE_MINSIZE);
		// Equal minimum and maximum widths fix the rating, year and duration columns, so resizing
		// only widens title, director and genres.
		movieTable.getColumnModel().getColumn(MovieTableModel.COL_RATING).setMinWidth(Settings.COL_RATING_SIZE);
		movieTable.getColumnModel().getColumn(MovieTableModel.COL_RATING).setMaxWidth(Settings.COL_RATING_SIZE);
		movieTable.getColumnModel().getColumn(MovieTableModel.COL_YEAR).setMinWidth(Settings.COL_YEAR_SIZE);
		movieTable.getColumnModel().getColumn(MovieTableModel.COL_YEAR).setMaxWidth(Settings.COL_YEAR_SIZE);
		movieTable.getColumnModel().getColumn(MovieTableModel.COL_DURATION).setMinWidth(Settings.COL_DURATION_SIZE);
		movieTable.getColumnModel().getColumn(MovieTableModel.COL_DURATION).setMaxWidth(Settings.COL_DURATION_SIZE);
		movieTable.getColumnModel().getColumn(MovieTableModel.COL_DIRECTOR).setMinWidth(Settings.COL_DIRECTOR_MINSIZE);
		movieTable.getColumnModel().getColumn(MovieTableModel.COL_GENRES).setMinWidth(Settings.COL_GENRES_MINSIZE);
		
		//Make font size much larger, so  tables are easier to use
		LargerFontCellRenderer cellRenderer = new LargerFontCellRenderer();
		// One shared instance of each renderer is set on every column.
		LargerFontHeaderRenderer headerRenderer = new LargerFontHeaderRenderer();
		for(int i = 0; i < movieTable.getColumnCount(); i++) {
			movieTable.getColumnModel().getColumn(i).setCellRenderer(cellRenderer);
			movieTable.getColumnModel().getColumn(i).setHeaderRenderer(headerRenderer);
		}
		// Only the height of 40 matters here; the width is whatever the header currently has.
		movieTable.getTableHeader().setPreferredSize(new Dimension(movieTable.getTableHeader().getWidth(), 40));
		movieTable.setRowHeight(Settings.TABLE_ROWHEIGHT);

		//Building popup menu and give it to mouse listener
		popUpMenu = new JPopupMenu();
		createRightClickPopUpMenu();

		//Add listener to table
		TableListener tableListener = new TableListener(movieTable, tableModel);
		movieTable.addMouseListener(tableListener);
		movieTable.addKeyListener(tableListener);
	}
	

	/**
	 * Applies a RowFilterClass to a given column (index col), filtering for the string expression
	 * @param col
	 * @param expression
	 * @return
	 */
	private RowFilter<MovieTableModel, Object> filterStringColumn(int col, String expression) {
		// Returns null when expression is no valid regular expression, e.g. "(" or "[", because
		// regexFilter then throws; the caller drops null filters.
		RowFilter<MovieTableModel, Object> rf = null;
		try {
			// (?i) makes the match case-insensitive, and the group keeps any alternation inside
			// the wildcards, so "a|b" keeps cells containing a or b.
			rf = RowFilter.regexFilter("(?i).*(" + expression + ").*", col);
		} catch (Exception e) {
			System.out.println("Error @ filterStringColumn");
		}
		return rf;		
	}
	
	/**
	 * Applies a RowFilterClass to the given column (index col), filtering for values
	 * greater than or equal to compareValue
	 * @param col
	 * @param compareValue
	 * @return
	 */
	private RowFilter<MovieTableModel, Object> filterNumberColumn(int col, Number compareValue) {
		// RowFilter has no greater-or-equal comparison, so AFTER (greater than) and EQUAL are
		// ORed: with compareValue 7.5, ratings 7.5 and 8.1 pass and 7.4 fails.
		RowFilter<MovieTableModel, Object> rf = null;
		try {
			ArrayList<RowFilter<MovieTableModel, Object>> filters = new ArrayList<RowFilter<MovieTableModel, Object>>();
			// The primitive argument arrives boxed, as a Float for rating and an Integer for
			// duration and year.
			rf = RowFilter.numberFilter(RowFilter.ComparisonType.AFTER, compareValue, col);
			filters.add(rf);
			rf = RowFilter.numberFilter(RowFilter.ComparisonType.EQUAL, compareValue, col);
			filters.add(rf);
			rf = RowFilter.orFilter(filters);
		} catch (Exception e) {
			System.out.println("Error @ filterNumberColumn");
		}
		return rf;	
	}

	/**
	 * Creates the menu on top of the window
	 */
	private void createMenuBar() {
		//Create the menu bar.
		menuBar = new JMenuBar();
		
		//Main menu
		menu = new JMenu("File");
		
		//First menu item
		menuItem = new JMenuItem("Add movie folder ...");
		menuItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Same action as the startup prompt: cancel does nothing, approve adds the folder,
				// rescans, saves and refreshes.
				handleFolderChoosing();
			}
		});
		menu.add(menuItem);
		menuBar.add(menu);
		
		//Second menu item
		final JMenu subMenu = new JMenu("Remove folder:");
		menu.add(subMenu);
		// The remove submenu is rebuilt each time it is selected, by pointer or keyboard, so it
		// lists the folders known at that moment.
		subMenu.addMenuListener(new MenuListener() {
			
			@Override
			public void menuDeselected(MenuEvent arg0) {}
			@Override
			public void menuCanceled(MenuEvent arg0) {}
			@Override
			public void menuSelected(MenuEvent arg0) {
				// Cleared first so repeated openings do not pile up items; the folders are read
				// from MovieManager at this moment.
				subMenu.removeAll();
				String[] movieFolders = MovieManager.getMovieFolders();
				for(int i = 0; i < movieFolders.length; i++) {
					// Copied to a final local in each pass so every listener removes its own
					// folder, not the last one built.
					final String folder = movieFolders[i];
					menuItem = new JMenuItem(folder);
					menuItem.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent event) {
							// Order: the manager drops the folder, the table reloads the manager's
							// remaining movies, then the result is saved as XML.
							MovieManager.removeFolder(folder);
							tableModel.setTableContent(MovieManager.getMovies());
							tableModel.fireTableDataChanged();
							MovieManager.writeMoviesAsXml();
						}
					});
					subMenu.add(menuItem);
				}
				
			}
		});
		
	}
	
	/**
	 * Creates the right click popup menu with it's options
	 */
	private void createRightClickPopUpMenu() {
		//Change title menu item
		JMenuItem mItem = new JMenuItem("Change title to ...");
		
		mItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				//Get selected item
				int selectedRow = movieTable.getSelectedRow();
				// The selected view row is converted to a model row because sorting and filtering
				// change the order and number of visible rows; without this the wrong movie would
				// be edited.
				selectedRow = movieTable.getRowSorter().convertRowIndexToModel(selectedRow);
				// The dialog is prefilled with the current title and returns null on cancel.
				String newTitle = JOptionPane.showInputDialog("Please enter a new title:", tableModel.getMovieFromRow(selectedRow).getTitle());
				//Check if new title is ok and apply
				if(newTitle != null && newTitle.length() > 0) {
					// A cancelled or empty input changes nothing; otherwise the Movie returned by
					// the model gets the new title, the table reloads from MovieManager and the
					// list is saved.
					tableModel.getMovieFromRow(selectedRow).setTitle(newTitle);
					updateTable(MovieManager.getMovies());
					MovieManager.writeMoviesAsXml();
				}
			}
		});
		popUpMenu.add(mItem);
		
		//Open folder menu item
		mItem = new JMenuItem("Open folder");
		mItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent event) {
				//Get selected item
				int selectedRow = movieTable.getSelectedRow();
				selectedRow = movieTable.getRowSorter().convertRowIndexToModel(selectedRow);
				// getURI cuts the file name and one separator from the stored path, so
				// "/films/a.mkv" with file name "a.mkv" gives the folder "/films", not the file.
				URI folder = tableModel.getMovieFromRow(selectedRow).getURI();
				//Open folder in file browser
				if(folder != null) {
					try {
						// Opens the URI with the system's default handler; an IOException is only
						// printed.
						Desktop.getDesktop().browse(folder);
					} catch (IOException e) {
						System.out.println("Couldn't open folder...");
					}
					
				}
				
			}
		});
		popUpMenu.add(mItem);
		

		//Change imdb-entry to menu item
		final JMenu subMenu = new JMenu("Change imdb-entry to");
		// Added empty here and passed, together with this window, to TablePopUpListener below.
		popUpMenu.add(subMenu);

		
		//Refresh imdb-data menu item
		mItem = new JMenuItem("Refresh imdb-data");
		mItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				//Get selected item
				int selectedRow = movieTable.getSelectedRow();
				selectedRow = movieTable.getRowSorter().convertRowIndexToModel(selectedRow);
				// Replaces title, director, year, genres, rating and duration with the first IMDb
				// entry found, or with the Settings placeholders when none is found, before the
				// table reloads and the list is saved.
				tableModel.getMovieFromRow(selectedRow).getMetaDataFromIMDB();
				updateTable(MovieManager.getMovies());
				MovieManager.writeMoviesAsXml();
			}
		});
		popUpMenu.add(mItem);

		
		//Remove entry menu item
		mItem = new JMenuItem("Remove entry");
		mItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				//Get selected item
				int selectedRow = movieTable.getSelectedRow();
				selectedRow = movieTable.getRowSorter().convertRowIndexToModel(selectedRow);
				// The movie is fetched before removeRow, since afterwards the same index points at
				// another row or none.
				MovieManager.removeMovie(tableModel.getMovieFromRow(selectedRow));
				tableModel.removeRow(selectedRow);
				tableModel.fireTableDataChanged();
				MovieManager.writeMoviesAsXml();
			}
		});
		popUpMenu.add(mItem);
		
		// Registered in addition to the TableListener that createSortableTable adds after this
		// method returns.
		movieTable.addMouseListener(new TablePopUpListener(movieTable, tableModel, popUpMenu, subMenu, this));	
	}
	
	/**
	 * Applies JFileChooser to let user add a movie-folder.
	 */
	public final void handleFolderChoosing() {
		folderChooser = new JFileChooser();
		folderChooser.setDialogTitle("PeldaFen: Please choose a folder with your movies");
		folderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// A null parent centres the modal dialog on the screen; the call blocks until the user
		// approves or cancels.
		int returnVal = folderChooser.showOpenDialog(null);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			File chosenFolder = folderChooser.getSelectedFile();
			// The folder is added, all folders are searched again and the movie list is saved
			// before the table is refreshed from the updated map.
			MovieManager.addFolder(chosenFolder);
			MovieManager.searchFolders();
			MovieManager.writeMoviesAsXml();
			updateTable(MovieManager.getMovies());
		} 
	}
	
	/**
	 * Updates MainWindows table with the given map of movies
	 * @param movies
	 */
	public final void updateTable(HashMap<String, Movie> movies) {
		// fireTableDataChanged makes the table and its sorter re-read all rows; the current row
		// filter stays on the sorter and is applied to the new rows.
		tableModel.setTableContent(movies);
		tableModel.fireTableDataChanged();		
	}
}
