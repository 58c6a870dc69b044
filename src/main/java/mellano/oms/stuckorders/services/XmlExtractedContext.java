/*
 * Holds one extracted XML record: its ID, its current and original content, and a flag. The values
 * are stored exactly as given, and because the fields are protected, subclasses can set them
 * directly without the setters.
 */
package mellano.oms.stuckorders.services;

public class XmlExtractedContext {
	protected String xmlContent;

	/**
	 * Kept alongside xmlContent so the original content stays available after xmlContent is
	 * changed.
	 */
	protected String origXmlContent;

	protected String xmlID;
	
	protected boolean isXmlElement;

	public XmlExtractedContext() {

	}

	public XmlExtractedContext(String xmlContent, String origXmlContent,
			String xmlID, boolean isXmlElement) {
		super();
		this.xmlContent = xmlContent;
		this.origXmlContent = origXmlContent;
		this.xmlID = xmlID;
		this.isXmlElement = isXmlElement;
	}

	public String getXmlContent() {
		return xmlContent;
	}

	public void setXmlContent(String xmlContent) {
		this.xmlContent = xmlContent;
	}

	public String getOrigXmlContent() {
		return origXmlContent;
	}

	public void setOrigXmlContent(String origXmlContent) {
		this.origXmlContent = origXmlContent;
	}

	public String getXmlID() {
		return xmlID;
	}

	public void setXmlID(String xmlID) {
		this.xmlID = xmlID;
	}

	public boolean isXmlElement() {
		return isXmlElement;
	}

	public void setXmlElement(boolean isXmlElement) {
		this.isXmlElement = isXmlElement;
	}

}
