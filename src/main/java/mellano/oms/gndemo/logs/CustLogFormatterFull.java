/*
 * Builds each log entry directly as an XML string, without a wrapped or parent formatter. Every
 * format overload writes the opening logentry fields (server kind, host name and an optional
 * cluster node name). It then adds the level, datetime, weekday and message section when a message
 * is given, and a throwable section with class name and stack trace when a throwable is given.
 * Finally it closes the logentry element. Message, node name and stack text pass through
 * toValidXML.
 */
package mellano.oms.gndemo.logs;

import mellano.epi.log.FormatterThrowable;
import mellano.epi.log.LogLevel;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CustLogFormatterFull implements FormatterThrowable {
	
	private DateFormat dateFormatter = new SimpleDateFormat("HH:mm:ss.SSS");
	private DateFormat longDateFormatter =
		new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS");
	private DateFormat weekdayFormatter = new SimpleDateFormat("EEEE");
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Set once in the constructor from InetAddress.toString, which has the host-name/address form,
	 * or to an empty string when the local host cannot be resolved; it is written into servername
	 * as is.
	 */
	private String computerName;
	/**
	 * Stays null until setClusterNodeName is called, and while it is null the nodename element is
	 * left out.
	 */
	private String clusterNodeName;
	
	public static final String tagWeekday = "weekday";
	
	public CustLogFormatterFull() {
		InetAddress localAddr;
		try {
			localAddr = InetAddress.getLocalHost();
			if (localAddr == null) {
				localAddr = InetAddress.getByName("localhost");
			}
			if (localAddr != null) {
				computerName = localAddr.toString();
			} else {
				computerName = "";
			}
		} catch (UnknownHostException uhe) {
			System.out.println("Exception while retrieving local host name in XmlLogFormatter:");
			uhe.printStackTrace();
			computerName = "";
		}
	}
	
	/**
	 * Takes the configuration map and ignores it; the only settings come from the constructor and
	 * setClusterNodeName.
	 */
	public void init(HashMap initialConfigData) {
		
	}
	
	public void setClusterNodeName(String s) {
		clusterNodeName = s;
	}
	
	private void appendOpeningXMLTag(StringBuffer buf, String tag) {
		buf.append("<" + tag + ">");
	}

	private void appendClosingXMLTag(StringBuffer buf, String tag) {
		buf.append("</" + tag + ">");
	}
	
	/**
	 * Opens logentry without closing it, so every format overload must append the closing logentry
	 * tag after its own sections.
	 */
	private void appendOpeningTags(StringBuffer buf) {
		appendOpeningXMLTag(buf, "logentry");
		appendOpeningXMLTag(buf,"serverkind");
		buf.append("APP");
		appendClosingXMLTag(buf,"serverkind");
		appendOpeningXMLTag(buf, "servername");
		buf.append(computerName);
		appendClosingXMLTag(buf, "servername");
		if (clusterNodeName!= null) {
			appendOpeningXMLTag(buf, "nodename");
			buf.append(toValidXML(clusterNodeName));
			appendClosingXMLTag(buf, "nodename");	
		}
	}
	
	/**
	 * Escapes the five XML special characters, for example a<b&c becomes a&lt;b&amp;c. A null
	 * argument throws NullPointerException.
	 */
	public static String toValidXML(String str) {
		//use StringBuffer for performance sake
		int len = str.length();
		StringBuffer buf = new StringBuffer(len);
		for (int i=0; i<len; i++) {
			char c = str.charAt(i);
			switch(c) {
			case '<':
				buf.append("&lt;");
				break;
			case '>':
				buf.append("&gt;");
				break;
			case '&':
				buf.append("&amp;");
				break;
			case '\"':
				buf.append("&quot;");
				break;
			case '\'':
				buf.append("&apos;");
				break;
			default:
				buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * Synchronized because the shared SimpleDateFormat instances are not safe for concurrent use.
	 */
	private synchronized void formatRegular(StringBuffer buf, LogLevel v, String message) {
		if (message == null)
			return;
		String levelStr = null;
		// Maps the level's numeric value to a name: 10 Debug, 20 Info, 30 Warning, 40 Error, 50
		// Fatal; any other value leaves levelStr null, which StringBuffer.append writes as the
		// four letters null.
		switch(v.value){
		case 10:
			levelStr = "Debug";
			break;
		case 20:
			levelStr = "Info";
			break;
		case 30:
			levelStr = "Warning";
			break;
		case 40:
			levelStr = "Error";
			break;
		case 50:
			levelStr = "Fatal";
			break;
		default:
			break;
		}
		appendOpeningXMLTag(buf,"loglevel");
		buf.append(levelStr);
		appendClosingXMLTag(buf,"loglevel");
		Date now = DateTime.getDate();
		calendar.setTime(now);
		DateFormat df = longDateFormatter;
		appendOpeningXMLTag(buf,"datetime");
		buf.append(df.format(new Date()));
		appendClosingXMLTag(buf,"datetime");
		//put weekday right after datetime
		appendOpeningXMLTag(buf,tagWeekday);
		buf.append(weekdayFormatter.format(new Date()));
		appendClosingXMLTag(buf,tagWeekday);
		appendOpeningXMLTag(buf,"message");
		buf.append(toValidXML(message));
		appendClosingXMLTag(buf,"message");
	}
	
	private void formatThrowable(StringBuffer buf, Throwable t) {
		if (t==null) 
			return;
		appendOpeningXMLTag(buf,"throwable");
		appendOpeningXMLTag(buf,"classname");
		buf.append(t.getClass().getName());
		appendClosingXMLTag(buf,"classname");
		// The whole printed stack trace, including any causes printStackTrace writes, is captured
		// as text and escaped, since frames such as <init> contain angle brackets.
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);
		appendOpeningXMLTag(buf,"stack");
		buf.append(toValidXML(sw.toString()));
		appendClosingXMLTag(buf,"stack");
		try {
			sw.close();
		}
		catch (IOException ioe) {
			// A failure closing the writer is not rethrown; it is pushed onto the current
			// session's message stack instead.
			IlMessage msg = new IlMessage(1000507, "StringWriter",ioe,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		pw.close(); 

		appendClosingXMLTag(buf,"throwable");
	}
	
	/**
	 * Without a message the entry holds only the server fields.
	 */
	public void format(StringBuffer buf, LogLevel v, String message) {
		appendOpeningTags(buf);
		if (message != null)
			formatRegular(buf, v, message);
		appendClosingXMLTag(buf, "logentry");
	}


	public void format(StringBuffer buf, LogLevel v, String message,
			Throwable t) {
		appendOpeningTags(buf);
		if (message != null)
			formatRegular(buf, v, message);
		if (t != null)
			formatThrowable(buf, t);
		appendClosingXMLTag(buf, "logentry");
	}
	
	/**
	 * With a null throwable the result is just the server fields inside logentry.
	 */
	public void format(StringBuffer buf, Throwable t) {
		appendOpeningTags(buf);
		if (t!=null)
			formatThrowable(buf,t);
		appendClosingXMLTag(buf, "logentry");
	}
	
}
