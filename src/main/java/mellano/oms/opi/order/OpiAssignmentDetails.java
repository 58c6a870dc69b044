/*
 * Carries the detail attributes of one assignment as plain strings and converts them to and from
 * XML attribute pairs. getAttributes always emits state, activityCategory, isException and
 * configuration, and emits every other field only when XmlString.isNull says it is not null.
 * putAttribute routes an incoming pair to the matching setter once the superclass has declined it.
 * fill sets the start date, end date and duration from a TaskForPlanView, taken from the parent
 * OpiAssignment or, when the parent has none, looked up by an id derived from the source object
 * and stored back on the parent. Failures are pushed to the session message stack as message 3009.
 */
package mellano.oms.opi.order;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.ahi.Assignment;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.opi.base.OpiDetails;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.base.OpiUtil;
import mellano.oms.oqs.AssignmentPool;
import mellano.oms.oqs.TaskForPlanView;
import mellano.oms.oqs.TaskForPlanViewHolder;

import java.util.Date;
import java.util.Map;

public class OpiAssignmentDetails extends OpiDetails {
    public  static final String atch$OpiAssignmentDetails$XMLElementName = "assignmentDetails";

    public static final String atch$OpiAssignmentDetails$DOCTYPE = "service";
    
    /**
     * Delegates to OpiResponseGrammar.create on every call; this object keeps no grammar of its
     * own.
     */
    public Grammar getGrammar() throws IllegalValueException { return OpiResponseGrammar.create();}
    
    /**
     * Every attribute is declared as CDATA. Only state, activityCategory, isException and
     * configuration are marked REQUIRED, and these are the four that getAttributes adds without a
     * null check. performerId and team are marked IMPLIED.
     */
    public static final String atch$state$XMLAttributeName = "state";
    public static final String atch$state$XMLAttributeType = "CDATA";
    public static final String atch$state$XMLAtrType = "REQUIRED";
    public static final String atch$actDescription$XMLAttributeName = "actDescription";
    public static final String atch$actDescription$XMLAttributeType = "CDATA";
    public static final String atch$performerId$XMLAttributeName = "performerId";
    public static final String atch$performerId$XMLAttributeType = "CDATA";
    public static final String atch$performerId$XMLAtrType = "IMPLIED";
    public static final String atch$completionStatus$XMLAttributeName = "completionStatus";
    public static final String atch$completionStatus$XMLAttributeType = "CDATA";
    public static final String atch$completionDate$XMLAttributeName = "completionDate";
    public static final String atch$completionDate$XMLAttributeType = "CDATA";
    public static final String atch$dueDate$XMLAttributeName = "dueDate";
    public static final String atch$dueDate$XMLAttributeType = "CDATA";
    public static final String atch$executionDate$XMLAttributeName = "executionDate";
    public static final String atch$executionDate$XMLAttributeType = "CDATA";
    public static final String atch$mode$XMLAttributeName = "mode";
    public static final String atch$mode$XMLAttributeType = "CDATA";
    public static final String atch$eventType$XMLAttributeName = "eventType";
    public static final String atch$eventType$XMLAttributeType = "CDATA";
    public static final String atch$priority$XMLAttributeName = "priority";
    public static final String atch$priority$XMLAttributeType = "CDATA";
    public static final String atch$activityCategory$XMLAttributeName = "activityCategory";
    public static final String atch$activityCategory$XMLAttributeType = "CDATA";
    public static final String atch$activityCategory$XMLAtrType = "REQUIRED";
    public static final String atch$roleId$XMLAttributeName = "roleId";
    public static final String atch$roleId$XMLAttributeType = "CDATA";
    public static final String atch$isException$XMLAttributeName = "isException";
    public static final String atch$isException$XMLAttributeType = "CDATA";
    public static final String atch$isException$XMLAtrType = "REQUIRED";
    public static final String atch$team$XMLAttributeName = "team";
    public static final String atch$team$XMLAttributeType = "CDATA";
    public static final String atch$team$XMLAtrType = "IMPLIED";
    public static final String atch$configuration$XMLAttributeName = "configuration";
    public static final String atch$configuration$XMLAttributeType = "CDATA";
    public static final String atch$configuration$XMLAtrType = "REQUIRED";
    public static final String atch$firstExecutionDate$XMLAttributeName = "firstExecutionDate";
    public static final String atch$firstExecutionDate$XMLAttributeType = "CDATA";
    public static final String atch$lastExecutionDate$XMLAttributeName = "lastExecutionDate";
    public static final String atch$lastExecutionDate$XMLAttributeType = "CDATA";
    public static final String atch$startDate$XMLAttributeName = "startDate";
    public static final String atch$startDate$XMLAttributeType = "CDATA";
    public static final String atch$endDate$XMLAttributeName = "endDate";
    public static final String atch$endDate$XMLAttributeType = "CDATA";
    public static final String atch$duration$XMLAttributeName = "duration";
    public static final String atch$duration$XMLAttributeType = "CDATA";

