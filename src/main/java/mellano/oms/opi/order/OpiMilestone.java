package mellano.oms.opi.order;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.bpaproxy.BxRendezvousHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.oqs.TaskForPlanView;

import java.util.Map;

/**
 * The "milestone" response element. It carries three attributes and up to four child elements. It
 * also caches a TaskForPlanView that is never serialized, so OpiMilestoneDetails.fill can reuse it
 * instead of searching for it again.
 */
public class OpiMilestone extends OpiElement {

	// Attribute map constants
//   ---------------------------------------------------------
	public static final String
	atch$milestoneType$XMLAttributeName = "milestoneType";
	public static final String
	atch$milestoneType$XMLAttributeType = "CDATA";	public static final String
	atch$milestoneType$XMLAtrType = "REQUIRED";
	public static final String
	atch$orderActionId$XMLAttributeName = "orderActionId";
	public static final String
	atch$orderActionId$XMLAttributeType = "CDATA";	public static final String
	atch$orderActionId$XMLAtrType = "REQUIRED";
	public static final String
	atch$orderActionRefNum$XMLAttributeName = "orderActionRefNum";
	public static final String
	atch$orderActionRefNum$XMLAttributeType = "CDATA";	public static final String
	atch$orderActionRefNum$XMLAtrType = "REQUIRED";

	// Element map constants
//   ---------------------------------------------------------
	public static final String
	atch$milestoneDetails$XMLElementName = "milestoneDetails";
	public static final String
	atch$enablingMilestones$XMLElementName = "enablingMilestones";
	public static final String
	atch$dependingMilestones$XMLElementName = "dependingMilestones";
	public static final String
	atch$rendezvous$XMLElementName = "rendezvous";

		// ----------------------------------

	public final static String
	atch$OpiMilestone$XMLElementName = "milestone";
	public final static String
	atch$OpiMilestone$DOCTYPE = "service";


//	---------------- No-persistent fields ---------------------------//
	private TaskForPlanView viewMilestone ;
	/**
	 * These accessors are protected; outside code uses getViewMilestoneVal and
	 * setViewMilestoneVal.
	 */
	protected TaskForPlanView getviewMilestone(){ return viewMilestone ;}
	protected void            setviewMilestone(TaskForPlanView val){viewMilestone=val ;}



//   ---------------------------------------------------------------------------------------
	public Grammar getGrammar() throws IllegalValueException {



		return OpiResponseGrammar.create();
	}
//   ---------------------------------------------------------------------------------------
	/**
	 * Returs the list of the attributes for the component
	 * The map that is being retuened should be filled with appropriate values
	 * for the attribute
	 * It is virtual because every subclass should fill in its attributes
	 * plus the parent class's attributes
	 * @return java.util.Map that holds the attributes of the component in NameValuePair form keyed on their name
	 */
	public Map getAttributes() throws IllegalValueException {
		Map attList = super.getAttributes();

		// All three attributes are put even when their values are null. Because of this the map
		// always has at least three entries.
		attList.put("milestoneType",new NameValuePair("milestoneType",getmilestoneType()));
		attList.put("orderActionId",new NameValuePair("orderActionId",getorderActionId()));
		attList.put("orderActionRefNum",new NameValuePair("orderActionRefNum",getorderActionRefNum()));
		return attList;
	}
//   ---------------------------------------------------------------------------------------
	/**
	 * put an attribute to the attributes map
	 * @param pair mellano.epi.xml.NameValuePair attribute pair
	 * @return bolean true if there is a match in this class or true value of the superior class
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
		// The superclass is asked first, so an attribute name it claims is never routed to the
		// setters below.
		if (super.putAttribute(pair)) return true;

		if (pair.getName().equals("milestoneType")) {
			// The attribute is stored through pair.toString(), not getValue().
			setmilestoneType(pair.toString());
			return true;
		}

		if (pair.getName().equals("orderActionId")) {
			setorderActionId(pair.toString());
			return true;
		}

		if (pair.getName().equals("orderActionRefNum")) {
			setorderActionRefNum(pair.toString());
			return true;
		}
		return false;
	}
//   ---------------------------------------------------------------------------------------
	/**
	 * Returs the list of the elements for the component
	 * The map that is being retuened should be filled with appropriate values
	 * for the element
	 * It is virtual because every subclass should fill in its element
	 * plus the parent class's elements
	 * @return java.util.Map that holds the elements of the component in NameValuePair form keyed on their name
	 */
	public Map getElements() throws IllegalValueException {
		Map elmMap = super.getElements();

		// Unlike attributes, a child element is emitted only when it is non-null.
		if(getmilestoneDetails()!=null)
			elmMap.put("milestoneDetails",new NameValuePair("milestoneDetails",getmilestoneDetails()));
		if(getenablingMilestones()!=null)
			elmMap.put("enablingMilestones",new NameValuePair("enablingMilestones",getenablingMilestones()));
		if(getdependingMilestones()!=null)
			elmMap.put("dependingMilestones",new NameValuePair("dependingMilestones",getdependingMilestones()));
		if(getrendezvous()!=null)
			elmMap.put("rendezvous",new NameValuePair("rendezvous",getrendezvous()));

		return elmMap;
	}
//   ---------------------------------------------------------------------------------------
	/**
	 * put an element to the element map
	 * @param pair mellano.epi.xml.NameValuePair element pair
	 * @return boolean true if there is a match in this class or true value of the superior class
	 */

	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		if (super.putElement(pair)) return true;

