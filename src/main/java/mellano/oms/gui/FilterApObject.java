/*
 * Holds one tree-view filter for assigned products together with two cached lists of filters,
 * private and general. getFilterObjectVal loads the filter for a customer ID on first use and
 * keeps it for later calls. loadFilter asks that filter for the filters of a named query, stores a
 * successful non-empty result in the list chosen by the indicator, and hands back string rows.
 * copyFilter overwrites the held filter's criteria from another filter located by its snap name.
 * Instances come from GetGUIFILTER_AP_OBJECT under a unique generated key, and failures are
 * reported as message 3009 with an error code or null.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apqs.QsTreeViewFilterBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.FilterTypeIndicatorTP;
import mellano.oms.oqs.FilterBase;
import mellano.oms.oqs.QsDynamicBaseHolder;

import java.util.List;

   /**
    * This class represents a component containing two collections to store filter objects.
    * Collections of FilterBase:
    * 1. generalFilters - keeps the filter objects loaded from OQS or other persistent data stores. 
    * 2. privateFilters - keeps the filter objects created but not yet submitted or saved. 
    */
public abstract class FilterApObject implements BusinessObject, NonTransactional, OnCreate {

    /**
     * Only the exact, case-sensitive text "private" routes results to privateFilters; "general"
     * and any other indicator go to generalFilters.
     */
    public static final String privateFiltersInd = "private";
    public static final String generalFiltersInd = "general";

    public abstract String getObjName();

    public abstract void setObjName(String newval)
        throws ReadOnlyAttributeException;

    public static FilterApObject find(String pk) {
        // Looks up an existing instance by primary key through the data manager.
        return (FilterApObject)DataManagerFactory.get().findByPrimaryKey(FilterApObject.class, pk);
    }

    public static FilterApObject create(String pk) throws DataManagerException {
        // Creates an instance under the given key; a DataManagerException reaches the caller.
        return (FilterApObject)DataManagerFactory.get().create(FilterApObject.class,pk);
    }

  /**
    *@method
  */
    public void onCreate() {
    }

/**
    *@attribute FilterObject
    *@type FilterBase
    *
    */
    protected abstract QsTreeViewFilterBase getfilterObject();

   /**
    *@param newval
    *@type FilterBase
    *@attribute FilterObject
    *
    */
    protected abstract void setfilterObject(QsTreeViewFilterBase newval);

/* Collection attribute definition */
    protected abstract ListSet getprivateFilters();

    protected abstract void setprivateFilters(ListSet newval);
      
/* Collection attribute definition */
    protected abstract ListSet getgeneralFilters();

    protected abstract void setgeneralFilters(ListSet newval);      
/**
 * AttachMate marker: Start attribute definitions 
 * <br><br>PrimaryKey: ObjName 
 * <br><br>NoTransaction: yes 
 * 
 */
     public static final String atch$FilterApObject$NoTransaction = "yes";
     public static final String atch$FilterApObject$PrimaryKey = "ObjName";
     /**
      * Both cached collections are declared to hold FilterBase elements, and the loadFilter
      * signature describes its output parameter as a String array.
      */
     public static final String atch$privateFilters$ElementType = "mellano.oms.oqs.FilterBase";
     public static final String atch$generalFilters$ElementType = "mellano.oms.oqs.FilterBase";
     public static final String atch$loadFilter$Signature = "ErrorCode loadFilter( java.lang.String, java.lang.String, java.lang.String, java.lang.String[])";
     

 /**
  * AttachMate marker: End attribute definitions
  */

   /**
    *@label GetGuiFilterApObject
    *@method
   */
      public static FilterApObject GetGUIFILTER_AP_OBJECT()
{
        try {
	    FilterApObject obj = null;

      // creating  FILTER_AP_OBJECT   Object  Instance

        obj = FilterApObject.create(IdGen.uniqueId());
       return obj;
       }
	        catch(Exception e){
		  	  IlMessage msg = new IlMessage(3009, e, true);
	          IlSession.getSession().getMessageStack().push(msg); 
	          // Callers must check for null, which is returned when creation fails.
	          return null;
        }
		
    }

