/*
 * Abstract persistent, cached holder of one property's static values: a default value, an absolute
 * domain, a template id, a dynamic flag and a set of optional domains. Instances are found or
 * created by the ObjName primary key through the data manager. Storage sits behind abstract
 * methods. Each public getter wraps one of them; on an exception it pushes IlMessage 3009 onto the
 * session stack and returns null or false. The exception is getOPTIONAL_DOMAINs, which returns an
 * empty ListSet instead.
 */
package mellano.oms.pc;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public abstract class StaticPropertyValues implements mellano.epi.reflect.Persistent, java.io.Serializable, mellano.epi.reflect.UsesCachePermanentObjectCache, mellano.epi.reflect.NonTransactional {
	public static final String atch$StaticPropertyValues$PrimaryKey = "ObjName";
	/**
	 * Declares that the elements of the optional-domains ListSet are DdsDynamicDomain objects,
	 * matching the type that addm_OPTIONAL_DOMAINs accepts.
	 */
	public static final String atch$m_OPTIONAL_DOMAINs$ElementType = "mellano.oms.pc.DdsDynamicDomain";
    public static mellano.epi.util.ListSet getAllObjects()
        {
             mellano.epi.util.ListSet retVal = new mellano.epi.util.UniqueList();
             mellano.oms.infra.Uti.getCachedObjects( StaticPropertyValues.class, retVal);
             return retVal;
        }
     public abstract  String getObjName ();
	/**
	 * May throw ReadOnlyAttributeException, so the primary key can be refused once it is set.
	 */
	public abstract  void setObjName ( String value )
		throws mellano.epi.error.ReadOnlyAttributeException;
    public static StaticPropertyValues find (String pk)
    {
		return (StaticPropertyValues) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(StaticPropertyValues.class, pk);

    }
   public static StaticPropertyValues create(String pk)
	       throws mellano.epi.datamanager.DataManagerException {
        return (StaticPropertyValues) mellano.epi.datamanager.DataManagerFactory.get().create(StaticPropertyValues.class, pk);
	  }
	protected abstract boolean getm_isDynamic();
	protected abstract void setm_isDynamic(boolean value);
	protected abstract  String getabsDefaultValue ();
	protected abstract  void setabsDefaultValue ( String value ) ;
	protected abstract DdsDynamicDomain getABS_DOMAIN ();
	protected abstract void setABS_DOMAIN ( DdsDynamicDomain value ) ;
	protected abstract String gettemplateId ();
	protected abstract void settemplateId ( String value ) ;
	protected abstract String getpropertyId ();
	protected abstract void setpropertyId ( String value );
	protected abstract mellano.epi.util.ListSet getm_OPTIONAL_DOMAINs ();
	protected abstract void setm_OPTIONAL_DOMAINs ( mellano.epi.util.ListSet value );
	protected abstract boolean addm_OPTIONAL_DOMAINs (DdsDynamicDomain obj);
    /**
     * Returns null both on failure and when no default is stored.
     */
    public String getAbsDefaultValueVal()
    {
        String retVal = null;
        try{
            retVal = getabsDefaultValue();
        }catch(Exception e){
            IlMessage msg = new IlMessage(3009,e,true);
            ( IlSession.getSession() ).getMessageStack().push ( msg );
        }
        return retVal;
    }
	public DdsDynamicDomain getABS_DOMAINVal() 
    {
        DdsDynamicDomain retVal = null;
        try
        {
            retVal = getABS_DOMAIN();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            ( IlSession.getSession() ).getMessageStack().push ( msg );
        }
        return retVal;
    }
	public String getTemplateIdVal() 
    {
        String retVal = null;
        try
        {
            retVal = gettemplateId();
        }
        catch(Exception e)
        {         
            IlMessage msg = new IlMessage(3009,e,true);
            ( IlSession.getSession() ).getMessageStack().push ( msg );         
        }
        return retVal;
    }
    /**
     * A failure yields false, the same value as a stored non-dynamic flag; only the message stack
     * tells them apart.
     */
    public boolean getIsDynamic()
    {
        boolean retVal = false;
        try{
            retVal = getm_isDynamic();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            ( IlSession.getSession() ).getMessageStack().push ( msg );
        }
        return retVal;
    }
    /**
     * On failure this returns the shared EMPTY_LISTSET rather than null, so callers can iterate
     * the result without a null check.
     */
    public mellano.epi.util.ListSet getOPTIONAL_DOMAINs()
    {
        mellano.epi.util.ListSet retVal = null;
        try
        {
            retVal = getm_OPTIONAL_DOMAINs();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            ( IlSession.getSession() ).getMessageStack().push ( msg );
            retVal = mellano.epi.util.EpiCollections.EMPTY_LISTSET;
        }
        return retVal;
    }
	
}
