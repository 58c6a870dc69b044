/*
 * Base for the tab objects that show one display node of a negotiable activity: static find and
 * create go through the current data manager keyed by ObjName, and both New overloads build an
 * instance of a chosen subclass and report only success or error. Valid values flow from
 * getValidValuesCb through getPropertyValidValuesEncodedString to getPropertyValidValues, which
 * asks the owning activity. Each DdsValue is then turned into its encoded string. Lifecycle calls
 * pair up: load runs init, and postLoad runs postInitTab. The three consolidated-info entry points
 * all end in loadConsolidatedInfo. Failures are pushed as message 3009 onto the session message
 * stack instead of being thrown.
 */
package mellano.oms.ahi;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.SupportsClassFamilyIterator;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityTab;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.pc.DdsValue;

import java.util.Iterator;
import java.util.List;

/**
*  DisplayBase - a base class for classes holding display information of the persistent nodes in the AHI.
*/
public abstract class DisplayBase extends ActivityTab
implements BusinessObject, SupportsClassFamilyIterator, ValidValuesCb
{  
  
  /**
   * Names the primary-key attribute; the keys passed to find and create are values of it.
   */
  public static final String atch$DisplayBase$PrimaryKey = "ObjName";
  
  public static IlEntity find (String pk)
  {
    // The result is cast to IlEntity, so a stored object of another type throws ClassCastException
    // here.
    return (IlEntity)(DataManagerFactory.get().findByPrimaryKey (DisplayBase.class, pk));
  }
  public static IlEntity create (String pk)
    throws DataManagerException
  {
    return (IlEntity)(DataManagerFactory.get().create (DisplayBase.class, pk));
  }
  /** Constructor */
  public DisplayBase ()
  {
  }
  
  /** Get activity object. */
  public NegotiableActivity getAhi()
  {
    try 
    {
      // The activity reference must be a NegotiableActivity; any other type throws
      // ClassCastException, which the catch below handles.
      return (NegotiableActivity)getactivityObjRef ();
    }
    catch (Exception e) 
    {
      // The error is recorded rather than rethrown, so a caller of getAhi sees only a null result.
      IlMessage msg = new IlMessage (3009, e, true);
      IlSession.getSession ().getMessageStack ().push (msg);
      
      
      }    
      return  null;
  }
  
  /**
   * The created object is not handed back to the caller, only whether creation gave a non-null
   * result. Only RuntimeException is caught here, while the String overload also catches checked
   * exceptions such as ClassNotFoundException.
   */
  public static ErrorCode New (Class cls,
    NegotiableActivity owningActivity,
                Attribute dispAtrInOwner)
  {
    try 
    {
      DisplayBase bizObj = (DisplayBase) DisplayBase.create (cls, owningActivity, dispAtrInOwner);
      if (bizObj!=null)
      {
        return ErrorCode.successCN;
      }
      else 
      {
        return ErrorCode.errorCN;
      }
    }
    catch(RuntimeException rte ) 
    {
      IlMessage msg = new IlMessage (3009, rte, true);
      IlSession.getSession ().getMessageStack ().push (msg);
	  return ErrorCode.errorCN;
	  
    }
  }  
  
  /**
  * Display Tree builder.
  */
  
  public static ErrorCode New (String className, NegotiableActivity owningActivity,
    Attribute dispAtrInOwner,
    DisplayBaseHolder o_dispAtrRef)
  {
    try 
    {
      // An unknown class name throws ClassNotFoundException before the holder is touched, so
      // o_dispAtrRef.value keeps its earlier content in that case.
      Class cls     = Class.forName(className); 
      o_dispAtrRef.value = (DisplayBase) 
                                  DisplayBase.create (cls, owningActivity, dispAtrInOwner);
      if (o_dispAtrRef.value!=null)
      {
        return ErrorCode.successCN;
      }
      else 
      {
        return ErrorCode.errorCN;
      }
    }
    catch(Exception rte ) 
    {
      IlMessage msg = new IlMessage (3009, rte, true);
      IlSession.getSession ().getMessageStack ().push (msg);
	  return ErrorCode.errorCN;
	  
    }
  }  
  /**  init.*/
  public ErrorCode init()
  {
    return ErrorCode.successCN;
  }
  /**
   * Any exception during lookup or conversion is caught here, logged, and reported as false.
   */
  public boolean getValidValuesCb( ListSetHolder ioValidValues, String propertyName )
  {
    try
    {
      return getPropertyValidValuesEncodedString(ioValidValues, propertyName); 
    }
    catch(Exception rte ) 
    {
      IlMessage msg = new IlMessage (3009, rte, true);
      IlSession.getSession ().getIlMessageStack ().push (msg);
    	return false;
    }
    
  }
    /**
     * Works in two passes: raw values are fetched into a scratch holder, and each one is then
     * converted into an encoded string.
     */
    public boolean getPropertyValidValuesEncodedString( ListSetHolder ioValidValues, String propertyName )
  {
	//need to convert the DDS.Value in the list to EncodedString   
	//create an encoded string type list
	List tempList = new TypedList(EncodedStringType.EncodedString.class);

 	ListSetHolder tmpH = new ListSetHolder();
    
	// rc is returned unchanged, so a false from the activity still reaches the caller even though
	// conversion runs.
	boolean rc = getPropertyValidValues(tmpH, propertyName);
	Iterator it = tmpH.value.iterator();
	while(it.hasNext())
	{
		// Every element must be a DdsValue, or ClassCastException escapes to getValidValuesCb's
		// catch.
		DdsValue dv = (DdsValue)it.next();
		EncodedStringType.EncodedString es = dv.getEncoded();
		tempList.add(es);
	}
	// The caller's list is replaced, not merged; anything already in ioValidValues is dropped.
	ioValidValues.value = new UniqueList(tempList);
    return rc;
  }
  /** Gets the valid values of the property from the owning activity. */
  public boolean getPropertyValidValues( ListSetHolder ioValidValues, String propertyName )
  {
    try
    {
      // The owning activity holds the valid-value logic; this tab only forwards the property name
      // and holder.
      return ((NegotiableActivity)getactivityObjRef()).getPropertyValidValues(ioValidValues, propertyName); 
    }
    catch(Exception rte ) 
    {
      IlMessage msg = new IlMessage (3009, rte, true);
      IlSession.getSession ().getMessageStack ().push (msg);
    	return false;
    }
    
  }
    /**
   * to be supported by tabs
   * @param parentInd is the parentIndicator
   * @param isValid - is the assigned FE valid
   * @return ERRORCODE
   */
  public ErrorCode applyConsolidatedInfo(boolean parentInd, String isValid) 
  {
    //default implementation - both parameters are ignored
    try
    {
      
      // Exceptions from the loader are logged, and errorCN is returned below.
      return loadConsolidatedInfo();      
    }
    catch(Exception ex)
    {
       IlMessage msg = new IlMessage (3009, ex, true);
       IlSession.getSession ().getMessageStack ().push (msg); 
    }
    return ErrorCode.errorCN;
  }
  /**
  * Fetch the information needed to display data between sessions
  */
  protected ErrorCode checkDBAndApplyInfo() 
  {
    // Unlike applyConsolidatedInfo, this has no catch, so loader exceptions reach the caller.
    return      loadConsolidatedInfo();      
  }
    /**
  * Hook called after the tab is initialized.
  */
  protected ErrorCode postInitTab()  
  {
	//do nothing
    try
    {
      return ErrorCode.successCN;      
    }
    catch(Exception ex)
    {
       IlMessage msg = new IlMessage (3009, ex, true);
       IlSession.getSession ().getMessageStack ().push (msg); 
    }
    return ErrorCode.errorCN;
  }
  
  /**
  * Refresh the tab
  * @return ERRORCODE
  */
  protected ErrorCode processConsolidatedTab()
  {
    return      loadConsolidatedInfo();    
  }
    /** Load the tab by initializing it. */
  public ErrorCode load()
  {
    // init succeeds by default; subclasses override it to change what load does.
    return init();
  }
  
    public ErrorCode postLoad()
  {
    // Subclasses override postInitTab to add steps that run after loading.
    return postInitTab();
  }

}
