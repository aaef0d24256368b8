package peldafen.imdbrequester;

import java.util.ArrayList;

import peldafen.userinterface.ImdbEntry;
import peldafen.userinterface.Movie;

/**
 * Abstract class for differrent ImdbRequester to extend
 * chose request-source by implementing.
 *
 */
public abstract class AImdbRequester {

	/**
	 * Method to get possible imdb-entries for a film.
	 * The UI uses the returned list to provide the user with choices for his film.
	 * 
	 * @param movie
	 *          movie to find entry for.
	 * @return list of possible imdb entries.
	 */
	public abstract ArrayList<ImdbEntry> getEntries(Movie movie);

	/**
	 * Send request to source of imdb information.
	 * 
	 * @param query
	 *          text to search for.
	 * @return list of imdb entries.
	 */
	protected abstract ArrayList<ImdbEntry> sendRequest(String query);

	/**
	 * Transform title to not contain any special characters/signs.
	 * All alpha-numeric chars will remain ,as well as blanks.
	 * @param movieTitle
	 *          title to change
	 * @return cleaned title.
	 */
	public static final String cleanTitle(String movieTitle) {
		// Lower-casing first means titles that differ only in case produce the same query.
		String result = movieTitle.toLowerCase();
		
		// \p{Alpha} matches only ASCII letters here, so accented letters also become blanks, e.g.
		// "Star-Wars: Ep. IV" -> "star wars  ep  iv".
		result = result.replaceAll("[^\\p{Alpha}\\p{Digit}\\p{Blank}]|[-]", " ");
		
		String blanks = "";
		//needs exactly as many blanks as result title in order to be all replaced at once(first loop)
		for (int i = 0; i < result.length(); i++) {
			blanks += " ";
		}
		
		//for filenames with many blanks
		//get rid of all double/triple/multiple blanks step by step
		//the steps are counted before the result shrinks, so they go down to double blanks
		int length = result.length();
		for (int i = 0; i < length; i++) {
			result = result.replace(blanks, " ");
			//lower number of blanks in blanks at a time
			blanks = blanks.substring(0, Math.min(Math.max(blanks.length() - 1, 2), blanks.length()));
		}
		return result;
	}

	/**
	 * Results for a binary search.
	 */
	private final class BinSearchResult {
		private ArrayList<ImdbEntry> imdbEntries;
		private int numberOfWords; //containing words in query

		private BinSearchResult(ArrayList<ImdbEntry> entries, int numberWords) {
			imdbEntries = entries;
			numberOfWords = numberWords;
		}
	}

	/**
	 * 
	 * @param input
	 *          - input to search.
	 * @param k
	 *          - maximum number of words to discard from the beginning.
	 * @return
	 *        	as many entries as the best query found contains.
	 *        null if there are no results for any query.
	 */
	/*
	 * try out all possible request by cutting 0 to k words from the beginning of query
	 * and using the longest query with results.
	 */
	protected final ArrayList<ImdbEntry> sendBlockRequests(String input, int k) {

		ArrayList<ImdbEntry> result = null;
		BinSearchResult request = null;
		int bestQueryLength = 0;
		String[] words = input.split(" ");
		int n = words.length;
		// Drops 0 to k leading words, each with its own binary search, so this costs up to
		// (k+1)*(log2(n)+1) server requests.
		for (int i = 0; i <= k; i++) {
			// Reset so that, once i reaches the word count and the query is empty, the previous
			// iteration's result is not counted again.
			request = null;
			String query = "";
			for (int j = i; j < n; j++) {
				query += words[j] + " ";
			}
			if (query.endsWith(" ")) {
				query = query.substring(0, query.length() - 1);
			}
			if (query.length() > 0) {
				request = binSearchRequest(query);
			}
			//use bigger results if words-number of query is higher
			if ((request != null) && (request.imdbEntries != null) && (request.imdbEntries.size() > 0)
					&& (request.numberOfWords >= bestQueryLength)) {
				result = request.imdbEntries;
				bestQueryLength = request.numberOfWords;
			}
		}
		return result;
	}

	/**
	 * 
	 * @param input
	 *          words to search, separated by blanks.
	 * @return the result returned for biggest query found.
	 * Meaning: Longest prefix of the query starting with the
	 * first word that has results.
	 * null if no entry found.
	 */
	protected final BinSearchResult binSearchRequest(String input) {
		BinSearchResult result = null;
		String[] words = input.split(" ");
		int l = 0, r = words.length - 1, m = 0;
		// This assumes that if a prefix of m+1 words has hits, every shorter prefix has hits too.
		// With 5 words the tried prefixes are 3, then 4 or 1 words, and so on. Only a hit moves l
		// up, so the last stored result belongs to the longest prefix that has hits.
		while (l <= r) {
			m = (l + r) / 2;
			String query = "";
			for (int i = 0; i <= m; i++) {
				query += words[i] + " ";
			}

			if (query.endsWith(" ")) {
				query = query.substring(0, query.length() - 1);
			}
			ArrayList<ImdbEntry> request = sendRequest(query);
			if ((request != null) && (request.size() > 0)) {
				l = m + 1;
				int numberOfWords = query.split(" ").length;
				result = new BinSearchResult(request, numberOfWords);
			} else {
				r = m - 1;
			}
		}
		return result;
	}
}
