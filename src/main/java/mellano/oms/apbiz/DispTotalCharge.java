/*
 * Abstract persisted charge record holding original, discount and final amounts, a charge code,
 * and waive and overwrite flags, looked up and created by object name through the data manager.
 * Subclasses supply the raw abstract accessors. The public ...Val methods wrap those accessors so
 * that callers never see an exception: a failure is turned into message 3009 on the session
 * message stack plus a fallback return value. The amount wrappers also replace an amount that
 * Uti.unknown flags with 0, both on read and on write.
 */
package mellano.oms.apbiz;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.BooleanValTP;

public abstract class	DispTotalCharge extends AgreementDispBase implements BusinessObject,OnCreate 
{

	static public final String atch$DispTotalCharge$CacheManagedClass = "Yes";
	
	/**
	 * find and create pass objName to the data manager as the value of this key attribute.
	 */
	public static final String atch$DispTotalCharge$PrimaryKey = "ObjName";
		
	public static IlEntity		find(String objName)
	{
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey
			(DispTotalCharge.class, objName) ;
	} // find 

	public static IlEntity		create(String objName)
	throws mellano.epi.datamanager.DataManagerException
	{
		return (IlEntity) DataManagerFactory.get().create
			(DispTotalCharge.class, objName) ;
	} // create 

	public void onCreate ()
	{
		// Base initialisation runs first; afterwards both flags start as BooleanValTP._1 on every
		// newly created record.
		super.onCreate	() ;
		setwaiveInd(BooleanValTP._1);
		setoverwriteInd(BooleanValTP._1);
	} // onCreate 

	public abstract double getoriginalAmount		() ;
	public abstract void   setoriginalAmount		(double val_in) ;

	public abstract double getdiscountAmount		() ;
	public abstract void   setdiscountAmount		(double val_in) ;

	public abstract double getfinalAmount		() ;
	public abstract void   setfinalAmount		(double val_in) ;

	public abstract ApChargeBase getapChargeCode		() ;
	public abstract void   setapChargeCode		(ApChargeBase val_in) ;

	public abstract mellano.oms.infra.domains.BooleanValTP.BooleanVal getwaiveInd		() ;
	public abstract void   setwaiveInd		(mellano.oms.infra.domains.BooleanValTP.BooleanVal val_in) ;

	public abstract mellano.oms.infra.domains.BooleanValTP.BooleanVal getoverwriteInd		() ;
	public abstract void   setoverwriteInd		(mellano.oms.infra.domains.BooleanValTP.BooleanVal val_in) ;

	
	public void		setOverwriteIndVal(mellano.oms.infra.domains.BooleanValTP.BooleanVal val_in)
	{
		try
		{
setoverwriteInd(val_in);
		} // try
		catch(Exception ie)
		{
			// The exception is swallowed and not rethrown, so a caller of this void setter can
			// learn of the failure only from the session message stack.
			IlMessage msg_ie = new IlMessage(3009, ie, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg_ie);
		} // catch exception
	} 
	public mellano.oms.infra.domains.BooleanValTP.BooleanVal		getOverwriteIndVal()
	{
		try
		{
			return getoverwriteInd();
		} // try
		catch(Exception ie)
		{
			IlMessage msg_ie = new IlMessage(3009, ie, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg_ie);
		} // catch exception
	// Null here marks a failed read, but getoverwriteInd returning null on success looks the same
	// to the caller.
	return(null);
	  	} 
	
	public void		setWaiveIndVal(mellano.oms.infra.domains.BooleanValTP.BooleanVal val_in)
	{
		try
		{
			setwaiveInd(val_in);
		} // try
		catch(Exception ie)
		{
			IlMessage msg_ie = new IlMessage(3009, ie, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg_ie);
		} // catch exception
	} 
	
	public mellano.oms.infra.domains.BooleanValTP.BooleanVal		getWaiveIndVal()
	{
		try
		{
			return getwaiveInd();
		} // try
		catch(Exception ie)
		{
			IlMessage msg_ie = new IlMessage(3009, ie, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg_ie); 
		} // catch exception
		return(null);
	  	} 
		
	
	public ErrorCode		setApChargeCodeVal(ApChargeBase val_in)
	{
		try
		{
			setapChargeCode(val_in);
			// successCN is returned only when the setter did not throw; after a logged failure the
			// method falls through to errorCN below.
			return(ErrorCode.successCN);
		} // try
		catch(Exception ie)
		{
			IlMessage msg_ie = new IlMessage(3009, ie, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg_ie); 
		} // catch exception
		return(ErrorCode.errorCN);
	  	} 
	
