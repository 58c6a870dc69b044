/*
 * Entity that pairs an action type with a group string, found or created by a string primary key
 * through the data manager. Each public Val accessor forwards to an abstract accessor that a
 * concrete subclass supplies. On any exception the accessor pushes message 3009 onto the session's
 * message stack instead of throwing.
 */
package mellano.oms.apcore;

import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;

/*!
  * 
  * class Name  :	OaName
  * Scope Name  :	APCORE_API
  *  
  * Description :  	Holds an action type together with the group it belongs to.
*!
  */

public abstract class OaName extends IlEntity  
	implements BusinessObject,    NonTransactional
{
	public static final String atch$OaName$PrimaryKey = "ObjName";

	/*  Interceptor emulators  */
	public static mellano.oms.infra.IlEntity find(String pk) {
		return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get()
							.findByPrimaryKey(OaName.class,pk);
	}
	public static mellano.oms.infra.IlEntity create(String pk)
							throws mellano.epi.datamanager.DataManagerException {
		// Unlike the Val accessors, create passes DataManagerException to the caller rather than
		// logging it.
		return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get()
							.create(OaName.class,pk);
	}

        /**
         * Callers are expected to use the public Val wrappers, which add the error handling.
         */
        protected abstract mellano.oms.infra.domains.ActionTypeTP.ActionType getactionType();
        protected abstract void setactionType(mellano.oms.infra.domains.ActionTypeTP.ActionType actionType);

        protected abstract String getgroup();
        protected abstract void setgroup(String group);

	//=======================================
	// method
	//=======================================
	public String getGroupVal(){
		try {	
			return getgroup();
		}
		catch (Exception e)
		  {
		    IlMessage msg = new IlMessage(3009,  e, true);
		    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		    // Returning null on failure means a null result can also signal a logged error, so
		    // check the message stack to tell the cases apart.
		    return null; 
		  }			
	}
	public mellano.oms.infra.domains.ActionTypeTP.ActionType getActionTypeVal(){
		try {	
			return getactionType();
		}
		catch (Exception e)
		  {
		    IlMessage msg = new IlMessage(3009,  e, true);
		    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		    return null;
		  }			
	}
	public void setGroupVal(String newVal){
		try {	
			setgroup(newVal);
		}
		catch (Exception e)
		  {
		    // A failed set is only logged; the void return gives the caller no way to detect it.
		    IlMessage msg = new IlMessage(3009,  e, true);
		    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		  }			
	}
	public void setActionTypeVal(mellano.oms.infra.domains.ActionTypeTP.ActionType newVal){
		try {	
			setactionType(newVal);
		}
		catch (Exception e)
		  {
		    IlMessage msg = new IlMessage(3009,  e, true);
		    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
		  }			
	}
}
