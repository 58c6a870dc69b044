/*
 * Activity entity for negotiating an agreement, keyed by ObjName. The static find and create look
 * it up or make it through the data manager, and run hands a workflow step instance to the
 * ActivityManager. Its init finishes the activity at once without prompting any form.
 */
package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;

/**
 * Entity: NegotiateAgreement
 */

public abstract class NegotiateAgreement extends NegotiableActivity implements BusinessObject, NeedsAssignment, OnCreate
{
	public static final String atch$NegotiateAgreement$PrimaryKey = "ObjName";
	
	/**
	 * Returns whatever the data manager finds for this primary key, cast to IlEntity.
	 */
	public static IlEntity find( String uId )
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey( NegotiateAgreement.class, uId );
	}
	
	public static IlEntity create( String uId ) throws DataManagerException

	{
		return (IlEntity)DataManagerFactory.get().create( NegotiateAgreement.class, uId );
	}
	
	/**
	 * Both holders are output parameters the caller reads after the call. If a holder is null, the
	 * assignment throws, message 3009 is pushed and errorCN is returned.
	 */
	@Override
	protected ErrorCode init( BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus )
	{
		
		try{		
		
		// no form is prompted; the activity completes successfully
		ioIsToPromptForm.value = false;
		oStatus.value = ActivityCompletionStatusTP.Success;
		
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
