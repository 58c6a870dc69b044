/*
 * Keeps, per GUI session object, one cached order-pool filter plus lists of private and general
 * saved filters loaded through it. GetGUIFILTER_OP_OBJECT creates instances anonymously through
 * Factory.CreateAnon, and onCreate starts both lists empty. loadFilter and copyFilter first make
 * sure the cached filter exists through getFilterObjectVal, which builds it lazily without any
 * customer id. loadFilter then fills the private or general list and returns the filters as string
 * rows. copyFilter copies field values from a named filter, including team fields when both
 * filters are TeamOrderPoolFilter objects. Exceptions become message 3009 on the session message
 * stack and an error or null return.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.FilterTypeIndicatorTP;
import mellano.oms.oqs.FilterBase;
import mellano.oms.oqs.OrderPoolFilterBase;
import mellano.oms.oqs.QsDynamicBaseHolder;
import mellano.oms.oqs.TeamOrderPoolFilter;

/** 
 * Abstract class for FILTER_OP_OBJECT
 *
 */ 
public abstract class FilterOpObject implements BusinessObject, NonTransactional, OnCreate
{

   public final static String atch$FilterOpObject$NoTransaction = "yes";
   public final static String atch$FilterOpObject$PrimaryKey = "ObjName";
   /**
    * Only the private indicator is defined here; loadFilter routes every other indicator value to
    * the general list.
    */
   public final static String privateFiltersInd = "private";
   public final static String atch$privateFilters$ElementType = "mellano.oms.oqs.FilterBase";
   public final static String atch$generalFilters$ElementType = "mellano.oms.oqs.FilterBase";
   public final static String atch$loadFilter$Signature = "ErrorCode loadFilter( java.lang.String, java.lang.String, java.lang.String[])";

   public abstract String getObjName();

   public abstract void setObjName(String objName) throws ReadOnlyAttributeException; 

   /**
    * Looks up an existing instance by its ObjName key through the data manager and casts the
    * result.
    */
   public static FilterOpObject find(String pk) 
   {
      return (FilterOpObject) DataManagerFactory.get().findByPrimaryKey(FilterOpObject.class, pk);
   }

   /**
    * Creates an instance under the given key; DataManagerException propagates to the caller.
    */
   public static FilterOpObject create(String pk) throws DataManagerException 
   {
      return (FilterOpObject) DataManagerFactory.get().create(FilterOpObject.class, pk);
   }

   /**
    * Both lists start as the shared empty list set until loadFilter stores a non-empty result.
    */
   public void onCreate()
   {

	   setprivateFilters(EpiCollections.EMPTY_LISTSET);
	   setgeneralFilters(EpiCollections.EMPTY_LISTSET);
   }

   //----------------------------------------------------------------------------
   // Getters and Setters for transient filter object attribute 
   //----------------------------------------------------------------------------

   protected abstract mellano.oms.oqs.OrderPoolFilterBase getfilterObject();
   /**
    * The cached filter is transient; null makes getFilterObjectVal build a new one.
    */
   protected abstract void setfilterObject(mellano.oms.oqs.OrderPoolFilterBase filterObject);

   //----------------------------------------------------------------------------
   // Getters and Setters for transient private filter list attribute 
   //----------------------------------------------------------------------------

   protected abstract ListSet getprivateFilters();
   protected abstract void setprivateFilters(ListSet privateFilters);

   //----------------------------------------------------------------------------
   // Getter and Setter for transient general filter list attribute 
   //----------------------------------------------------------------------------

   protected abstract ListSet getgeneralFilters();
   /**
    * Written by loadFilter for every indicator other than privateFiltersInd.
    */
   protected abstract void setgeneralFilters(ListSet generalFilters);

   //----------------------------------------------------------------------------
   // Initialization method
   //----------------------------------------------------------------------------

