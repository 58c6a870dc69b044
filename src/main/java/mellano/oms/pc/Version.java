/*
 * Abstract persistent, non-transactional entity for a catalog version record, holding a numeric
 * version id and a definition state. find and create go through the data manager by the ObjName
 * primary key. The two public getters wrap the abstract storage methods. On failure they push
 * IlMessage 3009 and return -2147483647 or null. VersionManager.getCorrectVersionNum reads
 * getPcversion_idVal from a query result of this type.
 */
package mellano.oms.pc;

import mellano.oms.infra.IlEntity;

public abstract class Version  extends mellano.oms.infra.IlEntity  implements mellano.epi.reflect.Persistent, mellano.epi.reflect.NonTransactional {

	public static final String atch$Version$NoTransaction = "yes";
	public static final String atch$Version$PrimaryKey = "ObjName";
    public static IlEntity find (String pk)
    {
        return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(Version.class, pk);
    }
   public static IlEntity create(String pk)
           throws mellano.epi.datamanager.DataManagerException {
        return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().create(Version.class, pk);
      }
	protected abstract int getpcversion_id ();
	protected abstract void setpcversion_id ( int value );
	protected abstract mellano.oms.infra.domains.DefinitionStateTP.DefinitionState getdefStatus ();
	protected abstract void setdefStatus ( mellano.oms.infra.domains.DefinitionStateTP.DefinitionState value );
	public  int getPcversion_idVal ()
	{
		int retVal = 0;
		try
		{
			retVal = getpcversion_id ();
		}
		catch(Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
			( mellano.oms.infra.IlSession.getSession() ).getMessageStack().push ( msg );
			retVal = -2147483647;
		}
		return retVal;
	}
	/**
	 * Returns null on failure, with message 3009 pushed onto the session stack.
	 */
	public  mellano.oms.infra.domains.DefinitionStateTP.DefinitionState getStatus ()
    {
		mellano.oms.infra.domains.DefinitionStateTP.DefinitionState retVal = null;
		try
		{
			retVal = getdefStatus ();
		}
		catch(Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
			( mellano.oms.infra.IlSession.getSession() ).getMessageStack().push ( msg );
		}
		return retVal;
	}
}
