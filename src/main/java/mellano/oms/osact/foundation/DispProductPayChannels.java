/*
 * Builds the screen model that shows how one order action's charges split across pay channels, and
 * keeps that model in step when the user changes payers or waives amounts. initDisp is the entry
 * point and must run first. It collects the main product's charge infos and price plans, resolves
 * payers, and creates four top-level DispPayChannel entries (Main, OneTime, Usage,
 * PricePlanRelated) plus one child per price plan. It then reports totals to the shared
 * DispOrderCharges. The other public methods read or adjust m_dispPayChannels and assume it was
 * filled that way. Failures push an IlMessage onto the session message stack and return an
 * ErrorCode or null rather than throwing.
 */
package mellano.oms.osact.foundation;

import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.DoubleHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.ButtonStatus;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApPayerReference;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.infra.domains.PayChannelTypeTP;
import mellano.oms.infra.domains.PayingPurposeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.BillingHooks;
import mellano.oms.osmediation.CmInterface;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.osmediation.MlPayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Display object for one order action's pay channel breakdown; instances are obtained through
 * createDisp, which asks Factory for an anonymous implementation of the abstract ObjName
 * accessors.
 */
public abstract class DispProductPayChannels implements BusinessObject , NonTransactional
{
  public abstract String getObjName();
  public abstract void setObjName(String p1)
   throws  ReadOnlyAttributeException;

  /**
   * Names ObjName, the attribute behind the abstract getObjName/setObjName pair, as the object's
   * primary key.
   */
  public static final String atch$DispProductPayChannels$PrimaryKey = "ObjName"; // NOI18


//
// Class body
//

  private String                             m_dispHeader                 ;

  // Attributes of DispProductPayChannels
    private String                             m_mainProductName          ; //Attribute

    /**
     * Reference number of the order action, copied in createHeader and passed as the second header
     * message parameter.
     */
    private String                             m_oaReferenceNumber          ; //Attribute

    /**
     * Order type text built in createHeader: the decode of the action type, or for AM/CA parent
     * relations the relation decode followed by " on " and the action type decode.
     */
    private String                             m_orderType                  ; //Attribute

    /**
     * Order-level charges display shared with the caller of initDisp; it receives this action's
     * totals and answers the other-frequency lookups.
     */
    private DispOrderCharges                   m_dispOrderCharges           ;

    /**
     * Order action being displayed; set by initDisp before createHeader runs, because createHeader
     * reads it.
     */
    private OmOrderAction                      m_orderAction; // Attribute

    /**
     * After a successful initDisp this holds the four top-level channels in creation order,
     * followed by every price plan child channel appended at the end.
     */
    private List                  		       m_dispPayChannels ;


/**
   * Sets the value of m_dispHeader parameter.
   * @param newval OrderActionDisp String
   */
  public void setm_dispHeader(String newval)
  {
    m_dispHeader = newval ;
  }




  /**
   * Gets the value of m_dispHeader parameter.
   * @return OrderActionDisp String
   */
  public String getm_dispHeader()
  {
    // Same reporting pattern as the other getters: any exception is pushed as message 3009 on the
    // session stack and null is returned instead.
    try
    {
      return m_dispHeader ;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage ( 3009, e, true ) ;
      IlSession.getSession().getMessageStack().push ( msg ) ;
    }
    return null;
  }





  /**
   * Gets the value of m_mainProductName parameter.
   * @return String
   */
  public String getm_mainProductName()
  {
    try
    {
      return m_mainProductName ;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage ( 3009, e, true ) ;
       IlSession.getSession().getMessageStack().push ( msg ) ;
    }
    return null;
  }






  /**
   * Gets the value of m_oaReferenceNumber parameter.
   * @return String
   */
  public String getm_oaReferenceNumber()
  {
    try
    {
      return m_oaReferenceNumber ;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage ( 3009, e, true ) ;
      IlSession.getSession().getMessageStack().push ( msg ) ;
    }
    return null;
  }





  /**
   * Gets the value of m_orderType parameter.
   * @return String
   */
  public String getm_orderType()
  {
    try
    {
      return m_orderType ;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage ( 3009, e, true ) ;
      IlSession.getSession().getMessageStack().push ( msg ) ;
    }
    return null;
  }





  /**
   * Gets the value of m_orderAction parameter.
   * @return OmOrderAction
   */
  public OmOrderAction getm_orderAction()
  {
    try
    {
      return m_orderAction ;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage ( 3009, e, true ) ;
      IlSession.getSession().getMessageStack().push ( msg ) ;
    }
    return null;
  }





  /**
   * Sets the value of m_orderAction parameter.
   * @param newval OmOrderAction
   */
  public void setOmOrderAction(OmOrderAction newval)
  {
    m_orderAction = newval ;
  }


  /**
   * Sets the value of m_dispPayChannels parameter.
   * @param dispPayChannels List
   */
  public void setm_dispPayChannels(List dispPayChannels) {
    m_dispPayChannels = dispPayChannels;
  }

  /**
   * Gets the value of m_dispPayChannels parameter.
   * @return pay channels List
   */
  public List getm_dispPayChannels() {
    try {
      return m_dispPayChannels;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage ( 3009, e, true ) ;
      IlSession.getSession().getMessageStack().push ( msg ) ;
    }
    // On failure this getter returns an empty list set rather than null, unlike the other getters.
    return EpiCollections.EMPTY_LISTSET;
  }

	//-------------------------------------------------------------------------------------------------------------------------------------------------------	
  private ArrayList initPayChannels= new ArrayList();
  
  /**
   * Returns only the four top-level channels copied at the end of initDisp, without the price plan
   * children; the list is cleared at the start of each initDisp.
   */
  public List getdispPayChannelsVal()
  {
  	return initPayChannels;
  }

