package mellano.oms.opi.order;

import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiDetails;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.base.OpiUtil;
import mellano.oms.oqs.TaskForPlanView;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * The "milestoneDetails" child of OpiMilestone. Its fill expects the parent to be an OpiMilestone
 * and the fill argument to be a BxMilestoneRs.
 */
public class OpiMilestoneDetails extends OpiDetails {

	// Attribute map constants
//   ---------------------------------------------------------
	public static final String
	atch$dominantMSCounter$XMLAttributeName = "dominantMSCounter";
	public static final String
	atch$dominantMSCounter$XMLAttributeType = "CDATA";	public static final String
	atch$dominantMSCounter$XMLAtrType = "REQUIRED";
	public static final String
	atch$dueDate$XMLAttributeName = "dueDate";
	public static final String
	atch$dueDate$XMLAttributeType = "CDATA";	public static final String
	atch$dueDate$XMLAtrType = "REQUIRED";
	public static final String
	atch$milestoneStatus$XMLAttributeName = "milestoneStatus";
	public static final String
	atch$milestoneStatus$XMLAttributeType = "CDATA";	public static final String
	atch$milestoneStatus$XMLAtrType = "REQUIRED";
	public static final String
	atch$configuration$XMLAttributeName = "configuration";
	public static final String
	atch$configuration$XMLAttributeType = "CDATA";	public static final String
	atch$configuration$XMLAtrType = "REQUIRED";
	public static final String
	atch$startDate$XMLAttributeName = "startDate";
	public static final String
	atch$startDate$XMLAttributeType = "CDATA";	public static final String
	atch$startDate$XMLAtrType = "REQUIRED";
	public static final String
	atch$endDate$XMLAttributeName = "endDate";
	public static final String
	atch$endDate$XMLAttributeType = "CDATA";	public static final String
	atch$endDate$XMLAtrType = "REQUIRED";

		// ----------------------------------

	public final static String
	atch$OpiMilestoneDetails$XMLElementName = "milestoneDetails";
	public final static String
	atch$OpiMilestoneDetails$DOCTYPE = "service";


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

		// All six attributes are emitted even when they are null, so hasData is true unless a call
		// throws.
		attList.put("startDate",new NameValuePair("startDate",getstartDate()));
		attList.put("dueDate",new NameValuePair("dueDate",getdueDate()));
		attList.put("milestoneStatus",new NameValuePair("milestoneStatus",getmilestoneStatus()));
		attList.put("endDate",new NameValuePair("endDate",getendDate()));
		attList.put("configuration",new NameValuePair("configuration",getconfiguration()));
		attList.put("dominantMSCounter",new NameValuePair("dominantMSCounter",getdominantMSCounter()));
		return attList;
	}
//   ---------------------------------------------------------------------------------------
	/**
	 * put an attribute to the attributes map
	 * @param pair mellano.epi.xml.NameValuePair attribute pair
	 * @return bolean true if there is a match in this class or true value of the superior class
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
		// Attribute names the superclass claims never reach the setters below, and values are
		// stored as pair.toString().
		if (super.putAttribute(pair)) return true;

		if (pair.getName().equals("startDate")) {
			setstartDate(pair.toString());
			return true;
		}

		if (pair.getName().equals("dueDate")) {
			setdueDate(pair.toString());
			return true;
		}

		if (pair.getName().equals("milestoneStatus")) {
			setmilestoneStatus(pair.toString());
			return true;
		}

		if (pair.getName().equals("endDate")) {
			setendDate(pair.toString());
			return true;
		}

		if (pair.getName().equals("configuration")) {
			setconfiguration(pair.toString());
			return true;
		}

		if (pair.getName().equals("dominantMSCounter")) {
			setdominantMSCounter(pair.toString());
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
		// This class adds no child elements of its own.
		return super.getElements();
	}
//   ---------------------------------------------------------------------------------------
	/**
	 * put an element to the element map
	 * @param pair mellano.epi.xml.NameValuePair element pair
	 * @return boolean true if there is a match in this class or true value of the superior class
	 */

	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		if (super.putElement(pair)) return true;

		return false;
	}