   /**
   *@method
  */
     public QsTreeViewFilterBase getFilterObjectVal(String customerId)
{
        try {

            // The filter is fetched once per instance; a later call with another customer ID still
            // returns the first customer's filter.
            if (getfilterObject() == null) {
                setfilterObject(QsTreeViewFilterBase.getFilter(customerId));
            }

            return getfilterObject();
		}
        catch(Exception e) {
	  	  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg); 
		  return null;
        }
    }
  /**
   *@method
  */
     public ErrorCode loadFilter(String iQueryIndicator, String iQueryName, String iCustomerId, ListHolder oFilters)
{
        try {
	        ErrorCode result = ErrorCode.successCN;
              
            ListSet objFilters = new TypedListSet (FilterBase.class);
            // The indicator text is mapped to its FilterTypeIndicator value by code.
            FilterTypeIndicatorTP.FilterTypeIndicator filterInd = (FilterTypeIndicatorTP.FilterTypeIndicator)(Object)FilterTypeIndicatorTP.def.findByCode(iQueryIndicator);

	         //Gets the filterObject for the customer ID if it is not loaded yet.
            setfilterObject(getFilterObjectVal(iCustomerId));
	    	// The held filter returns its list through this holder, so the result is read from
	    	// objFiltersH.value after the call.
	    	ListSetHolder objFiltersH = new ListSetHolder(objFilters);
            result = getfilterObject().loadFilter(filterInd, iQueryName, objFiltersH);
   	        objFilters = new ProtectableListSet(objFiltersH.value);

 	        // Only a successful, non-empty result replaces a cached list; an empty or failed
 	        // result keeps the previous cache.
 	        if ((result == ErrorCode.successCN) && !(objFilters.isEmpty())) {
	            if (privateFiltersInd.equals(iQueryIndicator)){
	                setprivateFilters(objFilters);
	            }
	            else {
	                setgeneralFilters(objFilters);
	            }
	    }
	        // oFilters is filled even after a failed or empty load, with one string row per filter
	        // built from the attributes in GuiString.filterAtrs.
	        oFilters.value =  new ProtectableList(Guiservices.ObjArrayToStrArray(objFilters, GuiString.filterAtrs)); 
  		  return  result;
	  }
	  catch(Exception e) {
 	        IlMessage msg = new IlMessage(3009, e, true);
       	    IlSession.getSession().getMessageStack().push(msg); 
       	    // Any exception, including a missing filter object, ends as errorCN with the message
       	    // on the stack.
       	    return ErrorCode.errorCN;
        }
 }
   /**
   *@method
  */
     public ErrorCode copyFilter(String iFilterName, String iCustomerId)
{
        try {
	    ErrorCode result = ErrorCode.successCN;
	    Object obj = (Object) null;
	    List listOfFilterUsages = new TypedList (String.class);
        QsTreeViewFilterBase objFilter = null;
        
        //Gets the filterObject for the customer ID if it is not loaded yet.
        setfilterObject(getFilterObjectVal(iCustomerId));

	    //case for Load Filter. User has selected a filter from the list
	    obj = Uti.getObjectFromSnapName(iFilterName);
	
	// If the snap name does not resolve to a QsTreeViewFilterBase, nothing is changed and errorCN
	// is returned.
	if(obj instanceof QsTreeViewFilterBase) {
	  objFilter = (QsTreeViewFilterBase)obj;
	  // The held filter keeps its identity and receives each field from the selected filter, so
	  // its criteria, ID, name and description all become the selected one's.
	  getfilterObject().setProductNameVal(objFilter.getProductNameVal());
	  getfilterObject().setProductStatusVal(objFilter.getProductStatusVal());
          getfilterObject().setproductDefinitionId(objFilter.getproductDefinitionId());
	  getfilterObject().setServiceTypeVal(objFilter.getServiceTypeVal());
	  getfilterObject().setServiceIdVal(objFilter.getServiceIdVal());
	  getfilterObject().setInstallationAddressIdVal(objFilter.getInstallationAddressIdVal());
	  getfilterObject().setProvisionDateFromVal(objFilter.getProvisionDateFromVal());
	  getfilterObject().setProvisionDateToVal(objFilter.getProvisionDateToVal());
	  getfilterObject().setBanVal(objFilter.getBanVal());
	  getfilterObject().setFilterIdVal(objFilter.getFilterIdVal());
	  getfilterObject().setExtOARefNumVal(objFilter.getExtOARefNumVal());
	  getfilterObject().setAssSNVal(objFilter.getAssSNVal());
	  getfilterObject().setInstallAddrDescVal(objFilter.getInstallAddrDescVal());
	  getfilterObject().setFilterNameVal(objFilter.getFilterNameVal());
	  getfilterObject().setFilterDescriptionVal(objFilter.getFilterDescriptionVal());
      // The selected filter then copies its extra attributes through a holder, which may hand back
      // another object; that object becomes the held filter.
      QsDynamicBaseHolder filterObjectHolder = new QsDynamicBaseHolder(getfilterObject());
	  objFilter.getAdditionalAttrsForGui(filterObjectHolder);
      setfilterObject((QsTreeViewFilterBase)filterObjectHolder.value);
	}
	else {
	   result = ErrorCode.errorCN;
	}
	return result;
	}
	catch(Exception e) {
  	    IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg); 
        // An exception during copying can leave only some fields overwritten.
        return ErrorCode.errorCN;
     }
}
}
