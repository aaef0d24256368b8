/*
 * Converts between XML and application data: it builds a small result document listing titles,
 * parses XML strings into DOM documents, and turns a parsed document into ImdbEntry objects. Each
 * entry is read from "show" elements whose "field" attribute names the value. Numeric reads use -1
 * as a "missing or unparsable" signal, which callers then replace with Settings defaults.
 */
package peldafen.userinterface;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class XMLHelper {
	
	private XMLHelper() {
		
	}
	
	/**
	 * Titles are inserted as given, one title element each, in list order; an empty list yields an
	 * empty result element.
	 */
	public static String generateXMLFromTitles(ArrayList<String> titles) {
		String result = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n";
		result += "<result>\n";
		for (int i = 0; i < titles.size(); i++) {
			result += "<title>" + titles.get(i) + "</title>\n";
		}
		result += "</result>";
		return result;
	}
	
	/**
	 * Returns null when parsing fails for any reason, after printing the exception, so callers
	 * must check for null.
	 */
	public static Document parseMovieXmlFile(String validXMLString) {
		   Document doc = null;
		   DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		   try {
		    // do not resolve external entities or DTDs
		    docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		    docFactory.setExpandEntityReferences(false);
		    DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		    doc = docBuilder.parse(new InputSource(new StringReader(validXMLString)));
		   } catch (Exception e) {
		    System.out.println(e);
		   }
		   return doc;
		 }
	
	/**
	 * getElementsByTagName searches all descendants of the root, so title elements at any depth
	 * each become one entry, in document order.
	 */
	public static ArrayList<ImdbEntry> extractImdbEntries(Document validXML) {
		ArrayList<ImdbEntry> result = new ArrayList<ImdbEntry>();
		Element root =  validXML.getDocumentElement();
		NodeList movies =  root.getElementsByTagName("title");
		for(int i = 0; movies != null && movies.getLength() > 0 && i < movies.getLength() ;i++) {
			Element movie = (Element)movies.item(i);
			String title=getTextValueFromTag(movie, "show", "title");
			int year=getIntValueFromTag(movie, "show", "year");
			// Only the exact value -1 is replaced, so a literal -1 in the data is also treated as
			// missing.
			if(year == -1) year = Settings.DEF_YEAR;
			String director = getTextValueFromTag(movie, "show", "director");
			// A missing or non-numeric rating or duration becomes 11 or 999.
			Float rating = getFloatValueFromTag(movie, "show", "rating");
			if(rating == -1) rating = Settings.DEF_RATING;
			ArrayList<String>genres = getGenresFromMovie(movie);
			int duration = getIntValueFromTag(movie, "show", "duration");
			if(duration == -1) duration = Settings.DEF_DURATION;
			ImdbEntry imdbEntry = new ImdbEntry(title, director, year, rating.floatValue(), genres, duration);
			result.add(imdbEntry);
		}		
		return result;
	}
	
	/**
	 * Returns the text of the first matching element in document order. For example, a show
	 * element with field="year" and text 1999 gives "1999". With no match it returns "error",
	 * which the numeric readers then fail to parse, giving -1.
	 */
	private static String getTextValueFromTag(Element title, String tag, String attributeName) {
		NodeList nl = title.getElementsByTagName(tag);
		if(nl != null) {
			for(int i = 0 ; i < nl.getLength();i++) {
				Element element = (Element)nl.item(i);
				if(element.getAttribute("field").equals(attributeName)) {
					return element.getTextContent();					
				}				
			}			
		} else return "error";
		return "error";		
	}
	
	private static int getIntValueFromTag(Element title, String tag, String attributeName) {		
		int result = -1;
		try {
			result = Integer.parseInt(getTextValueFromTag(title, tag, attributeName));
		} catch(NumberFormatException e) {
			result = -1;
		};
		return result;
	}
	
	/**
	 * The result is returned boxed, so the caller's comparison with -1 unboxes it.
	 */
	private static Float getFloatValueFromTag(Element title, String tag, String attributeName) {		
		float result = -1.0f;
		try {
			result = Float.parseFloat(getTextValueFromTag(title, tag, attributeName));
		} catch(NumberFormatException e) {
			result = -1.0f;
		};
		return Float.valueOf(result);
	}
	
	/**
	 * Each genre element contributes the value of its first child node, in document order, and
	 * duplicates are kept.
	 */
	private static ArrayList<String> getGenresFromMovie(Element movie) {
		ArrayList<String> result = new ArrayList<String>();
		NodeList genres = movie.getElementsByTagName("genre");
		for(int i = 0; genres != null && genres.getLength() > 0 && i < genres.getLength() ;i++) {
			Element element = (Element)genres.item(i);
			String genre = element.getFirstChild().getNodeValue();
			result.add(genre);
		}
		return result;
	}
	
	/**
	 * Returns the first child's value of the first matching element, or null when no element has
	 * that tag.
	 */
	public static String getTextValue(Element element, String tag) {
        String result = null;
        NodeList nl = element.getElementsByTagName(tag);
        if (nl != null && nl.getLength() > 0) {
            Element tagElement = (Element) nl.item(0);
            result = tagElement.getFirstChild().getNodeValue();
        }

        return result;
    }

	/**
	 * Catching Exception also covers a null input, so null and unparsable strings both give -1.
	 */
	public static float toFloat(String str) {
		float result = -1;
		try {
			result = Float.parseFloat(str);
		} catch (Exception e) {
			result = -1;
		}
		return result;
	}
	
	/**
	 * Unlike Float.parseFloat, Integer.parseInt does not trim whitespace, so " 5" gives -1 here.
	 */
	public static int toInt(String str) {
		int result = -1;
		try {
			result = Integer.parseInt(str);
		} catch (Exception e) {
			result = -1;
		}
		return result;
	}
}
