/*
 * Provides the abstract base for dynamic query-and-search entities. find and create load or make
 * persisted instances by primary key, and getObj builds an instance from a class name. The
 * query-building methods forward their arguments to the shared DynamicFilterAndSearchBase
 * instance, passing this object where the helper needs it. Valid values for a property are
 * resolved through its domain name and DdsDynamicDomain, then converted to encoded strings for the
 * callback. Nearly every method catches any Exception, pushes a message wrapping it on the current
 * IlSession message stack, and returns an error code, null or false instead of throwing. Several
 * methods are empty or fixed-result hooks for subclasses.
 */
package mellano.oms.oqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apqs.QsEntity;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.NativeQueryHolder;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.DdsValue;

import java.util.Iterator;
import java.util.List;

public abstract class QsDynamicBase extends QsEntity implements BusinessObject, ValidValuesCb, mellano.epi.reflect.OnCreate, mellano.ofc.foundation.DynamicFilterAndSearch
{
  static final public String atch$QsDynamicBase$PrimaryKey = "ObjName";
  /**
   * Static, so it always looks up under QsDynamicBase.class even when reached through a subclass
   * name; the data manager's result is cast to IlEntity.
   */
  static public IlEntity find(String pk)
  {
    return (IlEntity)(DataManagerFactory.get().findByPrimaryKey(QsDynamicBase.class, pk));
  }
  /**
   * Like find, this creates under QsDynamicBase.class; a DataManagerException is not caught here
   * and reaches the caller.
   */
  static public IlEntity create(String pk) throws DataManagerException
  {
    return (IlEntity)(DataManagerFactory.get().create(QsDynamicBase.class, pk));
  }
  @Override
  public void onCreate()
  {
    // Superclass creation logic runs first, then the product definition id of the new object is
    // reset to null.
    super.onCreate();
    this.setproductDefinitionId(null);
  }
  public ErrorCode updateQuery(mellano.oms.infra.NativeQuery iQuery)
  {
    try
    {
      // A null query is rejected before delegation: a message carrying the parameter name i_query
      // is pushed and errorCN is returned.
      if (iQuery == null)
      {
        IlMessage msg = new IlMessage(398, "i_query");
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }
      // Passes this object so the shared helper works on this entity; any exception it throws is
      // handled by the catch below.
      return mellano.ofc.foundation.DynamicFilterAndSearchBase.getInstance().updateQuery(iQuery,this);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }                              
  /**
   * The holders are handed to the helper as they are, so it can replace the where clause, table
   * list and query through them; a failure is only reported on the message stack, and the caller
   * gets no return signal.
   */
  public void addSimpleCondition(StringHolder io_oWhereClause, ListHolder io_iFromTables, String iAttch, String iValue, String iStrLikeEqual, NativeQueryHolder io_iQuery)
  {
    try
    {
      mellano.ofc.foundation.DynamicFilterAndSearchBase.getInstance().addSimpleCondition(io_oWhereClause,io_iFromTables,iAttch,iValue,iStrLikeEqual,io_iQuery);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  public void addDateCondition(StringHolder io_oWhereClause, ListHolder io_iFromTables, String iAttch, String iAttrName, String iValue, NativeQueryHolder io_iQuery)
  {
    try
    {
      mellano.ofc.foundation.DynamicFilterAndSearchBase.getInstance().addDateCondition(io_oWhereClause,io_iFromTables,iAttch,iAttrName,iValue,io_iQuery);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  public java.lang.String getStringForLIKE(String iCurrAttrVal, StringHolder io_oStrLikeEqual)
  {
    try
    {
      // Returns the helper's string, or null if it throws; the holder lets the helper pass back a
      // second value.
      return mellano.ofc.foundation.DynamicFilterAndSearchBase.getInstance().getStringForLIKE(iCurrAttrVal,io_oStrLikeEqual);              
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  public ErrorCode changeDateToValue(mellano.oms.epiholders.DateHolder io_newval)
  {
    try
    {
      // Returns the helper's status, or errorCN if the helper throws.
      return mellano.ofc.foundation.DynamicFilterAndSearchBase.getInstance().changeDateToValue(io_newval);              
    }
    catch (Exception e)
    {    
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }                                                        
  public void addStringFrom(ListHolder ioCurrFrom, String iImplFrom)
  {
    try
    {
      mellano.ofc.foundation.DynamicFilterAndSearchBase.getInstance().addStringFrom(ioCurrFrom,iImplFrom);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  public void addStringWhere(StringHolder ioCurrWhere, String iImplWhere)
  {
    try
    {
      mellano.ofc.foundation.DynamicFilterAndSearchBase.getInstance().addStringWhere(ioCurrWhere,iImplWhere);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  public ErrorCode removeFilterFromSession()
  {
    try
    {
      // Does no work and returns successCN.
      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
  public String getImplFrom()
  {
    try
    {
      // By default no extra FROM text is supplied: the result is whatever Utils.strCast gives for
      // a null string.
      return Utils.strCast((String)null);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  public String getImplWhere()
  {
    try
    {
      // By default no extra WHERE text is supplied, in the same way as getImplFrom.
      return Utils.strCast((String)null);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  /**
   * Builds a new entity from its class name through Factory.createEntity, which fills objH. On a
   * non-success status, a message with the class name is pushed and null is returned. If the
   * created entity is not a QsDynamicBase, the cast throws ClassCastException, and the catch turns
   * that into a null result.
   */
  public static mellano.oms.oqs.QsDynamicBase getObj(String objClassName)
  {
    try
    {
      ErrorCode stat = null;
      QsDynamicBase obj = null;
      // The holder starts empty because obj is null; only Factory.createEntity sets its value.
      IlEntityHolder objH = new IlEntityHolder(obj);
      
      stat = mellano.oms.infra.Factory.createEntity(objClassName, null, objH);      
      if (stat != ErrorCode.successCN) 
      { 
        IlSession.getSession().getMESSAGE_STACKVal().push(57, EpiCollections.singletonTypedList(String.class, objClassName), null, null, null, null, 0);
        return null; 
      }
      return (QsDynamicBase)objH.value;
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  // by default do nothing
  public boolean checkObjIfEmpty(boolean iFromSave, ErrorCodeHolder oStatus)
  {
  	try{
      // Base behaviour sets the status to success and returns false, so no emptiness is reported;
      // QsSearchBase overrides this.
      oStatus.value = ErrorCode.successCN;
	    return false;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }
  
  public boolean isCombinationAllowed()
  {
  	// Combinations are always permitted unless a subclass overrides this method.
  	return true;
  }

  @Override
  public boolean getValidValuesCb(ListSetHolder ioValidValues, String propertyName)
  {
    try
    {
    	// Callers of the callback get encoded values. If an exception occurs, the method returns
    	// false and ioValidValues keeps whatever state the delegate left it in.
    	return getPropertyValidValuesEncodedString(ioValidValues, propertyName);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getIlMessageStack().push(msg);
    }
      return false;
  }

  /**
   * Runs getPropertyValidValues, which subclasses may override, into a private holder, then
   * converts each DdsValue to its EncodedString. For example, two DdsValues become a list of their
   * two encoded strings, wrapped in a UniqueList that replaces ioValidValues.value. The lookup's
   * boolean is returned as it is.
   */
  @Override
  public boolean getPropertyValidValuesEncodedString(ListSetHolder ioValidValues, String propertyName)
  {
    	List encodedValues = new TypedList(mellano.epi.domains.EncodedStringType.EncodedString.class);
    	ListSetHolder validValuesH = new ListSetHolder();
    	boolean rc = getPropertyValidValues(validValuesH, propertyName);
        Iterator validValuesItr = validValuesH.value.iterator();
        while (validValuesItr.hasNext())
        {
        	// Every element must be a DdsValue. Any other type throws ClassCastException, which
        	// this method does not catch, so the handler in getValidValuesCb reports it.
        	DdsValue dv = (DdsValue)validValuesItr.next();
        	mellano.epi.domains.EncodedStringType.EncodedString es = dv.getEncoded();
        	encodedValues.add(es);
        }
        ioValidValues.value = new mellano.epi.util.UniqueList(encodedValues);
        return rc;
  }
  /** 
   * Pattern of test point domain names; the second group holds the plain domain name.
   */       
  static private final String domainTPName = "^(.+)TP\\$(.+)$";
  /**
   * Compiled form of the pattern above, shared by all instances and built lazily on the first
   * lookup that has a non-empty domain name.
   */
  static public mellano.epi.util.RE domainTPNamePT = null;
  
  @Override
  public boolean getPropertyValidValues(ListSetHolder ioValidValues, String propertyName){
	try
	{
		  int defaultInd = 0;
		  String domainName = null;
	      domainName = Domain.DMN_GetDomainNameFromClassField(this, propertyName);
	      if (domainName != null && !domainName.equals("")){
	    	  /*
		       * get DdsDynamicDomain standard ValidValues
		       * for Test Points fields domain_name is of Strucute or simple value e.g. SS7LINE 
		       */
		    if(domainTPNamePT == null)
		    {
		      try
		      {
		    	domainTPNamePT = new mellano.epi.util.RE(domainTPName);
		      }
		      catch (java.lang.Exception e)
		      {
		    	IlMessage msg = new IlMessage(3009, e, true);
		    	IlSession.getSession().getMessageStack().push(msg);
		      }
		    }         
		    // For example, ATP$SS7LINE matches with group 2 equal to SS7LINE, which then becomes
		    // the domain. TP$X does not match, because group 1 needs at least one character. Since
		    // group 1 is greedy, a name with several TP$ markers keeps only the text after the
		    // last one.
		    if (domainTPNamePT.match(domainName))
		    {
		      domainName = domainTPNamePT.getParen(2);
		    }       
	    	
	    	// The current list is put in a holder so DdsDynamicDomain can fill or replace it; the
	    	// result is wrapped as a ProtectableListSet before being stored back.
	    	ListSetHolder ioValidValues_valueH = new ListSetHolder(ioValidValues.value);
            IntegerHolder defaultIndH = new IntegerHolder(defaultInd);
            DdsDynamicDomain.getValidValuesByDomain(domainName, ioValidValues_valueH, defaultIndH);
		    ioValidValues.value = new ProtectableListSet(ioValidValues_valueH.value);
		    defaultInd = defaultIndH.value;
	      }
		  return true;
	  }
	  catch (Exception e)
	  {
	      IlMessage msg = new IlMessage(3009, e, true);
	      IlSession.getSession().getMessageStack().push(msg);
	  }                   
	  return false;
  }
  
  public void checkIfDistinctNeededPublic(NativeQuery iQuery)
  {
    try
    {      
      // Public entry point to the private check; any exception is reported on the message stack
      // rather than thrown.
      checkIfDistinctNeeded(iQuery);
    }    	  
    catch (Exception e)
    {      
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  private void checkIfDistinctNeeded(NativeQuery iQuery)
  {
    // do nothing;
  }
  
  public void getAdditionalAttrsForGui(QsDynamicBaseHolder ioGuiObj)
  {
    // do nothing - to be overriden by domain logic if needed
  }
  
  public void setQueryOrderBy(NativeQueryHolder ioQuery)
  {
  	// do nothing - to be overriden by domain logic if needed
  }
  
  public void setQueryHint(NativeQueryHolder ioQuery)
  {
  	// do nothing - to be overriden by domain logic if needed
  }

  /**
   * Ignores obj and forwards to updateQuery(iQuery), so the helper always receives this object
   * rather than the argument.
   */
  public ErrorCode updateQuery(NativeQuery iQuery, mellano.ofc.foundation.DynamicFilterAndSearch obj)
  {
  	return updateQuery(iQuery);
  }  	
}