    /**
     * Starts from the superclass map and adds entries keyed by attribute name, so Map.put replaces
     * any key the superclass already holds. Optional fields are skipped when XmlString.isNull
     * reports them null. For example, after a fill that set only start date, end date and
     * duration, those three are added plus the four required entries, which go in even when their
     * value is null.
     */
    public Map getAttributes() throws IllegalValueException {
        Map attList = super.getAttributes();

        if(!XmlString.isNull(getduration()))  attList.put("duration", new NameValuePair("duration", getduration()));
        if(!XmlString.isNull(getactDescription()))  attList.put("actDescription", new NameValuePair("actDescription", getactDescription()));
        // This is a required attribute, so it is added without a null check, and a null category
        // still produces an entry.
        attList.put("activityCategory", new NameValuePair("activityCategory", getactivityCategory()));
        if(!XmlString.isNull(getstartDate()))  attList.put("startDate", new NameValuePair("startDate", getstartDate()));
        if(!XmlString.isNull(getroleId()))  attList.put("roleId", new NameValuePair("roleId", getroleId()));
        if(!XmlString.isNull(getcompletionStatus()))  attList.put("completionStatus", new NameValuePair("completionStatus", getcompletionStatus()));
        attList.put("isException", new NameValuePair("isException", getisException()));
        attList.put("state", new NameValuePair("state", getstate()));
        if(!XmlString.isNull(getlastExecutionDate()))  attList.put("lastExecutionDate", new NameValuePair("lastExecutionDate", getlastExecutionDate()));
        if(!XmlString.isNull(geteventType()))  attList.put("eventType", new NameValuePair("eventType", geteventType()));
        if(!XmlString.isNull(getperformerId()))  attList.put("performerId", new NameValuePair("performerId", getperformerId()));
        if(!XmlString.isNull(getfirstExecutionDate()))  attList.put("firstExecutionDate", new NameValuePair("firstExecutionDate", getfirstExecutionDate()));
        if(!XmlString.isNull(getexecutionDate()))  attList.put("executionDate", new NameValuePair("executionDate", getexecutionDate()));
        attList.put("configuration", new NameValuePair("configuration", getconfiguration()));
        if(!XmlString.isNull(getmode()))  attList.put("mode", new NameValuePair("mode", getmode()));
        if(!XmlString.isNull(getcompletionDate()))  attList.put("completionDate", new NameValuePair("completionDate", getcompletionDate()));
        if(!XmlString.isNull(getendDate()))  attList.put("endDate", new NameValuePair("endDate", getendDate()));
        if(!XmlString.isNull(getteam()))  attList.put("team", new NameValuePair("team", getteam()));
        if(!XmlString.isNull(getdueDate()))  attList.put("dueDate", new NameValuePair("dueDate", getdueDate()));
        if(!XmlString.isNull(getpriority()))  attList.put("priority", new NameValuePair("priority", getpriority()));

        return attList;
    }

