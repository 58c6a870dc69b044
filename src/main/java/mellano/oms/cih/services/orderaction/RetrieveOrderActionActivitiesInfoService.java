/*
 * Looks up one order action from the caller's SearchInfo and returns its activities as a filtered,
 * sorted and paginated list of ActivityInfo rows. inputMapping copies the two user-data keys into
 * fields. executeImpl resolves the order action from them and stores its raw assignment list.
 * outputMapping then converts each assignment, applies the caller's SelectionCriteria and builds
 * the output. The three steps share state only through instance fields, so each relies on the one
 * before having run. Errors are raised as InvalidUsageException carrying a Message from
 * createMessage, which also pushes the message onto the session message stack.
 */
package mellano.oms.cih.services.orderaction;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.foundation.OpenFilterBase;
import mellano.oms.ahi.Assignment;
import mellano.oms.api.ui.search.SearchUtility;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osmediation.HrmManager;
import mellano.oms.osmediation.HrmUser;
import mellano.oms.osmediation.Team;

import com.mellano.cih.common.core.CihSortInfo;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.common.datatypes.InvalidEntity;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.CihRunTimeException;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.oms.lib.SelectionCriteria;
import com.mellano.cih.services.oms.rvt.domain.MessageSeverityRVT;
import com.mellano.cih.services.orderaction.lib.RetrieveOrderActionActivitiesInfoOutput;
import com.mellano.cih.services.orderingactivities.lib.ActivityInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class provides the implementation of the RetrieveOrderActionActivitiesInfoService service
 * This is a service to retrieve the activities related to all the activities of a particular Order Action. 
 * It implements the inputMapping, executeImpl and outputMapping methods.
 */

public class RetrieveOrderActionActivitiesInfoService extends CihStatelessServiceBase {
    // short names of class holders that will be used in the exception tracking.
    private static final String searchInfoCN = "SearchInfo";
    
    /**
     * Attribute name reported in the invalid-entity details of both the missing-key error in
     * inputMapping and the not-found error in executeImpl.
     */
    private static final String userDataCN = "Order Action ID";
    /**
     * Used by setDefaultSort as both the entity name and the logical name of the single ascending
     * sort.
     */
    private static final String executionDateCN = "ExecutionDate";
    /**
     * Role text shown in place of the role ID "server".
     */
    private static final String systemCN = "System";
    /**
     * Joins last and first name in getUserNameByID. A result equal to this separator alone means
     * both trimmed name parts were empty strings.
     */
    private static final String STRING_SEPERATOR = " ";

    /** The input variable SelectionCriteria **/
    private SelectionCriteria m_SelectionCriteria;
    
    /** The input variable SearchInfo **/
    private SearchInfo m_SearchInfo;

    /** The output variable PaginationInfo **/
    private PaginationInfo m_PaginationInfo;

    /** The service output **/
    private RetrieveOrderActionActivitiesInfoOutput m_RetrieveOrderActionActivitiesInfoOutput;

    /** The holder for the ActivityInfo. */
    private List m_ActivityInfo;
    /**
     * Taken from userData1. When non-empty, executeImpl searches by it and ignores the reference
     * number.
     */
    private String m_OrderUnitID;
    /**
     * Taken from userData2. executeImpl uses it only when the unit ID is empty.
     */
    private String m_ReferenceNumber;

    /**
     * This routine maps all input parameters, from service interface to service class.
     * User can optionally override this method.
     * @throws CihBaseException if mapping failed or validation failed
     */
    protected void inputMapping() throws CihBaseException {
        InvalidEntity[] invalidEntityArr = null;
        // Validate the SearchInfo and expect
        // OrderActionUnitID/Reference number 
        if (getSearchInfo() != null && (Utils.isNotEmpty(getSearchInfo().getUserData1()) || Utils.isNotEmpty(getSearchInfo().getUserData2()))) {
            // Both keys are copied as given, even when one is empty. The passing condition only
            // needs one of them to be non-empty, and executeImpl picks which to use.
            setOrderUnitID(getSearchInfo().getUserData1());
            setReferenceNumber(getSearchInfo().getUserData2());
        } else {
            // Reached when SearchInfo is null or both user-data fields are empty. The call is
            // rejected before executeImpl runs.
            invalidEntityArr = new InvalidEntity[1];
            invalidEntityArr[0] = new InvalidEntity();
            invalidEntityArr[0].setInvalidEntityType(searchInfoCN);
            invalidEntityArr[0].setInvalidAttributes(new String[] { userDataCN });
            throw new InvalidUsageException(createMessage(779, new String[] { userDataCN }, ErrorCode.errorCN, invalidEntityArr));
        }

        return;
    }

