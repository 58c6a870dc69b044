/*
 * Retrieves assigned-product hierarchies for a batch of hierarchy references. The setters load the
 * request, inputMapping validates it and maps each reference to its ordering counterpart,
 * executeImpl calls the ordering service and gathers address and root-customer maps, and
 * outputMapping turns the returned ordering hierarchies into the output. These steps share state
 * only through the protected fields, so each relies on the one before it having run.
 * Ordering-service failures are translated into InvalidUsageException or DataNotFoundException.
 */
package mellano.oms.cih.services.assignedproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.mapping.DataMapper;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.services.assignedproduct.APEntityNotFoundException;
import mellano.oms.services.assignedproduct.APException;
import mellano.oms.services.assignedproduct.APHierarchyException;
import mellano.oms.services.assignedproduct.RetrieveAssignedProductHierarchyOrderingService;
import mellano.oms.services.datatypes.assignedproduct.OrderingAssignedProductHierarchyRef;
import mellano.oms.services.datatypes.assignedproduct.OrderingSearchAssignedProductHierarchy;

import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.DataNotFoundException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductHierarchyRef;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductRef;
import com.mellano.cih.services.assignedproduct.lib.RetrieveAssignedProductHierarchyInput;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProductHierarchy;
import com.mellano.cih.services.oms.lib.RetrieveAssignedProductHierarchyOutput;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RetrieveAssignedProductHierarchyService extends CihStatelessServiceBase
{
	/**
	 * Stays null until outputMapping runs, so the getter returns null before that or when an
	 * earlier step threw.
	 */
	protected RetrieveAssignedProductHierarchyOutput retrieveAssignedProductHierarchyOutput = null;

	protected RetrieveAssignedProductHierarchyInput retrieveAssignedProductHierarchyInput = null; 

	protected OrderingAssignedProductHierarchyRef[] orderingAssignedProductHierarchyRef = null;

	/**
	 * Filled by executeImpl with OrderingSearchAssignedProductHierarchy elements, which
	 * outputMapping casts back one by one.
	 */
	protected List orderingAssingedProductHierarchy = null;

	protected boolean includeOrderDetails = false;

	public void setIncludeOrderDetails(boolean aIncludeOrderDetails) {
		includeOrderDetails = aIncludeOrderDetails;
	}

	protected AssignedProductHierarchyRef[] assignedProductHierarchyRef = null;

	protected String hierarchyLevel;

	protected PaginationInfo paginationInfo;

	public void setAssignedProductHierarchyRef (AssignedProductHierarchyRef[] aAssignedProductHierarchyRef) {
		this.assignedProductHierarchyRef = aAssignedProductHierarchyRef;
	}

	public void setHierarchyLevel(String aHierarchyLevel) {
		hierarchyLevel = aHierarchyLevel;
	}

	public void setPaginationInfo(PaginationInfo aPaginationInfo) {
		paginationInfo = aPaginationInfo;
	}
	
	/**
	 * The input must be non-null, because its getters are called right away; the refs, level and
	 * order-info flag are copied into fields that validation and execution read.
	 */
	public void setRetrieveAssignedProductHierarchyInput(
			RetrieveAssignedProductHierarchyInput retrieveAssignedProductHierarchyInput) 
	{
		this.retrieveAssignedProductHierarchyInput = retrieveAssignedProductHierarchyInput;
		this.setAssignedProductHierarchyRef(retrieveAssignedProductHierarchyInput.getAssignedProductHierarchyRef());
		this.setHierarchyLevel(retrieveAssignedProductHierarchyInput.getHierarchyLevel());
		this.setIncludeOrderDetails(retrieveAssignedProductHierarchyInput.isIncludeOrderInfo());
	}
		
	public RetrieveAssignedProductHierarchyOutput getRetrieveAssignedProductHierarchyOutput() 
	{
		return this.retrieveAssignedProductHierarchyOutput;
	}


	/**
	 * Validation runs first because the loop below reads assignedProductHierarchyRef.length, and
	 * validateInput throws when the array is null or empty. The mapped array keeps the input's
	 * length and order, so input reference i becomes ordering reference i.
	 */
	protected void inputMapping() throws CihBaseException 
	{
		validateInput();
		this.setMaskInfo(retrieveAssignedProductHierarchyInput.getMaskInfo());
		orderingAssignedProductHierarchyRef = new OrderingAssignedProductHierarchyRef[assignedProductHierarchyRef.length];

		for(int i=0;i<assignedProductHierarchyRef.length;i++){
			OrderingAssignedProductHierarchyRef ordAPHRef = new OrderingAssignedProductHierarchyRef();
			DataMapper.map(IlSession.getSession(),
					assignedProductHierarchyRef[i],
					ordAPHRef);
			orderingAssignedProductHierarchyRef[i] = ordAPHRef;
		}
	}

	/**
	 * Each check throws on failure, so the first broken rule ends validation: level, then a
	 * non-empty ref array, then each ref's root product and, for level "HI", its included product.
	 */
	private void validateInput() throws CihBaseException{


		if(!RetrieveAssignedProductHierarchyOrderingService.VALID_HIERARCHY_LEVELS.contains(hierarchyLevel)){
			//throw exception
			throwInvalidUsageException(1000088, new String[] { "HierarchyLevel" }, ErrorCode.errorCN);
		}

		if (assignedProductHierarchyRef == null || 
				assignedProductHierarchyRef.length == 0) {
			throwInvalidUsageException(1000089, new String[] { "AssignedProductHierarchyRef" }, ErrorCode.errorCN);
		}

		// Only reached with a non-null, non-empty array, since the check above throws otherwise.
		for (int i=0; i<assignedProductHierarchyRef.length; i++) {

			if (null == assignedProductHierarchyRef[i].getRootAssignedProduct())
				throwInvalidUsageException(1000089, new String[] { "RootAssignedProduct" }, ErrorCode.errorCN);

			checkAssignedProductRef(assignedProductHierarchyRef[i].getRootAssignedProduct());

			// Only level "HI" also needs an included product in each reference; for other valid
			// levels the root product alone is checked.
			if ("HI".equals(hierarchyLevel))
			{
				if (null == assignedProductHierarchyRef[i].getIncludedAssignedProduct())
					throwInvalidUsageException(1000090, null, ErrorCode.errorCN);

				checkAssignedProductRef(assignedProductHierarchyRef[i].getIncludedAssignedProduct());
			}
		}


	}

	/**
	 * The ID is checked for null first so the helper never receives null; both the AP ID part and
	 * the version ID part it extracts must be non-empty.
	 */
	private void checkAssignedProductRef(AssignedProductRef assignedProductRef) throws CihBaseException {
		if (assignedProductRef.getAssignedProductID() == null)
		{
			throwInvalidUsageException(1000089, new String[] { "AssignedProductID" }, ErrorCode.errorCN);
		}

		if (APEnitityIDBaseIDVersionAssist.getAPID(assignedProductRef.getAssignedProductID()) == null 
				|| APEnitityIDBaseIDVersionAssist.getAPID(assignedProductRef.getAssignedProductID()).length() == 0)
		{
			throwInvalidUsageException(1000089, new String[] { "OMSMasterID" }, ErrorCode.errorCN);
		}


		if (APEnitityIDBaseIDVersionAssist.getAPVersionID(assignedProductRef.getAssignedProductID()) == null
				|| APEnitityIDBaseIDVersionAssist.getAPVersionID(assignedProductRef.getAssignedProductID()).length() == 0){
			throwInvalidUsageException(1000089, new String[] { "OMSMasterVersionID" }, ErrorCode.errorCN);
		}
	}

	protected Map addressesMap = null;

	protected Map rootCustomersMap = null;

	/**
	 * The ceased-sub-products flag is set only when there is an input and it asks for ceased
	 * sub-products. The address and root-customer lookups use IDs the ordering service collected,
	 * so they run after invoke. ErrorCode.errorCN is returned whenever no exception is thrown.
	 */
	protected ErrorCode executeImpl() throws CihBaseException {

		RetrieveAssignedProductHierarchyOrderingService os = (RetrieveAssignedProductHierarchyOrderingService) Factory
		.CreateAnon(RetrieveAssignedProductHierarchyOrderingService.class);
		if(retrieveAssignedProductHierarchyInput != null){
			if(retrieveAssignedProductHierarchyInput.isIncludeCeasedSubProducts()){
				os.setIncludeCeasedSubProducts(true);
			}
		}
		try {

			orderingAssingedProductHierarchy = 
				os.invoke(orderingAssignedProductHierarchyRef,includeOrderDetails, hierarchyLevel);
			
			addressesMap = os.getAddressesForAddressIDs(os.getAddressIDs());	
			rootCustomersMap = os.getRootCustomersForRootCustomerIDs(os.getRootCustomerIDs());	
				

		} catch (DataManagerException e) {

			throw new InvalidUsageException(e);

		} catch (APHierarchyException e) {
			// The message takes the root and included entities' details, in that order, and is
			// reported as missing data rather than bad input.
			IlMessage msg = new IlMessage(1000091, new String[] {e.getRootEntity().getApItemDetails(), e.getIncludedEntity().getApItemDetails()}, true);
			throw new DataNotFoundException(msg.getMsgText(), e);

		} catch (APEntityNotFoundException e) {
			// A single missing entity is reported with its own details under message 1000092.
			IlMessage msg = new IlMessage(1000092, new String[] { e.getEntity().getApItemDetails() }, true);
			throw new DataNotFoundException(msg.getMsgText(), e);

		} catch (APException e) {
			e.printStackTrace();
			throw new InvalidUsageException(e);
		}

		return ErrorCode.errorCN;
	}

	/**
	 * A zero-length array only fixes the element type for toArray, which then allocates an array
	 * of the list's size.
	 */
	private static final SearchAssignedProductHierarchy[] OUTPUT_TYPE = new SearchAssignedProductHierarchy[0];
	private static final Message[] OUTPUT_MESSAGES_TYPE = new Message[0];

	/**
	 * The customer and address maps are registered with DataMapper under the keys
	 * "RSAPRootCustomers" and "RSAPAddresses" before any mapping, so each per-hierarchy map call
	 * can use them. For example, two ordering hierarchies yield an output array of length 2 in the
	 * same order. When the hierarchy list is null, the output is returned without hierarchies set.
	 */
	protected Object outputMapping() throws CihBaseException 
	{

		RetrieveAssignedProductHierarchyOutput output = new RetrieveAssignedProductHierarchyOutput();

		if (null != orderingAssingedProductHierarchy) {
			List sapList = new LinkedList();

			Map customersAndAddresses = new HashMap();
			customersAndAddresses.put("RSAPRootCustomers", rootCustomersMap);
			customersAndAddresses.put("RSAPAddresses", addressesMap);
			DataMapper.setMapContexts(customersAndAddresses);		

			for (Iterator it = orderingAssingedProductHierarchy.iterator(); it.hasNext();) {

				SearchAssignedProductHierarchy saph = new SearchAssignedProductHierarchy();
				OrderingSearchAssignedProductHierarchy osaph = (OrderingSearchAssignedProductHierarchy) it.next();

				DataMapper.map(IlSession.getSession(), osaph, saph);

				sapList.add(saph);
			}

			output.setAssignedProductHierarchies((SearchAssignedProductHierarchy[]) sapList.toArray(OUTPUT_TYPE));

		}

		// Kept in the field so the public getter can hand the result to callers after execution.
		retrieveAssignedProductHierarchyOutput = output;

		return retrieveAssignedProductHierarchyOutput;
	}

	/**
	 * Builds the message text from the message ID and parameters and always throws, so a caller's
	 * statements after a failed check do not run.
	 */
	private void throwInvalidUsageException(int msgId, Object[] parameters, ErrorCode errorCode)
	throws InvalidUsageException 
	{
		IlMessage msg = new IlMessage(msgId, (parameters), true);
		throw new InvalidUsageException(msg.getMsgText());
	}
}
