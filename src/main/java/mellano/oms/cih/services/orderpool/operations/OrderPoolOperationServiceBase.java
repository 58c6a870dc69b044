/*
 * Shared base for order pool operations that act on a batch of step instances. inputMapping copies
 * step instance IDs, performer, team and role from the request into fields and creates a fresh
 * message list; executeImpl runs the subclass's validateOperationInput, logs the operation through
 * SearchServicesHooks and only then calls executeOperation; outputMapping turns the collected
 * messages into the response. analyzeOutput and addMessage both append to the message list, so
 * inputMapping has to run before either. The team checks resolve users through HrmUser and compare
 * team IDs.
 */
package mellano.oms.cih.services.orderpool.operations;

import mellano.oms.ahi.Assignment;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oshooks.SearchServicesHooks;
import mellano.oms.osmediation.HrmUser;
import mellano.oms.osmediation.Team;

import com.mellano.cih.common.datatypes.InvalidEntity;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.rvt.domain.MessageSeverityRVT;
import com.mellano.cih.services.orderpool.lib.OrderPoolOperationsInput;
import com.mellano.cih.services.orderpool.lib.OrderPoolOperationsOutput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

///Order pool operation service base
public abstract class OrderPoolOperationServiceBase extends CihStatelessServiceBase {
	
	private String m_PerformerID;
	private String m_Team;
	/**
	 * Step instance IDs in the order the assignment headers arrive; it stays null when the input
	 * has no headers, which the subclasses' validation treats as missing input.
	 */
	private List   m_StepInstanceIDList;
	private String[] m_OrderActionIDArr;
	private String m_RoleID;
	private OrderPoolOperationsInput   m_OrderPoolOperationsInput;
	private OrderPoolOperationsOutput  m_OrderPoolOperationsOutput;
	/**
	 * Message objects returned as information messages; recreated on every inputMapping call.
	 */
	private List m_MessageList;
	/**
	 * Entity type tag put on each message that is tied to a step instance.
	 */
	private static final String StepInstanceIDCN = "StepInstanceID";
	
	protected void inputMapping() throws CihBaseException {
		// All four fields are copied only when at least one header exists; with a null input or an
		// empty header array the earlier values, null on a new instance, are kept.
		if ((getOrderPoolOperationsInput() != null) && (getOrderPoolOperationsInput().getAssignmentHeaderList()!= null) && (getOrderPoolOperationsInput().getAssignmentHeaderList().length>0)) {
			setStepInstanceIDList(new ArrayList());
			for (int i = 0; i < getOrderPoolOperationsInput().getAssignmentHeaderList().length; i++) {
				getStepInstanceIDList().add(getOrderPoolOperationsInput().getAssignmentHeaderList()[i].getStepInstanceID());
			}
			setPerformerID(getOrderPoolOperationsInput().getPerformerID());
			setTeam(getOrderPoolOperationsInput().getTeam());
			setRoleID(getOrderPoolOperationsInput().getRoleID());
		}
		// Done outside the if so that addMessage, which adds to this list without a null check,
		// still works when the input had no headers and validation fails.
		setMessageList(new ArrayList());
	}

	// execute method implementation
	protected ErrorCode executeImpl() throws CihBaseException {
		ErrorCode status;
		// When validation fails nothing is logged or executed and the method still returns
		// success; the caller learns of the failure only from the messages validateOperationInput
		// added.
		if (validateOperationInput() == ErrorCode.successCN) {
		    // Logging comes first; a non-success status is returned as is and executeOperation
		    // never runs.
		    status = SearchServicesHooks.logOrderPoolOperation(this);
		    if (status != ErrorCode.successCN) { // log Order Pool operation failed
		        return status;
		    } else {
				// Its return code is not checked; per-step failures come back as messages through
				// analyzeOutput.
				executeOperation();
		    }
		} 
		return ErrorCode.successCN;
	}
	
	protected abstract ErrorCode executeOperation() throws CihBaseException;

	protected abstract ErrorCode validateOperationInput();
	