  /**
   * Declares the exposed signature of getdispPayChannelsVal as returning a DispPayChannel array.
   */
  public static final String atch$getdispPayChannelsVal$Signature="mellano.oms.osact.foundation.DispPayChannel[] getdispPayChannelsVal()"; //NOI18N
  
  /**
   * Flag passed through unchanged to DispOrderCharges.addOrderActionDisp; this class only stores
   * it via the setter.
   */
  private boolean  m_otherRC;
  public boolean  getm_otherRC()
  {
	try
	{
		return m_otherRC;
	}
	catch (Exception e)
	{
		IlMessage msg = new IlMessage ( 3009, e, true ) ;
		IlSession.getSession().getMessageStack().push ( msg ) ;
	}
	return false;
  }
  
  public void  setm_otherRC(boolean newval)
  {	
  	m_otherRC =  newval;
  }


  /**
   * Creates a new DispProductPayChannels instance.
   * @return the new instance, or null if it could not be created
   */
  public static DispProductPayChannels createDisp() 
  {
	try
	 {
	  		DispProductPayChannels lNewDisp = null;
	  		// Factory supplies the concrete instance; a null result is reported as message 602
	  		// naming this class, and an exception as message 3009.
	  		lNewDisp = (DispProductPayChannels) Factory.CreateAnon(DispProductPayChannels.class);
	  
			if (lNewDisp != null ) {
				return lNewDisp;
	  		} else {
	  			IlMessage msg = new IlMessage ( 602, DispProductPayChannels.class ) ;
				IlSession.getSession().getMessageStack().push ( msg ) ;
				return null;	
	  		}
			  			  	  	
	 }
	catch (Exception e)
	{
		IlMessage msg = new IlMessage ( 3009,e , true ) ;
 		IlSession.getSession().getMessageStack().push ( msg ) ;
		
		return null;
	}
  }

	//------------------------------------------------------------------------------//
	private HashMap m_duplicatePPs ;
	
	/**
	 * Map from catalog item caption to PricePlanGroup, rebuilt by each initDisp and filled by
	 * groupPricePlansByCaption.
	 */
	public HashMap getm_duplicatePPs ()
	{
		try
		{
			return m_duplicatePPs ;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage ( 3009, e, true ) ;
			IlSession.getSession().getMessageStack().push ( msg ) ;
		}
		return null;
	}

