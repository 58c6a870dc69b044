package mellano.oms.opi.order;

import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.opi.base.OpiParameters;

/**
 * Request parameters that identify one milestone: an order action plus a milestone type.
 */
public class OpiMilestoneParameters extends OpiParameters {

	// Attribute map constants
//   ---------------------------------------------------------
	public static final String
	atch$orderActionRefNum$XMLAttributeName = "orderActionRefNum";
	public static final String
	atch$orderActionRefNum$XMLAttributeType = "CDATA";	public static final String
	atch$orderActionRefNum$XMLAtrType = "IMPLIED";
	/**
	 * The Java field is orderActionId, but the XML attribute name is "orderUnitId".
	 */
	public static final String
	atch$orderActionId$XMLAttributeName = "orderUnitId";
	public static final String
	atch$orderActionId$XMLAttributeType = "CDATA";	public static final String
	atch$orderActionId$XMLAtrType = "IMPLIED";
	public static final String
	atch$milestoneType$XMLAttributeName = "milestoneType";
	public static final String
	atch$milestoneType$XMLAttributeType = "CDATA";	public static final String
	atch$milestoneType$XMLAtrType = "REQUIRED";

		// ----------------------------------

	public final static String
	atch$OpiMilestoneParameters$XMLElementName = "parameters";
	public final static String
	atch$OpiMilestoneParameters$DOCTYPE = "@@abstract@@";



	// local fields
//   ---------------------------------------------------------------------------------------
	/**
	 * this method returns the value of the local field orderActionRefNum
	 * @return java.lang.String
	 */
	public String getorderActionRefNum() { return this.orderActionRefNum; }
	/**
	 * this method sets the value of the local field orderActionRefNum
	 * @param val java.lang.String
	 */
	public void setorderActionRefNum(String val){ this.orderActionRefNum = val; }
	public String orderActionRefNum;
//   ---------------------------------------------------------------------------------------
	/**
	 * this method returns the value of the local field orderActionId
	 * @return java.lang.String
	 */
	public String getorderActionId() { return this.orderActionId; }
	/**
	 * this method sets the value of the local field orderActionId
	 * @param val java.lang.String
	 */
	public void setorderActionId(String val){ this.orderActionId = val; }
	public String orderActionId;
//   ---------------------------------------------------------------------------------------
	/**
	 * this method returns the value of the local field milestoneType
	 * @return mellano.oms.infra.domains.MilestoneTypeTP.MilestoneType
	 */
	public MilestoneTypeTP.MilestoneType getmilestoneType() { return this.milestoneType; }
	/**
	 * this method sets the value of the local field milestoneType
	 * @param val mellano.oms.infra.domains.MilestoneTypeTP.MilestoneType
	 */
	public void setmilestoneType(MilestoneTypeTP.MilestoneType val){ this.milestoneType = val; }
	/**
	 * Unlike the String held by OpiMilestone, this is a typed MilestoneType, and it is passed
	 * directly to getOAMilestoneByType.
	 */
	public MilestoneTypeTP.MilestoneType milestoneType;
}
