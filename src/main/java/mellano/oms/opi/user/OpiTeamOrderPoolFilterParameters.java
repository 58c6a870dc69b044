/*
 * Holds the team order pool search criteria as public fields, each described by an XML attribute
 * constant triple, and copies them into a TeamOrderPoolFilter. fillFilter runs the inherited copy
 * first and sets the team-specific values only after it reports success, so a failed base step
 * leaves them unset. Any exception, including a failed cast of the passed filter, is turned into
 * ErrorCode.errorCN plus a message pushed on the current session's message stack.
 */
package mellano.oms.opi.user;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oqs.OrderPoolFilterBase;
import mellano.oms.oqs.TeamOrderPoolFilter;

public class OpiTeamOrderPoolFilterParameters extends mellano.oms.opi.user.OpiOrderPoolFilterParameters
{

	/**
	 * Each triple gives the attribute name, declares it CDATA and marks it IMPLIED, so every
	 * criterion in this class may be absent from the XML.
	 */
	public static final String atch$externalOrderRefNum$XMLAttributeName = "externalOrderRefNum";
	public static final String atch$externalOrderRefNum$XMLAttributeType = "CDATA";
	public static final String atch$externalOrderRefNum$XMLAtrType = 			"IMPLIED";

	public static final String atch$customerName$XMLAttributeName = "customerName";
	public static final String atch$customerName$XMLAttributeType = "CDATA";
	public static final String atch$customerName$XMLAtrType = 			"IMPLIED";

	public static final String atch$productName$XMLAttributeName = "productName";
	public static final String atch$productName$XMLAttributeType = "CDATA";
	public static final String atch$productName$XMLAtrType = 			"IMPLIED";

	public static final String atch$associatedSN$XMLAttributeName = "associatedSN";
	public static final String atch$associatedSN$XMLAttributeType = "CDATA";
	public static final String atch$associatedSN$XMLAtrType = 			"IMPLIED";

	public static final String atch$externalOrderActionRefNum$XMLAttributeName = "externalOrderActionRefNum";
	public static final String atch$externalOrderActionRefNum$XMLAttributeType = "CDATA";
	public static final String atch$externalOrderActionRefNum$XMLAtrType = 			"IMPLIED";

	public static final String atch$orderActionStatus$XMLAttributeName = "orderActionStatus";
	public static final String atch$orderActionStatus$XMLAttributeType = "CDATA";
	public static final String atch$orderActionStatus$XMLAtrType = 			"IMPLIED";

	public static final String atch$responsibleUser$XMLAttributeName = "responsibleUser";
	public static final String atch$responsibleUser$XMLAttributeType = "CDATA";
	public static final String atch$responsibleUser$XMLAtrType = 			"IMPLIED";

	public static final String atch$orderActionInitiator$XMLAttributeName = "orderActionInitiator";
	public static final String atch$orderActionInitiator$XMLAttributeType = "CDATA";
	public static final String atch$orderActionInitiator$XMLAtrType = 			"IMPLIED";

	public static final String atch$manualExceptionIndicator$XMLAttributeName = "manualExceptionIndicator";
	public static final String atch$manualExceptionIndicator$XMLAttributeType = "CDATA";
	public static final String atch$manualExceptionIndicator$XMLAtrType = 			"IMPLIED";


	/**
	 * Element name and DOCTYPE marker for this parameter block; the other parameter classes in
	 * this package use the same "parameters" element name.
	 */
	public static final String atch$OpiTeamOrderPoolFilterParameters$XMLElementName = "parameters";
	public static final String atch$OpiTeamOrderPoolFilterParameters$DOCTYPE = "@@abstract@@";

  	/**
  	 * Every field stays null until set, and fillFilter passes null values to the filter setters
  	 * unchanged.
  	 */
  	public String externalOrderRefNum;
  	public String customerName;
  	public String productName;
  	public String associatedSN;
  	public String externalOrderActionRefNum;
  	public OrderActionStatusTP.OrderActionStatus orderActionStatus;
  	public String responsibleUser;
  	public String orderActionInitiator;
  	public BooleanValTP.BooleanVal manualExceptionIndicator;
  	

public String getexternalOrderRefNum() 	{ return externalOrderRefNum; }

public void setexternalOrderRefNum(String val) { this.externalOrderRefNum = val; }

public String getcustomerName() 	{ return customerName; }

public void setcustomerName(String val) { this.customerName = val; }

public String getproductName() 	{ return productName; }

public void setproductName(String val) { this.productName = val; }

public String getassociatedSN() 	{ return associatedSN; }

public void setassociatedSN(String val) { this.associatedSN = val; }

public String getexternalOrderActionRefNum() 	{ return externalOrderActionRefNum; }

public void setexternalOrderActionRefNum(String val) { this.externalOrderActionRefNum = val; }

public OrderActionStatusTP.OrderActionStatus getorderActionStatus() 	{ return orderActionStatus; }

public void setorderActionStatus(OrderActionStatusTP.OrderActionStatus val) { this.orderActionStatus = val; }

public String getresponsibleUser() 	{ return responsibleUser; }

public void setresponsibleUser(String val) { this.responsibleUser = val; }

public String getorderActionInitiator() 	{ return orderActionInitiator; }

public void setorderActionInitiator(String val) { this.orderActionInitiator = val; }

public BooleanValTP.BooleanVal getmanualExceptionIndicator() 	{ return manualExceptionIndicator; }

public void setmanualExceptionIndicator(BooleanValTP.BooleanVal val) { this.manualExceptionIndicator = val; }


  /**
   * Returns ErrorCode.successCN only when the base fill and every setter call below complete;
   * every other path returns ErrorCode.errorCN.
   */
  public ErrorCode fillFilter(OrderPoolFilterBase filterObj){
  try{
    // Casting before the base call means a filter of another type fails at once and goes through
    // the catch block, before anything has been copied into it.
    TeamOrderPoolFilter filter = (TeamOrderPoolFilter)filterObj;
    if(super.fillFilter(filterObj) != ErrorCode.successCN){
        return ErrorCode.errorCN;
    }
    // The mapping is not name for name: productName goes to the item caption, responsibleUser to
    // the performer and orderActionInitiator to the creator.
    filter.setExtOrderActionRefNumVal(getexternalOrderActionRefNum()); 
    filter.setCustomerVal(getcustomerName()); 
    filter.setItemCaptionVal(getproductName()); 
    filter.setAssociatedSubscriptionNumberVal(getassociatedSN()); 
    filter.setExtOrderRefNumVal(getexternalOrderRefNum()); 
    filter.setOAStatusVal(getorderActionStatus());
    filter.setPerformerVal(getresponsibleUser());
    filter.setCreatorVal(getorderActionInitiator());
    // Compared by reference with BooleanValTP._1; only that value sets the indicator to true, and
    // any other value, null included, leaves the filter's indicator as it was.
    if(getmanualExceptionIndicator() == mellano.oms.infra.domains.BooleanValTP._1 )
      filter.setManualExceptionIndicatorVal(true);

    return ErrorCode.successCN;
  }catch(Exception e){
    // Wraps the caught exception in message 3009 with the flag set to true, so the error code the
    // caller gets has a matching entry on the session's message stack.
    IlMessage msg=new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return ErrorCode.errorCN;
  }

  }

}
