package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.osmediation.OssInterface;

/**
 * Entity: NegotiateAppointment
 */

public abstract class NegotiateAppointment extends NegotiateAppointmentBase implements BusinessObject, NeedsAssignment, NonTransactional, OnCreate
{
	public static final String atch$NegotiateAppointment$NoTransaction = "yes";
	public static final String atch$NegotiateAppointment$PrimaryKey = "ObjName";
	
	public static IlEntity find( String uId )
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey( NegotiateAppointment.class, uId );
	}
	
	public static IlEntity create( String uId ) throws DataManagerException

	{
		return (IlEntity)DataManagerFactory.get().create( NegotiateAppointment.class, uId );
	}
	
	/**
	 * do all the generic initialization that should be done every time in OnCreate
	 */
	@Override
	public void onCreate() 
	{
		super.onCreate();
	
		// Each new entity starts with the flag false, so the appointment-date check applies until
		// the OSS interface is called from the GUI.
		setm_isOSSInterfaceWasCalledFromGUI(false);
	}
	
	abstract protected boolean getm_isOSSInterfaceWasCalledFromGUI();
	
	abstract protected void setm_isOSSInterfaceWasCalledFromGUI(boolean p_value );
	
	final static public Attribute _m_isOSSInterfaceWasCalledFromGUI = Utils.requireAttribute( NegotiateAppointment.class, "m_isOSSInterfaceWasCalledFromGUI" );
	
	/**
	 * do all the generic initialization that should be done every time in - init()
	 * @param ioIsToPromptForm
	 * @param oStatus
	 *  
	 */
	@Override
	protected ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus) {
		
		try{
			
			// initDefaultValues works on copies. Their values are written back on both the failure
			// and success paths, so the caller sees them either way.
			BooleanHolder ioIsToPromptForm_valueH = new BooleanHolder(ioIsToPromptForm.value);
	        ActivityCompletionStatusHolder oStatus_valueH = new ActivityCompletionStatusHolder(oStatus.value);
			if (initDefaultValues(ioIsToPromptForm_valueH, oStatus_valueH) != ErrorCode.successCN)
			{
				ioIsToPromptForm.value = ioIsToPromptForm_valueH.value;
				oStatus.value = oStatus_valueH.value;
				return ErrorCode.errorCN;
			}
			ioIsToPromptForm.value = ioIsToPromptForm_valueH.value;
			oStatus.value = oStatus_valueH.value;
			
            setEnabled("m_appointmentDate", false);
            
            // The form is always prompted here, overriding whatever initDefaultValues set.
            ioIsToPromptForm.value = true;
            
            // A failure here or in readSavedOSSInformation returns errorCN with the prompt flag
            // already true.
            if ( this.fillAttributes() != ErrorCode.successCN )
				return ErrorCode.errorCN;
         	
			// read the saved OSS information of the entity
			if ( readSavedOSSInformation() != ErrorCode.successCN )
				return ErrorCode.errorCN;
			
			return ErrorCode.successCN;
		}
		catch( Exception e ) {
			
			IlMessage msg = new IlMessage( 3009, e, true );
			
			IlSession.getSession().getMessageStack().push( msg );
			
			return ErrorCode.errorCN;
			
		}
	}

	/**
	 * Calls the OSS interface from the GUI, for sending Request and Response
	 */
	public ErrorCode callOSSInterfaceFromGUI() {
		try{
			ErrorCode returnValue = ErrorCode.errorCN;
			// The flag is set before prepareService runs and stays true even if the call or the
			// response check fails, which waives the appointment-date check in checkEntityData.
			setm_isOSSInterfaceWasCalledFromGUI(true);
	        setm_isRequestForAnswer(true);
	       
	        // send the synchronized order actions to the OSS interface
			returnValue =  OssInterface.getOssInstance().prepareService(getm_synchronizedOrderActions() , this, this);
			
			// check the response data for errors
			if ( checkOSSResponseData() == ErrorCode.successCN )
				return returnValue;
			// prepareService's result is returned only when the response check passes; otherwise
			// errorCN is returned, even if prepareService itself succeeded.
			return ErrorCode.errorCN;
			
		}
		catch( Exception e ) {
			
			IlMessage msg = new IlMessage( 3009, e, true );
			
			IlSession.getSession().getMessageStack().push( msg );
			
			return ErrorCode.errorCN;
			
		}
	}

	/* check that the entity data is ok for completing the activity */
	@Override
	public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus)
	{
		try{
			ErrorCode lResStatus = null;
			
			// check base data.
			ActivityCompletionStatusHolder oStatus_valueH = new ActivityCompletionStatusHolder(oStatus.value);
			// The status from super is copied back before its result is checked, so the caller
			// gets it even when super fails.
			lResStatus = super.checkEntityData(oStatus_valueH);
			oStatus.value = oStatus_valueH.value;
			
			// check super return error code.
			if (lResStatus != ErrorCode.successCN)
				return lResStatus;
			        	
			// Completing with Success needs either an appointment date or an earlier GUI call to
			// the OSS interface; other statuses skip this check.
			if (oStatus.value == Base.completionStatusSuccessCN && !getm_isOSSInterfaceWasCalledFromGUI() && getm_appointmentDate() == null){
				// no appointment date and the OSS interface was not called from the GUI
				handleError( 7,  0, null );
				return ErrorCode.errorCN;
			}
			
			return ErrorCode.successCN;
		}
		catch( Exception e ) {
			
			IlMessage msg = new IlMessage( 3009, e, true );
			
			IlSession.getSession().getMessageStack().push( msg );
			
			return ErrorCode.errorCN;
			
		}

	}

    public static void run( StepInst stepInstObj )
    {
        ActivityManager.getInstance().runActivity( stepInstObj );
    }
}
