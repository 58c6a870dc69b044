/*
 * Copies display settings from SAX attribute events onto the DisplayView passed to the
 * constructor, so the view holds results only after a SAX parser has run this handler over the
 * document. Only startElement does work. An Attribute element whose first attribute is named
 * DisplayOrder sets the display order. A Property element whose first attribute value is Visible,
 * Enabled, Mask or Mandatory copies its second attribute value onto the view. Mask, Mandatory and
 * DisplayOrder are set through a cast to PropertyDefinitionDisplayView, so the view must be of
 * that type when those entries occur.
 */
package mellano.oms.apcore.rule_services.om;

import mellano.oms.omsinterface.DisplayView;
import mellano.oms.omsinterface.PropertyDefinitionDisplayView;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX2 parser implementation for the given DisplayView XML
 */
public class DisplayViewXmlParser extends DefaultHandler {
	private DisplayView view;

	/**
	 * Name of the element most recently opened; its value is reset to empty on each element and
	 * nothing in this class appends to it.
	 */
	private String currElementName;
	private String currElementValue;

	/**
	 * Names matched against a Property's first attribute value; of these, only Enabled, Visible,
	 * Mask and Mandatory are read here, and DisplayOrder is matched against an attribute name
	 * instead.
	 */
	public static final String enabledName = "Enabled";
	public static final String visibleName = "Visible";
	public static final String maskName = "Mask";
	public static final String mandatory = "Mandatory";
	public static final String DisplayOrder = "DisplayOrder";
	public static final String boldName = "Bold";
	public static final String editTypeName = "EditType";
	public static final String numberOfLinesName = "NumberOfLines";
	public static final String buttonName = "Button";
	public static final String buttonCaptionName = "ButtonCaption";
	public static final String showHelpTextName = "ShowHelpText";
	public static final String eventChangeName = "EventChange";
	public static final String defaultTabName = "Default Tab";
	public static final String functionName = "function";
	public static final String actionTypeName = "actionType";
	public static final String parametersName = "Parameters";

	public DisplayViewXmlParser(DisplayView view) {
		this.view = view;
	}

	// //////////////////////////////////////////////////////////////////
	// Event handlers.
	// //////////////////////////////////////////////////////////////////

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// Attributes are read by position, so Attribute elements need at least one attribute and
		// Property elements need two, in name-then-value order. For example, Property
		// Name="Visible" Value="false" gives getValue(0) "Visible" and getValue(1) "false", so
		// setvisible receives "false".
		currElementName = new String(qName);
		currElementValue = "";

		// The test uses the first attribute's qualified name, not its value, so Attribute
		// DisplayOrder="3" sets the display order to "3".
		if (currElementName.compareTo("Attribute") == 0
				&& attributes.getQName(0).compareTo(
						DisplayOrder) == 0) {
			((PropertyDefinitionDisplayView) view).setdisplayOrder(attributes
					.getValue(0));
			return;
		}
		if (currElementName.compareTo("Property") == 0) {
			if (attributes.getValue(0).compareTo(
					visibleName) == 0) {
				view.setvisible(attributes.getValue(1));
				// Each match returns at once, so a Property sets at most one setting, and names
				// other than these four are ignored.
				return;
			}

			else if (attributes.getValue(0).compareTo(
					enabledName) == 0) {
				view.setenabled(attributes.getValue(1));
				return;
			}

			else if (attributes.getValue(0).compareTo(
					maskName) == 0) {
				((PropertyDefinitionDisplayView) view).setmask(attributes
						.getValue(1));
				return;
			}

			else if (attributes.getValue(0).compareTo(
					mandatory) == 0) {
				((PropertyDefinitionDisplayView) view).setmandatory(attributes
						.getValue(1));
				return;
			}
		}

	}

	/**
	 * Element ends and text content are ignored; only attributes from startElement reach the view.
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
	}

	@Override
	public void characters(char ch[], int start, int length)
			throws SAXException {
	}
}
