/*
 * Persistent header for customer-reference versions that is read mostly and keyed by ObjName. It
 * exposes its stored ApObjCustomerRef through ApVersionHeader's generic getObjVal and setObjVal.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ReadMostly;
import mellano.oms.infra.IlEntity;

abstract public class ApCustomerReferenceHeader extends ApVersionHeader
	implements Persistent, ReadMostly
{
   public static final String atch$ApCustomerReferenceHeader$PrimaryKey = "ObjName";

   protected abstract ApObjCustomerRef getobj();
   protected abstract void setobj(ApObjCustomerRef value);

	static public IlEntity find(String pk)
	{ return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ApCustomerReferenceHeader.class, pk); }

	static public IlEntity create(String pk) throws DataManagerException
	{ return (IlEntity) DataManagerFactory.get().create(ApCustomerReferenceHeader.class, pk); }

	@Override
	public ApObj getObjVal()
		{ return getobj(); }

	/**
	 * Casts the value to ApObjCustomerRef, so any other ApObj subtype throws ClassCastException;
	 * null passes through.
	 */
	@Override
	public void setObjVal(ApObj val)
		{ setobj((ApObjCustomerRef) val); }
}
