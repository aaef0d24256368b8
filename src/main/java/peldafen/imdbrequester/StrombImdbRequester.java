package peldafen.imdbrequester;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import peldafen.userinterface.ImdbEntry;
import peldafen.userinterface.Movie;
import peldafen.userinterface.Settings;
import peldafen.userinterface.XMLHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * ImdbRequester using a remote search server to request IMDB-information.
 * 
 */
public class StrombImdbRequester extends AImdbRequester {

	/**
	 * Open data-stream from an xml-Source.
	 * @param serverAdress
	 * 			String representing server-adress and request
	 * @return XML-File as InputStream result, null if not loadable
	 */
	private InputStream getXmlStream(String serverAdress) {

		// XML-URL
		URL xmlUrl = null;
		try {
			xmlUrl = new URL(serverAdress);
		} catch (MalformedURLException e) {
			xmlUrl = null;
		}

		// URL -> Stream
		InputStream result = null;
		try {
			if (xmlUrl != null) {
				result = xmlUrl.openStream();
			}
		} catch (IOException e) {
			result = null;
		}

		return result;
	}

	/**
	 * Parse XML-File into Document-Instance.
	 * 
	 * @param xmlStream
	 *          Stream to XML-File.
	 * @return
	 *          Document of the XML-File. null if xmlFile was not readable
	 */
	private Document parseMovieXmlFile(InputStream xmlStream) {
		Document doc = null;
		// get the factory
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();

		try {
			// do not resolve external entities of the remote document
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docFactory.setExpandEntityReferences(false);

			// Using factory get an instance of document builder
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

			// parse using builder to get DOM representation of the XML file
			doc = docBuilder.parse(xmlStream);

		} catch (Exception e) {
			// Any parse or configuration failure is printed and null is returned, which
			// sendRequest turns into an empty list.
			System.out.println(e);
		}

		return doc;
	}

	/**
	 * Insert CDATA tags around text between xml-tags.
	 * @param xmlText
	 * 				text between xml-tags.
	 * @return
	 *   		text wrapped in CDATA
	 */
	private String insertCDATATags(String xmlText) {
		// Text after each closing quote of a start tag, up to the next end tag, is wrapped in
		// CDATA, so characters such as & or < inside a title survive the later re-parse. For
		// example, <a href="x">Tom & Jerry</a> becomes <a href="x"><![CDATA[Tom & Jerry]]></a>.
		String result = xmlText.replaceAll("\">", "\"><![CDATA[");
		result = result.replaceAll("</", "]]></");
		return result;
	}

	/**
	 * transform IMDB-Document in list of ImdbEntry's.
	 * 
	 * @param doc
	 *          IMDB-Document.
	 * @return possible imdb-entries extracted from doc
	 */
	private ArrayList<ImdbEntry> parseMovies(Document doc) {
		ArrayList<ImdbEntry> imdbEntries = new ArrayList<ImdbEntry>();
		
		Element root = doc.getDocumentElement();
		ArrayList<String> xmlTexts = new ArrayList<String>();

		// get a nodelist of <hit> elements
		NodeList movies = root.getElementsByTagName("hit");

		if ((movies != null) && (movies.getLength() > 0)) {
			for (int i = 0; i < movies.getLength(); i++) {
				// get the hit element
				Element movie = (Element) movies.item(i);
				String xmlText = XMLHelper.getTextValue(movie, "title");
				xmlText = insertCDATATags(xmlText);
				xmlTexts.add(xmlText);
			}
		}
			
		//generate valid xml in string-format
		String validXMLresults = XMLHelper.generateXMLFromTitles(xmlTexts);
		
		//parse valid xml in string back into standard Xml-Document
		Document validXML = XMLHelper.parseMovieXmlFile(validXMLresults);
		
		//extract Entries for gui-users
		imdbEntries = XMLHelper.extractImdbEntries(validXML);
		
		return imdbEntries;
	}
	
	/**
	 * Method to get possible imdb-entries for a film.
	 * The UI uses the returned list to provide the user with choices for his film.
	 * @param movie
	 *          movie to find entry for.
	 * @return
	 * 				results for movie. null if no entry found.
	 */
	@Override
	public final ArrayList<ImdbEntry> getEntries(Movie movie) { 
		String query = cleanTitle(movie.getTitle());

		ArrayList<ImdbEntry> result = null;
		//allow only the very first block to be dismissed
		result = sendBlockRequests(query, 1);

		return result;
	}

	/**
	 * Method to request the search server for one query. 
	 * 
	 * @param query
	 * 				search string.
	 * @return 
	 * 				results found imdb for query. Empty list if nothing found.
	 */
	@Override
	public final ArrayList<ImdbEntry> sendRequest(String query) {
		ArrayList<ImdbEntry> result = new ArrayList<ImdbEntry>();
		
		// sendRequest returns an empty list, never null, when the URL, the stream or the parse
		// fails, so callers treat a failed request the same as one with no hits.
		InputStream xmlStream = getXmlStream(Settings.SERVER_ADRESS
				+ URLEncoder.encode(query, StandardCharsets.UTF_8) + "*");
		if (xmlStream != null) {
			Document doc = parseMovieXmlFile(xmlStream);
			if (doc != null) {
				result = parseMovies(doc);
			}
		}
		
		return result;
	}
}