	protected Object outputMapping() throws CihBaseException  {
		// A new output object on each call, so a response never carries messages from an earlier
		// mapping.
		setOrderPoolOperationsOutput(new OrderPoolOperationsOutput());
		//Check if messages are written on output
		if (getMessageList() != null && !getMessageList().isEmpty()){
			getOrderPoolOperationsOutput().setInformationMessages((Message[])getMessageList().toArray(new Message[0]));
		}
		return (getOrderPoolOperationsOutput());
	}
	
	///Analyze HashMap output (Step Instance ID, IlMessage) for every failed activity, and create a Message
	protected void analyzeOutput(HashMap failedStepInstanceHashMap){
		Map.Entry entry = null;
		///Check if IlHashMap is not null and not empty
		if (failedStepInstanceHashMap != null && !failedStepInstanceHashMap.isEmpty()){
			// Entries come out in HashMap order, not in the order the steps failed; each key must
			// be a String step instance ID and each value an IlMessage, otherwise the casts throw.
			for (Iterator it = failedStepInstanceHashMap.entrySet().iterator(); it.hasNext();){
				entry = (Map.Entry)it.next();
				addMessage((String)entry.getKey(), (IlMessage)entry.getValue());
			}
		}
	}
	
	//Add message to messages list
	protected void addMessage(String stepInstanceID, IlMessage msg){
		InvalidEntity invalidEntity = null;
		Message message = null;
		IlMessage ilMessage = null;
		String messageText = "";
		//Check if message is not null
		if (msg != null) {
			message = new Message();
			// With a null ID, as the validation checks pass, the message carries no invalid entity
			// and no prefix, so its text is just the text of msg.
			if (stepInstanceID != null){ // Available stepInstanceID
				invalidEntity = new InvalidEntity();
				invalidEntity.setInvalidEntityType(StepInstanceIDCN);
				invalidEntity.setInvalidEntityID(stepInstanceID);
				message.setInvalidEntities(new InvalidEntity[] {invalidEntity});
				//Prefix message text with OrderActionID when the assignment is found
				Assignment assignment = (Assignment)Assignment.find(stepInstanceID);
				// Found: message 126 filled with the assignment's order action reference becomes
				// the prefix. Not found: message 82 naming the step is pushed onto the session
				// message stack and the text gets no prefix.
				if (assignment != null){
					ilMessage = new IlMessage(126, assignment.getOrderActionRefVal());
					messageText = ilMessage.getMsgText();
				}else {
					ilMessage = new IlMessage(82, stepInstanceID);
					IlSession.getSession().getMessageStack().push(ilMessage);
				}
			}
			//set Message content
			message.setMessageText(messageText + msg.getMsgText());
			message.setMessageID(String.valueOf(msg.getMsgId()));
			// The severity code is the numeric value as a string, paired with the severity's
			// toString name.
			message.setMessageSeverity(new MessageSeverityRVT(""+msg.getErrorSeverity().getValue(),msg.getErrorSeverity().toString()));
			//Add message to message list
			getMessageList().add(message);
		}
	}
	
	///Check if the performer supervisor for this team
	protected boolean isPerformerSupervisorOfTeam(String performerID, String teamID){
		List SupervisedTeamList = null;
		Team steam = null;
		HrmUser hrmSupervisor = null;
		boolean result = false;
		// Null or whitespace-only IDs give false without a user lookup; teamID is checked trimmed
		// but compared untrimmed, so " T1 " never matches a team with ID "T1".
		if (performerID != null && !"".equals(performerID.trim()) &&
		    teamID != null && !"".equals(teamID.trim())) {
			hrmSupervisor = HrmUser.getOrCreateUser(performerID);
			//Check if the user supervised any teams
			if (hrmSupervisor != null && hrmSupervisor.updateTeams() == ErrorCode.successCN){
				SupervisedTeamList = hrmSupervisor.getSupervisedTeams();
				//Check if the supervised teams is not empty
				if (SupervisedTeamList != null && !SupervisedTeamList.isEmpty()){
					Iterator it_sup = SupervisedTeamList.iterator();
					while (it_sup.hasNext()) {
						steam = (Team)it_sup.next();
						//Check if user is supervisor of the team
						if (steam != null && teamID.equals(steam.getTeamId())) {
							result = true;
							break;
						}
					}
				}
			}
		}
		return result;
	}	
	
