package mellano.oms.osact.general;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.IdGen;
import mellano.epi.util.TypedList;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ElementTypeTP;
import mellano.oms.infra.domains.RemarkTypeTP;
import mellano.oms.infra.domains.TaskEntryStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmRemark;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract persistent task; its m_ accessors are implemented elsewhere. Most public methods catch
 * every exception, push message 3009 onto the session stack and return a fallback value. Only
 * createObjName rethrows.
 */
public abstract class Task 
	extends IlEntity
	implements Persistent, NonTransactional, OnCreate, ValueMapFilter {

	/** Purpose of the class. */
	public static final String atch$Task$Purpose =
	"Tasks-List referral for manual execution of activities.";

	/** Supervisor of the class. */
	public static final String atch$Task$Supervisor ="Dorrin";

	/** Date attached to the class. */
	public static final String atch$Task$Date ="June-29-2003";
		
	/** The primary key of the class. */
	public static final String atch$Task$PrimaryKey =
		"ObjName";

	/**
	 * The element type of the ArrayList for the m_rejectReasonIdList attribute.
	 */
	public static final String atch$m_rejectReasonIdList$ElementType =
	  "java.lang.String";

		/**
	 * The element type of the ArrayList for the m_rejectReasonTextList
	 * attribute.
	 */
	public static final String atch$m_rejectReasonTextList$ElementType =
		"java.lang.String";


	/**
	 * The signature of the method getPossibleReasons.
	 */
	public static final String atch$getPossibleReasons$Signature =
		"java.lang.String[] getPossibleReasons()";

	public static IlEntity find(String pk)
	{
		return (IlEntity)
			DataManagerFactory.get().findByPrimaryKey(Task.class,pk);
	}

	public static IlEntity create(String pk)
		throws DataManagerException
	{
		return (IlEntity)
			DataManagerFactory.get().create(Task.class,pk);
	}


	@Override
	public void onCreate()
	{
		super.onCreate();
		// The index starts at 0, so the first possible reason is preselected until
		// obtainDisplayValues recomputes it.
		setm_rejectReasonIndex(0);
	}


	/** The task id. */
	public abstract String getm_taskId();

	/** The task id. */
	protected abstract void setm_taskId(String taskId);

	/** The text of the task. */
	public abstract String getm_taskText();

	/** The text of the task. */
	protected abstract void setm_taskText(String subject);

	public abstract int getm_taskSequence();

	protected abstract void setm_taskSequence(int taskSequence);

	/** Whether the task is mandatory or not for the user to do. */
	public abstract BooleanValTP.BooleanVal getm_mandatoryInd();

	/** Whether the task is mandatory or not for the user to do. */
	protected abstract void setm_mandatoryInd(BooleanValTP.BooleanVal mandatoryInd);
	
	/** The current status code of the task (e.g. DO, UN). */
	public abstract String getm_taskStatus();

	/** The current status code of the task (e.g. DO, UN). */
	public abstract void setm_taskStatus(String _status);

	/** The reject reason chosen for the task */
	public abstract String getm_rejectReasonId();

	/** The reject reason chosen for the task */
	public abstract void setm_rejectReasonId(String _reject);

	/** Possible reject reasons for the task */
	protected abstract List getm_rejectReasonIdList();

	/** Possible reject reasons for the task */
	protected abstract void setm_rejectReasonIdList(List _list);

	/** The index of the chosen reason among all possible reject reasons */
	public abstract int getm_rejectReasonIndex();

	/** The index of the chosen reason among all possible reject reasons */
	public abstract void setm_rejectReasonIndex(int _index);

	/** The text of the reject reason chosen for the task */
	public abstract String getm_rejectReasonText();

	/** The text of the reject reason chosen for the task */
	protected abstract void setm_rejectReasonText(String _reject);

	/** Texts of the possible reject reasons for the task */
	public abstract List getm_rejectReasonTextList();

	/** Texts of the possible reject reasons for the task */
	protected abstract void setm_rejectReasonTextList(List _list);

	/** Texts of the possible reject reasons for the task */
	protected abstract boolean addm_rejectReasonTextList(String _reason);

	/** The reject comment for the task */
	public abstract String getm_rejectComment();

	/** The reject comment for the task */
	public abstract void setm_rejectComment(String _comment);

	/** The name of the activity the Task is associated with.  */
	public abstract String getm_activityName();

	/** The name of the activity the Task is associated with.  */
	protected abstract void setm_activityName(String _activity);

	/** The id of the step in which the task was executed.  */
	protected abstract String getm_stepInstanceID();

	/** The id of the step in which the task was executed.  */
	protected abstract void setm_stepInstanceID(String _siid);

	/**
	 * Returns successCN for a DO task or an optional UN task. A mandatory UN task returns errorCN
	 * with message 1130. Any other status returns confirmationCN with 1132 (optional) or 1131
	 * (mandatory, kept on top). Any exception pushes 3009 and returns errorCN.
	 */
	public ErrorCode check()
	{
		try{
			List tmpParams = new TypedList(String.class);

			String status = getm_taskStatus();
			BooleanValTP.BooleanVal isMandatory = getm_mandatoryInd();

			// If a reason was chosen translate its index to the actual Id.
			if(this.getm_rejectReasonIndex() != -1){
				// This runs before the status tests, so the chosen id is stored even when the
				// method then returns successCN. An index of -1 means no choice. Any other index
				// must lie inside the id list, or get throws and the catch returns errorCN.
				setm_rejectReasonId((String)getm_rejectReasonIdList().get(
					getm_rejectReasonIndex()));
			}

			// A missing status is treated as undone.
			if (status == null)
				status = "UN";

			// Don't care about things that are done.
			if(status.equals("DO") ||
				(status.equals("UN") && isMandatory == BooleanValTP.FALSE))
			{
				return ErrorCode.successCN;
			}

			// The task text is the only parameter of messages 1130, 1131 and 1132.
			tmpParams.add(getm_taskText());

			if(status.equals("UN"))
			{
				IlMessage m = new IlMessage(1130, tmpParams, true);
				IlSession.getSession().getMESSAGE_STACKVal().
					pushAndKeepOnTop(m);
				return ErrorCode.errorCN;
			}
			// Remaining case --> status is neither DO nor UN.

			if(isMandatory == BooleanValTP.FALSE)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(1132,
					tmpParams,null,null,null,null,0);
			}
			else
			{
				IlMessage m =
					new IlMessage(1131, tmpParams, true);
				IlSession.getSession().getMESSAGE_STACKVal().
					pushAndKeepOnTop(m);
			}

			// Reached only for a status that is neither DO nor UN.
			return ErrorCode.confirmationCN;
		}
		// If there was an exception while attribute was being calculated
 		catch(Exception e){
 			// Put the error message on the session stack
 			IlMessage m = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(m);

			return ErrorCode.errorCN;
		}
	}

	/**
	 * The order matters here. The id list is set first, the text list is rebuilt from it, and the
	 * index is reset to 0 before being recomputed from the stored reason id. On any exception the
	 * later steps are skipped and 3009 is pushed.
	 */
	public void obtainDisplayValues()
	{
		try{
			setm_taskText(
				TaskString.getTextValueById(
					getm_taskId()));

			// Build a list of possible reasons for rejecting the task.
			setm_rejectReasonIdList(RejectCode.getCodesForTask(
				getm_taskId(), getm_activityName()));

			// Initialize the index.
			setm_rejectReasonIndex(getm_rejectReasonIdList().isEmpty() ? -1 : 0);

		    // Initialize the list of the text values.
			setm_rejectReasonTextList(Collections.EMPTY_LIST);

			// Add text values for each of the possible reasons.
			Iterator codeIterator = getm_rejectReasonIdList().iterator();
		    // One text is added per code, in the same order, so an index selects matching entries
		    // in both lists. addRemark relies on this alignment.
		    while(codeIterator.hasNext()) {
				String code = (String)codeIterator.next();
				// Add the text of the code to the collection of values to show.
				addm_rejectReasonTextList(TaskString.getTextValueById(code));
			}

			// If the entity has a value for the reason, find the index value
			// to set on the entity.
			if(getm_rejectReasonId() != null)
			{
				// With no stored reason id the index stays 0 for a non-empty list, so a later
				// check() stores the first code as the reason id.
				setm_rejectReasonText(TaskString.getTextValueById(
					getm_rejectReasonId()));
				// indexOf returns -1 when the stored id is not among the current codes. check()
				// then leaves the reason id as it is.
				setm_rejectReasonIndex(
					getRejectIndex(getm_rejectReasonId()));
			}
		}
		// If there was an exception while attribute was being calculated
 		catch(Exception e){
 			// Put the error message on the session stack
 			IlMessage m = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(m);
		}
	}


	/**
	 * setStepInstanceId
	 *
	 * Setter method used to point the task to the activity (stepInstance).
	 *
	 * @param iSiid : The id of the step in which the task can done.
	 */
	public void setStepInstanceId( String iSiid )
	{
		try{
			this.setm_stepInstanceID( iSiid );
		}
		catch(Exception e){
			// Put the error message on the session stack
			IlMessage m = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(m);
		}
	}

	// support method for enumerated type
	public List getPossibleReasons()
	{
		try{
			return getm_rejectReasonTextList();
		}
		catch(Exception e){
			// Put the error message on the session stack
			IlMessage m = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(m);
			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * Position of iReason in the id list, or -1 if absent. On exception it returns the sentinel
	 * below, which is not -1.
	 */
	private int getRejectIndex(String iReason)
	{
		try{
			List reasons = getm_rejectReasonIdList();
			return reasons.indexOf(iReason);
		}
		catch(Exception e){
			// Put the error message on the session stack
			IlMessage m = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(m);
			return -2147483647;
		}
	}

	/**
	 * Add a remark about the rejection of the task to the order action.
	 */
	public void addRemark( OmOrderAction iOa )
	{
		try{
			iOa.getOrderUnitIdVal();
			String userName = IlSession.getSession().getUserId();
			OmRemark remarkObj = null;
			String theRemark = null;
			IlMessage msg = null;
			List errParams = new TypedList(String.class);
			ErrorCode stat = ErrorCode.successCN;
			ErrorCodeHolder statH = new ErrorCodeHolder(stat);

			Date now = DateTime.getDate();
			if( this.getm_rejectComment() == null )
			{
				// A null comment is replaced by an empty string on the entity itself, so the
				// comment also changes for later reads.
				this.setm_rejectComment("");
			}

			// Parameters for message 1125, in this order: task text, user id, current date, reason
			// text, comment.
			errParams.add( this.getm_taskText() );
			errParams.add( userName );
			errParams.add( Utils.strCast(now) );

			// Get the actual reason string
			String reason =
				(String) this.getm_rejectReasonTextList().get(
					this.getm_rejectReasonIndex() );

			// The reason text is looked up by the current index. An index of -1 makes get throw,
			// so no remark is added and 3009 is pushed.
			errParams.add( reason );
			errParams.add( this.getm_rejectComment() );

			msg = new IlMessage( 1125, errParams);

			// The formatted text of message 1125 becomes the remark body.
			theRemark = msg.getMsgText();

			remarkObj = iOa.addRemark( this.getRemarkTypeForTask(), theRemark,
				null, ElementTypeTP.OA );

			// Query the status.
			stat = statH.value;

			// When no remark object comes back, the remark message itself is pushed so the text
			// still reaches the user.
			if( (stat != ErrorCode.successCN) || (remarkObj == null))
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
			}
		}
		catch(Exception e){
			// Put the error message on the session stack
			IlMessage m = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(m);
		}
	}
	/**
	 * getId
	 *
	 * returns : m_taskId (the kind of task it is).
	 */
	public String getId(){
		try{
			return getm_taskId();
		}
		catch(Exception e){
			// Put the error message on the session stack
			IlMessage m = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(m);
			return null;
		}
	}


	/**
	 * getStepInstanceId
	 *
	 * returns : the activity where the Task was executed
	 */
	public String getStepInstanceId(){
		try{
			return getm_stepInstanceID();
		}
		catch(Exception e){
			// Put the error message on the session stack
			IlMessage m = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(m);
			return null;
		}
	}

	/**
	 * getStatus
	 *
	 * returns : the current status of the task
	 */
	public TaskEntryStatusTP.TaskEntryStatus getStatus(){
		try{
			return (TaskEntryStatusTP.TaskEntryStatus)
				TaskEntryStatusTP.def.findByCode(getm_taskStatus());
		}
		catch(Exception e){
			// Put the error message on the session stack
			IlMessage m = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(m);
			return null;
		}
	}

	/**
	 * getRejectReasonId
	 *
	 * returns : Id of currently-chosen reject reason
	 */
	public String getRejectReasonId(){
		try{
			return getm_rejectReasonId();
		}
		catch(Exception e){
			// Put the error message on the session stack
			IlMessage m = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(m);
			return null;
		}
	}

	/**
	 * getRejectComment
	 *
	 * returns : Commentary about the reject
	 */
	public String getRejectComment(){
		try{
			return getm_rejectComment();
		}
		catch(Exception e){
			// Put the error message on the session stack
			IlMessage m = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(m);
			return null;
		}
	}

	/**
	 	 * hasReason
	 	 *
	 	 * Checks if the reason was the rejection reason
	 	 *
	 	 * @iReason: the reason to check.
	 	 * @returns: true if the reason is the current rejection reason.
	 	 */
		public boolean hasReason(String iReason)
	{
			try{
				// A DO task never reports a reason, even if one is stored. A null status or a null
				// iReason throws, and the method returns false after pushing 3009.
				if(getm_taskStatus().equals("DO")){
					return false;
				}
			return iReason.equals(getm_rejectReasonId());
			}
			catch(Exception e){
			// Put the error message on the session stack
			IlMessage m = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(m);
			return false;
			}
	}

	// Builds the object name from the step instance id and the task id.
	public static String createObjName(String i_siid, String i_taskID)
		throws Exception
	{
		// Builds "<siid>__<taskId>"; for example, "S1" and "T7" give "S1__T7". A null siid is
		// replaced by IdGen.uniqueId(), so that name cannot be rebuilt later. A null task id
		// pushes 3009 and throws AssertionException to the caller.
		try{
			// Without a step instance id, use a generated one.
			if (i_siid == null)
			{
				i_siid = IdGen.uniqueId();	
			}
			
			if (i_taskID == null)
			{
				throw new AssertionException("task ID is null");
			}

			return ( i_siid + "__" + i_taskID );
		}
		catch(Exception e){
			// Put the error message on the session stack
			IlMessage m = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(m);
			throw e;
		}
	}

	// Remark type used for task remarks
	protected RemarkTypeTP.RemarkType getRemarkTypeForTask()
	{
		// Subclasses may override this to file their remarks under another type.
		return RemarkTypeTP.NT;
	}

}