  /**
   * Returns successCN when the breakdown is built, or warningCN when BillingHooks says the charges
   * should not be displayed. It returns informationalCN when a re-establish check finds invalid
   * payers, and errorCN on any failure. When isInRedo is true, the change ownership and
   * re-establish handling is skipped, and group-level products take their OC and usage payers from
   * assignments.
   */
  public ErrorCode initDisp(OmOrderAction oa, MlCustomer customer, DispOrderCharges io_dispOrderCharges ,boolean isInRedo)
  {
	try
	{
		
		// Both lists are reset so that calling initDisp again does not accumulate channels from an
		// earlier run.
		m_dispPayChannels=new ArrayList();
		initPayChannels.clear();
	
		ApPayerReference apPayer = null  ;
		ApPayerReference mainPayer=null;
		ApPayerReference ocPayer=null;
		ApPayerReference usagePayer=null;
		MlPayer payer=null;
		
	   	double mainPayChannelToalOC  = 0;
	   	double ppToalOC			     = 0;
	   	double ppToalRC				 = 0;
		double notRelatedppToalOC	 = 0;
		boolean isSpecialOA=false;
		boolean isReEstablishOA=false;
	   	List apPayers = null;
		
		List chargeInfosNotRelated=new ArrayList();
		List pricePlans=new ArrayList();
		List allChargeInfos  =new ArrayList();
		ListSet validatePayers=new UniqueList();
		ListSetHolder validatePayersResponse=new ListSetHolder();
		
		m_orderAction = oa;
		ApItem mainProduct = oa.getAPITEM_RELVal();
      
     m_duplicatePPs=new HashMap();
     //get All charge infos and price plans
     if(mainProduct.getAllChargeInfosAndPricePlansByOA(allChargeInfos , chargeInfosNotRelated ,pricePlans , oa)!= ErrorCode.successCN)
     {
        return ErrorCode.errorCN;
     }

		//remove charge infos that arent related to this order
		if(!allChargeInfos.isEmpty()){
			// Keeps only charge infos whose order action is this very object (reference
			// comparison), so charges created by other order actions on the same product are
			// dropped.
			for(Iterator chargeInfoIterator=allChargeInfos.iterator();chargeInfoIterator.hasNext();){
				ApChargeInfo chargeInfo=(ApChargeInfo)chargeInfoIterator.next();
				OmOrderAction chargeInfoOa=chargeInfo.getOrderActionVal();
				if(chargeInfoOa!=oa)
				  chargeInfoIterator.remove();
			}
		}
		
		//ChangeOwnership order - entire amount of the oc price should appear.
		if(OaNameGroup.getInstance().isChangeOwnershipOA(oa.getOrderTypeNameVal()) && !isInRedo)
			payer = customer.getDefaultPayerVal();
		else if(BillingHooks.isModifiableOAForPCN(oa))
			isSpecialOA = true;
			
		// Returning here leaves m_dispPayChannels empty and reports nothing to DispOrderCharges.
		if(!BillingHooks.isToDisplayPCNAccordingToChargesAndOA(oa,allChargeInfos))
			return ErrorCode.warningCN;
		
		// A non-null payer means one payer covers everything (change ownership, or no main payer
		// assigned). Without a main payer, the customer's default payer is used, and OC and usage
		// payers are fetched only for group-level products outside a first provide. With a main
		// payer, the OC and usage payers are always fetched.
		if(payer == null)
		{
			//get main payer
			mainPayer=mainProduct.getAssignedPayer(PayingPurposeTP.MN);
				  
			if (mainPayer == null){
			
				payer = customer.getDefaultPayerVal();
			
				if(mainProduct.isGroupLevel() && (!OaNameGroup.getInstance().isProvideOA(oa.getOrderTypeNameVal()) || isInRedo))
				{ 
				 	ocPayer=mainProduct.getAssignedPayer(PayingPurposeTP.OC);
					usagePayer=mainProduct.getAssignedPayer(PayingPurposeTP.UC);
				}
			}
			else{
				ocPayer=mainProduct.getAssignedPayer(PayingPurposeTP.OC);
				usagePayer=mainProduct.getAssignedPayer(PayingPurposeTP.UC);
				
				if(OaNameGroup.getInstance().isReestablishOA(oa.getOrderTypeNameVal()) && !isInRedo)
				{
					isReEstablishOA = true;
					// For a re-establish outside redo, the main, OC and usage payers are collected
					// so that they can be checked with CM after the channels are built.
					validatePayers.add(mainPayer);
					validatePayers.add(ocPayer);
					validatePayers.add(usagePayer);
				}
			}
		}
		
		//main product
		m_dispOrderCharges = io_dispOrderCharges;
		// createHeader depends on m_orderAction, which is why the assignment above must come
		// first.
		if(createHeader() != ErrorCode.successCN)
            return ErrorCode.errorCN;
		
		if(!chargeInfosNotRelated.isEmpty()){
			for(Iterator chargeInfoNotRelatedIterator=chargeInfosNotRelated.iterator();chargeInfoNotRelatedIterator.hasNext();){
				ApChargeInfo charge=(ApChargeInfo) chargeInfoNotRelatedIterator.next();
				// Sums the actual prices of not-related charges that have no override or an
				// override of None; for example, 10.0 and 5.0 without override give 15.0, while a
				// charge with another override type adds nothing.
				if(charge.getActualPriceVal() != null && (charge.getOverrideAmountTypeVal() == null || charge.getOverrideAmountTypeVal() == OverrideAmountTypeTP.None))
				  notRelatedppToalOC+=charge.getActualPriceVal();
			}
			// The not-related one-time total is charged to the main channel only when a single
			// payer covers all, or when the OC payer has the same BAN as the main payer; otherwise
			// the main channel starts at 0.0.
			if(payer != null || (mainPayer != null && ocPayer != null && ocPayer.getBanVal().equals(mainPayer.getBanVal())))
			{
				mainPayChannelToalOC=notRelatedppToalOC;
			}
		}
		
			
		// The four top-level channels are added in this fixed order; lookups go through
		// getDispPayChannelByType, which matches on type rather than position.
		DispPayChannel mainDispPayChannel = DispPayChannel.createDisp(PayChannelTypeTP.Main);
		m_dispPayChannels.add(mainDispPayChannel);
		
		//one time - charges that aren't related to any pricePlans
		DispPayChannel oneTimeDispPayChannel = DispPayChannel.createDisp(PayChannelTypeTP.OneTime);
		m_dispPayChannels.add(oneTimeDispPayChannel);
		
		DispPayChannel usageDispPayChannel = DispPayChannel.createDisp(PayChannelTypeTP.Usage);
		m_dispPayChannels.add(usageDispPayChannel);
		
		DispPayChannel pricePlansDispPayChannel = DispPayChannel.createDisp(PayChannelTypeTP.PricePlanRelated);
		m_dispPayChannels.add(pricePlansDispPayChannel);
		
		if (mainDispPayChannel == null	||	oneTimeDispPayChannel == null 
			||	usageDispPayChannel == null	||	pricePlansDispPayChannel == null) {
				return ErrorCode.errorCN;
			}
			
		
			ErrorCode error;
			// The main channel starts with the not-related OC total and zero RC; price plan
			// amounts reach it later only through the child channels' use-main handling.
			error =  mainDispPayChannel.initDisp ( payer, mainPayer,  PayChannelTypeTP.Main,  mainPayChannelToalOC ,0.0 ,this,isSpecialOA) ;
			
			if(error != ErrorCode.successCN) {
				IlSession.getSession().getMESSAGE_STACKVal().push ( new IlMessage(257 )) ;
					return ErrorCode.errorCN;
			}
			
			//price plan build
			if(!pricePlans.isEmpty())
			{
				// A fresh child list is set, so each price plan child is added to the
				// PricePlanRelated channel of this run only.
				pricePlansDispPayChannel.setm_dispPayChannels(new ArrayList());
		
				for ( Iterator pricePlanIterator=pricePlans.iterator();pricePlanIterator.hasNext();)   // initialize child disp
				{
					ApPricePlan pricePlan=(ApPricePlan)pricePlanIterator.next();
					DispPayChannel pricePlansChildrenDisp = DispPayChannel.createDisp(null);
					
					// isGroupLevel - relates to the entire sub catalog if any else it relates to the product
					if(pricePlan.isGroupLevel())
					{
						// A group-level price plan uses its OR-purpose payer when one is assigned;
						// otherwise it uses the single payer, which may be null.
						apPayer = pricePlan.getAssignedPayer(PayingPurposeTP.OR);
						if(apPayer != null )
						{
							if(pricePlansChildrenDisp.initPricePlanChildDispByOA( null , apPayer, pricePlan,this ,isSpecialOA,oa)!= ErrorCode.successCN)
						 		return ErrorCode.errorCN;
						}
						else  if(pricePlansChildrenDisp.initPricePlanChildDispByOA( payer , null , pricePlan,this ,isSpecialOA,oa)!= ErrorCode.successCN)
						        return ErrorCode.errorCN;
					}
					else
					{	
						// Picks the first payer assigned for the plan's current status. A CE plan
						// whose payer comes from a different order action falls back to the main
						// payer, as does a CE or SU plan with no assigned payer. In any other case
						// apPayer stays null.
						if(payer == null)
						{
							//difference from a one time - PP relates to one payer , one time to a number of payers per catalog item.
							//because of this we use the CE / SU pay channel.
							APStatusTP.APStatus status=pricePlan.getItemStatusVal();
							apPayers=pricePlan.getAssignedPayersByStatus(status);
							
							if (!apPayers.isEmpty())
							{
								apPayer=(ApPayerReference) apPayers.get(0);
								//if in reedit(due to complex price) we should take payer for cancel(old ban)
								if( status == APStatusTP.CE && apPayer.getOrderAction() != oa)
									apPayer = mainPayer;
							}
							else if(status == APStatusTP.CE || status == APStatusTP.SU)
								apPayer=mainPayer; 		//if doesnt exist we take the default - main if CE / ST the same price plan doesnt have event
					
							if(isReEstablishOA)
								validatePayers.add(apPayer);
						}
						
						// A suspended price plan on an active main product always gets true for
						// the special flag, whatever isSpecialOA is.
						if ( pricePlan.getItemStatusVal() == APStatusTP.SU && mainProduct.getItemStatusVal() == APStatusTP.AC )
						{
							if(pricePlansChildrenDisp.initPricePlanChildDispByOA( payer , apPayer, pricePlan,this ,true,oa)!= ErrorCode.successCN)
								return ErrorCode.errorCN;
						}
						else if(pricePlansChildrenDisp.initPricePlanChildDispByOA( payer , apPayer, pricePlan,this ,isSpecialOA,oa)!= ErrorCode.successCN)
        					return ErrorCode.errorCN;
					}
					
					// Each child's totals are added into the running price plan sums. The child is
					// grouped by caption, and apPayer is cleared so that the next plan does not
					// inherit this plan's payer.
					pricePlansDispPayChannel.addm_dispPayChannels(pricePlansChildrenDisp);
    				ppToalOC+=pricePlansChildrenDisp.getTotalOC();
    				ppToalRC+=pricePlansChildrenDisp.getTotalRC();
    				groupPricePlansByCaption(pricePlan,pricePlansChildrenDisp);
    				apPayer = null;
				}
			}
			
			//isGroup - unless this is a provide event (outside redo) only the assigned payers are used.
			if(mainProduct.isGroupLevel() && (!OaNameGroup.getInstance().isProvideOA(oa.getOrderTypeNameVal()) || isInRedo))
			{
				payer = null;
			}
			
			// Must run after every child has been grouped, because it copies each group's
			// representative settings onto the other members.
			arrangePricePlansByCaption();
			
			// The one-time channel always receives the full not-related total, even when the same
			// amount was also placed on the main channel above.
			error =  oneTimeDispPayChannel.initDisp ( payer, ocPayer,  PayChannelTypeTP.OneTime,  notRelatedppToalOC ,0.0 ,this,isSpecialOA) ;
			  
			if(error != ErrorCode.successCN) {
					IlSession.getSession().getMESSAGE_STACKVal().push ( new IlMessage(257 )) ;
					return ErrorCode.errorCN;

	        }
	        
	        error =  usageDispPayChannel.initDisp (payer, usagePayer, PayChannelTypeTP.Usage ,0.0 ,0.0 ,this,isSpecialOA) ;
			  
	        if(error != ErrorCode.successCN) {
		          IlSession.getSession().getMESSAGE_STACKVal().push ( new IlMessage(257 )) ;
		          return ErrorCode.errorCN;
	
	        }
	        
	        error =  pricePlansDispPayChannel.initDisp (payer, null, PayChannelTypeTP.PricePlanRelated ,ppToalOC ,ppToalRC ,this,isSpecialOA) ;
			  
	        if(error != ErrorCode.successCN) {
		          IlSession.getSession().getMESSAGE_STACKVal().push ( new IlMessage(257 )) ;
		          return ErrorCode.errorCN;
	
	        }
	        
	        // Snapshot of the four top-level channels, taken before the price plan children are
	        // appended below.
	        initPayChannels.addAll(m_dispPayChannels);
	        
	        //add all price plans to the list
	        if(pricePlansDispPayChannel.getm_dispPayChannels()!=null)
	        	m_dispPayChannels.addAll(pricePlansDispPayChannel.getm_dispPayChannels());
	        	
	        // The reported OC is the price plan OC plus the not-related OC; for example, 20.0 and
	        // 15.0 give 35.0, while RC is the price plan RC alone.
	        m_dispOrderCharges.addOrderActionDisp(allChargeInfos,m_orderAction,ppToalOC+notRelatedppToalOC,ppToalRC,m_otherRC);

			//Change Ownership - If an ReEstablish oreder, modify the pay stracture
			//according to the result from CM
			if(isReEstablishOA && !isInRedo)
			{
  			// The collected payers go to CM, and its answer is compared with the customer's
  			// default payer, which replaces any payer marked invalid.
  			if ( callValidatePayersInterface( validatePayers,validatePayersResponse) != ErrorCode.successCN )
   				return ErrorCode.errorCN ;
      	return analyzeValidatePayersResponse( validatePayersResponse.value, customer.getDefaultPayerVal());
   		}
   		else
      	return ErrorCode.successCN;
	}
	catch (Exception e)
	{
		IlMessage msg = new IlMessage ( 3009, e, true ) ;
 		IlSession.getSession().getMessageStack().push ( msg ) ;
	}
   	return ErrorCode.errorCN;
	
  }