    /**
     * The superclass gets the first chance at every pair. Only names it rejects are compared here,
     * one after another, by exact match with case counting. The value stored is pair.toString().
     */
    public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
        if (super.putAttribute(pair) == true) {
            return true;
        } else {
            if (pair.getName().equals("duration")) {
                setduration(pair.toString());
                return true;
            }
            if (pair.getName().equals("actDescription")) {
                setactDescription(pair.toString());
                return true;
            }
            if (pair.getName().equals("activityCategory")) {
                setactivityCategory(pair.toString());
                return true;
            }
            if (pair.getName().equals("startDate")) {
                setstartDate(pair.toString());
                return true;
            }
            if (pair.getName().equals("roleId")) {
                setroleId(pair.toString());
                return true;
            }
            if (pair.getName().equals("completionStatus")) {
                setcompletionStatus(pair.toString());
                return true;
            }
            if (pair.getName().equals("isException")) {
                setisException(pair.toString());
                return true;
            }
            if (pair.getName().equals("state")) {
                setstate(pair.toString());
                return true;
            }
            if (pair.getName().equals("lastExecutionDate")) {
                setlastExecutionDate(pair.toString());
                return true;
            }
            if (pair.getName().equals("eventType")) {
                seteventType(pair.toString());
                return true;
            }
            if (pair.getName().equals("performerId")) {
                setperformerId(pair.toString());
                return true;
            }
            if (pair.getName().equals("firstExecutionDate")) {
                setfirstExecutionDate(pair.toString());
                return true;
            }
            if (pair.getName().equals("executionDate")) {
                setexecutionDate(pair.toString());
                return true;
            }
            if (pair.getName().equals("configuration")) {
                setconfiguration(pair.toString());
                return true;
            }
            if (pair.getName().equals("mode")) {
                setmode(pair.toString());
                return true;
            }
            if (pair.getName().equals("completionDate")) {
                setcompletionDate(pair.toString());
                return true;
            }
            if (pair.getName().equals("endDate")) {
                setendDate(pair.toString());
                return true;
            }
            if (pair.getName().equals("team")) {
                setteam(pair.toString());
                return true;
            }
            if (pair.getName().equals("dueDate")) {
                setdueDate(pair.toString());
                return true;
            }
            if (pair.getName().equals("priority")) {
                setpriority(pair.toString());
                return true;
            }
            // No field here has this name, so false tells the caller the pair was not consumed; no
            // error is raised.
            return false;
        } //if
    } //putAttribute

    /**
     * This class has no elements of its own, so the element map is exactly the superclass's.
     */
    public Map getElements() throws IllegalValueException{
        return super.getElements();
    }

    /**
     * Accepts only what the superclass accepts; any other element gives false.
     */
    public boolean putElement(NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair) == true) {
            return true;
        }
        return false;
    }

    /**
     * True when there is at least one element or attribute. Since getAttributes always adds the
     * four required entries, this holds whenever getAttributes returns normally. An exception from
     * either map builder yields false instead of propagating.
     */
    public boolean hasData() {
        try {
            if ((getElements().size() > 0) ||
                (getAttributes().size() > 0)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
   
    /**
     * Each detail field below is a nullable String that starts as null. Its CN constant holds the
     * same name used as the attribute key, and its getter and setter store and return the value
     * without checking or converting it. fill sets this field from the view's duration.
     */
    private String duration = null;
    public static final String durationCN = "duration";

    // getter
    public String getduration() {
        return duration;
    }

    // setter
    public void setduration(
        String _data) {
        this.duration = _data;
    }

    private String actDescription = null;
    public static final String actDescriptionCN = "actDescription";

    // getter
    public String getactDescription() {
        return actDescription;
    }

    // setter
    public void setactDescription(
        String _data) {
        this.actDescription = _data;
    }

    private String activityCategory = null;
    public static final String activityCategoryCN = "activityCategory";

    // getter
    public String getactivityCategory() {
        return activityCategory;
    }

    // setter
    public void setactivityCategory(
        String _data) {
        this.activityCategory = _data;
    }

    /**
     * fill sets this from the view's start date, formatted by OpiUtil.dateToDecode.
     */
    private String startDate = null;
    public static final String startDateCN = "startDate";

    // getter
    public String getstartDate() {
        return startDate;
    }

    // setter
    public void setstartDate(
        String _data) {
        this.startDate = _data;
    }

    private String roleId = null;
    public static final String roleIdCN = "roleId";

    // getter
    public String getroleId() {
        return roleId;
    }

    // setter
    public void setroleId(
        String _data) {
        this.roleId = _data;
    }

    private String completionStatus = null;
    public static final String completionStatusCN = "completionStatus";

    // getter
    public String getcompletionStatus() {
        return completionStatus;
    }

    // setter
    public void setcompletionStatus(
        String _data) {
        this.completionStatus = _data;
    }

    /**
     * Held as text rather than a boolean; whatever string is set goes out unchanged as the
     * required isException attribute.
     */
    private String isException = null;
    public static final String isExceptionCN = "isException";

    // getter
    public String getisException() {
        return isException;
    }

    // setter
    public void setisException(
        String _data) {
        this.isException = _data;
    }

    /**
     * Required attribute: getAttributes emits it even while it is still null.
     */
    private String state = null;
    public static final String stateCN = "state";

    // getter
    public String getstate() {
        return state;
    }

    // setter
    public void setstate(
        String _data) {
        this.state = _data;
    }

    private String lastExecutionDate = null;
    public static final String lastExecutionDateCN = "lastExecutionDate";

    // getter
    public String getlastExecutionDate() {
        return lastExecutionDate;
    }

    // setter
    public void setlastExecutionDate(
        String _data) {
        this.lastExecutionDate = _data;
    }

    private String eventType = null;
    public static final String eventTypeCN = "eventType";

    // getter
    public String geteventType() {
        return eventType;
    }

    // setter
    public void seteventType(
        String _data) {
        this.eventType = _data;
    }

    private String performerId = null;
    public static final String performerIdCN = "performerId";

    // getter
    public String getperformerId() {
        return performerId;
    }

    // setter
    public void setperformerId(
        String _data) {
        this.performerId = _data;
    }

    private String firstExecutionDate = null;
    public static final String firstExecutionDateCN = "firstExecutionDate";

    // getter
    public String getfirstExecutionDate() {
        return firstExecutionDate;
    }

    // setter
    public void setfirstExecutionDate(
        String _data) {
        this.firstExecutionDate = _data;
    }

    private String executionDate = null;
    public static final String executionDateCN = "executionDate";

    // getter
    public String getexecutionDate() {
        return executionDate;
    }

    // setter
    public void setexecutionDate(
        String _data) {
        this.executionDate = _data;
    }

    private String configuration = null;
    public static final String configurationCN = "configuration";

    // getter
    public String getconfiguration() {
        return configuration;
    }

    // setter
    public void setconfiguration(
        String _data) {
        this.configuration = _data;
    }

    private String mode = null;
    public static final String modeCN = "mode";

    // getter
    public String getmode() {
        return mode;
    }

    // setter
    public void setmode(
        String _data) {
        this.mode = _data;
    }

    private String completionDate = null;
    public static final String completionDateCN = "completionDate";

    // getter
    public String getcompletionDate() {
        return completionDate;
    }

    // setter
    public void setcompletionDate(
        String _data) {
        this.completionDate = _data;
    }

    /**
     * fill sets this from the view's end date, formatted the same way as startDate.
     */
    private String endDate = null;
    public static final String endDateCN = "endDate";

    // getter
    public String getendDate() {
        return endDate;
    }

    // setter
    public void setendDate(
        String _data) {
        this.endDate = _data;
    }

    private String team = null;
    public static final String teamCN = "team";

    // getter
    public String getteam() {
        return team;
    }

    // setter
    public void setteam(
        String _data) {
        this.team = _data;
    }

    private String dueDate = null;
    public static final String dueDateCN = "dueDate";

    // getter
    public String getdueDate() {
        return dueDate;
    }

    // setter
    public void setdueDate(
        String _data) {
        this.dueDate = _data;
    }

    private String priority = null;
    public static final String priorityCN = "priority";

    // getter
    public String getpriority() {
        return priority;
    }

    // setter
    public void setpriority(
        String _data) {
        this.priority = _data;
    }


    /**
     * Runs the superclass fill first and stops with errorCN if that fails, so the base data is in
     * place before the assignment values are added. The parent must be an OpiAssignment; any other
     * parent type throws ClassCastException, which is caught below. This method itself sets only
     * startDate, endDate and duration.
     */
    public ErrorCode fill(Object obj) {
    	try
    	{
            String assignmentId = null;
            String strDate = null;
            Date originalDate = null;
            TaskForPlanView viewAssignment = null;
            TaskForPlanViewHolder viewAssignmentH = null;
            int duration = Integer.MIN_VALUE + 1;
            String strDuration = null;

            if (super.fill(obj) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }
            
            // Reuses the view already stored on the parent, so the lookup below runs only while
            // the parent holds none.
            viewAssignment = ((OpiAssignment)getparent()).getViewAssignmentVal();
            if (viewAssignment == null)
            {
                assignmentId = getAssignmentId(obj);
                if (assignmentId != null)
                {
                	
                    // The holder is an out-parameter: getTaskByTaskId leaves the found view in
                    // value. That view is stored on the parent even when it is null, so a failed
                    // lookup is tried again on the next fill.
                    viewAssignmentH = new TaskForPlanViewHolder(viewAssignment);
                    TaskForPlanView.getTaskByTaskId(assignmentId, viewAssignmentH);
                    viewAssignment = viewAssignmentH.value;
                    ((OpiAssignment)getparent()).setViewAssignmentVal(viewAssignment);
                }
                
            }
            
            // Either no id could be derived from obj or the lookup found nothing; with no view
            // there is nothing to fill.
            if (viewAssignment == null)
            {
                return ErrorCode.errorCN;
            }

            // Dates become text through OpiUtil.dateToDecode before storage, since every field
            // here is a String.
            originalDate = viewAssignment.getStartDateVal();
            strDate = OpiUtil.dateToDecode(originalDate);
            setstartDate(strDate);
            originalDate = null;
            strDate = null;

            originalDate = viewAssignment.getEndDateVal();
            strDate = OpiUtil.dateToDecode(originalDate);
            setendDate(strDate);

            // The int duration becomes text through Utils.strCast and is emitted as the optional
            // duration attribute whenever that text is not null.
            duration = viewAssignment.getDurationVal();
            strDuration = Utils.strCast(duration);
            setduration(strDuration);
            
            return ErrorCode.successCN;
        }
        catch(Exception exception)
        {
            // Any failure, including a parent of the wrong type, is recorded as message 3009 on
            // the session message stack and reported as errorCN rather than thrown.
            IlMessage msg = new IlMessage(3009, exception, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }    	
    }
    
    /**
     * Derives the lookup id from whatever type obj has. An Assignment gives its step instance id
     * as text. An AssignmentPool, such as the one OpiAssignmentBody.getObjectForAssignment
     * returns, gives its assignment id. A TaskForPlanView gives its true entity id. Any other
     * type, and null (instanceof is false for null), gives null, which makes fill skip the lookup
     * and return errorCN.
     */
    protected String getAssignmentId(Object obj)
    {
        try{
            if (obj instanceof Assignment)
            {
                return Utils.strCast(((Assignment)obj).getStepInstanceIdVal());
            }
            else if (obj instanceof AssignmentPool)
            {
                return ((AssignmentPool)obj).getAssignmentIdVal();
            }
            else if (obj instanceof TaskForPlanView)
            {
                return ((TaskForPlanView)obj).getTrueEntityIdVal();
            }
            return null;
        }
        catch(Exception exception)
        {
            IlMessage msg = new IlMessage(3009, exception, true);
            IlSession.getSession().getMessageStack().push(msg);            
            return null;
        }       
    }
}
