/*
 * Represents one "eventLog" entry as seven string attributes and converts them to and from
 * name/value pairs for XML binding. getAttributes adds these attributes to the parent's map.
 * putAttribute routes an incoming pair to the matching setter by its exact attribute name. The
 * element has no child elements of its own, so its content lives entirely in the attribute map.
 */
package mellano.oms.opi.order;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiEventLog extends OpiElement
{
	/**
	 * Each attribute has three constants: its XML name, type and presence rule. The rule is
	 * REQUIRED for all of them except EventName, which is IMPLIED, and getAttributes follows that
	 * split.
	 */
	public static final String atch$EventSeverity$XMLAttributeName="EventSeverity";
	public static final String atch$EventSeverity$XMLAttributeType="CDATA";
	public static final String atch$EventSeverity$XMLAtrType="REQUIRED";
	public static final String atch$ActivityName$XMLAttributeName="ActivityName";
	public static final String atch$ActivityName$XMLAttributeType="CDATA";
	public static final String atch$ActivityName$XMLAtrType="REQUIRED";
	public static final String atch$LogId$XMLAttributeName="LogId";
	public static final String atch$LogId$XMLAttributeType="CDATA";
	public static final String atch$LogId$XMLAtrType="REQUIRED";
	public static final String atch$OrderActionId$XMLAttributeName="OrderActionId";
	public static final String atch$OrderActionId$XMLAttributeType="CDATA";
	public static final String atch$OrderActionId$XMLAtrType="REQUIRED";
	public static final String atch$EventMessage$XMLAttributeName="EventMessage";
	public static final String atch$EventMessage$XMLAttributeType="CDATA";
	public static final String atch$EventMessage$XMLAtrType="REQUIRED";
	public static final String atch$EventType$XMLAttributeName="EventType";
	public static final String atch$EventType$XMLAttributeType="CDATA";
	public static final String atch$EventType$XMLAtrType="REQUIRED";
	public static final String atch$EventName$XMLAttributeName="EventName";
	public static final String atch$EventName$XMLAttributeType="CDATA";
	public static final String atch$EventName$XMLAtrType="IMPLIED";
	public static final String atch$OpiEventLog$XMLElementName="eventLog";
	public static final String atch$OpiEventLog$DOCTYPE="service";
	public static final String EventNameCN="EventName";
	public static final String EventTypeCN="EventType";
	public static final String EventSeverityCN="EventSeverity";
	public static final String EventMessageCN="EventMessage";
	public static final String OrderActionIdCN="OrderActionId";
	public static final String LogIdCN="LogId";
	public static final String ActivityNameCN="ActivityName";
	public Grammar getGrammar() throws IllegalValueException
	{
		return OpiResponseGrammar.create();
	}
	public Map getAttributes() throws IllegalValueException
	{
		Map attList=super.getAttributes();
		// EventName is optional, so it is added only when XmlString.isNull says it has a value.
		// For example, a log whose name is null gets six attribute entries instead of seven.
		if (!XmlString.isNull(getEventName()))
		{
			attList.put("EventName",new NameValuePair("EventName",getEventName()));
		}
		// The six required attributes are always put, even when their field is still null, so the
		// map always carries these keys.
		attList.put("EventType",new NameValuePair("EventType",getEventType()));
		attList.put("EventSeverity",new NameValuePair("EventSeverity",getEventSeverity()));
		attList.put("EventMessage",new NameValuePair("EventMessage",getEventMessage()));
		attList.put("OrderActionId",new NameValuePair("OrderActionId",getOrderActionId()));
		attList.put("LogId",new NameValuePair("LogId",getLogId()));
		attList.put("ActivityName",new NameValuePair("ActivityName",getActivityName()));
		return attList;
	}
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		if (super.putAttribute(pair)) return true;
		// Names are matched case-sensitively and in a fixed order, and the first match wins. An
		// unknown name returns false so the caller can treat the pair as unrecognised.
		if (pair.getName().equals("EventName"))
		{
			// Each branch stores pair.toString() rather than getValue(), so the field holds the
			// pair's text rendering.
			setEventName(pair.toString());
			return true;
		}
		if (pair.getName().equals("EventType"))
		{
			setEventType(pair.toString());
			return true;
		}
		if (pair.getName().equals("EventSeverity"))
		{
			setEventSeverity(pair.toString());
			return true;
		}
		if (pair.getName().equals("EventMessage"))
		{
			setEventMessage(pair.toString());
			return true;
		}
		if (pair.getName().equals("OrderActionId"))
		{
			setOrderActionId(pair.toString());
			return true;
		}
		if (pair.getName().equals("LogId"))
		{
			setLogId(pair.toString());
			return true;
		}
		if (pair.getName().equals("ActivityName"))
		{
			setActivityName(pair.toString());
			return true;
		}
		return false;
	}
	/**
	 * No child elements are defined beyond what the parent supplies.
	 */
	public Map getElements() throws IllegalValueException
	{
		return super.getElements();
	}
	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		if (super.putElement(pair)) return true;
		return false;
	}
	public boolean hasData()
	{
		boolean returnValue=false;
		try
		{
			// getAttributes always puts six keys into the map it returns, so this is true unless
			// building either map throws. Any such exception is swallowed and leaves the result
			// false.
			returnValue=((getElements().size()>0)||(getAttributes().size()>0));
		}catch (Exception ex)
		{
		}
		return returnValue;
	}
	/**
	 * Each attribute field starts as null until a setter or putAttribute fills it.
	 */
	private String EventName=null;
	public String getEventName()
	{
		return EventName;
	}
	public void setEventName(String _data)
	{
		EventName=_data;
	}
	private String EventType=null;
	public String getEventType()
	{
		return EventType;
	}
	public void setEventType(String _data)
	{
		EventType=_data;
	}
	private String EventSeverity=null;
	public String getEventSeverity()
	{
		return EventSeverity;
	}
	public void setEventSeverity(String _data)
	{
		EventSeverity=_data;
	}
	private String EventMessage=null;
	public String getEventMessage()
	{
		return EventMessage;
	}
	public void setEventMessage(String _data)
	{
		EventMessage=_data;
	}
	private String OrderActionId=null;
	public String getOrderActionId()
	{
		return OrderActionId;
	}
	public void setOrderActionId(String _data)
	{
		OrderActionId=_data;
	}
	private String LogId=null;
	public String getLogId()
	{
		return LogId;
	}
	public void setLogId(String _data)
	{
		LogId=_data;
	}
	private String ActivityName=null;
	public String getActivityName()
	{
		return ActivityName;
	}
	public void setActivityName(String _data)
	{
		ActivityName=_data;
	}

}