  /**
   * Requires a prior initDisp. OC is the OneTime channel's OC plus the PricePlanRelated channel's
   * OC, and RC comes from the PricePlanRelated channel only; for example, OneTime OC 15, plan OC
   * 20 and plan RC 8 give 35 and 8.
   */
  public ErrorCode calculateTotalCharges(DoubleHolder totalOC,DoubleHolder totalRC)
  {
  	try
  	{
	   DispPayChannel dispPayChannel = getDispPayChannelByType(PayChannelTypeTP.OneTime);
  	   totalOC.value = dispPayChannel.getTotalOC();
  	   
  	   dispPayChannel = getDispPayChannelByType(PayChannelTypeTP.PricePlanRelated);
	   totalOC.value += dispPayChannel.getTotalOC();
	   totalRC.value = dispPayChannel.getTotalRC();

  	   return ErrorCode.successCN;
  	}
  	catch (Exception e)
	{
		IlMessage msg = new IlMessage ( 3009, e, true ) ;
 		IlSession.getSession().getMessageStack().push ( msg ) ;
	}
  		
  	return ErrorCode.errorCN;
	 
  } 
	private ErrorCode createHeader()
  {
  		try
        {
            // Builds message 3160 from three parameters in order (product name, reference number,
            // order type text), and stores its text as the header.
            List msgParams = new ArrayList();
			OrderActionParentRelationTP.OrderActionParentRelation
			parentRelation = m_orderAction.getParentRelationVal();
			ActionTypeTP.ActionType oAType = m_orderAction.getOrderTypeNameVal();
			ApItem mainProduct = m_orderAction.getAPITEM_RELVal();
			
			m_mainProductName = mainProduct.getNameForMessage();
			
			msgParams.add(m_mainProductName);//the message will present form vice product - <Y> header
			
			m_oaReferenceNumber = m_orderAction.getreferenceNumber();
			msgParams.add(m_oaReferenceNumber);
			
			//the message will present form vice parent - <Z> header
			if(parentRelation == OrderActionParentRelationTP.AM || parentRelation == OrderActionParentRelationTP.CA)
			{
				// For example, an AM parent relation gives "<relation decode> on <action type
				// decode>".
				m_orderType = ApController.getDecodeByValidValue(parentRelation);
				m_orderType += " on "+ApController.getDecodeByValidValue(oAType);
				
			}
			else
				m_orderType = ApController.getDecodeByValidValue(oAType);
			msgParams.add(m_orderType);
			IlMessage msg=null;
			
			msg = new IlMessage(3160, msgParams);
			m_dispHeader = msg.getMsgText();
				
			return ErrorCode.successCN;
       }
  		catch (Exception e)
		{
			IlMessage msg = new IlMessage ( 3009, e, true ) ;
			IlSession.getSession().getMessageStack().push ( msg ) ;
		}
  		return ErrorCode.errorCN;
  }

