/*
 * Holds one candidate movie record (title, director, year, rating, genres, duration) as a mutable
 * object; the requesters return lists of these from getEntries.
 */
package peldafen.userinterface;

import java.util.ArrayList;

public class ImdbEntry {

	private String title;
	private String director;
	private int year;
	private float rating;
	/**
	 * Holds the caller's list itself, not a copy, so later changes to that list show through
	 * getGenres.
	 */
	private ArrayList<String> genres;
	private int duration;
	
	public ImdbEntry(String t, String di, int y, float r, ArrayList<String> g, int du){
		title = t;
		director = di;
		year = y;
		rating = r;
		genres = g;
		duration = du;
	}
	
	/**
	 * Leaves title, director and genres null and year, rating and duration zero until the setters
	 * fill them.
	 */
	public ImdbEntry(){
		
	}
	
	public final String getTitle() {
		return title;
	}

	public final void setTitle(String t) {
		title = t;
	}

	public final String getDirector() {
		return director;
	}

	public final void setDirector(String d) {
		director = d;
	}

	public final int getYear() {
		return year;
	}

	public final void setYear(int y) {
		year = y;
	}

	public final Float getRating() {
		return rating;
	}

	/**
	 * The field is a primitive float, so the Float argument is unboxed and passing null throws a
	 * NullPointerException.
	 */
	public final void setRating(Float r) {
		rating = r;
	}
	
	public final ArrayList<String> getGenres() {
		return genres;
	}

	public final void setGenres(ArrayList<String> g) {
		genres = g;
	}
	
	public final int getDuration() {
		return duration;
	}

	public final void setDuration(int d) {
		duration = d;
	}
}
