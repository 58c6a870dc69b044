/*
 * Extends the log filter entry with two tests applied after the parent's accept: an exact weekday
 * match and a regular expression on the message. accept reads the entry's top-level child elements
 * into a map from name to text, then compares those values with the ones the filter holds. The
 * object name accessors are left to subclasses.
 */
package mellano.oms.gndemo.logs;

import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.util.RE;
import mellano.oms.infra.XmlLogFilter;
import mellano.oms.infra.XmlLogFilterEntry;

import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.dom.DOMResult;

import org.apache.regexp.RESyntaxException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class CustXmlLogFilterEntry extends XmlLogFilterEntry {
	
	public static final String atch$CustXmlLogFilterEntry$NoTransaction = "yes";
	
	public static final String atch$CustXmlLogFilterEntry$PrimaryKey = "ObjName";
	
	/**
	 * 
	 * Accessible Properties getters setters
	 * 
	 */
	
	public abstract String getObjName();
	public abstract void setObjName(String field)
	throws ReadOnlyAttributeException;

	/**
	 * An entry passes only if the parent accepts it, the weekday matches when both the filter and
	 * the entry give one, and the message matches the filter's pattern when both give one; a field
	 * missing on either side skips that test. A filter weekday of Monday against an entry weekday
	 * of Tuesday gives false.
	 */
	public boolean accept(DOMResult logEntryTree, XmlLogFilter filter) {
		boolean acceptedBySuper = super.accept(logEntryTree, filter);
		if (!acceptedBySuper)
			return false;
		Node rootNode = logEntryTree.getNode();
		if (rootNode == null) return false;
		
		Map entryFields = new HashMap();
		//go through root's child nodes:
		NodeList entryNodes = rootNode.getChildNodes();
		for (int i=0;i<entryNodes.getLength(); i++) {
			Node currChild = entryNodes.item(i);
			String nodeName = currChild.getNodeName();
			//now try to get child's text node:
			NodeList childNodes = currChild.getChildNodes();
			// Children with no text or with nested elements are left out of the map, and a
			// repeated element name overwrites the earlier value.
			if ((childNodes != null) && (childNodes.getLength()==1)) {
				Node textValueNode = childNodes.item(0);
				//only a single text child counts as a field value
				if (textValueNode.getNodeType()==Node.TEXT_NODE) {
					String nodeValue = textValueNode.getNodeValue();
					entryFields.put(nodeName, nodeValue);
					currChild = currChild.getNextSibling();
				}
			}
		}
		//now filter by weekday first
		if (filter.existsKey(CustLogFormatterFull.tagWeekday)) {
			String weekdayInEntry = 
				(String) entryFields.get(CustLogFormatterFull.tagWeekday);
			if (weekdayInEntry != null) {
				if (weekdayInEntry.
						compareTo(filter.getValue(CustLogFormatterFull.tagWeekday))!=0)
					return false;
			}
		}
		//now let's filter by message content
		if (filter.existsKey("message")) {
			String messageInEntry = 
				(String) entryFields.get("message");
			if (messageInEntry != null) {
				try {
					// The pattern is compiled again on every call; an invalid pattern is printed
					// and rejects the entry.
					RE messagePattern = 
						new RE(filter.getValue("message"));
					if (messagePattern.match(messageInEntry))
						return true;
					else
						return false;
				} catch (RESyntaxException resee) {
					System.out.println("Failure in creating Regexp for accept():");
					resee.printStackTrace();
					return false;
				}
			}
		}
		return true;
		
	}
	
}