   /**
    * Method GetGUIFILTER_OP_OBJECT creates a new anonymous
    * FILTER_OP_OBJECT object.
    * @return newly created FILTER_OP_OBJECT object
    */
   public static FilterOpObject GetGUIFILTER_OP_OBJECT()
   {
      // The block runs once; any exception from CreateAnon becomes message 3009 and a null return.
      try
      {
         FilterOpObject obj = null;
         do
         {
        	// No primary key is passed here; the instance comes from Factory.CreateAnon instead of
        	// create.
        	obj = (FilterOpObject)(Factory.CreateAnon(FilterOpObject.class)); 

         } while(false);
         return obj;
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

   //----------------------------------------------------------------------------
   // Value getters
   //----------------------------------------------------------------------------

   /**
    * This method is called for each operation on the object, 
    * so whenever it finds that filterObject is null it creates new one.
    */
   public mellano.oms.oqs.OrderPoolFilterBase getFilterObjectVal()
   {
      try
      {
         do
         {
            // The first call with no cached filter gets one from
            // OrderPoolFilterBase.getOrCreateFilter, and every later call returns that same cached
            // object.
            if(getfilterObject() == null)
            {
               setfilterObject(mellano.oms.oqs.OrderPoolFilterBase.getOrCreateFilter());
            }
            
         } while(false);
         return getfilterObject();
      }
      catch(Exception e)
      {
         // After an error this returns null, so loadFilter and copyFilter fail at their next
         // dereference and report errorCN.
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

   //----------------------------------------------------------------------------
   // Other methods
   //----------------------------------------------------------------------------

   public ErrorCode loadFilter( 
                     String iQueryIndicator, 
                     String iQueryName, 
                     ListHolder oFilters) {

      try {

         ErrorCode result = ErrorCode.successCN;                              
         ListSet objFilters  = new TypedListSet(FilterBase.class);

         // Storing the result of getFilterObjectVal keeps the lazily built filter cached for the
         // call below.
         setfilterObject(getFilterObjectVal());
         ListSetHolder objFiltersH = new ListSetHolder(objFilters);
         // The indicator string is mapped to its FilterTypeIndicator entry, and the cached filter
         // fills objFiltersH with the matching saved filters.
         result = getfilterObject().loadFilter( 
                  (FilterTypeIndicatorTP.FilterTypeIndicator)FilterTypeIndicatorTP.def.findByCode(iQueryIndicator),
                  iQueryName, objFiltersH);
         // Rebuilt from the holder's value after the load, since the cached filter hands back its
         // results through the holder.
         objFilters = new ProtectableListSet(objFiltersH.value);
         // A failed or empty load keeps the earlier stored list, but oFilters is still filled
         // below.
         if (result == ErrorCode.successCN && (!objFilters.isEmpty()))
         {
            if (privateFiltersInd.equals(iQueryIndicator))
            {
               setprivateFilters(objFilters);
            }
            else
            {
               setgeneralFilters(objFilters);
            }
         }

         // Filters are converted to strings through Guiservices.ObjArrayToStrArray using the
         // attributes in GuiString.filterAtrs.
         oFilters.value = new ProtectableList(Guiservices.ObjArrayToStrArray(objFilters,GuiString.filterAtrs));

         // The cached filter's own result code is returned, so oFilters may be set even on a
         // failure code.
         return result; 
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }

   }

   public ErrorCode copyFilter( 
                     String iFilterName) {                               
      try {
         // result changes to errorCN only when the named object is not an order-pool filter;
         // exceptions return errorCN from the catch.
         ErrorCode result = ErrorCode.successCN;
         Object obj = null;
         OrderPoolFilterBase objFilter = null;
         setfilterObject(getFilterObjectVal());
         
         // The named filter is resolved through Uti.getObjectFromSnapName; a null result fails the
         // check below.
         obj = Uti.getObjectFromSnapName(iFilterName);         
         
         if(obj != null && obj instanceof OrderPoolFilterBase)
         {
            objFilter = (OrderPoolFilterBase)obj;
            // Fields are copied one at a time into the cached filter rather than replacing it;
            // fields not listed keep their values unless getAdditionalAttrsForGui sets them.
            getfilterObject().setOrderActionReferenceNumberVal(objFilter.getOrderActionReferenceNumberVal());
            getfilterObject().setOrderReferenceNumberVal(objFilter.getOrderReferenceNumberVal());
            getfilterObject().setParentOrderActionReferenceNumberVal(objFilter.getParentOrderActionReferenceNumberVal());
            getfilterObject().setOrderActionPriorityVal(objFilter.getOrderActionPriorityVal());
            getfilterObject().setCustomerIdVal(objFilter.getCustomerIdVal());
            getfilterObject().setServiceIdVal(objFilter.getServiceIdVal());
            getfilterObject().setProjectNameVal(objFilter.getProjectNameVal());
            getfilterObject().setOrderActionDueDateFromVal(objFilter.getOrderActionDueDateFromVal());
            getfilterObject().setOrderActionDueDateToVal(objFilter.getOrderActionDueDateToVal());
            getfilterObject().setServiceTypeVal(objFilter.getServiceTypeVal());
            getfilterObject().setCreationDateFromVal(objFilter.getCreationDateFromVal());
            getfilterObject().setCreationDateToVal(objFilter.getCreationDateToVal());
            getfilterObject().setOrderModeVal(objFilter.getOrderModeVal());
            getfilterObject().setActivityNameVal(objFilter.getActivityNameVal());
            // Filter id, name and description are copied too, so the cached filter takes on the
            // source's identity fields.
            getfilterObject().setFilterIdVal(objFilter.getFilterIdVal());
            getfilterObject().setFilterNameVal(objFilter.getFilterNameVal());
            getfilterObject().setFilterDescriptionVal(objFilter.getFilterDescriptionVal());
            getfilterObject().setOrderActionTypeVal(objFilter.getOrderActionTypeVal());
            // The team fields are copied only when both the held filter and the source are
            // TeamOrderPoolFilter objects.
            if (getfilterObject() instanceof TeamOrderPoolFilter && objFilter instanceof TeamOrderPoolFilter)
            {
            	((TeamOrderPoolFilter)getfilterObject()).setCustOrderRefVal(((TeamOrderPoolFilter)objFilter).getCustOrderRefVal());
            	((TeamOrderPoolFilter)getfilterObject()).setmanualExceptionIndicator(((TeamOrderPoolFilter)objFilter).getmanualExceptionIndicator());
            }
            // The source may fill or replace the holder's value, which then becomes the cached
            // filter; a value that is not an OrderPoolFilterBase makes the cast throw, which the
            // catch reports as errorCN.
            QsDynamicBaseHolder filterHolder = new QsDynamicBaseHolder(getfilterObject());
            objFilter.getAdditionalAttrsForGui(filterHolder);
            setfilterObject((OrderPoolFilterBase)filterHolder.value);
         }
         else
         {
            // The cached filter is left unchanged when the named object is not an
            // OrderPoolFilterBase.
            result = ErrorCode.errorCN;
         }
         
         return result;
      }
      catch(Exception e)
      {
         // Message 3009 carries the exception onto the session stack, and the caller sees only
         // errorCN.
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return ErrorCode.errorCN;
      }
   }
}
