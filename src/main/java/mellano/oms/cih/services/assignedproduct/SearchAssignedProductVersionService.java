package mellano.oms.cih.services.assignedproduct;

import mellano.epi.mapping.DataMapper;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.cih.services.errorhandler.CihErrorHandler;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.services.assignedproduct.APEntityNotFoundException;
import mellano.oms.services.assignedproduct.SearchAssignedProductVersionOrderingService;
import mellano.oms.services.common.CustomerAndAddressInformation;
import mellano.oms.services.datatypes.assignedproduct.OrderingSearchAssignedProductVersion;
import mellano.oms.services.datatypes.assignedproduct.OrderingSearchAssignedProductVersionInput;

import com.mellano.cih.common.core.CihFilterInfo;
import com.mellano.cih.common.core.CihStringOperator;
import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProductVersion;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProductVersionsOutput;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.oms.lib.SelectionCriteria;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The SearchAssignedProductVersionService implements the SearchAssignedProductVersion CIHIF for retrieving assigned product
 * versions. The implementation of the CIHIF calls the ordering service for SearchAssignedProductVersionService and performs
 * the input and the output mapping and populates the SearchAssignedProductVersion data objects.
 */
public class SearchAssignedProductVersionService extends CihStatelessServiceBase
{
    /**
     * Constants used for comparison of the data.
     */    
	protected static final String EQUALS = "EQUALS";
	protected static final String GREATER_THAN = "GREATER_THAN";
	protected static final String LESS_THAN ="LESS_THAN";
	protected static final String BETWEEN = "BETWEEN";
    protected static final String NOT_EQUALS = "NOT_EQUALS";

	/**
     * Filter field names supported as input
     */    
	public static final String PRODUCT_STATE = "ProductState";
	public static final String EFFECTIVE_SINCE_DATE = "EffectiveSinceDate";
	public static final String ASSIGNED_PRODUCT_ID = "AssignedProductID";	

    /**
     * Array type used to convert the result list into the output array.
     */    
	private final SearchAssignedProductVersion[] OUTPUT_TYPE = new SearchAssignedProductVersion[0];	
    
    /**
     * CIHIF output of the service.
     */
	protected SearchAssignedProductVersionsOutput searchAssignedProductVersionsOutput=null;

    /**
     * Ordering output of the service.
     */
	protected List orderingSearchAssignedProductVersion=null;
	
    /**
     * Ordering input of the service.
     */	
	private OrderingSearchAssignedProductVersionInput orderingInput=null;
	
    /**
     * Ordering context object of the service.
     */		
	protected OrderingContext orderingcontext=null;

    /**
     * Stores the selection criteria input of the service.
     */		
	protected SelectionCriteria inputSelectionCriteria=null;
	
    /**
     * Stores the search objects info of the service.
     */		
	protected SearchInfo searchInfo=null;
	
    /**
     * Stores the pagination info of the service.
     */		
	protected PaginationInfo paginationInfo=null;
	
    /**
     * Stores the mask info of the service.
     */		
	protected MaskInfo maskInfo=null;

	/**
	 * A Map holding the addresses keyed by addressID
	 */
	protected Map addressesMap = null;
    
	/**
	 * A Map holding the customers keyed by customerID
	 */	
	protected Map customersMap = null;
	
	/**
	 * A Map holding the rootCustomers keyed by rootCustomerID
	 */	
	protected Map rootCustomersMap = null;
    
    /**
     * Get the pagination info of the service
     * @return PaginationInfo the pagination info of the service.
     */
    public PaginationInfo getPaginationInfo() {
        return paginationInfo;
    }

    /**
     * Set the pagination info of the service
     * @param PaginationInfo the pagination info of the service.
     */
    public void setPaginationInfo(PaginationInfo paginationInfo) {
        this.paginationInfo = paginationInfo;
    }

    /**
     * Get the output of the service
     * @return SearchAssignedProductVersionsOutput the output of the service.
     */
    public SearchAssignedProductVersionsOutput getSearchAssignedProductVersionsOutput() {
        return searchAssignedProductVersionsOutput;
    }

    /**
     * Set the output of the service
     * @param SearchAssignedProductVersionsOutput the output of the service.
     */    
    public void setSearchAssignedProductVersionsOutput(
        SearchAssignedProductVersionsOutput searchAssignedProductVersionsOutput) {
        this.searchAssignedProductVersionsOutput = searchAssignedProductVersionsOutput;
    }

