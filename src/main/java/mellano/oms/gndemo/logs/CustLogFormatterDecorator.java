/*
 * Wraps an XmlLogFormatter so that each entry it formats is parsed again with SAX and rewritten:
 * sessionid and principalname elements are dropped, and a weekday element is placed right after
 * the opening logentry tag. Each format overload first renders into a private buffer through the
 * wrapped formatter. Then, under the object's lock, processBuffer parses that buffer, and the
 * parser calls startElement, characters and endElement to fill the shared auxBuffer, which is
 * finally copied to the caller's buffer. init and setClusterNodeName only pass through to the
 * wrapped formatter.
 */
package mellano.oms.gndemo.logs;

import mellano.epi.log.FormatterThrowable;
import mellano.epi.log.LogLevel;
import mellano.oms.infra.XmlLogFormatter;

import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CustLogFormatterDecorator extends DefaultHandler
implements FormatterThrowable {
	//a default formatter to encapsulate
	private XmlLogFormatter defaultFormatter = new XmlLogFormatter();

	/**
	 * EEEE gives the full weekday name in the default locale, e.g. Friday; it is only used from
	 * the SAX callbacks, which run under the object's lock, because SimpleDateFormat keeps state
	 * between calls.
	 */
	private DateFormat weekdayFormatter = new SimpleDateFormat("EEEE");
	
	/**
	 * Output of the current rewrite; processBuffer replaces it on each call and the callbacks
	 * append to it, so it may only be read while holding this object's lock.
	 */
	private StringBuffer auxBuffer;
	/**
	 * Set by startElement for sessionid and principalname and cleared by the next endElement;
	 * while it is set, characters and endElement write nothing.
	 */
	private boolean toIgnoreCurrentTag;
	
	public static final String tagWeekday = "weekday";

	public void setClusterNodeName(String s) {
		defaultFormatter.setClusterNodeName(s);
	}

	public void format(StringBuffer b, LogLevel v, String message,
			Throwable throwable) {
		StringBuffer defaultBuf = new StringBuffer();
		defaultFormatter.format(defaultBuf, v, message, throwable);
		// The wrapped formatter runs outside the lock, but processBuffer and the read of auxBuffer
		// share one lock, so another thread cannot replace auxBuffer between the two.
		synchronized (this) {
			processBuffer(defaultBuf);
			b.append(auxBuffer.toString());
		}
	}

	public void format(StringBuffer b, Throwable throwable) {
		StringBuffer defaultBuf = new StringBuffer();
		defaultFormatter.format(defaultBuf, throwable);
		synchronized (this) {
			processBuffer(defaultBuf);
			b.append(auxBuffer.toString());
		}
	}

	public void init(HashMap initialConfigData) {
		defaultFormatter.init(initialConfigData);
	}

	public void format(StringBuffer b, LogLevel v, String message) {
		StringBuffer defaultBuf = new StringBuffer();
		defaultFormatter.format(defaultBuf, v, message);
		synchronized (this) {
			processBuffer(defaultBuf);
			b.append(auxBuffer.toString());
		}
	}
	
	private synchronized void processBuffer(StringBuffer bufferToProcess) {
		auxBuffer = new StringBuffer();
		try {
			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			//log entries never carry a DOCTYPE, so refuse one
			saxParserFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			SAXParser saxParser = saxParserFactory.
			newSAXParser();
			// Reset before every parse so that a flag left set by an earlier, failed parse does
			// not hide the start of this entry.
			toIgnoreCurrentTag = false;
			saxParser.parse(new InputSource(new
					StringReader(bufferToProcess.toString())), this);
		} catch (Exception e) {
			System.out.println("Failed in SAX stage in processBuffer: ");
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the bare element name, so attributes of the parsed entry are not carried into the
	 * rewritten one.
	 */
	protected void appendOpeningXMLTag(StringBuffer buf, String tag) {
		buf.append("<" + tag + ">");
	}

	protected void appendClosingXMLTag(StringBuffer buf, String tag) {
		buf.append("</" + tag + ">");
	}
	
	public void characters(char[] ch, int start, int length)
	throws SAXException {
		if (toIgnoreCurrentTag)
			return;
		//copy only the given range of the parser's buffer
		char[] sub = new char[length];
		for (int i=0;i<length;i++)
			sub[i] = ch[start+i];
		// The parser hands over text with entities resolved, so &, < and > are turned back into
		// entities while quotes are written as they are; entry text a&lt;b arrives here as a<b and
		// is written back as a&lt;b.
		for (char c : sub) {
			if (c == '&')
				auxBuffer.append("&amp;");
			else if (c == '<')
				auxBuffer.append("&lt;");
			else if (c == '>')
				auxBuffer.append("&gt;");
			else
				auxBuffer.append(c);
		}
	}
	
	public void endElement(String uri, String localName, String qName)
	throws SAXException {
		if (!toIgnoreCurrentTag)
			appendClosingXMLTag(auxBuffer,qName);
		toIgnoreCurrentTag = false;
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes)
	throws SAXException {
		// Only exact, case-sensitive names match; the element's text and closing tag are then
		// skipped through the flag.
		if (qName.compareTo("sessionid") == 0) {
			toIgnoreCurrentTag = true;
		}
		if (qName.compareTo("principalname") == 0) {
			toIgnoreCurrentTag = true;
		}
		if (toIgnoreCurrentTag)
			return;
		appendOpeningXMLTag(auxBuffer,qName);
		// For an entry starting <logentry><loglevel>, the output starts
		// <logentry><weekday>Monday</weekday><loglevel>; the day comes from the time of
		// processing, not from the entry's datetime element.
		if (qName.compareTo("logentry") == 0) {
			//put weekday right after logentry tag
			appendOpeningXMLTag(auxBuffer,tagWeekday);
			auxBuffer.append(weekdayFormatter.format(new Date()));
			appendClosingXMLTag(auxBuffer,tagWeekday);
		}
	}
	
}
