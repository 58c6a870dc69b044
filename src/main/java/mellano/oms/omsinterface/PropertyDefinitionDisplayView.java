/*
 * Extends DisplayView with ten more display attributes for a property definition, such as button
 * settings, edit type, line count and a help-text flag, all stored as strings. getAttributes
 * starts from DisplayView's map and adds each non-null field here. putAttribute first lets
 * DisplayView claim a pair, so an attribute name DisplayView already handles never reaches these
 * fields. It adds no children, because the element methods pass straight through. It also declares
 * no grammar and uses whatever getGrammar it inherits.
 */
package mellano.oms.omsinterface;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import java.util.Map;

/**
 * Element PropertyDefinitionDisplayView of the OMS interface.
 */
public class PropertyDefinitionDisplayView extends DisplayView
{
	public Map getAttributes() throws IllegalValueException
	{
		// The map comes from DisplayView first, so inherited attributes sit alongside these; if a
		// name here matched an inherited key, Map.put would replace the inherited entry.
		Map attList = super.getAttributes();
		if (button != null) attList.put("button", new NameValuePair("button", button));
		if (buttonCaption != null) attList.put("buttonCaption", new NameValuePair("buttonCaption", buttonCaption));
		if (buttonFunction != null) attList.put("buttonFunction", new NameValuePair("buttonFunction", buttonFunction));
		if (editType != null) attList.put("editType", new NameValuePair("editType", editType));
		if (eventChange != null) attList.put("eventChange", new NameValuePair("eventChange", eventChange));
		if (functionActionType != null) attList.put("functionActionType", new NameValuePair("functionActionType", functionActionType));
		if (functionParameters != null) attList.put("functionParameters", new NameValuePair("functionParameters", functionParameters));
		if (numberOfLines != null) attList.put("numberOfLines", new NameValuePair("numberOfLines", numberOfLines));
		if (showHelpText != null) attList.put("showHelpText", new NameValuePair("showHelpText", showHelpText));
		if (style != null) attList.put("style", new NameValuePair("style", style));
		return attList;
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// Because DisplayView is asked first, a pair it accepts returns true before any of the
		// names below are checked.
		if (super.putAttribute(pair))
			return true;
		String name = pair.getName();
		// button has a boolean view while buttonCaption and buttonFunction are free text; all
		// three are set from pair.toString() here.
		if (name.equals("button")) { button = pair.toString(); return true; }
		if (name.equals("buttonCaption")) { buttonCaption = pair.toString(); return true; }
		if (name.equals("buttonFunction")) { buttonFunction = pair.toString(); return true; }
		if (name.equals("editType")) { editType = pair.toString(); return true; }
		if (name.equals("eventChange")) { eventChange = pair.toString(); return true; }
		if (name.equals("functionActionType")) { functionActionType = pair.toString(); return true; }
		if (name.equals("functionParameters")) { functionParameters = pair.toString(); return true; }
		// numberOfLines is stored exactly as it arrives; it is only converted when its int view is
		// asked for.
		if (name.equals("numberOfLines")) { numberOfLines = pair.toString(); return true; }
		if (name.equals("showHelpText")) { showHelpText = pair.toString(); return true; }
		if (name.equals("style")) { style = pair.toString(); return true; }
		// Unknown names return false, leaving the decision about them to the caller.
		return false;
	}

	public Map getElements() throws IllegalValueException
	{
		// Adds no children of its own; the map is exactly DisplayView's.
		return super.getElements();
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		// Returns whatever DisplayView decides, since no child names are matched here.
		if (super.putElement(pair))
			return true;
		return false;
	}

	private String button = null;
	public String getbutton() { return button; }
	public void setbutton(String _data) { button = _data; }
	public boolean getbuttonAsBoolean() { return OmsInterfaceValues.toBoolean(button); }
	public void setbuttonAsBoolean(boolean _data) { button = OmsInterfaceValues.toString(_data); }

	private String buttonCaption = null;
	public String getbuttonCaption() { return buttonCaption; }
	public void setbuttonCaption(String _data) { buttonCaption = _data; }

	private String buttonFunction = null;
	public String getbuttonFunction() { return buttonFunction; }
	public void setbuttonFunction(String _data) { buttonFunction = _data; }

	private String editType = null;
	public String geteditType() { return editType; }
	public void seteditType(String _data) { editType = _data; }
	/**
	 * editType and numberOfLines are the two fields with int views; both convert through
	 * OmsInterfaceValues on each call.
	 */
	public int geteditTypeAsInt() { return OmsInterfaceValues.toInt(editType); }
	public void seteditTypeAsInt(int _data) { editType = OmsInterfaceValues.toString(_data); }

	private String eventChange = null;
	public String geteventChange() { return eventChange; }
	public void seteventChange(String _data) { eventChange = _data; }
	/**
	 * The boolean setters overwrite the stored text with the string form from OmsInterfaceValues,
	 * replacing whatever text the field held.
	 */
	public boolean geteventChangeAsBoolean() { return OmsInterfaceValues.toBoolean(eventChange); }
	public void seteventChangeAsBoolean(boolean _data) { eventChange = OmsInterfaceValues.toString(_data); }

	private String functionActionType = null;
	public String getfunctionActionType() { return functionActionType; }
	public void setfunctionActionType(String _data) { functionActionType = _data; }

	private String functionParameters = null;
	public String getfunctionParameters() { return functionParameters; }
	public void setfunctionParameters(String _data) { functionParameters = _data; }

	private String numberOfLines = null;
	public String getnumberOfLines() { return numberOfLines; }
	public void setnumberOfLines(String _data) { numberOfLines = _data; }
	public int getnumberOfLinesAsInt() { return OmsInterfaceValues.toInt(numberOfLines); }
	public void setnumberOfLinesAsInt(int _data) { numberOfLines = OmsInterfaceValues.toString(_data); }

	private String showHelpText = null;
	public String getshowHelpText() { return showHelpText; }
	public void setshowHelpText(String _data) { showHelpText = _data; }
	public boolean getshowHelpTextAsBoolean() { return OmsInterfaceValues.toBoolean(showHelpText); }
	public void setshowHelpTextAsBoolean(boolean _data) { showHelpText = OmsInterfaceValues.toString(_data); }

	private String style = null;
	public String getstyle() { return style; }
	public void setstyle(String _data) { style = _data; }
}