    /**
     * Get the search info of the service
     * @return the SearchInfo of the service.
     */
    public SearchInfo getSearchInfo() {
        return searchInfo;
    }

    /**
     * Set the Search Info of the service
     * @param SearchInfo the SearchInfo of the service.
     */    
    public void setSearchInfo(SearchInfo searchInfo) {
        this.searchInfo = searchInfo;
    }

    /**
     * Get the SelectionCriteria input for the service.
     * @return the SelectionCriteria input for the service.
     */
    public SelectionCriteria getSelectionCriteria() {
        return inputSelectionCriteria;
    }

    /**
     * Set the SelectionCriteria for the service.
     * @param inputSelectionCriteria the SelectionCriteria input for the service.
     */
    public void setSelectionCriteria(SelectionCriteria inputSelectionCriteria) {
        this.inputSelectionCriteria = inputSelectionCriteria;
    }	   

    /**
     * Get the mask info of the service
     * @return the mask info of the service.
     */
    public MaskInfo getMaskInfo() {
        return maskInfo;
    }

    /**
     * Set the Mask Info of the service
     * @param MaskInfo the Mask Info of the service.
     */ 
    public void setMaskInfo(MaskInfo maskInfo) {
        this.maskInfo = maskInfo;
    }
    
    /**
     * Get the OrderingContext for the service.
     * @return the ordering context of the service.
     */
    public OrderingContext getOrderingcontext() {
		return orderingcontext;
	}
    
    /**
     * Set the OrderingContext for the service.
     * @param orderingcontext the ordering context of the service.
     */    
	public void setOrderingcontext(OrderingContext orderingcontext) {
		this.orderingcontext = orderingcontext;
	}

	/**
	 * This method converts the CIHInterface comparison operator into resource version
     * @param allStatesOperatorCode the CIHInterface operator code
     * @return the resource operator corresponding to the CIHInterface operator code.
     * If allStatesOperatorCode is invalid, returns null
	 */	
	protected String getCorrectOperator(int allStatesOperatorCode)
	{
		// Only these five operators are accepted. Every other code, including -1 for a missing
		// filter, gives null, and callers reject the filter on null.
		if(allStatesOperatorCode == CihStringOperator.EQUAL.getOpCode())
		{
				return getEQUALS();
		}
		else if(allStatesOperatorCode == CihStringOperator.NOT_EQUAL.getOpCode())
		{
			return getNOT_EQUALS();
		} 
		else if(allStatesOperatorCode == CihStringOperator.GREATER_THAN.getOpCode())
		{
				return getGREATER_THAN();
		}
		else if (allStatesOperatorCode == CihStringOperator.LESS_THAN.getOpCode())
		{
				return getLESS_THAN();
		}
		else if (allStatesOperatorCode == CihStringOperator.BETWEEN.getOpCode())
		{
				return getBETWEEN();
		}
		else
			return null;
	}

	/**
	 * Converts the CIHInterface between operator into resource version.
     * @return BETWEEN
	 */	
	protected static String getBETWEEN()
	{
		return BETWEEN;
	}
    
	/**
	 * Converts the CIHInterface equals operator into resource version.
     * @return EQUALS
	 */	
	protected static String getEQUALS()
	{
		return EQUALS;
	}
    
	/**
	 * Converts the CIHInterface greater than operator into resource version.
     * @return GREATER_THAN
	 */	
	protected static String getGREATER_THAN()
	{
		return GREATER_THAN;
	}
    
	/**
	 * Converts the CIHInterface less than operator into resource version.
     * @return LESS_THAN
	 */	
	protected static String getLESS_THAN()
	{
		return LESS_THAN;
	}
    
	/**
	 * Converts the CIHInterface not equals operator into resource version.
     * @return NOT_EQUALS
	 */	
	protected static String getNOT_EQUALS()
	{
		return NOT_EQUALS;
	}

   
    
