/*
 * Runs a negotiable activity that collects a cancelation remark and adds it to the order action.
 * New instances default the remark type to SA, and init always asks for the form to be shown.
 * checkEntityData then loads the order action and adds the entered remark and type to it.
 * Accessors read and write the two fields through the abstract methods or setField. Any exception
 * is pushed as message 3009 instead of being thrown.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.ElementTypeTP;
import mellano.oms.infra.domains.RemarkTypeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmRemark;

import java.util.List;

public abstract class DetermineCancelReason extends NegotiableActivity implements BusinessObject, NeedsAssignment, OnCreate
{
	public static final String atch$DetermineCancelReason$PrimaryKey = "ObjName";

	/**
	 * Looks up a persisted instance by primary key through the data manager.
	 */
	public static IlEntity find(String pk)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DetermineCancelReason.class, pk);
	}
	
	/**
	 * Creates a persisted instance with the given key; a DataManagerException is passed on to the
	 * caller.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity)DataManagerFactory.get().create(DetermineCancelReason.class, pk);
	}

	public void onCreate()
	{
		// The parent initialization runs first, so the SA default is applied after it and is the
		// value kept.
		super.onCreate();

		//default values:
	    setremarkType(RemarkTypeTP.SA);
	    
	}
	
	// Value attribute methods
	protected abstract String getremark();
	/**
	 * Abstract value accessors; callers outside the class use getRemarkVal and setRemarkVal
	 * instead.
	 */
	protected abstract void setremark(String newval);
	protected abstract RemarkTypeTP.RemarkType getremarkType();
	protected abstract void setremarkType(RemarkTypeTP.RemarkType newval);
	
	// Attributes
	//-- Remark:
	public final static Attribute _remark = Utils.requireAttribute(DetermineCancelReason.class, "remark");
	//-- Remark Type:
	public final static Attribute _remarkType = Utils.requireAttribute(DetermineCancelReason.class, "remarkType");	
	
	/**
	 * Sets the form prompt flag to true on every call, so the user is always asked to enter the
	 * reason.
	 */
	protected ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus )
	{
		 try
		 {
			//Always prompt Form			 
			 ioIsToPromptForm.value = true;

			return null;
		 }
		 catch (Exception e)
		 {
		      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
		      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		      return ErrorCode.errorCN;
	      }
	}
	
	public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus)
	// return ErrorCode
	{
		try
		{
			OmOrderAction orderAction = null;
			String remarkId = null;
			OmRemark remarkObj = null;
			ErrorCode retValue = null;
			String className = null;
			// The message parameters, the activity's class name and the order action ID, are
			// shared by errors 29 and 54.
			List msgParams = new TypedList(String.class);
			
			className = Uti.GetClassNameFromMem(this);
			msgParams.add(className);
			msgParams.add(Utils.strCast(getorderActionId()));

			// Failure is set before any work, so every early return and any exception leaves the
			// status as failure.
			oStatus.value = ActivityCompletionStatusTP.Failure;

			OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);

			if (getOrderAction(orderActionH) != ErrorCode.successCN)
			{
				orderAction = orderActionH.value;
				// Error 29 is reported when the order action cannot be loaded.
				mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(29,msgParams, null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			
			orderAction = orderActionH.value;
			// Adds the entered type and text as a remark on the order action with element type O;
			// no remark ID is supplied.
			remarkObj = orderAction.addRemark(getremarkType(), getremark(),
					remarkId, ElementTypeTP.O);

			if(retValue == ErrorCode.errorCN || remarkObj == null )
			{
				// A null remark from addRemark is reported as error 54.
				mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(54,msgParams, null, null, null, null, 0);
				return ErrorCode.errorCN;
			}

			oStatus.value = ActivityCompletionStatusTP.Success;
			
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
		      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
		      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		      return ErrorCode.errorCN;
	    }
		  
	}
	
  public String getRemarkVal()
  {
    try
    {
      return getremark();
    }
    catch (Exception e)
    {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }	
  
  public ErrorCode setRemarkVal(String newval)
  {
    try
    {
      // Writes through the attribute descriptor, so setField's error code is returned to the
      // caller.
      return setField(_remark, newval);
    }
    catch (Exception e)
    {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  } 
  
  public RemarkTypeTP.RemarkType getRemarkTypeVal()
  {
	    try
	    {
	      return getremarkType();
	    }
	    catch (Exception e)
	    {
	      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
	      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	      return null;
	    }
  }
  
  /**
   * Writes the remark type through setField, the same way setRemarkVal writes the remark text.
   */
  public ErrorCode setRemarkTypeVal(RemarkTypeTP.RemarkType newval)
  {
    try
    {
      return setField(_remarkType, newval);
    }
    catch (Exception e)
    {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

}
