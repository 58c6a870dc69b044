/*
 * Non-transactional business object that pairs a milestone type with a due date and is found or
 * created by ObjName through the data manager. Storage comes from a subclass through the abstract
 * protected accessors. The public Val wrappers catch any exception and push it as an IlMessage on
 * the session message stack. Getters then return null, and setters return nothing, so a failed
 * write shows only on that stack.
 */
package mellano.oms.oem;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.MilestoneTypeTP;

abstract public class OmOaMsDd  
	implements BusinessObject, NonTransactional
{


	abstract public String getObjName();

	abstract public void setObjName( String newval)
		throws ReadOnlyAttributeException; 

	abstract protected MilestoneTypeTP.MilestoneType getmilestoneType();

	abstract protected void setmilestoneType( MilestoneTypeTP.MilestoneType newval);

	abstract protected java.util.Date getdueDate();

	abstract protected void setdueDate( java.util.Date newval);


	public	static	final	String	atch$OmOaMsDd$PrimaryKey	= "ObjName"		;

	/**
	 * Returns the entity for this primary key, cast to OmOaMsDd.
	 */
	public  static OmOaMsDd find( String objName )
	{
		return (OmOaMsDd) DataManagerFactory.get().findByPrimaryKey(OmOaMsDd.class, objName );		

	}   // end of find

	public	static	final	String	atch$OmOaMsDd$NoTransaction="Yes";


	public  static OmOaMsDd create( String objName ) throws DataManagerException
	{
		return (OmOaMsDd) DataManagerFactory.get().create(OmOaMsDd.class, objName );		
	}   



//*****************************************************************************
	public void setMilestoneTypeVal( MilestoneTypeTP.MilestoneType newval )
//*****************************************************************************
	{
	   try
	   {
		// Unlike OmDocInfo's setters there is no ErrorCode result; a caller checks the message
		// stack to learn of a failure.
		setmilestoneType(newval);
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return;
	}

}   // end of setMilestoneTypeVal





//*****************************************************************************
	public MilestoneTypeTP.MilestoneType getMilestoneTypeVal()
//*****************************************************************************
	{
	   try
	   {
		return getmilestoneType();
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return null;
	}

}   // end of getMilestoneTypeVal




//*****************************************************************************
	public void setDueDateVal( java.util.Date newval )
//*****************************************************************************
	{
	   try
	   {
		setdueDate(newval);
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return;
	}

}   // end of setDueDateVal





//*****************************************************************************
	public java.util.Date getDueDateVal()
//*****************************************************************************
	{
	   try
	   {
		// A null result means either no due date is stored or the read failed and a message was
		// pushed.
		return getdueDate();
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		return null;
	}

}   // end of getDueDateVal

}
