package peldafen.userinterface;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;

import peldafen.imdbrequester.AImdbRequester;
import peldafen.imdbrequester.StrombImdbRequester;

/**
 * The Movie class represents all information needed by an object to display it in the
 * MovieTable and movieWindow. The int year contains the publishing year.
 */
public class Movie {
	//Filename + info
	private String fileName;
	private String pathToFile;
	//Filled with data from imdb
	private String title;
	private String director;
	private int year;
	private float rating;
	private ArrayList<String> genres;
	private int duration;

	private ArrayList<ImdbEntry> imdbEntries;
	
	/**
	 * Leaves every field unset, including imdbEntries, so callers must fill it through the
	 * setters.
	 */
	public Movie() {}
	
	/**
	 * Constructor of movie class. It takes the file name and the file path, where the movie can be found.
	 * @param fName
	 * @param path
	 */
	public Movie(String fName, String path) {
		fileName = fName;
		pathToFile = path;
		// The first title comes from the file name without extension, lowercased, then cleaned.
		// Example: "Alien.mkv" gives "alien" before cleanTitle.
		title = AImdbRequester.cleanTitle(getTitleFromFileName());
		imdbEntries = new ArrayList<ImdbEntry>();
	}
	
	/**
	 * Returns the filename of the movie (without folder path)
	 * @return
	 */
	public final String getFileName() {
		return fileName;
	}
	
	public final void setFileName(String f) {
		fileName = f;
	}
	
	/**
	 * Returns the path to the movie (with the filename, too)
	 * @return
	 */
	public final String getPath() {
		return pathToFile;
	}
	
	public final void setPath(String p) {
		pathToFile = p;
	}
	
	/**
	 * Returns the movie title
	 * @return
	 */
	public final String getTitle() {
		return title;
	}
	
	public final void setTitle(String t) {
		title = t;
	}
	
	/**
	 * Returns the director of the move.
	 * @return
	 */
	public final String getDirector() {
		return director;
	}
	
	public final void setDirector(String d) {
		director = d;
	}

	/**
	 * Returns the year, the movie published.
	 * @return
	 */
	public final int getYear() {
		return year;
	}
	
	public final void setYear(int y) {
		year = y;
	}
	
	/**
	 * Returns the rating of a movie from imdb
	 * @return
	 */
	public final Float getRating() {
		// The float field is boxed on return, and setRating unboxes its argument, so null must
		// never be passed to it.
		return rating;
	}
	
	public final void setRating(Float r) {
		rating = r;
	}

	/**
	 * Return all genres of a movie
	 * @return
	 */
	public final ArrayList<String> getGenres() {
		return genres;
	}	
	
	public final void setGenres(ArrayList<String> g) {
		genres = g;
	}
	
	/**
	 * Returns the duration of a movie
	 * @return
	 */
	public final int getDuration() {
		return duration;
	}
	
	public final void setDuration(int d) {
		duration = d;
	}
	
	public final ArrayList<ImdbEntry> getImdbEntries() {
		return imdbEntries;
	}
	
	public final void setImdbEntries(ArrayList<ImdbEntry> entries) {
		imdbEntries = entries;
	}
		
	
	/**
	 * Returns the URI of the folder containing the movie
	 * @return
	 */
	public final URI getURI() {
		String result = pathToFile;
		if(result.endsWith(fileName)) {
			// Strips the file name and the one separator before it. Example: "/m/Alien.mkv" with
			// "Alien.mkv" gives "/m". A path not ending in the file name is used as it is.
			result = result.substring(0, result.length() - 1 - fileName.length());
		}
		
		File folder = new File(result);
		URI adr = folder.toURI();
		return adr;
	}
	
	/**
	 * Searches imdb for more information about the movie.
	 */
	public final void getMetaDataFromIMDB() {
		
		AImdbRequester imdbRequester = new StrombImdbRequester();	
		this.imdbEntries = imdbRequester.getEntries(this);
		
        if(imdbEntries != null && imdbEntries.size() > 0) {
        	//Select first element, as it is best guess
        	ImdbEntry e = imdbEntries.get(0);
        	this.title = e.getTitle();
        	this.director = e.getDirector();
        	this.year = e.getYear();
        	this.genres = e.getGenres();       	
        	this.rating = e.getRating();
        	this.duration = e.getDuration();
        } else {
        	// On no result the entries become an empty list, so getImdbEntries is not null
        	// afterwards, and the current title is kept.
        	imdbEntries = new ArrayList<ImdbEntry>();
        	fillMovieWithEmptyInformation(getTitle());
        }
	}
	

	/**
	 * This methods is called, when no movie information is available. It adds placeholder data and
	 * the given title to the movie.
	 * @param t
	 */
	public final void fillMovieWithEmptyInformation(String t) {
    	// Placeholder values used when no data is found. Rating 11, year 9999 and duration 999
    	// pass any ">=" filter in MainWindow up to those values, so such rows stay visible.
    	this.setDirector(Settings.DEF_DIRECTOR);
    	this.setDuration(Settings.DEF_DURATION);
    	this.setGenres(new ArrayList<String>());
    	this.setRating(Settings.DEF_RATING);
    	this.setTitle(t);
    	this.setYear(Settings.DEF_YEAR);
	}
	
	/**
	 * Movies gets its title before searching in imdb directly by cleaning up the filename.
	 * @return
	 */
	private String getTitleFromFileName() {
		// The file name must contain a dot; with none, lastIndexOf returns -1 and substring
		// throws.
		return fileName.substring(0,fileName.lastIndexOf(".")).toLowerCase();
	}
	
	@Override
	public final String toString() {
		String result = "{";
		result += pathToFile + ", ";
		result += fileName + ", ";
		result += title + ", ";
		result += director + ", ";
		result += year + ", ";
		result += rating + ", ";
		result += genres + ", ";
		result += duration + "}";

		return result;
	}
}