    /**
     * This helper class supplements the search and pagination criteria classes holding info for data search and data pagination.
     */
    private class RetrieveFromSelectionCriteriaHelper 
    {
        private static final String SELCTION_CRITERIA  = "Selction Criteria";
        private static final String ONLY_ONE_VALUE_FOR_AP_ID_IS_REQUIRED  = "ONLY ONE VALUE FOR AP_ID IS REQUIRED";
        private static final String AT_LEAST_ONE_VALUE_IS_REQUIRED_AS_IT_S_NOT_NULL  = " At least One Value is REQUIRED as it's not NULL";
        private static final String CAN_T_HAVE_ANY_OTHER_OPERATOR_EXCEPT_EQUALS_GREATER_THAN_LESS_THAN_BETWEEN  = " Can't Have Any other Operator Except ( Equals , Greater_Than , Less_Than ,Between)";
        private static final String CANT_HAVE_ANY_OTHER_OPERATOR_THAN_EQUALS  = " Can't Have Any other Operator Than Equals";
        private static final String INPUT_DATE_FORMAT  = "M/d/yyyy h:mm:ss a";
        private static final String DATETIMEFORMAT = "yyyyMMddHHmmss";		
        private static final String DBDATETIMEFORMAT ="YYYYMMDDHH24MISS";

        private int orderingDataType;

        /**
         * Constructor
         */
        public RetrieveFromSelectionCriteriaHelper()
        {
			// The helper is an inner class: it writes the outer orderingInput and reads the outer
			// inputSelectionCriteria. It must therefore be built after the selection criteria are
			// set.
			orderingInput = new OrderingSearchAssignedProductVersionInput();
		}

        /**
         * Stores the CihFilterInfo indexes of the service
         */        
        protected HashMap cihFilterInfoIndex = new HashMap();

        /**
         * This method extracts the filter information objects from the selection criteria Stores the indexes of the filter
         * objects for each filter field.
         * @throws InvalidUsageException
         */
        protected void indexedCihFilterInfo() throws InvalidUsageException
        {
            CihFilterInfo[] cihFilterInfoArr = null;
            // Missing filter criteria always end in an exception, because
            // throwInvalidUsageException never returns. The loop below therefore only runs on a
            // non-null array.
            if(inputSelectionCriteria.getFilterCriteria() != null)
            {
                cihFilterInfoArr = inputSelectionCriteria.getFilterCriteria();
            }
            else
            {
                throwInvalidUsageException(1000089, new String[] { SELCTION_CRITERIA }, ErrorCode.errorCN);
            }

            for (int i = 0; i < cihFilterInfoArr.length; i++)
            {
                // If a filter field appears more than once, the later index overwrites the earlier
                // one, so only the last filter for that field is used.
                cihFilterInfoIndex.put(cihFilterInfoArr[i].getFilterField(), new Integer(i));
            }
        }

        /**
         * This method looks for the filter information object for a particular field.
         * @param key the key for the search filter criteria.
         * @return the filter information.
         */
        protected CihFilterInfo getCihFilterInfo(String key)
        {
            // Lookups go through the index built by indexedCihFilterInfo. Fields that were never
            // indexed, or that have no filter, yield null.
            Integer iIndex = (Integer) cihFilterInfoIndex.get(key);
            if (iIndex == null)
            {
                return null;
            }
            int index=iIndex.intValue();

            return inputSelectionCriteria.getFilterCriteria()[index];
        }

        /**
         * This method retrieves the filter objects for a particular field.
         * @param key the key for the search filter criteria.
         * @return array of filter objects of type object.
         */
        protected Object[] getFilterObjects(String key)
        {
            CihFilterInfo cihFilterInfo = getCihFilterInfo(key);
            if (cihFilterInfo != null)
            {
                return cihFilterInfo.getFilterValueList();
            }
            return null;
        }

        /**
         * This method retrieves the filter objects in string format for a particular field.
         * @param key the key for the search filter criteria.
         * @return array of filter objects of type string.
         */
        protected String[] getFilterObjectsAsString(String key)
        {
            CihFilterInfo cihFilterInfo = getCihFilterInfo(key);
            String cihFilterValues[] = null;
            if (cihFilterInfo != null)
            {
                int sizeOfArray = cihFilterInfo.getFilterValueList().length;
                cihFilterValues = new String[sizeOfArray];
				for(int i = 0; i < sizeOfArray; i++)
				{
					cihFilterValues[i] = cihFilterInfo.getFilterValueList()[i].toString();
				}
                return cihFilterValues;
            }
            return null;
        }        

