package mellano.oms.stuckorders.services;

import java.sql.ResultSet;

/**
 * Contains the data needed to reactivate ics activity.<br>
 * extends the ResendActivityData with activation data. <br>
 */
public class ReactivateIcsActivityData extends ResendActivityData {


	protected String oaID;
	protected String xmlID;
	protected String xsltFileName;
	
	/**
	 * @return the oaID
	 */
	public String getOaID() {
		return oaID;
	}
	/**
	 * @return the xmlID
	 */
	public String getXmlID() {
		return xmlID;
	}
	/**
	 * @return the xsltFileName
	 */
	public String getXsltFileName() {
		return xsltFileName;
	}
	
	@Override
	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		// Columns 5 to 7 follow the four that super.init reads.
		oaID = rs.getString(5);
		xmlID = rs.getString(6);
		xsltFileName = rs.getString(7);
	
	}
	
	@Override
	public void init(String[] params) throws Exception {
		// Checked before super.init. Positions 0 to 3 belong to the base data, and 4 to 6 are
		// required here.
		if(params.length < 7)
			throw new Exception("Not enough paramteres to initialize the data");
		super.init(params);
		oaID = params[4];
		xmlID = params[5];
		xsltFileName = params[6];
		// Empty values are rejected; null values are not checked here.
		if("".equals(oaID) || "".equals(xmlID) || "".equals(xsltFileName))
			throw new Exception("Input paramteres are invalid");
	}

	public String toString() {
		return super.toString() + getOaID() + "," + getXmlID() + "," + getXsltFileName();
	}
}