	/**
	 * Linear search by type identity that returns the first match, or null if none matches. The
	 * top-level channels are added before the children, so a top-level channel of the given type
	 * is found first.
	 */
	public DispPayChannel getDispPayChannelByType(PayChannelTypeTP.PayChannelType type)
	{
		try
		{
			DispPayChannel payChannel=null;
			for ( Iterator payChannelIterator=m_dispPayChannels.iterator();payChannelIterator.hasNext();)
			{
				payChannel=(DispPayChannel)payChannelIterator.next();
				if(payChannel.getm_payChannelType() == type)
					return payChannel;
			}
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage ( 3009, e, true ) ;
 			IlSession.getSession().getMessageStack().push ( msg ) ;
		}
		
		return null;
	}

 //************************************************************************************************************************************

/**
 * Function gets a new(selected) payer and updates the disps.
 * return list of disps that were updated. 
 * @param IN : String id, String description - representation id and description of the main payer selected.
 * @return List - modified DispPayChannel
 *
 */

  	public List updateMainPayChannelsRelatedDisps(String id , String description)
  	{
  		// Moves the main channel to the newly selected payer and recomputes its totals from its
  		// current ones. Removed plans that used main are subtracted and detached. Other use-main
  		// channels take the new id and description. A channel paying through the old id is
  		// subtracted, and one already paying through the new id is added. Example: main OC 100 on
  		// A, and a channel on B with OC 30; selecting B gives 130.
  		DispPayChannel mainPayChannel=getDispPayChannelByType(PayChannelTypeTP.Main);
		ArrayList changedDisps = new ArrayList();
    
    		String oldId=mainPayChannel.getm_payChannelID();
    	
      		double totalOC=mainPayChannel.getTotalOC();
      		double totalRC=mainPayChannel.getTotalRC();
      		
      		
      		DispPayChannel payChannel=null;
			for ( Iterator payChannelIterator=m_dispPayChannels.iterator();payChannelIterator.hasNext();)
			{
				payChannel=(DispPayChannel)payChannelIterator.next();
			  	// The main channel itself and the PricePlanRelated parent are skipped, because the
			  	// parent's totals duplicate its children's.
			  	if(mainPayChannel ==payChannel || payChannel.getm_payChannelType() == PayChannelTypeTP.PricePlanRelated)
			  		continue;
				//if we remove a price plan and it is selected we decrease the main pay channel ammount
				if (payChannel.getm_isUseMainSelected() && payChannel.getm_PricePlanItemAction() == ItemActionTP.RM)
				{
					totalOC-=payChannel.getTotalOC();
                  	totalRC-=payChannel.getTotalRC();
                  	payChannel.setm_isUseMainSelected(false);
                  	changedDisps.add(payChannel);
				}
			  	else if(payChannel.getm_isUseMainSelected()){
			    	payChannel.setm_payChannelID(id);
			    	payChannel.setm_payChannelDescription(description);
			    	changedDisps.add(payChannel);
			  	}	
			  	else if(payChannel.getm_payChannelID()!=null){
			    //the new ban was previously exists in the order so we update the amount it takes from the main.
					if(payChannel.getm_payChannelID().equals(oldId))
					{
			        	totalOC-=payChannel.getTotalOC();
			        	totalRC-=payChannel.getTotalRC();
			      	}
			      	else if(payChannel.getm_payChannelID().equals(id))
				  	{
			        	totalOC+=payChannel.getTotalOC();
			        	totalRC+=payChannel.getTotalRC();      
			      	}	
		    	}
		    
		  	}  
		  	
		  	// The main channel is updated last and added to the returned list together with every
		  	// other channel this method touched.
		  	mainPayChannel.setm_payChannelID(id);
		  	mainPayChannel.setm_payChannelDescription(description);
		  	mainPayChannel.setTotalOC(totalOC);
		  	mainPayChannel.setTotalRC(totalRC);
		  	changedDisps.add(mainPayChannel);
  	  	
    
	 	
		return changedDisps;
  	}

  
   /** waived - according to a change in a price plan level
	 * changes the digits in the disp
	 * @param changedPricePlan - the price plan that was changed
	 * @param ocAmount - the change in the one time price
	 * @param rcAmount - the change in the recurring price
	 */
	