//   ---------------------------------------------------------------------------------------
	/**
	 * @return boolean true if the object have data
	 */
	public boolean hasData(){
		try {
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
	private String _start_Date= null;
	/**
	 * this method returns the value of the local field start_Date
	 * @return java.lang.String
	 */
	public String getstartDate() { return this._start_Date; }
	/**
	 * this method sets the value of the local field start_Date
	 * @param _data java.lang.String
	 */
	public void setstartDate(String _data){ this._start_Date = _data; }
//   ---------------------------------------------------------------------------------------
	private String _due_Date= null;
	/**
	 * this method returns the value of the local field due_Date
	 * @return java.lang.String
	 */
	public String getdueDate() { return this._due_Date; }
	/**
	 * this method sets the value of the local field due_Date
	 * @param _data java.lang.String
	 */
	public void setdueDate(String _data){ this._due_Date = _data; }
//   ---------------------------------------------------------------------------------------
	private String _milestone_Status= null;
	/**
	 * this method returns the value of the local field milestone_Status
	 * @return java.lang.String
	 */
	public String getmilestoneStatus() { return this._milestone_Status; }
	/**
	 * this method sets the value of the local field milestone_Status
	 * @param _data java.lang.String
	 */
	public void setmilestoneStatus(String _data){ this._milestone_Status = _data; }
//   ---------------------------------------------------------------------------------------
	private String _end_Date= null;
	/**
	 * this method returns the value of the local field end_Date
	 * @return java.lang.String
	 */
	public String getendDate() { return this._end_Date; }
	/**
	 * this method sets the value of the local field end_Date
	 * @param _data java.lang.String
	 */
	public void setendDate(String _data){ this._end_Date = _data; }
//   ---------------------------------------------------------------------------------------
	private String _configuration= null;
	/**
	 * this method returns the value of the local field configuration
	 * @return java.lang.String
	 */
	public String getconfiguration() { return this._configuration; }
	/**
	 * this method sets the value of the local field configuration
	 * @param _data java.lang.String
	 */
	public void setconfiguration(String _data){ this._configuration = _data; }
//   ---------------------------------------------------------------------------------------
	private String _dominant_MSCounter= null;
	/**
	 * this method returns the value of the local field dominant_MSCounter
	 * @return java.lang.String
	 */
	public String getdominantMSCounter() { return this._dominant_MSCounter; }
	/**
	 * this method sets the value of the local field dominant_MSCounter
	 * @param _data java.lang.String
	 */
	public void setdominantMSCounter(String _data){ this._dominant_MSCounter = _data; }

	public static final String
	startDateCN = "startDate";
	public static final String
	dueDateCN = "dueDate";
	public static final String
	milestoneStatusCN = "milestoneStatus";
	public static final String
	endDateCN = "endDate";
	public static final String
	configurationCN = "configuration";
	public static final String
	dominantMSCounterCN = "dominantMSCounter";

/////////////////////////////////////////////////////////////////////


public ErrorCode fill(Object obj) {
	try {
		ListSet tasks = new TypedListSet(TaskForPlanView.class);
		String strDate = null;
		Date originalDate = null;
		TaskForPlanView viewMilestone = null;
		if (super.fill(obj) != ErrorCode.successCN)
			 return ErrorCode.errorCN;

	    // A view cached on the parent, for example by getObjectFromTaskForPlanView, skips the task
	    // search below.
	    viewMilestone = ((OpiMilestone)this.getparent()).getViewMilestoneVal();
		if(viewMilestone == null)
		{
			String orderActionId = ((OpiMilestone)this.getparent()).getorderActionId();
			// Every plan-view task of the parent's order action is loaded, and the first milestone
			// task that matches is used.
			tasks = new mellano.epi.util.ProtectableListSet(TaskForPlanView.getAllByOrderActionIdFactory(orderActionId,true));

			Iterator taskIterator = tasks.iterator();

			while (taskIterator.hasNext())
			{
				TaskForPlanView t = (TaskForPlanView)taskIterator.next();
				// The entity type must equal "Milestone" exactly. The milestone types are compared
				// with ==, so they match only when both are the same instance. The cast throws for
				// non-BxMilestoneRs input, and fill then returns errorCN. That cast is reached
				// only when no view is cached.
				if (t.getTrueEntityTypeVal().equals("Milestone") && t.getMilestoneTypeVal() == ((BxMilestoneRs)obj).getMilestoneTypeVal()) // found needed milestone
				{
					((OpiMilestone)this.getparent()).setViewMilestoneVal(t);
					viewMilestone = ((OpiMilestone)this.getparent()).getViewMilestoneVal();
					break;
				}
			}
		}

		// When no matching task is found, fill fails and startDate and endDate stay unchanged.
		if (viewMilestone == null)
			 return ErrorCode.errorCN;

		// Only startDate and endDate are filled here. The other four attributes keep whatever
		// earlier steps set.
		originalDate = viewMilestone.getStartDateVal();
		strDate =  OpiUtil.dateToDecode(originalDate);
		setstartDate(strDate);

		strDate = null;
		originalDate = null;

		originalDate = viewMilestone.getEndDateVal();
		strDate =  OpiUtil.dateToDecode(originalDate);
		setendDate(strDate);

		return ErrorCode.successCN;
	} catch (Exception e) {
		// Errors are pushed as message 3009 and reported as errorCN.
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}
//////////////////////////////////////////////
}
