/*
 * Abstract persistent entity that points either at an affected catalog item or at an affected
 * relation, and resolves that target lazily from its RELATION, affectedId and version fields. The
 * static find, create and getAllObjects methods go through the data manager and the object cache.
 * onCreate clears both cached targets and their "determined" flags, and sets specifiedVersionId to
 * the sentinel -2147483647. Each public ...Val accessor wraps an abstract storage method; on any
 * exception it pushes IlMessage 3009 onto the session message stack and returns null, errorCN or
 * the sentinel instead of throwing. The two lazy getters are split by association type: an SH
 * relation resolves to a relation, and any other type resolves to a catalog item.
 */
package mellano.oms.pc;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public abstract class SourceItem  extends mellano.oms.infra.IlEntity  implements mellano.epi.reflect.Persistent, mellano.epi.reflect.NonTransactional, java.io.Serializable, mellano.epi.reflect.OnCreate, mellano.epi.reflect.UsesCachePermanentObjectCache {

	public static final String atch$SourceItem$NoTransaction = "yes";
	public static final String atch$SourceItem$PrimaryKey = "ObjName";
    /**
     * Builds a new UniqueList on each call and fills it with every cached SourceItem.
     */
    public static mellano.epi.util.ListSet getAllObjects()
        {
             mellano.epi.util.ListSet retVal = new mellano.epi.util.UniqueList();
             mellano.oms.infra.Uti.getCachedObjects( SourceItem.class, retVal);
             return retVal;
        }
    public static IlEntity find (String pk)
    {
		return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(SourceItem.class, pk);

    }
   /**
    * A DataManagerException propagates to the caller here, unlike the Val accessors, which catch
    * their exceptions.
    */
   public static IlEntity create(String pk)
	       throws mellano.epi.datamanager.DataManagerException {
        return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().create(SourceItem.class, pk);
	  }
    /**
     * Resetting both flags to false makes the first call to each lazy getter do its lookup. The
     * -2147483647 sentinel in specifiedVersionId routes getAFFECTED_RELATIONVal to the plain
     * version-id lookup.
     */
    public  void onCreate ()
    {
    super.onCreate ();
	this.setAFFECTED_ITEM ( null);
	this.setAFFECTED_RELATION ( null);
	this.setisDeterminedAffectedItem ( false);
	this.setisDeterminedAffectedRelation ( false);
	this.setspecifiedVersionId ( -2147483647 );

    }
	protected abstract PcCatalogItem getAFFECTED_ITEM ();
	protected abstract void setAFFECTED_ITEM ( PcCatalogItem value );
	protected abstract Relation getAFFECTED_RELATION ();
	protected abstract void setAFFECTED_RELATION ( Relation value );
	protected abstract Relation getRELATION ();
	protected abstract void setRELATION ( Relation value );
	protected abstract int getversionId ();
	protected abstract void setversionId ( int value );
	protected abstract String getaffectedId ();
	protected abstract void setaffectedId ( String value );
	protected abstract boolean getisDeterminedAffectedItem ();
	protected abstract void setisDeterminedAffectedItem ( boolean value );
	protected abstract boolean getisDeterminedAffectedRelation ();
	protected abstract void setisDeterminedAffectedRelation ( boolean value );
	protected abstract int getspecifiedVersionId ();
	protected abstract void setspecifiedVersionId ( int value );
	public abstract mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType getItemType ();
	public abstract void setItemType ( mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType value );
	/**
	 * Returns successCN, or errorCN after pushing message 3009. Changing RELATION does not reset
	 * the determined flags, so a target that was already resolved stays cached.
	 */
	public  ErrorCode setRELATIONVal ( Relation newval ){ 
		ErrorCode errRetVal = null;
		try{ 
			setRELATION ( newval );
			errRetVal = ErrorCode.successCN; 
		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			( IlSession.getSession() ).getMessageStack().push ( msg );
			errRetVal = ErrorCode.errorCN;
		}
		return errRetVal; 
	}


	public  ErrorCode setAFFECTED_ITEMVal ( PcCatalogItem newval )
	{
		ErrorCode errRetVal = null;

		try
		{
			setAFFECTED_ITEM ( newval );
			errRetVal = ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			( IlSession.getSession() ).getMessageStack().push ( msg );
			errRetVal = ErrorCode.errorCN;
		}

		return errRetVal; 

	}


	/**
	 * Resolves the affected item once and then serves the cached value. On failure it returns
	 * null, with message 3009 on the stack.
	 */
	public  PcCatalogItem getAFFECTED_ITEMVal ()
	{
		mellano.oms.pc.PcCatalogItem retVal = null;
		try
		{
			if (!getisDeterminedAffectedItem())
			{
		        // When RELATION is null or has type SH, no item lookup is done. The flag is still
		        // set to true, so later calls return the stored item (null after onCreate) without
		        // trying again.
		        if ((getRELATION() != null) && (getRELATION().getAssociationTypeVal() != mellano.oms.infra.domains.AssociationTypeTP.SH)) 
		        {
                    setAFFECTED_ITEM(mellano.oms.pc.PcCatalogItem.getCatalogItemByKey(getaffectedId()));
		        }
		        setisDeterminedAffectedItem(true);
			}
			retVal = getAFFECTED_ITEM();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			( IlSession.getSession() ).getMessageStack().push ( msg );
		}
		return retVal;
	}
    /**
     * Counterpart of getAFFECTED_ITEMVal, used only for SH relations. It also resolves once,
     * guarded by its own flag.
     */
    public  Relation getAFFECTED_RELATIONVal()
    {
        mellano.oms.pc.Relation retVal = null;
        try
        {
	    if (!getisDeterminedAffectedRelation())
            {
	        if ((getRELATION() != null) && (getRELATION().getAssociationTypeVal() == mellano.oms.infra.domains.AssociationTypeTP.SH))
	        {
			// While specifiedVersionId holds the sentinel, the relation is looked up by affectedId
			// and versionId. Any other value selects the specific-version lookup below.
			if (getspecifiedVersionId() == -2147483647)
			{
		    		setAFFECTED_RELATION(mellano.oms.pc.Relation.getRelationByRidAndVid(getaffectedId(),getversionId()));

                // a deleted relation is not kept as the affected relation
                if (getAFFECTED_RELATION() != null && getAFFECTED_RELATION().getIsDeletedVal() == mellano.oms.infra.domains.BooleanValTP.TRUE)
                {
                    setAFFECTED_RELATION(null);
                }
			}
			else
			{
                // The sentinel is passed as the DB version id, and specifiedVersionId picks the
                // version.
                setAFFECTED_RELATION(mellano.oms.pc.Relation.getRelationByRidDBVidAndSpecificVid(getaffectedId(), -2147483647, getspecifiedVersionId()));
			}
	        }
	        setisDeterminedAffectedRelation(true);
	    }
            retVal = getAFFECTED_RELATION();
        }catch(Exception e){
                IlMessage msg = new IlMessage(3009,e,true);
                ( IlSession.getSession() ).getMessageStack().push ( msg );
        }
        return retVal;
    }
    
	public ErrorCode setAFFECTED_RELATIONVal ( Relation newval )
	{
		ErrorCode errRetVal = null;

		try
		{
			setAFFECTED_RELATION ( newval );
			errRetVal = ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			( IlSession.getSession() ).getMessageStack().push ( msg );
			errRetVal = ErrorCode.errorCN;
		}

		return errRetVal; 
	}


	public  Relation getRELATIONVal ()
	{
		mellano.oms.pc.Relation retVal = null;
		try
		{
			retVal = getRELATION();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			( IlSession.getSession() ).getMessageStack().push ( msg );
		}
		return retVal;
	}
    public static final String atch$VersionIdVal$ExportAsMethod = null;
    /**
     * A failure returns -2147483647, the same sentinel that onCreate uses for "unspecified".
     */
    public int getVersionIdVal()
	{
		int retVal = 0;

		try
		{	
			retVal = getversionId ();
		}
		catch(Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
			( mellano.oms.infra.IlSession.getSession() ).getMessageStack().push ( msg );
			retVal = -2147483647;
		}
		return retVal;
	}


	public void setVersionIdVal ( int newval )
	{
		try
		{
			setversionId ( newval );
		}
		catch(Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
			( mellano.oms.infra.IlSession.getSession() ).getMessageStack().push ( msg );
		}
	}
	
	/**
	 * Unlike the ErrorCode setters, this one reports failure only through the message stack. It
	 * also does not reset isDeterminedAffectedItem or isDeterminedAffectedRelation.
	 */
	public  void setAffectedIdVal ( java.lang.String newval )
	{
		try
		{
			setaffectedId ( newval );
		}
		catch(Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
			( mellano.oms.infra.IlSession.getSession() ).getMessageStack().push ( msg );
		}
	}
	
	/**
	 * Returns -2147483647 on failure, which cannot be told apart from the "unspecified" value that
	 * onCreate stores.
	 */
	public  int getSpecifiedVersionIdVal ()
	{
		int  retVal = 0;
		try
		{
			retVal = getspecifiedVersionId ();
		}
		catch(Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
			( mellano.oms.infra.IlSession.getSession() ).getMessageStack().push ( msg );
			retVal = -2147483647;
		}
		return retVal;
	}
	
	public  void setSpecifiedVersionIdVal ( int specVersionId )
	{
		try
		{
			setspecifiedVersionId ( specVersionId );
		}
		catch(Exception e)
		{
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
			( mellano.oms.infra.IlSession.getSession() ).getMessageStack().push ( msg );
		}
	}
	
}