	///Check if performer belong to team
	protected boolean isPerformerBelongToTeam(String performerID , String teamID){
		List userTeamList = null;
		Team pteam = null;
		HrmUser hrmUser = null;
		boolean result = false;
		if (performerID != null && !"".equals(performerID.trim()) &&
		    teamID != null && !"".equals(teamID.trim())) {
			hrmUser = HrmUser.getOrCreateUser(performerID);
			//check if the user exist and generate user teams
			if (hrmUser != null && hrmUser.updateTeams() == ErrorCode.successCN){
				// Same checks as isPerformerSupervisorOfTeam, but against every team the user is
				// in rather than only supervised ones.
				userTeamList = hrmUser.getAllTeams();
				//Check if the performerID belong to team list 
				if (userTeamList != null && !userTeamList.isEmpty()){
					Iterator it_sup = userTeamList.iterator();
					while (it_sup.hasNext()){
						pteam = (Team)it_sup.next();
						//Check if user belongs to the team
						if (pteam != null && teamID.equals(pteam.getTeamId())) {
							result = true;
							break;
						}
					}
				}
			}
		}
		return result;
	}
	
	//Check if Performer belong to user team
	protected boolean isPerformerBelongToUserTeam(String performerID, String teamID){
		// The session user and the performer must both be in the team; e.g. a session user in T1
		// only and a performer in T1 and T2 gives true for T1 and false for T2.
		return (isPerformerBelongToTeam(IlSession.getSession().getUserId(), teamID) &&
				isPerformerBelongToTeam(performerID, teamID));
	}
	
	//Check if user is supervisor of performer according to team
	protected boolean isUserSupervisorOfPerformer(String performerID, String teamID){
		// The session user must supervise the team and the performer must be a member of it;
		// either check failing gives false.
		return (isPerformerSupervisorOfTeam(IlSession.getSession().getUserId(), teamID) &&  
				isPerformerBelongToTeam(performerID, teamID));
	}
	
	//getter/setter methods
	protected String getPerformerID() {
		return m_PerformerID;
	}

	protected void setPerformerID(String performerID) {
		m_PerformerID = performerID;
	}
	
	protected List getStepInstanceIDList() {
		return m_StepInstanceIDList;
	}
	
	protected void setStepInstanceIDList(List stepInstanceIDList) {
		m_StepInstanceIDList = stepInstanceIDList;
	}
	
	protected String getTeam() {
		return m_Team;
	}

	protected void setTeam(String team) {
		m_Team = team;
	}

	public OrderPoolOperationsOutput getOrderPoolOperationsOutput() {
		return m_OrderPoolOperationsOutput;
	}

	protected void setOrderPoolOperationsOutput(
			OrderPoolOperationsOutput orderPoolOperationsOutput) {
		m_OrderPoolOperationsOutput = orderPoolOperationsOutput;
	}

	public OrderPoolOperationsInput getOrderPoolOperationsInput() {
		return m_OrderPoolOperationsInput;
	}

	public void setOrderPoolOperationsInput(
			OrderPoolOperationsInput orderPoolOperationsInput) {
		m_OrderPoolOperationsInput = orderPoolOperationsInput;
	}

	protected String getRoleID() {
		return m_RoleID;
	}

	protected void setRoleID(String roleID) {
		m_RoleID = roleID;
	}

	public List getMessageList() {
		return m_MessageList;
	}

	protected void setMessageList(List messageList) {
		m_MessageList = messageList;
	}

	protected String[] getOrderActionIDArr() {
		return m_OrderActionIDArr;
	}

	protected void setOrderActionIDArr(String[] orderActionIDArr) {
		m_OrderActionIDArr = orderActionIDArr;
	}

}
