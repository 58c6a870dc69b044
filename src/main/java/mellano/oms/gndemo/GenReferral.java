/*
 * Shows a referral message and blocks completion until the confirmation flag is set. init reads a
 * message id from the BPT step's first additional text, resolves it to a message and stores its
 * text in m_textMessage. checkEntityData succeeds only when m_confirmationFlag is true, and
 * onCreate starts it as false. The public accessors go through getField and setField with the
 * attribute descriptors and report exceptions as message 3009.
 */
package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.epiholders.StepHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;

public abstract class GenReferral
extends NegotiableActivity  
implements BusinessObject, NeedsAssignment, OnCreate
{

/*****************************************************************************
* Attached Methods and Attributes
*****************************************************************************/
    public static final String atch$GenReferral$PrimaryKey = "ObjName";

    public static IlEntity find(String pk) {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(GenReferral.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity)DataManagerFactory.get().create(GenReferral.class, pk);
    }

    /**
     * super.onCreate runs first, then the flag is reset so a newly created referral starts
     * unconfirmed.
     */
    public void onCreate() {
        super.onCreate();
        setm_confirmationFlag(false);
    }
    
    public abstract  String getm_textMessage();
    
    public abstract  void setm_textMessage(String theNewValue);
    
    
    public abstract  boolean getm_confirmationFlag();
    
    public abstract  void setm_confirmationFlag(boolean theNewValue);
    
    public static final Attribute _m_textMessage = Utils.requireAttribute(GenReferral.class, "m_textMessage");
    public static final Attribute _m_confirmationFlag = Utils.requireAttribute(GenReferral.class, "m_confirmationFlag");

public String getTextMessage()
  {
  try
    {
    // getField's result is discarded; the value returned comes from the abstract getter.
    getField(_m_textMessage);
    return getm_textMessage();
    }
  catch (Exception infraExcp)
    {
    IlMessage msg = new IlMessage(3009, infraExcp, true);
    IlSession.getSession().getMessageStack().push(msg);
 
    return null;
    }
  }

public ErrorCode setTextMessage(String iTextMessage)
  {
  try
    {
    return setField(_m_textMessage, iTextMessage);
    }
  catch (Exception infraExcp)
    {
    IlMessage msg = new IlMessage(3009, infraExcp, true);
    IlSession.getSession().getMessageStack().push(msg);
 
    return ErrorCode.errorCN;
    }
  }

public boolean getConfirmationFlag()
  {
  try
    {
    getField(_m_confirmationFlag);
    return getm_confirmationFlag();
    }
  catch (Exception infraExcp)
    {
    IlMessage msg = new IlMessage(3009, infraExcp, true);
    IlSession.getSession().getMessageStack().push(msg);
 
    return false;
    }
  }

public ErrorCode setConfirmationFlag(boolean iConfirmationFlag)
  {
  try
    {
    // Boxes the primitive because setField takes an object value.
    return setField(_m_confirmationFlag, new Boolean(iConfirmationFlag));
    }
  catch (Exception infraExcp)
    {
    IlMessage msg = new IlMessage(3009, infraExcp, true);
    IlSession.getSession().getMessageStack().push(msg);
 
    return ErrorCode.errorCN;
    }
  }

    
protected ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus)
    {
    try
		{
		IlMessage newMsg = null;
		String tempText = null;
		    
		OmsBpaStep bptStep = null;
	    
		setIsApplyAllowedVal(false);
				
		StepHolder bptStepH = new StepHolder(bptStep);
		// The status from getBPTStep is not checked; a null step throws when its text is read, and
		// init returns errorCN.
		getBPTStep(bptStepH);
		bptStep = (OmsBpaStep)bptStepH.value;
	    
		//Let's see if the message id was push to the Text1 of the DB
		tempText = Utils.strCast(bptStep.getAdditionalText1Val());
	    
		// A result of -1 means no message id was found, so m_textMessage keeps whatever it held
		// before.
		int msgId = IlMessage.getMsgId(tempText);
		if (msgId != -1)
                    {
                    // Built with an empty argument list.
                    newMsg = new IlMessage(msgId, new TypedList(String.class));
                    }
	
		//Display the message on the GUI
        if (newMsg != null)
            {
            tempText = newMsg.getMsgText();
            setTextMessage(tempText);
            newMsg = null;
            }
                return ErrorCode.successCN;
		}
	catch (Exception infraExcp)
		{
		IlMessage msg = new IlMessage(3009, infraExcp, true);
		IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
		}
    }

    
    /**
     * When unconfirmed, pushes message 330 and returns errorCN without touching oStatus, so the
     * caller's status value stays as it was.
     */
    public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus)
        {
        try
            {
            // Check if the user pressed the Confirmation Button

            if (getConfirmationFlag())
                {
                oStatus.value = ActivityCompletionStatusTP.Success;
                return ErrorCode.successCN;
                }

            // If it did not then abort ProcessOrder activity
            else
                {
                // Gen330 - Abort ProcessOrder.
                IlSession.getSession().getMESSAGE_STACKVal().push(330, new TypedList(String.class), null, null, null, null, 0);
                return ErrorCode.errorCN;
                }
            }

        catch (Exception InfraExcp)
            {
            IlMessage msg = new IlMessage(3009, InfraExcp, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
            } // end catch

        } // end checkEntityData



/**
 * Returns a four-value comma-separated string; only the first value depends on the flag, "1" when
 * confirmed and "0" otherwise.
 */
public String getConfirmationButtons()
    {
    try
        {
        getConfirmationFlag();

        if (!getm_confirmationFlag())
            return ("0,0,1,1");
        else
            return ("1,0,1,1");
        }
    catch (Exception infraExcp)
        {
        IlMessage msg = new IlMessage(3009, infraExcp, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
        }
	}


/**
 * Always false, whatever setIsApplyAllowedVal stored during init; isBackAllowed below is likewise
 * always false.
 */
public boolean getIsApplyAllowedVal()
    {
     return false;
    }
    
public boolean isBackAllowed()
    {
    return false;
    }
    

}