		/**
		 * This method retrieves the filter objects in string format for a particular field at particular index.
		 * @param key the key for CihFilterInfo.getFilterField() value.
		 * @param index is the index of the filter value for key in the filter value list
		 * @return String array value.
		 */
		protected String getFilterObjectsAsStringForIndex(String key, int index)
		{
			CihFilterInfo cihFilterInfo = getCihFilterInfo(key);
			String cihFilterValue = null;
			if(cihFilterInfo != null)
			{
				int sizeOfArray = cihFilterInfo.getFilterValueList().length;
				if(index > sizeOfArray)
				{
					return null;
				}
				else
				{
					for(int i = 0; i < sizeOfArray; i++)
					{
						if(i == index)
						{
							cihFilterValue = cihFilterInfo.getFilterValueList()[i].toString();
							return cihFilterValue;
						}
					}
				}
			}
			return null;
		}

        /**
         * This method retrieves the first filter objects of a given filter field.
         * @param key the key for the search filter criteria.
         * @return the object representing the filter value.
         */
        protected Object getFirstFilterObject(String key)
        {
            Object[] objects = getFilterObjects(key);
            if (objects != null && objects.length > 0)
            {
                return objects[0];
            }
            return null;
        }
        
        /**
         * This method looks for the filter operation code for a particular field.
         * @param key the key for the search filter criteria.
         * @return the operator code.
         */
        protected int getFilterOpcode(String key)
        {
            CihFilterInfo cihFilterInfo = getCihFilterInfo(key);
            // A negative opcode is treated like an absent filter. Both give -1, which callers pass
            // to getCorrectOperator.
            if (cihFilterInfo != null && cihFilterInfo.getFilterOpCode() >= 0)
            {
                return cihFilterInfo.getFilterOpCode();
            }
            return -1;
        }

        /**
         * This method looks for the no. of filter objects for a particular field.
         * @param key the key for the search filter criteria.
         * @return the no. of filter objects as integer.
         */
        protected int getSizeOfFilterValueList(String key)
        {
            CihFilterInfo cihFilterInfo = getCihFilterInfo(key);
            if (cihFilterInfo != null)
            {
                // A null value list gives -1 and an empty list gives 0. Callers use -1 to reject a
                // filter that is present but has no value list.
                if(cihFilterInfo.getFilterValueList() != null)
                {
	            return cihFilterInfo.getFilterValueList().length;
                }
                else
                    return -1;
            }
            return -1;
        }

        /**
         * This method performs validation and maps the input data to the application input object.
         * @throws InvalidUsageException
         * @throws ParseException
         * @throws CihBaseException
         */
        public void validateAndMap() throws InvalidUsageException, ParseException, CihBaseException
        {
            // The index must be built first, because every getCihFilterInfo call below reads it.
            indexedCihFilterInfo();
			CihFilterInfo cihFilterInfo = getCihFilterInfo(ASSIGNED_PRODUCT_ID);
			// The assigned product ID filter is mandatory. Effective since date and product state
			// are optional and are mapped only when the ID passes validation.
			if(cihFilterInfo == null)
			{
				throwInvalidUsageException(1000089, new String[] { ASSIGNED_PRODUCT_ID }, ErrorCode.errorCN);
			}
			else
			{
				validateAndMapAssignedProductID(ASSIGNED_PRODUCT_ID);
	            mapEffectiveSinceDate(EFFECTIVE_SINCE_DATE);
	            mapProductState(PRODUCT_STATE);	
			}		
            return;
        }

        /**
         * The product state filter is optional. When present, it must carry a value list, and only
         * its first value is used.
         */
        private void mapProductState(String product_state) throws InvalidUsageException
        {
            CihFilterInfo cihFilterInfo = getCihFilterInfo(product_state);    
			if(cihFilterInfo == null)
				return;			
            int size = getSizeOfFilterValueList(product_state);
			if(size == -1)
			{
				throw new InvalidUsageException(product_state + AT_LEAST_ONE_VALUE_IS_REQUIRED_AS_IT_S_NOT_NULL);
			} 
			else
			{
				// With an empty value list, size is 0 rather than -1, so this passes and the state
				// is set to null.
				String cihProductStateValue  = (String)getFirstFilterObject(product_state);
				String opcodeValue = getCorrectOperator(getFilterOpcode(product_state)); 
					
				// Any of the five supported operators is accepted here, not only EQUALS.
				if (opcodeValue == null)
				{
					throw new InvalidUsageException(product_state + CANT_HAVE_ANY_OTHER_OPERATOR_THAN_EQUALS);
	
				}
				else
				{
					orderingInput.setProductState(cihProductStateValue);				
					orderingInput.setProductStateOperator(opcodeValue);
				}				
			}
        }

