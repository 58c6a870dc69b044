/*
 * Abstract persistent record pairing a TROC name and attribute name with a ListSet of field
 * attributes; storage comes from unshown subclasses through the abstract accessors. find and
 * create go through the current data manager keyed by ObjName. Each public ...Val method wraps one
 * abstract accessor and turns exceptions into message 3009 on the session message stack. On
 * failure, string getters return null, the attribute getter returns an empty ListSet, and setters
 * return errorCN.
 */
package mellano.oms.ahi;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

/**
 * Wraps TROC.
 */
public abstract class DisplayFieldInformation
    implements BusinessObject, NonTransactional
{
  
  /**
   * These atch$ strings carry class metadata by name: no transaction, cache managed, primary key,
   * element type and method signature.
   */
  public static final String atch$DisplayFieldInformation$NoTransaction = "yes";
  
  public static final String atch$DisplayFieldInformation$CacheManagedClass = "Yes";
  
  public static final String atch$DisplayFieldInformation$PrimaryKey = "ObjName";
  
  public static final String atch$fieldAttributes$ElementType = "mellano.oms.ahi.FieldAttributes";
  
  public static final String atch$getFieldAttributesVal$Signature = "mellano.oms.ahi.FieldAttributes[] getFieldAttributesVal( )";
  
  public abstract String getObjName ();
  /**
   * The key is read-only, so this setter may throw ReadOnlyAttributeException.
   */
  public abstract void setObjName (/*readOnly*/ String ins)
    throws ReadOnlyAttributeException;
  /** Constructor */
  public DisplayFieldInformation ()
  {
  }
  public static DisplayFieldInformation find(String key)
  {
    // The cast fails with ClassCastException if the stored object for the key is not a
    // DisplayFieldInformation.
    return (DisplayFieldInformation)(DataManagerFactory.get().findByPrimaryKey(DisplayFieldInformation.class, key));
  }
public static DisplayFieldInformation create( String pKey)
     throws DataManagerException
  {
    return  (DisplayFieldInformation)(DataManagerFactory.get().create(DisplayFieldInformation.class,pKey));
  }
  /**  TROC Name */
  public abstract String getentityName();
  /**  TROC Name */
  public abstract void setentityName(String in0);
  /**  TROC Attribute Name */
  public abstract String getentityFieldName();
  /**  TROC Attribute Name */
  public abstract void setentityFieldName(String in0);

  /**
   * Wraps field fieldAttributes.
   */
  public abstract ListSet getfieldAttributes();
  public abstract void setfieldAttributes(ListSet in0);
  /** Returns the TROC Attribute Name associated to this DisplayFieldInformation.*/
public String getEntityFieldNameVal()
  {
    try 
    {
      return getentityFieldName();
    }
    catch(Exception rte ) 
    {
      IlMessage msg = new IlMessage (3009, rte, true);
      IlSession.getSession ().getMessageStack ().push (msg);
      
      
    }
    // A null result means either the stored name was null or reading failed; only the message
    // stack tells the two apart.
    return null;
  }

  /** Sets the TROC Attribute Name associated to this DisplayFieldInformation.*/
  public ErrorCode setEntityFieldNameVal(String newval)
  {
  
    try 
    {
     setentityFieldName(newval);
     
     // successCN is only reached when the setter throws nothing.
     return ErrorCode.successCN;
    }
    catch(Exception rte ) 
    {
      IlMessage msg = new IlMessage (3009, rte, true);
      IlSession.getSession ().getMessageStack ().push (msg);
      
      
    }
    return ErrorCode.errorCN;
  }

  /** Return the TROC name */
 public String getEntityNameVal()
  {
    try 
    {
      return getentityName();
    }
    catch(Exception rte ) 
    {
      IlMessage msg = new IlMessage (3009, rte, true);
      IlSession.getSession ().getMessageStack ().push (msg);
      
      
    }
    // As with the field-name getter, null may mean either unset or failed.
    return null;
  }
  /** Set the TROC name */
 public ErrorCode setEntityNameVal(String newval)
  {
    try 
    {
      setentityName(newval);
      return ErrorCode.successCN;
    }
    catch(Exception rte ) 
    {
      IlMessage msg = new IlMessage (3009, rte, true);
      IlSession.getSession ().getMessageStack ().push (msg);
      
      
    }
    return ErrorCode.errorCN;
  }

  /** Return the field displayable attributes. */
  public ListSet getFieldAttributesVal()
  {
    try 
    {
      return getfieldAttributes();
    }
    catch(Exception rte ) 
    {
      IlMessage msg = new IlMessage (3009, rte, true);
      IlSession.getSession ().getMessageStack ().push (msg);
      
    }
    // On failure, callers get the shared empty set, so they can iterate without a null check.
    return EpiCollections.EMPTY_LISTSET;
  }

  /** set the field displayable attributes. */
  public ErrorCode setFieldAttributesVal(ListSet newval)
  {
    try 
    {
      setfieldAttributes(newval);
      return ErrorCode.successCN;
    }
    catch(Exception rte ) 
    {
      IlMessage msg = new IlMessage (3009, rte, true);
      IlSession.getSession ().getMessageStack ().push (msg);
      
    }
    // The attribute set is unchanged only if the setter threw before storing anything.
    return ErrorCode.errorCN;
  }
}
