package mellano.oms.osact.general;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.ResolvedTP;
import mellano.oms.infra.domains.TsiAllocationStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmProvisioningInfo;
import mellano.oms.osmediation.MlCustomer;

import java.util.Date;
import java.util.List;

/**
 * Represents one TSI Allocation which is in either R_re/R_a status
 */

abstract public class  DispTsiAllocation   extends IlEntity  implements Persistent , NonTransactional,OnCreate 
{ 
	/**
	 * Attachment constants for this class; PrimaryKey names ObjName as the key that find and
	 * create take as pk.
	 */
	public static final String atch$DispTsiAllocation$NoTransaction = "yes";
	public static final String atch$DispTsiAllocation$PrimaryKey = "ObjName";

	/**
	 * Values for m_showDetailsInd. onCreate starts it at 0, which is neither value.
	 * handleTSIStatus sets nonDetailedIndCN for RA allocations.
	 */
	protected static final int	nonDetailedIndCN=1;
	protected static final int	detailedIndCN=2;

	/**
	 * Looks up through the data manager by primary key. The result is typed IlEntity, so callers
	 * cast it to DispTsiAllocation themselves.
	 */
	public static IlEntity find(String pk)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DispTsiAllocation.class,pk);
	}
	/**
	 * Unlike the wrapped accessors below, a DataManagerException here reaches the caller and is
	 * not pushed onto the message stack.
	 */
	public static IlEntity create(String pk)
			throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(DispTsiAllocation.class,pk);
	}

	/**
	 *  The initiation of the OC includes default initialisation of some RULE_ATT  
	 */
	@Override
	public void onCreate()
	{
		// Base initialisation runs first, then the defaults: unresolved, show-details 0 and both
		// split flags false.
		super.onCreate();
		setm_resolvedInd(ResolvedTP.NR);
		setm_showDetailsInd(0);
		setm_splitGroupInd(false);	
		setm_enableSplitGroupInd(false);	
	}
	/**
	 * 
	 * 
	 *set/get property- setm_productType() / getm_productType() 
	 */ 
	abstract public String getm_productType();
	abstract public void setm_productType(String newVal);

	/**
	 *Type of Order Action: Reestablish ( TSI allocate) in TSI order scenarios
	 *
	 *set/get property- setm_oaType() / getm_oaType() 
	 */ 
	abstract public ActionTypeTP.ActionType getm_oaType();
	abstract public void setm_oaType(ActionTypeTP.ActionType newVal);

	/**
	 *Related OrderAction Reference Number
	 *
	 *set/get property- setm_oaRefNumber() / getm_oaRefNumber() 
	 */ 
	abstract public String getm_oaRefNumber();
	abstract public void setm_oaRefNumber(String newVal);

	/**
	 *OrderAction external reference number (ServiceOrder reference Number)
	 *
	 *set/get property- setm_externalOaRefNum() / getm_externalOaRefNum() 
	 */ 
	abstract public String getm_externalOaRefNum();
	abstract public void setm_externalOaRefNum(String newVal);

	/**
	 *TSI Allocation can be allocated only when 'customer Binding' is done. It represents 'Customer' has done 'Customer Binding' using PVTN. Denote TSI Allocation is unresolved unresolved. Once immediate cease is posted or 'Resolve' GUI command is performed by operator, the flag is made true. Later, TSI Allocation Split can be done.
	 *
	 *set/get property- setm_resolvedInd() / getm_resolvedInd() 
	 */ 
	abstract public ResolvedTP.Resolved getm_resolvedInd();
	abstract public void setm_resolvedInd(ResolvedTP.Resolved newVal);

	/**
	 *Determines if Cease Order Action is due horizon. Cease Order Action might be executed due to operator's instruction or due to branching of Reestablish (split) Order Action, then operator might update the Cease order Action due date.
	 *
	 *set/get property- setm_showDetailsInd() / getm_showDetailsInd() 
	 */ 
	abstract public int getm_showDetailsInd();
	abstract public void setm_showDetailsInd(int newVal);

	/**
	 *Once one of the Reestablish Order Actions belonging to same parent (One Provisioning Info) of Reestablish Order Action is split, denote all other TSI Allocation in the group should present 'Split' button as well with default value TRUE.
	 *
	 *set/get property- setm_splitGroupInd() / getm_splitGroupInd() 
	 */ 
	abstract public boolean getm_splitGroupInd();
	abstract public void setm_splitGroupInd(boolean newVal);

	/**
	 *Denotes if 'Split' button should be presented for the TSI allocation. By default TRUE, since on FFORFFA previous module products doesn't exist thus we can start 'Resolve' TSI allocation. This value should indicate if Reestablish Wb action should has 'Split' button available.
	 *
	 *set/get property- setm_enableSplitGroupInd() / getm_enableSplitGroupInd() 
	 */ 
	abstract public boolean getm_enableSplitGroupInd();
	abstract public void setm_enableSplitGroupInd(boolean newVal);

	/**
	 *Held Subscriber, applicable on held TSI Allocation (TSI allocation with R_a status)  
	 *
	 *set/get property- setm_heldProductType() / getm_heldProductType() 
	 */ 
	abstract public String getm_heldProductType();
	abstract public void setm_heldProductType(String newVal);

	/**
	 *Active Service Number. Should be populated both to 'Reestablish' and 'held' TSI Allocation.
	 *
	 *set/get property- setm_heldServiceId() / getm_heldServiceId() 
	 */ 
	abstract public String getm_heldServiceId();
	abstract public void setm_heldServiceId(String newVal);

	/**
	 *Held Subscriber customer name, applicable on held TSI Allocation (TSI allocation with '_a' status) 
	 *
	 *set/get property- setm_heldCustomerName() / getm_heldCustomerName() 
	 */ 
	abstract public String getm_heldCustomerName();
	abstract public void setm_heldCustomerName(String newVal);

	/**
	 *customer id of Held Subscriber, applicable on held TSI Allocation (TSI allocation with '_a' status)
	 *
	 *set/get property- setm_heldCustomerId() / getm_heldCustomerId() 
	 */ 
	abstract public String getm_heldCustomerId();
	abstract public void setm_heldCustomerId(String newVal);

	/**
	 *Related Cease Order Action Reference Number (for a held TSI allocation)
	 *
	 *set/get property- setm_ceaseOaRefNum() / getm_ceaseOaRefNum() 
	 */ 
	abstract public String getm_ceaseOaRefNum();
	abstract public void setm_ceaseOaRefNum(String newVal);

	/**
	 *Cease Order Action Due Date  Reference Number (for a held TSI allocation) 
	 *
	 *set/get property- setm_ceaseDueDate() / getm_ceaseDueDate() 
	 */ 
	abstract public Date getm_ceaseDueDate();
	abstract public void setm_ceaseDueDate(Date newVal);

	/**
	 *Held/subscriber customer id 
	 *
	 *set/get property- setm_customerId() / getm_customerId() 
	 */ 
	abstract public String getm_customerId();
	abstract public void setm_customerId(String newVal);

	/**
	 *Allocated IP number according to TSI Order Action 
	 *
	 *set/get property- setm_ipAddress() / getm_ipAddress() 
	 */ 
	abstract public String getm_ipAddress();
	abstract public void setm_ipAddress(String newVal);

	/**
	 *Order Action ID to which this TSI allocation refers to.
	 *
	 *set/get property- setm_orderActionId() / getm_orderActionId() 
	 */ 
	abstract public String getm_orderActionId();
	abstract public void setm_orderActionId(String newVal);

	/**
	 *Service ID of the 'Reesrtablish' subscriber 
	 *
	 *set/get property- setm_serviceId() / getm_serviceId() 
	 */ 
	abstract public String getm_serviceId();
	abstract public void setm_serviceId(String newVal);

	/**
	 *Allocated Port number according to TSI Order Action 
	 *
	 *set/get property- setm_portNumber() / getm_portNumber() 
	 */ 
	abstract protected String getm_portNumber();
	abstract protected void setm_portNumber(String newVal);

	/**
	 *TSI Allocation status (R_a ,R_ne, R_re)
	 *
	 *set/get property- setm_statusTsiAllocation() / getm_statusTsiAllocation() 
	 */ 
	abstract public TsiAllocationStatusTP.TsiAllocationStatus getm_statusTsiAllocation();
	abstract public void setm_statusTsiAllocation(TsiAllocationStatusTP.TsiAllocationStatus newVal);

	/**
	 *TSI Part, not in use
	 *
	 *set/get property- setm_estimatedCost() / getm_estimatedCost() 
	 */ 
	abstract public double getm_estimatedCost();
	abstract public void setm_estimatedCost(double newVal);

	/**
	 *TSI Allocation which has associated immediate Cease , kept as TRUE for GUI representation 
	 *
	 *set/get property- setm_isResolvedInd() / getm_isResolvedInd() 
	 */ 
	abstract public boolean getm_isResolvedInd();
	abstract public void setm_isResolvedInd(boolean newVal);

	/**
	 *Gets related IP address to order action, will be displayed for the both R_re and R_a TSI allocation
	 *@return #null
	 *           IP Address of TSI allocation 
	 *            #null error occurred (IL exception)
	 */
	public String getIpAddress()
	{

		// Every wrapped accessor follows this pattern: any exception is pushed as message 3009
		// onto the session message stack, and a fallback value is returned instead of throwing.
		try
		{

			return (getm_ipAddress());

		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// A null here looks the same as an unset IP address. Only the message stack tells a
			// failure apart.
			return null;
		}
	}//getIpAddress

	/**
	 *Set  IP address allocated according to TSI .
	 *
	 *@param newVal the new value of the attribute 
	 *@return #successCN set operation succeeded. 
	 *  #errorCN failure - illegal assignment or IL error
	 *                              
	 */ 
	public ErrorCode setIpAddress(String  newVal)
	{
		try
		{

			setm_ipAddress(newVal);
			return  ErrorCode.successCN;
		}
		catch(Exception e){

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// Callers must check for errorCN, because the exception is not rethrown.
			return  ErrorCode.errorCN;
		}
	}//setIpAddress

	/**
	 * Get attribute m_orderActionId (Order Action ID)
	 * @return #null
	 *           Order Action ID number 
	 *            #null error occurred (IL exception)
	 */
	public String getOrderActionId()
	{

		try
		{

			return (getm_orderActionId());

		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}//getOrderActionId

	/**
	 * Set attribute m_orderActionId (Order Action ID)
	 * @param newVal
	 *           Order Action ID 
	 *             
	 *@return #successCN set operation succeeded. 
	 *  #errorCN failure - illegal assignment or IL error
	 *                              
	 */	 
	public ErrorCode setOrderActionId(String newVal)
	{
		try
		{

			setm_orderActionId(newVal);
			return  ErrorCode.successCN;
		}
		catch(Exception e)
		{

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return  ErrorCode.errorCN;
		}
	}//setOrderActionId

	/**
	 * Get  service ID of ReEstablish Subscriber  
	 * @return #null
	 *           Service ID number 
	 *            #null error occurred (IL exception)
	 */
	public String getServiceId()
	{
		try
		{

			return (getm_serviceId());

		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}//getServiceId

	/**
	 * Set attribute m_serviceId (Service ID) values
	 * @param newVal
	 *           Set Service ID of ReEstablish subscriber if is may be a Pending' Service(not yet active)  
	 *             
	 *@return #successCN set operation succeeded. 
	 *  #errorCN failure - illegal assignment or IL error
	 *                              
	 */	
	public ErrorCode setServiceId (String newVal)
	{
		try
		{

			setm_serviceId(newVal);
			return  ErrorCode.successCN;
		}
		catch(Exception e)
		{

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return  ErrorCode.errorCN;
		}
	}//setServiceId

	/**
	 * Gets port number
	 * 
	 *@return port number which is allocated according to TSI order action
	 *           service ID number  
	 *            #null error occurred (IL exception)
	 */


	public String getPortNumber ()
	{
		try
		{

			// The port number has only a protected setter, so this getter is its only public
			// access.
			return (getm_portNumber());

		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}//getPortNumber


	/**
	 * Get held service ID 
	 *
	 * @return #null
	 *           service ID number  
	 *            #null error occurred (IL exception)
	 */
	public String getHeldServiceId ()
	{
		try
		{

			return (getm_heldServiceId());

		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}//getHeldServiceId
	/**
	 * Set  held Service ID
	 * @param newVal 
	 * 
	 *@return #successCN set operation succeeded. 
	 *  #errorCN failure - illegal assignment or IL error
	 *                              
	 */	
	public ErrorCode setHeldServiceId (String newVal)
	{
		try
		{

			setm_heldServiceId(newVal);
			return  ErrorCode.successCN;
		}
		catch(Exception e)
		{

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return  ErrorCode.errorCN;
		}
	}//setHeldServiceId


	/**
	 * Get TSI allocaion status (R_E ,R_A, R_N)
	 *@return  -TSI allocation status
	 * 
     * 
	 */
	public TsiAllocationStatusTP.TsiAllocationStatus getStatusTsiAllocation()
	{
		try
		{
			return (getm_statusTsiAllocation());
		}
		catch(Exception e)
		{

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// Null is returned both on failure and when no status has been stored.
			return null ;
		}
	}//getStatusTsiAllocation

	/**
	 *Get TSI Allocation is resolved or not .TSI Allocation is resolved (m_isResolvedInd=true) when 'held' product is being ceased (due to immediate cease)or due to GUI command 'Resolve'
	 
	 *@return  m_isResolvedInd- Is Resolved Indicator
*/
	
	public ResolvedTP.Resolved getResolvedInd()
	{
		
		try{

			return getm_resolvedInd();
			
		}catch(Exception e)
		{
			IlMessage msg=new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}//getResolvedInd
	
	/**
	 * Get Indicatore for split operation	
	 
	 *@return  m_splitGroupInd- Split indicator 
	 */
	public boolean getSplitGroupInd()
	{
		
		try{

			return getm_splitGroupInd();
			
		}catch(Exception e)
		{
			IlMessage msg=new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			// On failure this returns false, the same value as a stored false.
			return false;
		}
	}//getSplitGroupInd
	
	
	/**
	 * Get estimated cost. TSI part price (not in use currently)
	 *@return  m_estimatedCost estimated cost
	 *         
	 */
	public double getEstimatedCost()
	{
		
		try{
			
			return getm_estimatedCost();
			
		}catch(Exception e)
		{
			IlMessage msg=new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			// On failure this returns NaN. Test it with Double.isNaN, because NaN never compares
			// equal to itself.
			return Double.NaN;
		}
	}//getEstimatedCost
	
	/**
	 * Get EnableSplitGroupInd which is responsible for 'split' button in WB
	 
	 *@return  m_enableSplitGroupInd - Split indicator
	 */
	
	public boolean getEnableSplitGroupInd()
	{
		
		try{
			
			return getm_enableSplitGroupInd();
			
		}catch(Exception e)
		{
			IlMessage msg=new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}//getEnableSplitGroupInd
	
	/**
	 * Set EnableSplitGroupInd
	 * @param newVal 
	 * 
	 *@return #successCN set operation succeeded. 
	 *  #errorCN failure - illegal assignment or IL error
	 *                              
	 */	
	public ErrorCode setEnableSplitGroupInd (boolean newVal)
	{
		try
		{

			setm_enableSplitGroupInd(newVal);
			return  ErrorCode.successCN;
		}
		catch(Exception e)
		{

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return  ErrorCode.errorCN;
		}
	}//setEnableSplitGroupInd
	
	

	/**
	 *Stores attribute related to Reestablish order action and assigned InPortConfig 
	 *@param iOrderAction -reference to order action which means reestablish subscriber product  
	 *@return #successCN set operation succeeded. 
	 *  #errorCN failure - illegal assignment or IL error
	 *                              
	 */

	public ErrorCode populateAttr(OmOrderAction iOrderAction)
	{
		try{
			ErrorCode retValue=ErrorCode.errorCN;

			// Fields are set one by one. If a later call throws, the fields already set keep their
			// new values, and this method does not restore them.
			setm_orderActionId(iOrderAction.getOrderUnitIdVal());
			setm_customerId(iOrderAction.getCustomerIdVal());
			// If the item, catalog item or name is missing, this chain throws, and the catch below
			// reports errorCN.
			setm_productType(Utils.strCast((iOrderAction.getAPITEM_RELVal().getCatalogItem().getNameByPurpose(null)).getNameTextVal()));
			setm_oaType(iOrderAction.getOrderTypeNameVal());
			setm_oaRefNumber(iOrderAction.getReferenceNumberVal());
			setm_externalOaRefNum(iOrderAction.getExtReferenceNumVal());
			// This dereferences the provisioning info, so a null one fails here before
			// handleTSIStatus runs. The status is stored again there from the same object.
			setm_statusTsiAllocation(iOrderAction.getPROVISIONING_INFO().getStatusTsiAlloc());

			retValue=handleTSIStatus(iOrderAction);

			return retValue;
		}catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}//populateAttr

	/**
	 *Set/update attribute related to held/R_a subscriber 
	 *@param iOrderAction - order action related to TSI Allocation
	 *                      can be related to both Reestablish order action (held =false and m_OrderActionStatusTP -'K' complete)
	 *                      or Cease order action (held =true)
	 *@return #successCN set operation succeeded. To indicate if it is held TSI Allocation (R_a cease exist) and resolve it itdicator is true
	 *  #errorCN failure - illegal assignment or IL error
	 *                              
	 */


	protected ErrorCode  handleTSIStatus(OmOrderAction iOrderAction){

		try{

			OmProvisioningInfo pInfo=null;
			OmOrderAction ceaseOA = null;
			pInfo=iOrderAction.getPROVISIONING_INFO();
			// Returns errorCN without pushing a message. From populateAttr this branch cannot be
			// reached.
			if ( pInfo ==null)
				return ErrorCode.errorCN;
			//validate if reestablish sn is known. In TSI scenario is always present
			//store serviceIs for search with ResolveTSI OA the related ceaseTSI
			setm_serviceId(pInfo.getServiceId());

			// The status must be stored before the branches below, because they read it back
			// through getm_statusTsiAllocation.
			setm_statusTsiAllocation(pInfo.getStatusTsiAlloc());

			if (getm_statusTsiAllocation()== TsiAllocationStatusTP.RA){
				//if R_l.. start search for related pending cease WB or Future Cease Orderaction and their Heldproduct
				OmOrderActionHolder ceaseOAH = new OmOrderActionHolder(ceaseOA);

				// On failure, the callee has already pushed its messages. The show-details and
				// cease fields stay as they were.
				if((checkIsPendingCeaseExists(iOrderAction,ceaseOAH))!=ErrorCode.successCN)
				{   ceaseOA=ceaseOAH.value;
				return ErrorCode.errorCN;
				}
				ceaseOA=ceaseOAH.value;

				// Set for every RA allocation that gets past the search, even when no pending
				// cease is found.
				setm_showDetailsInd(nonDetailedIndCN);

				// With no pending cease, an RA allocation stays unresolved and the method still
				// returns successCN.
				if (ceaseOA!=null){
					
					setm_ceaseOaRefNum(ceaseOA.getOrderUnitIdVal());
					setm_ceaseDueDate(ceaseOA.getDueDateVal());

					//PVTN handling of due date update and resolve indication
					//in case of due date of Cease <= Reestablish. 
					//TSI allocation is related to 'historical' customer and is considered as
					//'resolved' by definition.
					if(getm_ceaseDueDate().compareTo(iOrderAction.getDueDateVal())<=0)
					{  setm_resolvedInd(ResolvedTP.RE);
					   setm_isResolvedInd(true);
					   setm_enableSplitGroupInd(true);
					}	

				}

			}else if(getm_statusTsiAllocation()== TsiAllocationStatusTP.RE)
			{ //case of split OA ,active held product. Denote that it can be split with otherTappAlloc having same parent
			  // For RE only the split button is enabled. The resolve flags keep their onCreate
			  // values.
			  setm_enableSplitGroupInd(true);
			}
			// Statuses other than RA and RE only store the service ID and the status.
			return  ErrorCode.successCN;
		}catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}//handleTSIStatus


	/**
	 *Validates if Cease order action exists and has due date not later than of 'firstIP' order action  
	 *@return #TRUE - Cease order action exists
	 *         #FALSE - Cease order action doesn't exist
	 *                              
	 */	
	public boolean isCeaseOAExistWithinDate(OmOrderAction iOrderAction){

		// Returns true only when a pending cease is found and its due date is not after the order
		// action's due date. The search also fills the held product, customer ID and name fields
		// as a side effect.
		try{

			OmOrderAction ceaseOA = null;
			boolean isResolved=true;
			OmOrderActionHolder ceaseOAH = new OmOrderActionHolder(ceaseOA);
			ErrorCode res=checkIsPendingCeaseExists(iOrderAction,ceaseOAH);
			ceaseOA=ceaseOAH.value;
			// A failed search counts as not resolved, the same as no cease. Any messages it pushed
			// stay on the stack.
			if((ceaseOA==null)|| (res!=ErrorCode.successCN)){
				isResolved=false;
			}
			else{
				// Worked case: a cease due one day after the order action gives compareTo > 0, so
				// the result is false.
				if(ceaseOA.getDueDateVal().compareTo(iOrderAction.getDueDateVal())>0)
				{   //customer gets potential allocation
					isResolved=false;
				}
			}
			return isResolved; 			
		}catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}//isCeaseOAExistWithinDate
	/**
	 *Search if exists future Cease Order Action  to  held product/serviceID stored in TSI allocation dispservent  
	 *Service ID is 'mutual key'between Cease and Reestablish order action  
	 *@param ioCeasedOA receives the future Cease order action, or null if none exists
	 *@return #successCN search completed
	 *  #errorCN held product or customer could not be determined, or IL error
	 *                              
	 */		

	protected ErrorCode checkIsPendingCeaseExists(OmOrderAction iOrderAction,OmOrderActionHolder ioCeasedOA)
	{
		try{
			ApItem product=null;
			OmProvisioningInfo pInfo=iOrderAction.getPROVISIONING_INFO();

			List  msgParams = new TypedList(String.class);
			// The held service ID is cached. Once set, later calls reuse it and do not re-read
			// getActiveSN. If it is null and the provisioning info is null too, the next line
			// throws and errorCN is returned.
			if (getm_heldServiceId()==null){
				//new TssReesatblish---> 'held' field empty
				setm_heldServiceId(Utils.strCast(pInfo.getActiveSN()));
				if (getm_heldServiceId()==null){
					// Message 14 takes the name of the missing field as its single parameter.
					IlSession.getSession().getMESSAGE_STACKVal()
					.push(14,
							EpiCollections.singletonTypedList(String.class,"activeSubscriptionNumber"), null, null, null, null,
							0);
					return ErrorCode.errorCN;
				}
			}

			// The product is looked up by the held service ID at the order action's service
			// required date.
			product = ActivityServices.getInstance().getProductByServiceId(getm_heldServiceId(),iOrderAction.getServiceRequiredDateVal());

			if (product==null){
				msgParams.add(Utils.strCast(getm_heldServiceId()));
				IlSession.getSession().getMESSAGE_STACKVal().push(884, msgParams, null, null, null, null, 0);	
				return ErrorCode.errorCN;
			}    

			
			
			// The held product type is stored before the customer checks, so it stays set if one
			// of them fails.
			setm_heldProductType(product.getCatalogItem().getNameByPurpose(null).getNameTextVal());
			setm_heldCustomerId(product.getCustomerIdVal());
			if (getm_heldCustomerId()==null){
				IlSession.getSession().getMESSAGE_STACKVal()
				.push(14,
						EpiCollections.singletonTypedList(String.class,"customerId"), null, null, null, null,
						0);
				return ErrorCode.errorCN;
			}

			MlCustomer customer = MlCustomer.GetCustomerByCustomerId(getm_heldCustomerId());

			if (customer == null){
				IlSession.getSession().getMESSAGE_STACKVal().push(381,EpiCollections.singletonTypedList(String.class,"mellano.oms.osmediation.MlCustomer" ), null, null, null, null,
						0);
				return ErrorCode.errorCN;
			}	
			// A null first or last name is concatenated as the text "null", because that is how
			// Java string concatenation behaves.
			setm_heldCustomerName(customer.getFirstNameVal() + " " + customer.getLastNameVal());


			// Leaves null when there is no future cease. That still counts as successCN.
			ioCeasedOA.value=getFutureCeaseByProduct(product);

		}catch (Exception e)
		{

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

		return  ErrorCode.successCN;

	}//checkIsPendingCeaseExists



	/**
	 * Gets the not yet completed Cease order action of the product's last version
	 * @param iItem Provisioned subscriber
	 * @return the Cease order action, or null if there is none
	 */
	protected OmOrderAction getFutureCeaseByProduct(ApItem iItem) {

		try{
			OmOrderAction orderAction = null;
			// Only the order action of the product's last version is checked. Earlier versions are
			// ignored.
			orderAction = iItem.getLastVersion().getOrderAction();

			// Null is returned when there is no order action, when its type is outside the Cease
			// group, or when its status is the "TC" code.
			if (orderAction == null  || !OaNameGroup.getInstance().isFromOAType(EpiCollections.singletonTypedList(String.class,"Cease"), orderAction.getOrderTypeNameVal())||
					orderAction.getOrderActionStatusVal() == (OrderActionStatusTP.OrderActionStatus) OrderActionStatusTP.def.findByCode("TC")) {

				return null;
			}
			return orderAction;}
		catch(Exception e)
		{

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

}