    /**
     * This routine handles the business logic of the service.
     * Returns ErrorCode.successCN when the order action is found.
     * @throws CihBaseException if the order action is not found
     */

    protected ErrorCode executeImpl() throws CihBaseException {
        OmOrderActionHolder omOrderActionHolder = null;
        OmOrderAction omOrderAction = null;
        List omOrderActionList = null;
        ListSetHolder assignmentsListSetHolder = null;
        InvalidEntity[] invalidEntityArr = null;
        ErrorCode result = ErrorCode.successCN;
        String orderActionID = null;
                
     // return all the 'activities' with in an OA
        if (Utils.isNotEmpty(getOrderUnitID())) {
            // Get OA from OM by using the OAUnit ID
            omOrderActionHolder = new OmOrderActionHolder();
            // The lookup writes into the holder. The holder is read only on success, so any other
            // result leaves omOrderAction null and leads to the not-found branch.
            result = OmOrderAction.getOrderActionByUnitId(getOrderUnitID(), false, omOrderActionHolder);
           if(result == ErrorCode.successCN){
                omOrderAction = omOrderActionHolder.value;
            }
        } else if (Utils.isNotEmpty(getReferenceNumber())) {
            // Get OA from OM by using Reference Number
            omOrderActionList= new ArrayList();
            // A reference number can match several order actions, and only the first in the
            // returned list is used. A null or empty list counts as not found.
            omOrderActionList = OmOrderAction.getOrderActionByReferenceNumber(getReferenceNumber());
            if(omOrderActionList != null && !omOrderActionList.isEmpty()){
                omOrderAction = (OmOrderAction) omOrderActionList.get(0);
            }
        }
        
        if (omOrderAction != null) {
            assignmentsListSetHolder = new ListSetHolder();
            // getAssignments fills the holder, and its list of Assignment objects is stored
            // unconverted. Conversion to ActivityInfo is left to outputMapping.
            omOrderAction.getAssignments(assignmentsListSetHolder);
            if (assignmentsListSetHolder != null) {
                setActivityInfo(assignmentsListSetHolder.value);
            }
            return ErrorCode.successCN;
        } else {// Order Action not found
            // The reported entity ID follows the same precedence as the lookup: the unit ID if
            // non-empty, otherwise the reference number.
            invalidEntityArr = new InvalidEntity[1];
            invalidEntityArr[0] = new InvalidEntity();
            if (Utils.isNotEmpty(getOrderUnitID())) {
                orderActionID = getOrderUnitID();
            } else {
                orderActionID = getReferenceNumber();
            }
            invalidEntityArr[0].setInvalidEntityID(orderActionID);
            invalidEntityArr[0].setInvalidEntityType(searchInfoCN);
            invalidEntityArr[0].setInvalidAttributes(new String[] { userDataCN });           
            throw new InvalidUsageException(createMessage(690, new String[] { orderActionID }, ErrorCode.errorCN, invalidEntityArr));
        }
    }

    /**
     * This routine  maps all output parameters from service class to service interface.
     * User can optionally override this method.
     * @throws CihBaseException if mapping failed or validation failed
     */