         /**
          * The effective since date filter is optional. When present, every value is parsed, so
          * one bad value fails the whole search with a ParseException.
          */
         private void mapEffectiveSinceDate(String effective_since_date) throws CihBaseException, ParseException
         {
             CihFilterInfo cihFilterInfo = getCihFilterInfo(effective_since_date);    
			 if(cihFilterInfo == null)
				return;
            int size = getSizeOfFilterValueList(effective_since_date);
			if(size == -1)
			{
				throw new InvalidUsageException(AT_LEAST_ONE_VALUE_IS_REQUIRED_AS_IT_S_NOT_NULL);
			} 
			else
			{
				String opcodeValue = getCorrectOperator(getFilterOpcode(effective_since_date)); 
					
				if (opcodeValue == null)
				{
					throw new InvalidUsageException(effective_since_date + CAN_T_HAVE_ANY_OTHER_OPERATOR_EXCEPT_EQUALS_GREATER_THAN_LESS_THAN_BETWEEN);
	
				}
				else
				{
					// All parsed dates are passed on together with one operator. For example,
					// BETWEEN with two values gives a two-element array.
					Date[] effectiveSinceDates =new Date[size];
					for (int i = 0; i < size; i++) 
					{
						String cihEffectiveSinceDate = getFilterObjectsAsStringForIndex(effective_since_date, i);
							effectiveSinceDates[i]=formatStringToDate(cihEffectiveSinceDate);
					}
					orderingInput.setEffectiveSinceDate(effectiveSinceDates);               
					orderingInput.setEffectiveSinceDateOperator(opcodeValue);
				}				
			}
        }

        /**
         * A new SimpleDateFormat is created per call because the class is not thread-safe. The
         * pattern takes an unpadded month and day, a 12-hour hour and an AM/PM marker read in the
         * default locale. Parsing is lenient by default and reads only as much of the string as
         * the pattern matches.
         */
        private Date formatStringToDate(String cihEffectiveSinceDate) throws ParseException
        {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(INPUT_DATE_FORMAT); 
			return simpleDateFormat.parse(cihEffectiveSinceDate);
        }

        /**
         * Exactly one value is required. A null list gives -1 and an empty list gives 0; both are
         * rejected just like several values.
         */
        private void validateAndMapAssignedProductID(String assigned_product_id) throws CihBaseException
        {
			getCihFilterInfo(assigned_product_id);            
			String cihAssignedProductID = (String) getFirstFilterObject(assigned_product_id);
            int size = getSizeOfFilterValueList(assigned_product_id);
			if(size != 1)			
			{
				throw new InvalidUsageException(assigned_product_id + ONLY_ONE_VALUE_FOR_AP_ID_IS_REQUIRED);
			}
			else
			{
				String opcodeValue = getCorrectOperator(getFilterOpcode(assigned_product_id));
				if (opcodeValue == null || opcodeValue != "EQUALS")
				{
					throw new InvalidUsageException(assigned_product_id + CANT_HAVE_ANY_OTHER_OPERATOR_THAN_EQUALS);
	
				}
				else
				{
					// The ID is read before the size check, but it is only stored once exactly one
					// value and the EQUALS operator are confirmed.
					orderingInput.setAssignedProductID(cihAssignedProductID);
					orderingInput.setAssignedProductIDOperator(opcodeValue);
				}
			}
        }
    }

    /**
     * Prepare the input for the ordering service.
     * @throws CihBaseException
     */
    protected void inputMapping() throws CihBaseException
    {

        // A missing SearchInfo is replaced by an empty one, so later steps never see it as null.
        if (searchInfo == null)
        {
            searchInfo = new SearchInfo();
        }

	    // Building the helper replaces orderingInput with a fresh input object, so values from an
	    // earlier call never carry over into this search.
	    RetrieveFromSelectionCriteriaHelper selectionCriteriaHelper = new RetrieveFromSelectionCriteriaHelper();            
	        
        // Only the message of a validation or date-parse failure is kept, rewrapped as
        // InvalidUsageException. Any other exception from validation is wrapped in a
        // RuntimeException.
        try 
		{
	        
			selectionCriteriaHelper.validateAndMap();        
  			}
			catch (InvalidUsageException iue)
			{ throw new InvalidUsageException(iue.getMessage()); 
		    }
		    catch (ParseException pe)
		    { throw new InvalidUsageException(pe.getMessage());
		    } 
		    catch (Exception ex) 
		    { throw new RuntimeException(ex);
			}
  	        
      	return;
    }
    