	public void updateWaived(ApPricePlan changedPricePlan , double ocAmount , double rcAmount)
	{
		// Applies a waiver delta. With a price plan, the change applies only if a matching child
		// exists; it then updates that child and the PricePlanRelated totals, and the main channel
		// too if the child uses main. Without a price plan, the OneTime channel takes the change,
		// and main does too when OneTime uses main. Example: ocAmount -5 on a use-main plan moves
		// main OC from 100 to 95.
		DispPayChannel mainPayChannel=getDispPayChannelByType(PayChannelTypeTP.Main);
	
		boolean updatePP = false;
		if(changedPricePlan != null)	//PricePlan updated
		{
			DispPayChannel ppPayChannel = getDispPayChannelByType(PayChannelTypeTP.PricePlanRelated);
			DispPayChannel changePayChannel = null;
		
			//if this pricePlan isn't exists on this order's line we just ignore it.
		  	for(int index = 0 ; index < ppPayChannel.getm_dispPayChannels().size() ; index++)
		   	{
		  		changePayChannel = (DispPayChannel) ppPayChannel.getm_dispPayChannels().get(index);
	    		ApPricePlan localPricePlan =  changePayChannel.getm_pricePlan();
	    		if ( localPricePlan  == changedPricePlan)
				{
					updatePP = true;
					break;
				}		
		  	}
		  	if(updatePP == true){
			  	//update the total price plans related amounts
			  	ppPayChannel.setTotalOC ( ppPayChannel.getTotalOC() + ocAmount );
		      	ppPayChannel.setTotalRC ( ppPayChannel.getTotalRC() + rcAmount );
		      
		      	//of the pap plan is related to the main payer - change amount from main
		      	if (changePayChannel.getm_isUseMainSelected())
				{
		        	mainPayChannel.setTotalOC ( mainPayChannel.getTotalOC() + ocAmount );
		        	mainPayChannel.setTotalRC ( mainPayChannel.getTotalRC() + rcAmount );
		      	}
		      
		      	//update the orderCharge specified disp changes		
		      	changePayChannel.setTotalOC ( changePayChannel.getTotalOC() + ocAmount );
		      	changePayChannel.setTotalRC ( changePayChannel.getTotalRC() + rcAmount );
		  	}
		}
		else	//charges not related to a price plan updated
		{
			//update the non related amounts for the price plans (one time)
			DispPayChannel ocNotRelatedPChannel = getDispPayChannelByType(PayChannelTypeTP.OneTime);
			
			if(ocNotRelatedPChannel.getm_isUseMainSelected()){
				mainPayChannel.setTotalOC ( mainPayChannel.getTotalOC() + ocAmount );
	    		mainPayChannel.setTotalRC ( mainPayChannel.getTotalRC() + rcAmount );		
			}
		    
		  	ocNotRelatedPChannel.setTotalOC ( ocNotRelatedPChannel.getTotalOC() + ocAmount );
	  	  	ocNotRelatedPChannel.setTotalRC ( ocNotRelatedPChannel.getTotalRC() + rcAmount );
		}	
	}
	