    protected Object outputMapping() throws CihBaseException {
        Assignment assignment = null;
        List activityInformationList = null;
        RetrieveOrderActionActivitiesInfoOutput serviceOutput = new RetrieveOrderActionActivitiesInfoOutput();

        // With no assignments, nothing is built and the output field is returned as it stands. On
        // a fresh instance that is null.
        if (getActivityInfo() != null && !getActivityInfo().isEmpty()) {

            activityInformationList = new ArrayList();
            Iterator it = getActivityInfo().iterator();
            while (it.hasNext()) {
                assignment = (Assignment) it.next();
                activityInformationList.add(getActivityInformation(assignment));
            }
            // Filtering and sorting run after conversion, so filter and sort criteria refer to
            // ActivityInfo fields. The array built next is read from this same list, so these
            // calls must change it in place.
            doFilterAndSort(activityInformationList, ActivityInfo.class);
            serviceOutput.setActivityInformationList((ActivityInfo[]) activityInformationList.toArray(new ActivityInfo[activityInformationList.size()]));
            // Pagination is derived from the list after filtering. The caller-supplied
            // PaginationInfo object is then placed on the output.
            SearchUtility.populateCihPaginationFromResults(activityInformationList, getPaginationInfo());
            serviceOutput.setPaginationInfo(getPaginationInfo());
            setRetrieveOrderActionActivitiesInfoOutput(serviceOutput);
        }
        return getRetrieveOrderActionActivitiesInfoOutput();
    } // end method

    /**
     * Method to extract required data from assignment
     * @param assignment the assignment
     * @return ActivityInfo
     */
    protected ActivityInfo getActivityInformation(Assignment assignment) {
        AssignmentStateTP.AssignmentState assignmentState = null;
        String assignmentStatus = null;
        Team team = null;
        ActivityInfo activityInformation = null;
        // A null assignment yields null. Any missing status, team or completion status becomes an
        // empty string rather than null.
        if (assignment != null) {
            activityInformation = new ActivityInfo();
            activityInformation.setActivity(Utils.trim(assignment.getDisplayNameForGUI()));
            assignmentState = assignment.getassignState();
            if (assignmentState != null) {
                // The state is decoded to text in the locale of the current session.
                assignmentStatus = assignmentState.getDecode(IlSession.getSession().getLocale());
                activityInformation.setStatus(Utils.trim(assignmentStatus));
            } else {
                activityInformation.setStatus("");
            }
            // A performer of "server" shows no user. Any other performer ID, including null, goes
            // through getUserNameByID, which returns "unknown" for null.
            if (!"server".equals(assignment.getPerformerIdVal())) {
                activityInformation.setUser(getUserNameByID(assignment.getPerformerIdVal()));
            } else {
                activityInformation.setUser("");
            }
            if ("server".equals(assignment.getRoleIdVal())) {
                activityInformation.setRole(systemCN);
            } else {
                activityInformation.setRole(Utils.trim(assignment.getRoleIdVal()));
            }
            activityInformation.setExecutionDate(assignment.getExecutionDateVal());
            if (assignment.getTeamVal() != null) {
                // The team value is resolved to a Team through the HrmManager singleton, and the
                // team's trimmed name is shown.
                team = HrmManager.getInstance().getTeam(assignment.getTeamVal());
                activityInformation.setTeam(Utils.trim(team.getNameVal()));
            } else {
                activityInformation.setTeam("");
            }
            activityInformation.setException(assignment.isException());
            // The completion status is decoded in the session locale, the same way as the
            // assignment state.
            if (assignment.getCompletionStatusVal() != null) {
                activityInformation.setCompletionStatus(assignment.getCompletionStatusVal().getDecode(IlSession.getSession().getLocale()));
            } else {
                activityInformation.setCompletionStatus("");
            }
        }
        return activityInformation;
    } // end method

    // Returns "last first" name of the user, the user ID when both names are empty,
    // or "unknown" when no user is found.
    protected String getUserNameByID(String i_UserID) {
        // "unknown" is kept when the ID is null or no user comes back. For example, last name "Ng"
        // with an empty first name gives "Ng ". Both names empty gives " ", which is replaced by
        // the ID itself.
        String userName = "unknown";
        HrmUser hrmUser = null;
        if (i_UserID != null) {
            hrmUser = HrmUser.getOrCreateUser(i_UserID);
        }
        if (hrmUser != null) {
            userName = Utils.trim(hrmUser.getLastNameVal()) + STRING_SEPERATOR + Utils.trim(hrmUser.getFirstNameVal());
            if (STRING_SEPERATOR.equals(userName)) {
                userName = i_UserID;
            }
        }
        return userName;
    }

