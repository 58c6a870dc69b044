package mellano.oms.api.services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The XmlSplitter is responsible for the breaking down of a single xml string
 * into a number of xml strings. The xml string will be split into sections at
 * major element delimiters as percieved by the user. The user will be
 * responsible of providing the correct data.
 * 
 */
public class XmlSplitter {

	private static final String ltCN = "<";
	private static final String lt_slashCN = ltCN + "/";
	private static final String gtCN = ">";
	private static final String slashCN = "/";
	/**
	 * Working buffer consumed by prefix, suffix and element extraction; originalCopy stays intact
	 * so reset can rebuild it.
	 */
	private StringBuffer xml;
	private StringBuffer originalCopy;
	private StringBuffer prefix;
	private StringBuffer suffix;
	private String splittingElement;
	private String prefixDelimiter;
	private String suffixDelimiter;
	private int maxSizeOfSectionInChars;
	private LinkedList mainElements;

	/**
	 * CTor
	 * 
	 * @param xml
	 *            a String containing the xml to break.
	 */
	public XmlSplitter(String xml) {

		originalCopy = new StringBuffer(xml);
		reset();
	}

	/**
	 * The main algorithm of the class is to split the xml string into sections.
	 * 
	 * @param prefixDelimiter
	 *            a String containing the value to be used as the top most
	 *            parent element delimiter.
	 * @param splittingElement
	 *            a String containing the name of the tag that wraps the
	 *            elements that are required to be splitted.
	 * @param maxSizeOfSectionInChars
	 *            an int representing the maximum size a section can be. This
	 *            could include low level prefix and suffix. ( if many low level
	 *            elements, each low level element will get its own main parent
	 *            element)
	 * @return List holding sections of xml.
	 */
	public List split(String prefixDelimiter, String splittingElement,
			int maxSizeOfSectionInChars) {
		// The delimiter must appear literally as an attribute-free tag, e.g. "Order" becomes
		// "<Order>" and "</Order>".
		String delimiter = ltCN + prefixDelimiter + gtCN;

		// Parsing only happens when the element or delimiter changes; otherwise the existing
		// mainElements list is reused.
		if (!splittingElement.equals(this.splittingElement)
				|| !delimiter.equals(this.prefixDelimiter)) {
			reset();
			this.splittingElement = splittingElement;
			this.prefixDelimiter = delimiter;
			this.suffixDelimiter = lt_slashCN + prefixDelimiter + gtCN;
			createPrefix();
			createSuffix();
			createMainElementsList();
		}
		this.maxSizeOfSectionInChars = maxSizeOfSectionInChars;
		return getSections();
	}

	/**
	 * Resets the private member fields.
	 */
	protected void reset() {
		splittingElement = null;
		prefixDelimiter = null;
		suffixDelimiter = null;
		maxSizeOfSectionInChars = 0;
		prefix = null;
		suffix = null;
		// A fresh copy of the original text, so each reparse starts from the full input.
		xml = new StringBuffer(originalCopy.toString());
		mainElements = null;
	}

	/**
	 * Creates the prefix of the original xml string. The created prefix
	 * includes the prefixDelimiter and from the line START to and including the
	 * prefixDelimiter. If prefix allready exists will ignore the call.
	 */
	protected void createPrefix() {
		if (prefix == null) {
			// Everything from the start up to and including the first opening delimiter becomes
			// the prefix and is cut from the buffer.
			String prefixText = xml.substring(0, xml.indexOf(prefixDelimiter)
					+ prefixDelimiter.length());

			xml.delete(0, prefixText.length());
			prefix = new StringBuffer(prefixText);
		}
	}

	/**
	 * Creates the suffix of the original xml string. The created suffix
	 * includes the suffixDelimiter and from the line END to the suffixDelimiter
	 * start position.
	 */
	protected void createSuffix() {
		// The suffix runs from the first closing delimiter to the end of the buffer.
		String suffixText = xml.substring(xml.indexOf(suffixDelimiter));

		xml.delete(xml.indexOf(suffixDelimiter), xml.length());
		suffix = new StringBuffer(suffixText);
	}