		if (pair.getName().equals("milestoneDetails")) {
			// A value of any other type throws ClassCastException out of putElement.
			setmilestoneDetails((OpiMilestoneDetails)pair.getValue());
			return true;
		}

		if (pair.getName().equals("enablingMilestones")) {
			setenablingMilestones((OpiEnablingMilestones)pair.getValue());
			return true;
		}

		if (pair.getName().equals("dependingMilestones")) {
			setdependingMilestones((OpiDependingMilestones)pair.getValue());
			return true;
		}

		if (pair.getName().equals("rendezvous")) {
			setrendezvous((OpiRendezvous)pair.getValue());
			return true;
		}
		return false;
	}


//   ---------------------------------------------------------------------------------------
	/**
	 * @return boolean true if the object have data
	 */
	public boolean hasData(){
		try {
			// Since getAttributes always adds three entries, this returns true whenever neither
			// call throws. It returns false only on an exception.
			if (this.getElements().size()>0 || this.getAttributes().size()>0) {
				return true;
			}
			return false;
		} catch (Exception ex) {
			return false;
		}
	}

	// local fields
//   ---------------------------------------------------------------------------------------
	private String _milestone_Type= null;
	/**
	 * this method returns the value of the local field milestone_Type
	 * @return java.lang.String
	 */
	public String getmilestoneType() { return this._milestone_Type; }
	/**
	 * this method sets the value of the local field milestone_Type
	 * @param _data java.lang.String
	 */
	public void setmilestoneType(String _data){ this._milestone_Type = _data; }
//   ---------------------------------------------------------------------------------------
	private String _order_Action_ID= null;
	/**
	 * this method returns the value of the local field order_Action_ID
	 * @return java.lang.String
	 */
	public String getorderActionId() { return this._order_Action_ID; }
	/**
	 * this method sets the value of the local field order_Action_ID
	 * @param _data java.lang.String
	 */
	public void setorderActionId(String _data){ this._order_Action_ID = _data; }
//   ---------------------------------------------------------------------------------------
	private String _order_Action_Ref_Num= null;
	/**
	 * this method returns the value of the local field order_Action_Ref_Num
	 * @return java.lang.String
	 */
	public String getorderActionRefNum() { return this._order_Action_Ref_Num; }
	/**
	 * this method sets the value of the local field order_Action_Ref_Num
	 * @param _data java.lang.String
	 */
	public void setorderActionRefNum(String _data){ this._order_Action_Ref_Num = _data; }



	private OpiMilestoneDetails _milestone_Details = null;
	/**
	 * this method returns the value of the local field milestone_Details
	 * @return OpiMilestoneDetails
	 */
	public OpiMilestoneDetails getmilestoneDetails() { return this._milestone_Details; }
	/**
	 * this method sets the value of the local field milestone_Details
	 * @param _data OpiMilestoneDetails
	 */
	public void setmilestoneDetails(OpiMilestoneDetails _data){ this._milestone_Details = _data; }
	private OpiEnablingMilestones _enabling_Milestones = null;
	/**
	 * this method returns the value of the local field enabling_Milestones
	 * @return OpiEnablingMilestones
	 */
	public OpiEnablingMilestones getenablingMilestones() { return this._enabling_Milestones; }
	/**
	 * this method sets the value of the local field enabling_Milestones
	 * @param _data OpiEnablingMilestones
	 */
	public void setenablingMilestones(OpiEnablingMilestones _data){ this._enabling_Milestones = _data; }
	private OpiDependingMilestones _depending_Milestones = null;
	/**
	 * this method returns the value of the local field depending_Milestones
	 * @return OpiDependingMilestones
	 */
	public OpiDependingMilestones getdependingMilestones() { return this._depending_Milestones; }
	/**
	 * this method sets the value of the local field depending_Milestones
	 * @param _data OpiDependingMilestones
	 */
	public void setdependingMilestones(OpiDependingMilestones _data){ this._depending_Milestones = _data; }
	private OpiRendezvous _rendezvous = null;
	/**
	 * this method returns the value of the local field rendezvous
	 * @return OpiRendezvous
	 */
	public OpiRendezvous getrendezvous() { return this._rendezvous; }
	/**
	 * this method sets the value of the local field rendezvous
	 * @param _data OpiRendezvous
	 */
	public void setrendezvous(OpiRendezvous _data){ this._rendezvous = _data; }


	public static final String
	milestoneTypeCN = "milestoneType";
	public static final String
	orderActionIdCN = "orderActionId";
	public static final String
	orderActionRefNumCN = "orderActionRefNum";


public TaskForPlanView getViewMilestoneVal() {
	return getviewMilestone() ;
}

