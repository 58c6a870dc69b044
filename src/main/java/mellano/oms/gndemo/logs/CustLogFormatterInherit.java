/*
 * Subclasses XmlLogFormatter and post-processes its output through a DOM tree. Each format
 * overload lets the parent format into a scratch buffer. processBuffer then parses that text,
 * removes the sessionid and principalname children of logentry, and appends a weekday element as
 * the last child. DOMtoString writes the tree back as XML text, which is appended to the caller's
 * buffer. If the parent's output cannot be parsed, or its root is not logentry, it is passed on
 * unchanged.
 */
package mellano.oms.gndemo.logs;

import mellano.epi.log.LogLevel;
import mellano.oms.infra.XmlLogFormatter;

import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CustLogFormatterInherit extends XmlLogFormatter {

	private DateFormat weekdayFormatter = new SimpleDateFormat("EEEE");

	public static final String tagWeekday = "weekday";

	public void format(StringBuffer b, LogLevel v, String message,
			Throwable throwable) {
		StringBuffer defaultBuf = new StringBuffer();
		super.format(defaultBuf, v, message, throwable);
		StringBuffer processedBuffer = processBuffer(defaultBuf);
		b.append(processedBuffer.toString());
	}
	
	/**
	 * Both shorter overloads go through the parent's four-argument format and pass null for the
	 * part they lack.
	 */
	public void format(StringBuffer b, LogLevel v, String message) {
		StringBuffer defaultBuf = new StringBuffer();
		super.format(defaultBuf, v, message, null);
		StringBuffer processedBuffer = processBuffer(defaultBuf);
		b.append(processedBuffer.toString());
	}
	
	public void format(StringBuffer b, Throwable throwable) {
		StringBuffer defaultBuf = new StringBuffer();
		super.format(defaultBuf, null, null, throwable);
		StringBuffer processedBuffer = processBuffer(defaultBuf);
		b.append(processedBuffer.toString());
	}
	
	/**
	 * Returns the entry as given when parsing fails or the first document child is not a logentry
	 * element.
	 */
	private StringBuffer processBuffer(StringBuffer inputBuffer) {
		Document entryDOM;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			//log entries never carry a DOCTYPE, so refuse one
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder db = dbf.newDocumentBuilder();
			entryDOM = db.parse(new InputSource(new StringReader(
					inputBuffer.toString())));
			//we assume entry's root is "logentry" element
			Node rootNode = entryDOM.getFirstChild();
			if (rootNode == null)
				return inputBuffer;
			if ((rootNode.getNodeType() != Node.ELEMENT_NODE) 
					|| (rootNode.getNodeName().compareTo("logentry")!=0))
				return inputBuffer;
			HashMap entryFields = new HashMap();
			//go through root's child nodes:
			NodeList entryNodes = rootNode.getChildNodes();
			// Matches are collected first and removed afterwards because the child NodeList is
			// live: removing during the loop would shift later children down and skip the one
			// right after each removed node.
			List nodesToRemove = new LinkedList();
			for (int i=0;i<entryNodes.getLength(); i++) {
				Node currChild = entryNodes.item(i);
				String nodeName = currChild.getNodeName();
				if (nodeName.compareTo("sessionid") == 0) {
					nodesToRemove.add(currChild);
				}
				if (nodeName.compareTo("principalname") == 0) {
					nodesToRemove.add(currChild);
				}
			}
			Iterator it = nodesToRemove.iterator();
			while (it.hasNext()) {
				Node nodeToRemove = (Node) it.next();
				rootNode.removeChild(nodeToRemove);
			}
			Node weekdayTextNode = entryDOM
					.createTextNode(weekdayFormatter.format(new Date()));
			Node weekdayNode = entryDOM.createElement(tagWeekday);
			weekdayNode.appendChild(weekdayTextNode);
			//put weekday right before final tag
			rootNode.appendChild(weekdayNode);
			StringBuffer result = new StringBuffer();
			// Starts from rootNode because DOMtoString handles only element and text nodes and
			// would write nothing for the Document node itself.
			DOMtoString(result,rootNode);
			return result;
		} catch (Exception e) {
			System.out.println("Failed in DOM stage in processBuffer:");
			return inputBuffer;
		}
	}
	
	/**
	 * Recursively writes an element as opening tag, children and closing tag, and a text node
	 * escaped with toValidXML, since getNodeValue returns text with entities already resolved;
	 * <message>a &amp; b</message> comes back as the same string. Attributes, comments, CDATA
	 * sections and processing instructions are not written.
	 */
	public void DOMtoString(StringBuffer buf, Node node) {
		switch (node.getNodeType()) {
		case Node.ELEMENT_NODE:
			String nodeName = node.getNodeName();
			appendOpeningXMLTag(buf, nodeName);
			NodeList childNodes = node.getChildNodes();
			for (int i = 0; i < childNodes.getLength(); i++) {
				Node currChild = childNodes.item(i);
				DOMtoString(buf, currChild);
			}
			appendClosingXMLTag(buf, nodeName);
			break;
		case Node.TEXT_NODE:
			String text = node.getNodeValue();
			buf.append(toValidXML(text));
			break;
		}
	}

}