	/**
	 * Finds the index just after the end of the splitting element that starts
	 * at the given index, whether it is self closing or has an end tag.
	 * Returns -1 if the given index is -1.
	 */
	protected int findEndOfElementIndex(int fromIndex){
		if (fromIndex==-1) return fromIndex;
		String s = "";
		
		//close element is that: "/>" or end tag
		int index = xml.indexOf(gtCN, fromIndex);				
		// Walks back from the first '>' over whitespace; a '/' there means a self-closing element,
		// e.g. "<Item a='1' />" ends right after its '>'.
		for (int j = index-1; j > fromIndex; j--) {
			char c = xml.charAt(j);
			s = String.valueOf(c);
			if (!Character.isWhitespace(c)) break;
		}		
		if (s.equals(slashCN)){
			return index+1;
		}

		String closingElement = lt_slashCN + splittingElement + gtCN;
		// Otherwise the element ends after the first matching end tag following fromIndex.
		return xml.indexOf(closingElement, fromIndex)+closingElement.length();			
		
	}

	/**
	 * Finds the start of the next splitting element tag whose name matches
	 * exactly, or -1 if there is none.
	 */
	private int findStartOfElementIndex(int fromIndex) {
		String open = ltCN + splittingElement;
		int index = xml.indexOf(open, fromIndex);
		while (index != -1 && index + open.length() < xml.length()) {
			char c = xml.charAt(index + open.length());
			if (c == '>' || c == '/' || Character.isWhitespace(c)) break;
			index = xml.indexOf(open, index + 1);
		}
		return index;
	}

	/**
	 * Creates a list of xml strings that will be later used as the main parents
	 * of the sections.
	 */
	protected void createMainElementsList() {

		mainElements = new LinkedList();
		String element = null;
		int place = 0;
		for (int i = 0; place != -1 && xml.length() > 0; i++) {
			place = findStartOfElementIndex(place);
			
			if (place == -1) continue;
			
			place = findEndOfElementIndex(place);
			if (place!=-1){
				// Each entry holds everything from the buffer start to the element end, so text
				// between elements is attached to the following element; text after the last
				// element is not carried into any entry.
				element = xml.substring(0, place);
				xml.delete(0, place);
				// create the new main element in its own entry.
				mainElements.addLast(new StringBuffer(element));
				place = 0;
			}
		}

		return;
	}

	/**
	 * This is the main method in the class, it will split the xml string into
	 * sections and will return a list holding these sections.
	 */
	protected List getSections() {
		StringBuffer section;
		StringBuffer buf = null;
		// Room left for elements in each section, e.g. a max of 1000 with a 120-char prefix and
		// 30-char suffix leaves 850.
		int totalChars = maxSizeOfSectionInChars - prefix.length()
				- suffix.length();
		int charsLeft;

		if (mainElements == null || mainElements.isEmpty()) {
			// With no elements found, the whole original text is returned as a single section.
			return Collections.singletonList(originalCopy.toString());
		}

		List sections = new ArrayList();
		LinkedList mainElements = new LinkedList(this.mainElements);

		// This loop empties mainElements.
		while (!mainElements.isEmpty()) {
			section = new StringBuffer();
			buf = new StringBuffer();
			charsLeft = totalChars;

			while (!mainElements.isEmpty()) {
				buf = (StringBuffer) mainElements.getFirst();
				// Greedy packing: an element is added only if it leaves positive room, but the
				// first one always goes in, so an oversized element still forms its own section.
				// With 850 room and elements of 400, 400, 100 the third starts a new section.
				if ((charsLeft - buf.length()) > 0 || section.length() == 0) {
					section.append((StringBuffer) mainElements.removeFirst());
					charsLeft = charsLeft - buf.length();
				} else {
					break;
				}
			}
			sections.add(section.toString());
		}

		// create the list of sections.
		List list = new ArrayList(sections.size());
		Iterator itr = sections.iterator();

		while (itr.hasNext()) {
			section = new StringBuffer((String) itr.next());
			// Every section is wrapped in the same prefix and suffix.
			section = section.insert(0, prefix);
			section.append(suffix);

			list.add(section.toString());
		}

		return list;
	}
}