    /**
     * Execute the service.
     * @return ErrorCode the execution status.
     * @throws CihBaseException
     */
    protected ErrorCode executeImpl() throws CihBaseException
    {        
        
        
		// Precondition: inputMapping has already filled orderingInput.
		SearchAssignedProductVersionOrderingService sapvos =  new SearchAssignedProductVersionOrderingService();
		
		try 
		{
			// Both ordering-level failures are reported to the caller as InvalidUsageException
			// with the original message only.
			orderingSearchAssignedProductVersion =  sapvos.invoke(orderingInput);
		} catch (APEntityNotFoundException apenfex) {
			throw new InvalidUsageException(apenfex.getMessage());
		} catch (OmsInvalidUsageException oiuex) {
			throw new InvalidUsageException(oiuex.getMessage());
		}
		
		// These lookups use the address and root customer IDs collected by sapvos during invoke,
		// so they must run after invoke has returned.
		addressesMap= CustomerAndAddressInformation.getAddressesForAddressIDs(sapvos.getAddressIDs());
		rootCustomersMap= CustomerAndAddressInformation.getRootCustomersForRootCustomerIDs(sapvos.getRootCustomerIDs());  
                

        return ErrorCode.successCN;
    }
    
    /**
     * This method maps the ordering search results, together with the looked up addresses and root customers,
     * into the output object of the service.
     * @return the output object of the service as an Object.
     * @throws CihBaseException
     */
    protected Object outputMapping() throws CihBaseException
    {
        CihErrorHandler errHandler = new CihErrorHandler();
		int counter = 0;
		errHandler.messageHandling(ErrorCode.errorCN);
        
        // When the ordering search returned null, no new output is built and the current value of
        // the output field is returned.
        if(null != orderingSearchAssignedProductVersion)
        {
        	List sapList=new LinkedList();
			
			// The lookup maps are registered with DataMapper under these keys before any result is
			// mapped, so that they are in place for every map call below.
			Map customersAndAddresses=new HashMap();
	    	customersAndAddresses.put("RSAPAddresses",addressesMap);

	    	customersAndAddresses.put("RSAPRootCustomers",rootCustomersMap);


        	DataMapper.setMapContexts(customersAndAddresses);
			Iterator it = orderingSearchAssignedProductVersion.iterator();
			// paginationInfo must be set before this runs; its maximum list size bounds how many
			// results are mapped.
			while ( it.hasNext()  && counter++ < paginationInfo.getMaxListSize()){

				SearchAssignedProductVersion saph=new SearchAssignedProductVersion();
				OrderingSearchAssignedProductVersion osaph=(OrderingSearchAssignedProductVersion)it.next();
		    	DataMapper.map(IlSession.getSession(),osaph,saph);
				sapList.add(saph);

			}

            searchAssignedProductVersionsOutput = new SearchAssignedProductVersionsOutput();

            // OUTPUT_TYPE only gives the array type. A non-empty list is copied into a new array
            // of the right size, and an empty list yields the shared zero-length array itself.
            searchAssignedProductVersionsOutput.setSearchResult((SearchAssignedProductVersion[])sapList.toArray(OUTPUT_TYPE)); 

        }
  
        return searchAssignedProductVersionsOutput;
        
    }    
    
    /**
     * Convenience method to throw InvalidUsageException
     * 
     * @param msgId
     * @param parameters
     * @param errorCode
     * @throws InvalidUsageException
     */
    private void throwInvalidUsageException(int msgId, Object[] parameters, ErrorCode errorCode)
        throws InvalidUsageException
    {
        // This always throws. Callers rely on that and do not continue after calling it.
        IlMessage msg = new IlMessage(msgId,parameters,true);
        throw new InvalidUsageException(msg.getMsgText());
    }
}