	public ApChargeBase		getApChargeCodeVal()
	{
		try
		{
			return getapChargeCode();
		} // try
		catch(Exception ie)
		{
			IlMessage msg_ie = new IlMessage(3009, ie, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg_ie);
		} // catch exception
		return(null);
	  	} 
	
	
	public double		getOriginalAmountVal()
	{
		try
		{
			// Reading can modify the entity: a stored unknown amount is overwritten with 0 first,
			// so the call returns 0 and later raw reads also see 0.
			if (Uti.unknown(getoriginalAmount()))
			{
				setoriginalAmount(0);
			}
			return getoriginalAmount();
		} // try
		catch(Exception ie)
		{
			IlMessage msg_ie = new IlMessage(3009, ie, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg_ie);
		} // catch exception
		// NaN is returned only when an exception was caught, which keeps a failure distinct from
		// the 0 returned for an unknown amount.
		return(Double.NaN);
	  	} 
		
	public void		setOriginalAmountVal(double val_in)
	{
		try
		{
			// An input that Uti.unknown flags is stored as 0, so amounts written through this
			// method are never left unknown.
			if (!Uti.unknown(val_in))
			{
				setoriginalAmount(val_in);
			}
			else
			{
				setoriginalAmount(0);
			}
		} // try
		catch(Exception ie)
		{
			IlMessage msg_ie = new IlMessage(3009, ie, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg_ie);
		} // catch exception
	} 
	
	public double		getDiscountAmountVal()
	{
		try
		{
			if (Uti.unknown(getdiscountAmount()))
			{
				setdiscountAmount(0);
			}
			return getdiscountAmount();
		} // try
		catch(Exception ie)
		{
			IlMessage msg_ie = new IlMessage(3009, ie, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg_ie);
		} // catch exception
		return(Double.NaN);
	  	} 
		
	public void		setDiscountAmountVal(double val_in)
	{
		try
		{
			if (!Uti.unknown(val_in))
			{
				setdiscountAmount(val_in);
			}
			else
			{
				// Unknown discount input is normalised to 0, the same way as the original amount.
				setdiscountAmount(0);
			}
		} // try
		catch(Exception ie)
		{
			IlMessage msg_ie = new IlMessage(3009, ie, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg_ie);
		} // catch exception
	} 
	
	 
	public double		getFinalAmountVal()
	{
		try
		{
			if (Uti.unknown(getfinalAmount()))
			{
				setfinalAmount(0);
			}
			return getfinalAmount();
		} // try
		catch(Exception ie)
		{
			IlMessage msg_ie = new IlMessage(3009, ie, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg_ie);
		} // catch exception
		return(Double.NaN);
	}
	 
	public void		setFinalAmountVal(double val_in)
	{
		try
		{
			if (!Uti.unknown(val_in))
			{
				setfinalAmount(val_in);
			}
			else
			{
				// Unknown final amount input is stored as 0.
				setfinalAmount(0);
			}
		} // try
		catch(Exception ie)
		{
			IlMessage msg_ie = new IlMessage(3009, ie, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg_ie);
		} // catch exception
	} 
	
	/**
	*  @param   io_copy		mellano.oms.apbiz.DispTotalChargeHolder
	*/
	public mellano.oms.infra.ErrorCode		clone			(mellano.oms.apbiz.DispTotalChargeHolder	io_copy	)
	{
		try
		{
			// A holder without an instance yields errorCN and nothing is copied. A null io_copy
			// throws inside the try block, which logs message 3009 and also yields errorCN.
			if (io_copy.value == null)
			{
			return mellano.oms.infra.ErrorCode.errorCN;
			}
				// copyMem receives the holder's existing instance and this entity; the holder's
				// reference itself is not replaced.
				mellano.oms.infra.Uti.copyMem(io_copy.value, this);
				return mellano.oms.infra.ErrorCode.successCN;
		} // try
		catch(Exception ie)
		{
			IlMessage msg_ie = new IlMessage(3009, ie, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg_ie);
		} // catch exception
	// Reached only after an exception has been caught and pushed to the session message stack.
	return mellano.oms.infra.ErrorCode.errorCN;	
	} // Clone ()
	
}  // class DispTotalCharge