public void setViewMilestoneVal(TaskForPlanView newval) {
	setviewMilestone( newval);
}

//	-- Looks up the milestone that belongs to the given plan view task
public BxMilestoneRs getObjectFromTaskForPlanView(Object o)
	{
	    try {
			BxMilestoneRs milestone = null ;
			TypedList typedList = new TypedList(Object.class);
			TaskForPlanView obj = null;

			// For any input that is not a TaskForPlanView this returns null, and the cached view
			// is left unchanged.
			if (o instanceof TaskForPlanView)
				obj = (TaskForPlanView)o;
			else
				return milestone;

			// The view is cached before the lookup runs, so it stays cached even when the lookup
			// fails or throws. OpiMilestoneDetails.fill reads it through getViewMilestoneVal and
			// skips its own search when it is set.
			setviewMilestone(obj);
			String stepInstanceId = obj.getTrueEntityIdVal();
			BxMilestoneRsHolder milestoneH = new BxMilestoneRsHolder(milestone);
			// Any return code other than errorCN counts as found here. OpiMilestoneBody is
			// stricter and accepts only successCN.
			if (BxMilestoneRs.getMilestoneByStepInstanceId(Utils.strCast(stepInstanceId),milestoneH) != ErrorCode.errorCN)
				milestone = milestoneH.value;
			else
			{
				milestone = milestoneH.value;
				return null;
			}

			return milestone;
		} catch(Exception e) {
			// Failures are reported as message 3009 on the session message stack and turned into a
			// null result, never rethrown.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
//////////////////////////////////////////////////////////////////////
public ErrorCode fill(Object obj) {
	try {

		// Any result from super.fill other than successCN aborts before this class sets its
		// fields.
		String typeDecode = null;	if (super.fill(obj) != ErrorCode.successCN)
				return ErrorCode.errorCN;

		if (obj instanceof TaskForPlanView)
		{
			// Both values come from the grandparent, which must be an OpiOrderAction. Otherwise
			// the cast throws and fill returns errorCN. Note that orderActionId takes the order
			// unit id.
			setorderActionId (((OpiOrderAction)this.getparent().getparent()).getorderUnitId() );
			setorderActionRefNum (((OpiOrderAction)this.getparent().getparent()).getreferenceNumber() );
		}
		else if (obj instanceof BxMilestoneRs)
			setorderActionRefNum ( Utils.strCast(OmOrderUnit.getRefNumByUnitId(Utils.strCast(getorderActionId())))) ;
		return ErrorCode.successCN;
	} catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}
/////
public mellano.epi.util.ListSet getObjectsForMilestonesInEnablingMilestones(Object obj) {
	try {
		ListSet enablingMilestones = new TypedListSet(mellano.oms.bpaproxy.BxMilestoneRs.class);

		if (obj instanceof mellano.oms.bpaproxy.BxMilestoneRs)
		{
			// Input that is not a BxMilestoneRs yields the empty typed set created above.
			enablingMilestones = new mellano.epi.util.ProtectableListSet(((mellano.oms.bpaproxy.BxMilestoneRs)obj).getEnablingMilestones(false));
		}
		return enablingMilestones;
	} catch(Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		// On failure the shared EMPTY_LISTSET is returned, not the fresh set built above.
		return EpiCollections.EMPTY_LISTSET;
	}
}
////
public mellano.epi.util.ListSet getObjectsForMilestonesInDependingMilestones(Object obj) {
	try {
		ListSet dependingMilestones = new TypedListSet(mellano.oms.bpaproxy.BxMilestoneRs.class);

		if (obj instanceof mellano.oms.bpaproxy.BxMilestoneRs)
		{
			// The empty set goes in through the holder, and the callee's result is read back from
			// dependingMilestonesH.value.
			ListSetHolder dependingMilestonesH = new ListSetHolder(dependingMilestones);
			((mellano.oms.bpaproxy.BxMilestoneRs)obj).getDependentMilestones(false, dependingMilestonesH);
			dependingMilestones = new mellano.epi.util.ProtectableListSet(dependingMilestonesH.value);
		}
		return dependingMilestones;
	} catch(Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	}
}
public mellano.epi.util.ListSet getObjectsForMilestonesInRendezvous(Object obj) {
	try {
		BxRendezvous rendezvous = null ; ListSet rendMilestones = new TypedListSet(mellano.oms.bpaproxy.BxMilestoneRs.class); if (obj instanceof mellano.oms.bpaproxy.BxMilestoneRs)
		{
			BxRendezvousHolder rendezvousH = new BxRendezvousHolder(rendezvous);
			((mellano.oms.bpaproxy.BxMilestoneRs)obj).getRENDEZVOUSVal(rendezvousH);
			rendezvous = rendezvousH.value;
			// A milestone without a rendezvous yields an empty set, not null.
			if (rendezvous!=null)
				rendMilestones = new mellano.epi.util.ProtectableListSet(rendezvous.getMilestonesVal());
		}
		return rendMilestones;
	} catch(Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	}
}
}
