/*
 * Resolves an assignment request body into an AssignmentPool for one assignment of an order
 * action. The parameters supply a display name plus an order action reference number or id. The
 * order action is looked up, and its assignments are scanned for one whose localized display name
 * matches. That assignment's step instance id and display name then go to OpiAssignment, which
 * fills the pool. Any exception is pushed to the session message stack as message 3009 and turns
 * the result into null.
 */
package mellano.oms.opi.order;

import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.Assignment;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.dynamic.DescTextTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.opi.base.OpiBody;
import mellano.oms.opi.base.OpiError;
import mellano.oms.oqs.AssignmentPool;
import mellano.oms.oqs.AssignmentPoolHolder;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class OpiAssignmentBody extends OpiBody {
    public  static final String atch$assignment$XMLElementName = "assignment";
	public OpiAssignment assignment;

	public OpiAssignment getassignment()
	{
	    return assignment;
	}

	public void setassignment(OpiAssignment val)
	{
	    assignment = val;
	}

    public static final String atch$OpiAssignmentBody$XMLElementName = "body";
    public static final String atch$OpiAssignmentBody$DOCTYPE = "@@abstract@@";

    /**
     * Returns obj unchanged when the caller already supplies one. Otherwise it builds the pool
     * from the request parameters and returns null when the identifiers are rejected, no order
     * action is found, no assignment name matches, or anything throws.
     */
    public Object getObjectForAssignment(Object obj)
    {
        try{
            String orderUnitId = null;
            String orderActionRefNum = null;
            String assignmentName = null;
            OmOrderAction orderAction = null;
            Assignment assignment = null;
            AssignmentPool oqsAssignment = null;
            new TypedListSet(OmOrderAction.class);
            String stepInstanceId = null;
            if (obj != null)
            {
                return obj;
            }

            assignmentName = ((OpiAssignmentParameters)getparameters()).getassignmentName();
            orderActionRefNum = ((OpiAssignmentParameters)getparameters()).getorderActionRefNum();
            orderUnitId = ((OpiAssignmentParameters)getparameters()).getorderActionId();
            // The reference number and the unit id go to an exclusivity check together with their
            // parameter names. If the check rejects them, nothing is resolved.
            if (!(OpiError.checkExclusiveParameterInTwo(orderActionRefNum, "orderActionRefNum",
                                                        orderUnitId, "orderUnitId"))) {
                    return null;
            }
            orderAction = OpiOrderUtil.getOrderActionByRefNumOrId(
                orderUnitId,
                orderActionRefNum);
            if (orderAction == null)
            {
                return null;
            }
            assignment = getAssignmentByDecode( orderAction, assignmentName);
            if (assignment == null)
            {
                // obj is known to be null here, so an unmatched name also yields null.
                return obj;
            }
            stepInstanceId = Utils.strCast(assignment.getStepInstanceIdVal());

            DescTextTP.DescText name = assignment.getDisplayNameVal();

            // The holder is an out-parameter: it starts empty, and fillOQS_ASSIGNMENT_POOLbyOA
            // leaves the filled pool in its value field, which is read back below.
            AssignmentPoolHolder oqsAssignmentH = new AssignmentPoolHolder(oqsAssignment);
            OpiAssignment.fillOQS_ASSIGNMENT_POOLbyOA(orderAction,
                                                      stepInstanceId, name,
                                                      oqsAssignmentH);
            oqsAssignment = oqsAssignmentH.value;

            return oqsAssignment;
        }
        catch(Exception exception)
        {
            IlMessage msg = new IlMessage(3009, exception, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    /**
     * Scans the assignments in the order getAssignments returns them and returns the first whose
     * display name, decoded for the session locale, equals assignmentName exactly, with case
     * counting. A null assignmentName never matches, so the result is null. A null decode throws
     * inside the loop and is reported as message 3009.
     */
    protected Assignment getAssignmentByDecode(
            OmOrderAction orderAction, 
            String assignmentName)
    {
        try{
            ListSetHolder h = new ListSetHolder();
            orderAction.getAssignments(h);
            List assignments = h.value;
            Assignment assignment;
            String decode;
    
            Locale locale = IlSession.getSession().getLocale();
            for (Iterator it = assignments.iterator(); it.hasNext(); )
            {
                assignment = ((Assignment) it.next());
                decode = assignment.getDisplayNameVal().getDecode(locale);
                if (decode.equals(assignmentName))
                {
                    return assignment;
                }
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
