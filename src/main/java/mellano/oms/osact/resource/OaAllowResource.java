/*
 * Persistent lookup entity pairing an external resource type with an order action type.
 * NegotiateResourceValue fills both fields on a fresh instance and queries by example, treating
 * any match as permission to change. find and create work by primary key. The Val accessors wrap
 * the abstract ones, pushing message 3009 and returning null when they throw.
 */
package mellano.oms.osact.resource;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;

public abstract class OaAllowResource extends IlEntity implements Persistent, NonTransactional, UsesCachePermanentObjectCache {
	
	public static final String atch$OaAllowResource$PrimaryKey = "ObjName";
	
	public static  IlEntity find(String pk)
	{
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(OaAllowResource.class, pk);
	}


	public static  IlEntity create(String pk) throws DataManagerException	
	{
		return (IlEntity) DataManagerFactory.get().create(OaAllowResource.class, pk);
	}
	
	protected abstract ActionTypeTP.ActionType getactionType();
	protected abstract void setactionType(ActionTypeTP.ActionType v);
	protected abstract String getexternalType();
	protected abstract void setexternalType(String v);

	public ActionTypeTP.ActionType getactionTypeVal()
	{
		try
		{
			return getactionType();
		} 
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
			}
}
	public String getexternalTypeVal(){
		try
		{
			return getexternalType();
		} 
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
			}
	}
	/**
	 * A failure here is only reported on the message stack, so a query built afterwards may lack
	 * this field.
	 */
	public void setexternalTypeVal(String val){
		try
		{
			setexternalType(val);
		} 
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
			}
		
		
	}
	public void setactionTypeVal(ActionTypeTP.ActionType val){
		try
		{
			setactionType(val);
		} 
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e,
				true);
			IlSession.getSession().getMessageStack().push(msg);
			}
		
	}
	 
}
