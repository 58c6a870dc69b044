/*
 * Subclasses XmlLogFormatter and replaces only its formatRegular step with a version that writes
 * the level, datetime and message fields and adds a weekday element right after datetime. It
 * relies on the parent's calendar, longDateFormatter, tag helpers and toValidXML.
 */
package mellano.oms.gndemo.logs;

import mellano.epi.log.LogLevel;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.XmlLogFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CustLogFormatterOverride extends XmlLogFormatter {
	
	private DateFormat weekdayFormatter = new SimpleDateFormat("EEEE");

	public static final String tagWeekday = "weekday";

	protected void formatRegular(StringBuffer buf, LogLevel v, String message) {
		if (message == null)
			return;
		String levelStr = null;
		// Maps 10, 20, 30, 40 and 50 to Debug, Info, Warning, Error and Fatal; any other value
		// writes null as the level text.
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
		// Taken from the current time as the full weekday name in the default locale, e.g. Friday.
		buf.append(weekdayFormatter.format(new Date()));
		appendClosingXMLTag(buf,tagWeekday);
		appendOpeningXMLTag(buf,"message");
		buf.append(toValidXML(message));
		appendClosingXMLTag(buf,"message");
	}

}