    /**
     * Does nothing when no SelectionCriteria were supplied. A fresh SearchInfo is passed, so only
     * the filter criteria, sort criteria and pagination shape the filter. A DataManagerException
     * is rethrown unchecked as CihRunTimeException. Filtering runs only when the filter has
     * attribute values, and sorting only when it has sort values.
     */
    protected void doFilterAndSort(List objectList, Class objectClass) throws CihBaseException {
        OpenFilterBase filter = null;
        if (getSelectionCriteria() != null) {
            try {
                filter = SearchUtility.getFilter(new SearchInfo(), getSelectionCriteria().getFilterCriteria(), getSelectionCriteria().getSortCriteria(),
                        getPaginationInfo(), objectClass);
            } catch (DataManagerException e) {
                throw new CihRunTimeException(e);
            }

            if (filter != null && filter.getAttributesValuesList() != null && filter.getAttributesValuesList().size() > 0) {
                SearchUtility.filterAllFields(objectList, filter);
            }

            if (filter != null && filter.getSortValuesList() != null && filter.getSortValuesList().size() > 0) {
                SearchUtility.sortNonDBFields(objectList, filter);
            }
        }
    }

    /**
     * Replaces any existing sort criteria with a single ascending sort on ExecutionDate. It needs
     * a non-null SelectionCriteria.
     */
    protected void setDefaultSort() {
        CihSortInfo[] tmpCihSortInfo = new CihSortInfo[1];
        tmpCihSortInfo[0] = new CihSortInfo();
        tmpCihSortInfo[0].setEntityName(executionDateCN);
        tmpCihSortInfo[0].setLogicalName(executionDateCN);
        tmpCihSortInfo[0].setSortAscOrder(true);
        getSelectionCriteria().setSortCriteria(tmpCihSortInfo);
    }

    /**
     * Besides building the returned Message, this pushes the IlMessage onto the session message
     * stack. The message ID becomes text, and severity pairs the error code's numeric value with
     * its string form.
     */
    protected Message createMessage(int msgId, Object[] parameters, ErrorCode errCode, InvalidEntity[] entityArr) {
        IlMessage msg = new IlMessage(msgId, parameters, true);
        Message message = new Message();
        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
        message.setMessageID(String.valueOf(msgId));
        message.setMessageText(msg.getMsgText());
        message.setMessageSeverity(new MessageSeverityRVT(errCode.getValue() + "", errCode.toString()));
        message.setInvalidEntities(entityArr);
        return message;
    }

    // Getters & Setters
    protected List getActivityInfo() {
        return m_ActivityInfo;
    }

    /**
     * Holds raw Assignment objects, not ActivityInfo, despite the name. executeImpl sets it and
     * outputMapping reads it.
     */
    protected void setActivityInfo(List activityInfoList) {
        m_ActivityInfo = activityInfoList;
    }

    protected String getOrderUnitID() {
        return m_OrderUnitID;
    }

    protected void setOrderUnitID(String orderUnitID) {
        m_OrderUnitID = orderUnitID;
    }

    protected String getReferenceNumber() {
        return m_ReferenceNumber;
    }

    protected void setReferenceNumber(String referenceNumber) {
        m_ReferenceNumber = referenceNumber;
    }

    public RetrieveOrderActionActivitiesInfoOutput getRetrieveOrderActionActivitiesInfoOutput() {
        return m_RetrieveOrderActionActivitiesInfoOutput;
    }

    protected void setRetrieveOrderActionActivitiesInfoOutput(RetrieveOrderActionActivitiesInfoOutput retrieveOrderActionActivitiesInfoOutput) {
        m_RetrieveOrderActionActivitiesInfoOutput = retrieveOrderActionActivitiesInfoOutput;
    }

    protected PaginationInfo getPaginationInfo() {
        return m_PaginationInfo;
    }

    /**
     * The public setters are how a caller supplies input before running the service.
     * PaginationInfo is then filled in and returned on the output.
     */
    public void setPaginationInfo(PaginationInfo paginationInfo) {
        m_PaginationInfo = paginationInfo;
    }
    
    protected SearchInfo getSearchInfo(){
        return m_SearchInfo;
    }
    public void setSearchInfo(SearchInfo searchInfo) {
        m_SearchInfo = searchInfo;
    }

    protected SelectionCriteria getSelectionCriteria() {
        return m_SelectionCriteria;
    }

    public void setSelectionCriteria(SelectionCriteria selectionCriteria) {
        m_SelectionCriteria = selectionCriteria;
    }
}