   /**
   * Gets all other frequencies that are related to the 
   * selected price plans. The result will be on screen according to the
   * request came from the order charges.
   * It needs to fill a list that has all price plans 
   * ids related to "other" frequency and then ask the order charges
   * to fetch them.
   * @param  DispPayChannel according the value of the parameter the
   * 								function decides what entities to consider.
   * @return DispOrderActionCharges
   */
  		public DispOrderActionCharges getBillingChargesForOtherFrequencies(DispPayChannel disp, PayChannelTypeTP.PayChannelType type)
		{
			//should be an array of strings { pricePlan id read only , payer id , payer description}
			List pricePlansForOther = new ArrayList();
			// Each row holds the price plan id, the payer id and the payer description. With no
			// disp, rows come from price plan children having other recurring charges, either all
			// of them for PricePlanRelated or only the use-main ones for Main. Messages 3179 or
			// 3180 title the result. With a disp, a single row and message 3178 are used instead.
			List msgParams = new ArrayList();
			DispPayChannel payChannelDisp = null;
			IlMessage msg=null;
	   
		   	if(disp==null)
			{
				DispPayChannel ppPayChannel = getDispPayChannelByType(PayChannelTypeTP.PricePlanRelated);
				
				for(Iterator payChannelIterator = ppPayChannel.getm_dispPayChannels().iterator();payChannelIterator.hasNext();)
				{
					payChannelDisp = (DispPayChannel) payChannelIterator.next();
					
					if(((type == PayChannelTypeTP.Main && payChannelDisp.getm_isUseMainSelected()) || type == PayChannelTypeTP.PricePlanRelated) && payChannelDisp.getm_otherRC()>0)
   					{
						String[] attr=new String[3];
	    				attr[0]=(payChannelDisp.getm_pricePlan()).getAPId();
						attr[1]=payChannelDisp.getm_payChannelID();
						attr[2]=payChannelDisp.getm_payChannelDescription();
						
						pricePlansForOther.add(attr);
					}
		      	}
		      	
			 	if(type == PayChannelTypeTP.PricePlanRelated)
			 	{
			 		ApItem mainProduct = m_orderAction.getAPITEM_RELVal();
		 		
			 		msgParams.add(mainProduct.getNameForMessage());
											
			 		msg = new IlMessage(3179,msgParams);
			 	}
				else
				{
					// The pay channel type is decoded in the session's locale for the first
					// parameter of message 3180.
					Locale local = IlSession.getSession().getLocale();
    				
    				msgParams.add(type.getDecode(local));
					ApItem mainProduct = m_orderAction.getAPITEM_RELVal();
					
					msgParams.add(mainProduct.getNameForMessage());
					
	   				msg = new IlMessage(3180,msgParams);
		   		}
		   	}
		   	else
		   	{
		   		String[] attr=new String[3];
	    		attr[0]=(disp.getm_pricePlan()).getAPId();
				attr[1]=disp.getm_payChannelID();
				attr[2]=disp.getm_payChannelDescription();
				
				pricePlansForOther.add(attr);
				msgParams.add(disp.getm_pricePlanDescription());
				msgParams.add(disp.getm_billableItemDescription());
				msg = new IlMessage(3178,msgParams);
	   		}
	   
	   		// The collected rows and the message text go to the shared DispOrderCharges, which
	   		// produces the returned charges display.
	   		return m_dispOrderCharges.getOtherFrequencies(pricePlansForOther,m_orderAction,msg.getMsgText());
	 	}

 /**
  * Thin wrapper around the CM validatePayers call that turns an exception into message 3009 and
  * errorCN.
  */
 private ErrorCode callValidatePayersInterface( ListSet inList, ListSetHolder outList)
  {
  	try
  	{
  		return CmInterface.getCmInstance().validatePayers(inList,outList);
  	}
  	catch (Exception e)
  	{
  		IlMessage msg = new IlMessage ( 3009, e, true ) ;
	  	IlSession.getSession().getMessageStack().push ( msg ) ;
  	}
  	return ErrorCode.errorCN;
  }
  
  /**
   * Collects payers marked invalid, keyed by BAN, and builds a comma-separated list of their
   * distinct names (for example P1, P2, P1 gives "P1,P2"). Channels on an invalid payer move to
   * the default payer. If the main payer is invalid, main totals are rebuilt from zero out of
   * every channel that now pays through the default payer. Invalid payers produce message 3182 and
   * informationalCN.
   */
  private ErrorCode analyzeValidatePayersResponse( ListSet validatePayersResponse,MlPayer payer)
  {
  	try
  	{
    	HashMap invalidPayers = new HashMap();
  		List msgParams = new ArrayList();

      String payChannelsNames="";
      
    	for ( Iterator responseIterator=validatePayersResponse.iterator();responseIterator.hasNext();)
    	{
      		ApPayerReference apPayer = (ApPayerReference)responseIterator.next();
      	
      		if(apPayer.getInvalidIndicatorVal() == true)
      		{
        		invalidPayers.put(apPayer.getBanVal(),apPayer);
        		if(payChannelsNames.length()==0 || payChannelsNames.indexOf(apPayer.getNameVal())==-1)
        			if(payChannelsNames.length()>0)
        				payChannelsNames+=","+apPayer.getNameVal();
        			else
        				payChannelsNames+=apPayer.getNameVal();
      		}
      		
     }	
     
     if(!invalidPayers.isEmpty())
     {
     		DispPayChannel mainPayChannel=getDispPayChannelByType(PayChannelTypeTP.Main);
     		// Main totals are recomputed only when the main channel's own payer is among the
     		// invalid ones.
     		boolean isMainChanged =invalidPayers.containsKey(mainPayChannel.getm_payChannelID());
     		double totalOC = 0;
     		double totalRC = 0;
     			
			DispPayChannel payChannel=null;
			for ( Iterator payChannelIterator=m_dispPayChannels.iterator();payChannelIterator.hasNext();)
			{
				payChannel=(DispPayChannel)payChannelIterator.next();
	  			if(payChannel.getm_payChannelType() != null  && payChannel.getm_payChannelType().equals(PayChannelTypeTP.PricePlanRelated))
	  				continue;
	  			if( invalidPayers.containsKey( payChannel.getm_payChannelID()) )
	  			{
              		//removed item - take it off the main pay channel
              		if(payChannel.getm_PricePlanItemAction()== ItemActionTP.RM)
              		{
              			// A removed plan that used main is only detached; its amounts are
              			// subtracted from the total being rebuilt, and its payer is not
              			// reassigned.
              			if(isMainChanged && payChannel.getm_isUseMainSelected())
              			{
              				totalOC-=payChannel.getTotalOC();
                  			totalRC-=payChannel.getTotalRC();
                  			payChannel.setm_isUseMainSelected(false);
                  		}
              		}
					else
					{
						payChannel.setm_payChannelDescription(payer.getDescriptionVal());
						payChannel.setm_payChannelID(payer.getBanVal());
						// When main changed, each reassigned channel other than main is counted
						// into main, marked as using main, and its ellipsis button is disabled so
						// the choice cannot be edited.
						if(isMainChanged&& mainPayChannel!=payChannel)
						{
							totalOC+=payChannel.getTotalOC();
    						totalRC+=payChannel.getTotalRC();
							payChannel.setm_isUseMainSelected(true);
							payChannel.setm_ellipsisStatus(ButtonStatus.disableCN) ;
						}
 			 		}
 			 	}	
 			 	else if(isMainChanged && payChannel.getm_payChannelID().equals( payer.getBanVal()))
  				{
    				totalOC+=payChannel.getTotalOC();
    				totalRC+=payChannel.getTotalRC();
  				}	
  			}
  			
  			if(isMainChanged)
  			{
    				mainPayChannel.setTotalOC(totalOC);
    				mainPayChannel.setTotalRC(totalRC);
    		}
    		
     		
      		// The invalid names are followed by the default payer's description, which is passed
      		// twice as separate parameters of message 3182.
      		msgParams.add(payChannelsNames);
      		msgParams.add(payer.getDescriptionVal());
      		msgParams.add(payer.getDescriptionVal());
      		IlMessage msg = new IlMessage ( 3182, msgParams) ;
      		IlSession.getSession().getMessageStack().push ( msg ) ;
      		return ErrorCode.informationalCN;
      	}
      	return ErrorCode.successCN;
 
  	}
  	catch (Exception e)
  	{
  		IlMessage msg = new IlMessage ( 3009, e, true ) ;
	  	IlSession.getSession().getMessageStack().push ( msg ) ;
  	}
  	return ErrorCode.errorCN;
  
  }
  
