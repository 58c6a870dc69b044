/*
 * A lighter display record than DispResource, holding only an AP id, a value and an external type.
 * createDispByApResource fills the id and external type from an ApResource, and the ...Val methods
 * turn any exception into message 3009 on the current session's message stack.
 */
package mellano.oms.osact.resource;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.oms.apbiz.ApResource;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.pc.PcResource;

public abstract class DispValue extends IlEntity implements Persistent, NonTransactional, OnCreate
{
	public static final String atch$DispValue$NoTransaction = "yes";
	public static final String atch$DispValue$PrimaryKey = "ObjName";

	/**
	 * Queries a DispResource object from database by primary key.
	 * @param  primaryKey		The primary key of the object to query.
	 * @return IlEntity			The queried object.
	 */
    public static IlEntity find(final String primaryKey)
    {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(
        		DispResource.class, primaryKey);
    }

	/**
	 * Creates a DispResource object in the database.
	 * @param  primaryKey		The primary key of the newly created object.
	 * @return IlEntity			The created object.
	 */
    public static IlEntity create(final String primaryKey) throws DataManagerException
    {
    	return (IlEntity)DataManagerFactory.get().create(DispResource.class,primaryKey);
    }


	public abstract String getvalue();
	public abstract void setvalue(String val);


	public abstract String getapID();
	public abstract void setapID(String val);




	public abstract String getexternalType();
	public abstract void setexternalType(String val);

    /**
     * Copies the catalog item's external type and returns successCN, or errorCN with a pushed
     * message if the PcResource cast or the read fails.
     */
    public ErrorCode setexternalTypeVal(ApResource apResource)
	{
		try {
            this.setexternalType(((PcResource)apResource.getCATALOG_ITEM()).getexternalTypeVal());
            return ErrorCode.successCN;
        }
        catch(Exception ex)
        {
            IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
	}

	/**
	 * Returns null on failure, the same as when no external type is stored.
	 */
	public String getexternalTypeVal()
	{
		try {
            return this.getexternalType();

        }
        catch(Exception ex)
        {
            IlMessage msg = new IlMessage(3009,ex,true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
	}

	/**
	 * Sets only the AP id and external type; value is left unset. Returns null if anything throws.
	 */
	public static DispValue createDispByApResource(ApResource iResource)
	{
		try {
			ApItem resourceItem = iResource.getItemVal();

			// Created anonymously, without a primary key.
			DispValue dispValue = (DispValue) Factory.CreateAnon(DispValue.class);
			dispValue.setapID(iResource.getAPId());
			// External type comes from the catalog item only when the resource's item is an
			// ApResource; otherwise it is set to null.
			if(resourceItem instanceof ApResource)
				dispValue.setexternalType(((PcResource)iResource.getCATALOG_ITEM()).getexternalTypeVal());
			else
				dispValue.setexternalType(null);

			return dispValue;
		} catch (Exception ex) {
			// Failures are reported only on the session message stack, so callers must check the
			// result for null.
			IlMessage ilMsg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(ilMsg);
			return null;
		}
	}
}
