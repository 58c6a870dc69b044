/*
 * Converts MASS objects to and from strings for storage. Headers, details and request lines go
 * through ADTSerializer, and status enums map to and from their constant names. A request line's
 * object name joins the request ID and the line ID with an underscore.
 */
package mellano.oms.mass;

import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.mass.db.TBMASS_REQUEST_LINE;
import mellano.oms.utils.ADTSerializer;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class MassMapping implements ValueMapFilter
{
	protected static final String OBJNAME_SEPARATOR = "_";
	protected static final Pattern PTN = Pattern.compile(OBJNAME_SEPARATOR);

	public static MassHeader deserializeHeader(String sHeader)
	{
		return (MassHeader)ADTSerializer.deserialize (sHeader);
	}

	public static String serializeHeader(MassHeader header)
	{
		return ADTSerializer.serialize (header);
	}


	public static MassDetails deserializeDetails(String sDetails)
	{
		return (MassDetails)ADTSerializer.deserialize (sDetails);
	}

	public static String serializeDetails(MassDetails details)
	{
		return ADTSerializer.serialize (details);
	}


	public static MassRequestEntity.Status deserializeRequestStatus(String sRequestStatus)
	{
		// Enum.valueOf throws IllegalArgumentException for a name with no matching constant and
		// NullPointerException for null.
		return Enum.valueOf(MassRequestEntity.Status.class, sRequestStatus);
	}

	public static String serializeRequestStatus(MassRequestEntity.Status requestStatus) {
		return requestStatus.name();
	}


	public static MassRequestLine deserializeRequestLine (String sRequestLine) {
		return (MassRequestLine)ADTSerializer.deserialize (sRequestLine);
	}

	public static String serializeRequestLine (MassRequestLine requestLine) {
		return ADTSerializer.serialize (requestLine);
	}


	public static MassRequestLineEntity.Status deserializeRequestLineStatus (String sRequestLineStatus) {
		return Enum.valueOf(MassRequestLineEntity.Status.class, sRequestLineStatus);
	}

	public static String serializeRequestLineStatus (MassRequestLineEntity.Status requestLineStatus) {
		return requestLineStatus.name();
	}


	public static void serializeRequestLineObjName (String objName, TBMASS_REQUEST_LINE requestLine) {
		// Example: "REQ1_5" sets request ID REQ1 and line ID 5, while "A_B_7" splits into three
		// parts and is rejected. This means request IDs that contain an underscore cannot
		// round-trip through deserializeRequestLineObjName.
		String[] parts = PTN.split(objName);

		if (parts.length != 2) {
			throw new RuntimeException("objName '" + objName + "' cannot be splitted by " + OBJNAME_SEPARATOR);
		}

		requestLine.setMASS_REQUEST_ID(parts[0]);
		// A non-numeric second part makes BigDecimal throw NumberFormatException.
		requestLine.setMASS_REQUEST_LINE_ID(new BigDecimal(parts[1]));
	}

	public static String deserializeRequestLineObjName (String requestID, BigDecimal requestLineID) {
		return requestID + OBJNAME_SEPARATOR + requestLineID;
	}
}