  /**
   * Groups the price plan child channels that share one catalog caption, together with the
   * representative channel whose payer settings the others copy.
   */
  public static class PricePlanGroup 
  {
  	private List	dupelicatePP;
  	private DispPayChannel payChannelRepresentative ;
  	
  	public List getDupelicatePP(){
  								return dupelicatePP;
   				}
  	public void setDupelicatePP(List val){ 
  								dupelicatePP = val;			
  	}
  	
  	public DispPayChannel getPayChannelRepresentative(){
  								return payChannelRepresentative;
   				}
  	public void setPayChannelRepresentative(DispPayChannel val)	{ 
  								payChannelRepresentative = val;	 			
  	}
  	
  }
  
  	/**
  	 * Skips removed (RM) children. Each other child joins the group for its plan's catalog
  	 * caption, and the group is created on first use. The first child becomes the representative,
  	 * and any UP child replaces it, so the last UP child wins. m_duplicatePPs must already exist,
  	 * as initDisp ensures.
  	 */
  	public void groupPricePlansByCaption( ApPricePlan pricePlan, DispPayChannel pricePlansChildrenDisp)
  	{
  		PricePlanGroup  duplicatePP = null;
		List duplicatePPList = null;
		
		ItemActionTP.ItemAction itemAction = pricePlansChildrenDisp.getm_PricePlanItemAction();
		if(itemAction == ItemActionTP.RM)
			return;
			
		duplicatePP = (PricePlanGroup)m_duplicatePPs.get(pricePlan.getCatalogItem().getCaptionVal());
			
		if(duplicatePP == null)
		{
			duplicatePP = new PricePlanGroup();
			duplicatePPList = new ArrayList();
			duplicatePPList.add(pricePlansChildrenDisp);
			duplicatePP.setDupelicatePP(duplicatePPList);
					
			m_duplicatePPs.put(pricePlan.getCatalogItem().getCaptionVal(),duplicatePP);
		}
		else
		{
			duplicatePPList = duplicatePP.getDupelicatePP();
			duplicatePPList.add(pricePlansChildrenDisp);
		}
		
		if(itemAction == ItemActionTP.UP || duplicatePP.getPayChannelRepresentative() == null )
			duplicatePP.setPayChannelRepresentative(pricePlansChildrenDisp);
  	}
  
  	/**
  	 * Only groups with more than one member change. Every member other than the representative
  	 * copies its ellipsis status, its use-main selected and visible flags, and its payer
  	 * description and id; totals are not copied. Groups are independent of each other, so the
  	 * map's iteration order does not affect the result.
  	 */
  	public void arrangePricePlansByCaption()
  	{
  		PricePlanGroup  duplicatePP = null;
  		
  		for(Iterator pricePlanGroupIterator=m_duplicatePPs.values().iterator();pricePlanGroupIterator.hasNext();)
  		{
  			duplicatePP = (PricePlanGroup)pricePlanGroupIterator.next();
  			if(duplicatePP.getDupelicatePP().size() > 1)
  			{
  				DispPayChannel payChannelRepresentative = duplicatePP.getPayChannelRepresentative();
  				for(Iterator duplicatePPIterator=duplicatePP.getDupelicatePP().iterator();duplicatePPIterator.hasNext();)
  				{
  					DispPayChannel dispPayChannel = (DispPayChannel)duplicatePPIterator.next();
  					if(dispPayChannel!=payChannelRepresentative)
  					{
  						dispPayChannel.setm_ellipsisStatus(payChannelRepresentative.getm_ellipsisStatus());
  						dispPayChannel.setm_isUseMainSelected(payChannelRepresentative.getm_isUseMainSelected());
  						dispPayChannel.setm_isUseMainVisible(payChannelRepresentative.getm_isUseMainVisible());
  						
  						dispPayChannel.setm_payChannelDescription(payChannelRepresentative.getm_payChannelDescription());
  						dispPayChannel.setm_payChannelID(payChannelRepresentative.getm_payChannelID());
  					}
  				}
  			}
  		}
  	}
}
