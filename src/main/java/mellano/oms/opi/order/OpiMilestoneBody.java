/*
 * Finds the backend milestone that a milestone response body should be built from.
 * getObjectForMilestone returns any object it is given unchanged. Otherwise it reads the milestone
 * type, order action reference number and order action id from this body's parameters, and checks
 * the two order action keys against each other. It then looks up the order action and asks it for
 * its milestone of that type. Failures yield null, and exceptions are pushed onto the session
 * message stack as message 3009.
 */
package mellano.oms.opi.order;

import mellano.epi.util.TypedListSet;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.opi.base.OpiBody;
import mellano.oms.opi.base.OpiError;

public class OpiMilestoneBody extends OpiBody {

	// Element map constants
//   ---------------------------------------------------------
	public static final String
	atch$milestone$XMLElementName = "milestone";

		// ----------------------------------

	public final static String
	atch$OpiMilestoneBody$XMLElementName = "body";
	public final static String
	atch$OpiMilestoneBody$DOCTYPE = "@@abstract@@";



	// local fields
//   ---------------------------------------------------------------------------------------
	/**
	 * this method returns the value of the local field milestone
	 * @return OpiMilestone
	 */
	public OpiMilestone getmilestone() { return this.milestone; }
	/**
	 * this method sets the value of the local field milestone
	 * @param val OpiMilestone
	 */
	public void setmilestone(OpiMilestone val){ this.milestone = val; }
	public OpiMilestone milestone;
////////////////////////////////////////////////
public Object getObjectForMilestone(Object o) {

 try {
	 String orderUnitId = null;
	 String orderActionRefNum = null;
	 MilestoneTypeTP.MilestoneType milestoneType = null;
	 OmOrderAction orderAction = null;
	 BxMilestoneRs milestone = null;
	 TypedListSet fields = new TypedListSet(OmOrderAction.class);
	 // A supplied object short-circuits the lookup, so parameters are read only when the caller
	 // has nothing yet.
	 if (o != null)
	 	return o;

	 // The parameters must be an OpiMilestoneParameters; otherwise the cast throws and the catch
	 // below reports it.
	 milestoneType = ((OpiMilestoneParameters)this.getparameters()).getmilestoneType();
	 orderActionRefNum = ((OpiMilestoneParameters)this.getparameters()).getorderActionRefNum();
	 orderUnitId = ((OpiMilestoneParameters)this.getparameters()).getorderActionId();
	 // o is null at this point, so a failed check returns null.
	 if(!OpiError.checkExclusiveParameterInTwo(orderActionRefNum, "orderActionRefNum", orderUnitId, "orderUnitId"))
		 return o;
	 orderAction = OpiOrderUtil.getOrderActionByRefNumOrId(orderUnitId, orderActionRefNum);

	 if (orderAction == null)
		 return null;
	 else
	 {
		// The holder starts at null and receives the found milestone as an out parameter.
		BxMilestoneRsHolder milestoneH = new BxMilestoneRsHolder(milestone);
	 	// Only a success code returns the milestone. Any other code returns null, even if the
	 	// holder was filled.
	 	if( orderAction.getOAMilestoneByType(milestoneType,milestoneH) == ErrorCode.successCN)
	 	{
	 		milestone = milestoneH.value;
	 		return milestone;
	 	}

	 	else
	 	{

	 		milestone = milestoneH.value;
	 		return null;
	 	}
	 }
 }
 catch(Exception e) {
	 IlMessage msg = new IlMessage(3009, e, true);
	 IlSession.getSession().getMessageStack().push(msg);
	 return null;
 }
}
////////////////////////////////////////////////
}
