package mellano.oms.apcore.rule_services.rules;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.RuleExpTypeTP;
import mellano.oms.infra.domains.RuleTypeTP;
import mellano.oms.pc.PCInitializer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.ProductOfferDefinition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

// *********************************************************
// ** Class Name: Rule Info General
// ** Description: This class is a General Container for all rules info that was 
//                 executed
// **
public class RuleInfoGeneral 
{
	/**
	 * Entries collected for the current run, one RuleInfoExp each, in the order they were added.
	 * The two write methods clear this list after a flush, so each run logs only its own entries.
	 */
	protected List      ruleInfoExpList = new ArrayList();
	public    String    activityName    = null;
	public    RuleTypeTP.RuleType  ruleType        = null;
	/**
	 * Read through getOffer by writeElgRuleData, which prints its GUI name for every entry.
	 */
	public    ProductOfferDefinition Offer  = null;
	/**
	 * Taken from RulesLog.getLog() when this object is built, so this object keeps the log of the
	 * thread that created it.
	 */
	public    RulesLog  log             = RulesLog.getLog();

	/**
	 * @return Returns the activityName.
	 */
	public String getActivityName() 
	{
		return activityName;
	}

	/**
	 * @param activityName The activityName to set.
	 */
	public void setActivityName(String activityName) 
	{
		this.activityName = activityName;
	}
	
	/**
	 * @return Returns the ruleinfoExpList.
	 */
	public List getRuleInfoExpList() 
	{
		return ruleInfoExpList;
	}

	/**
	 * @param ruleinfoExpList The ruleinfoExpList to set.
	 */
	public void setRuleInfoExpList(List ruleInfoExpList) 
	{
		this.ruleInfoExpList = ruleInfoExpList;
	}
	
	/**
	 * @return the ruleType
	 */
	public RuleTypeTP.RuleType getRuleType() 
	{
		return ruleType;
	}

	/**
	 * @param ruleType the ruleType to set
	 */
	public void setRuleType(RuleTypeTP.RuleType ruleType) 
	{
		this.ruleType = ruleType;
	}
	
	// **************************************************************************
	// ** Function: Get the last RuleInfo-Exp information
	// **************************************************************************
	public static RuleInfoExp getRuleInfoExp()
	{
		// Static: reaches the shared instance through RulesImplementation, not this object.
		// Returns the most recently added entry, e.g. a size of 3 gives index 2, and null when the
		// list is empty.
		int listSize         = 0;
		List ruleInfoExpList = null;
		
		ruleInfoExpList = RulesImplementation.getInstance().getRuleInfoGeneral().getRuleInfoExpList();
        listSize = ruleInfoExpList.size();
        
		if (listSize > 0)
		{
			listSize--;
			return (RuleInfoExp)ruleInfoExpList.get(listSize);
		}
		
		return null;
	}

	// **************************************************************************
	// ** Function: Get List RuleInfoExp
	// **************************************************************************
	public static List getRuleInfoExprList()
	{
		return RulesImplementation.getInstance().getRuleInfoGeneral().getRuleInfoExpList();
	}
	
	// **************************************************************************	
	// ** Function: Get RuleInfo-General Object
	// **************************************************************************
	public static RuleInfoGeneral getruleInfoGeneral()
	{
		return RulesImplementation.getInstance().getRuleInfoGeneral();
	}

	// **************************************************************************	
	// ** Function: Write Rule-Data With the formay that was build.
	// **************************************************************************
	public void writeRuleDataToLog()
	{   
		// Writes every collected entry to the rules log, flushes, then clears the list. An empty
		// list returns before anything is queued. Any exception is pushed as message 3009 onto the
		// session's IlMessageStack instead of propagating, and the list is then left as it was,
		// because clearing comes last.
		Iterator  _itr_ruleInfoExp = null;
		RuleInfoExp ruleInfoExp    = null;
		String   activityName      = null;
		String   debugMessage	   = null;
		
		try
		{
			// get all Rule-Data from replosity
			List ruleInfoExprList = getRuleInfoExpList();
            if (ruleInfoExprList.isEmpty())
                return;
            
            //	write to log space line
            log.logMessage(0, "\n");
			
			// get Activity Name
			activityName = getActivityName();
			
			// loop on Rule-Data List
			for (_itr_ruleInfoExp = ruleInfoExprList.iterator();_itr_ruleInfoExp.hasNext();)
			{
				// get object Rule-Data for preparing write to log
				ruleInfoExp  = (RuleInfoExp)_itr_ruleInfoExp.next();
				// Must run before the lines below. When rule debug messages are on, it rewrites
				// the entry's expression status to "Successfully" or "Unsuccessfully", and that is
				// the text getExpStat returns for "Rule Ended". When they are off, it returns null
				// and leaves the status unchanged.
				debugMessage = prepareRuleDebugInfo(ruleInfoExp);
				
				// the rule was executed on Specific Item or on Relation and in what state
				log.logMessage(1,"***  Rule Name [ " + ruleInfoExp.getRuleName() + " ]" + " ***");
				
				// A CO rule type logs the description alone. Any other type adds the offer-context
				// prefix and the status.
				if (this.getRuleType().equals(RuleTypeTP.CO))
					log.logMessage(2,debugMessage);
				else
					log.logMessage(2,"In Offer context was executed " + debugMessage + " " + ruleInfoExp.getExpStat());
				
				// The evaluation result is logged only when the expression type equals the English
				// decode of RuleExpTypeTP.CO.
				if (ruleInfoExp.getExpressionType().equals(RuleExpTypeTP.CO.getDecode(Locale.ENGLISH)))
					log.logMessage(2,"The rule evaluateResult is [" + ruleInfoExp.getConditionStat() + " ] .");
				
                log.logMessage(2,"Rule Ended [ " + ruleInfoExp.getExpStat() + " ] .");
				// write to Log rule name , activity name
                log.logMessage(0,"Rule executed in Activity [ "+ activityName + " ] .");
				
				// write to Log if relation rule or item Instantiable rule
				if (ruleInfoExp.getParentItem() != null)
                    log.logMessage(2,"Relation Rule , Parent "+ ruleInfoExp.getParentItem() + " Subordinate  " + ruleInfoExp.getSubordinateItem() + " .");
				else
                    log.logMessage(2,"Rule was activated on " + ruleInfoExp.getNode().toString() + " Item ." );

                // write to Log the Rule Expression
                log.logMessage(2,"Rule Expression is : [" + ruleInfoExp.getRuleExpression() + " ] .");
		
                log.logMessage(1,"Expression Type Is :" + ruleInfoExp.getExpressionType());
                
                // write Debug info to Log
				writeRuleDebugData(ruleInfoExp);
				
				// write to log space line
				log.logMessage(5,"\n");
                
                log.logMessage(5,"\n");
                
                //	write to log space line
                log.logMessage(0, "\n");
			}
			
			// All messages queued for this run go out together before the entries are dropped.
			log.flushRuleMessages();
            
			// This is the same list object that getRuleInfoExpList returns, so any holder of it
			// sees it empty afterwards.
			ruleInfoExprList.clear();
		}	
		catch(Exception e)
		{
			// insert To Error Stack Exception 
			IlMessage msg = new IlMessage(3009,e,true);

			IlSession.getSession().getIlMessageStack().push(msg);
		}
	}
	
	
	// **************************************************************************	
	// ** Function: Write to Log Debug Data with format
	// **************************************************************************
	public void writeRuleDebugData(RuleInfoExp ruleInfoExp)
	{   
		// For each debug record, logs the method name, then each input argument in list order,
		// then the return value. The entry's error text follows once, after all records. An
		// exception skips the remaining records and the error text, and is pushed as 3009.
		Iterator    _itr_ruleInfoParam = null;
		Iterator    _itr_inputParam    = null;
		RulesDebugData   rulesDebugData     = null;
		Object      outputParam        = null;
		Object      inputParam         = null;
		
		try
		{
			// loop on Debug-Info for getting Input & Output parameters informations
			for (_itr_ruleInfoParam = ruleInfoExp.getDebugDataList().iterator();_itr_ruleInfoParam.hasNext();)
			{
				// get Debug-Info Object
				rulesDebugData = (RulesDebugData)_itr_ruleInfoParam.next();
				//	Return value from the rule
				outputParam = rulesDebugData.getOutputParam();
				
				// write to log the rule method
				log.logMessage(1,"Method name " + rulesDebugData.getMethodName());
				
				// get set of Input parameter so set it in the Object list
				for (_itr_inputParam = rulesDebugData.getParamInfo().iterator();_itr_inputParam.hasNext();)
				{
					// write to log the Input parameter that they pass to the rule
					inputParam = _itr_inputParam.next();
					decodeObject(inputParam,true);
				}
				// write to log the Return parameter that return the rule
				decodeObject(outputParam,false);
                
                // write to Log space line
                log.logMessage(5,"");
			}
			//	write error recourd of the current rule
			writeRuleErrorDebugData(ruleInfoExp);
		}
		catch(Exception e)
		{
			// insert To Error Stack Exception 
			IlMessage msg = new IlMessage(3009,e,true);

			IlSession.getSession().getIlMessageStack().push(msg);
		}
	}
	
	// *********************************************************
	// ** Function: Decode method
	// *********************************************************
	public void decodeObject(Object inpObject,boolean inputOrReturn)
	{
		// Objects implementing FormatRuleDebugMessInterface are logged by their formatId() text
		// and other objects by toString(). Null reaches writeDecodeObject and shows as "null"
		// through string concatenation. inputOrReturn true labels the line "Input Arg", false
		// labels it "Return".
		try
		{
			String  formatOutPut = null;
			
			// to see if the object implement the interface format Messages._format
			if (inpObject instanceof FormatRuleDebugMessInterface)
			{
				//	it's implement get the formated message
				formatOutPut = ((FormatRuleDebugMessInterface)inpObject).formatId();
				//	send the formated string to case to print message
				writeDecodeObject(formatOutPut,inputOrReturn);
			}
			else
			{
				if (inpObject != null)
					//	write the message to log like it regurlar
					writeDecodeObject(inpObject.toString(), inputOrReturn);
				else
					writeDecodeObject(null, inputOrReturn);
			}
		}
		catch(Exception e)
		{
			// insert To Error Stack Exception 
			IlMessage msg = new IlMessage(3009,e,true);

			IlSession.getSession().getIlMessageStack().push(msg);
		}
	}
	
	// *********************************************************
	// ** Function: write message print to Log
	// *********************************************************
	public void writeDecodeObject(Object formatObject, boolean inputOrReturn)
	{
		if (inputOrReturn)
			log.logMessage(2,"Input Arg :" + formatObject);
		else
			log.logMessage(2,"Return :" + formatObject);
	}
	
	// *********************************************************
	// ** Function: write error data problem desc exception message Log
	// *********************************************************
	public void writeRuleErrorDebugData(RuleInfoExp ruleInfoExp)
	{
		// Logs the exception message and the problem description, each only when it is non-null.
		String excepMessage = null;
		String probDesc     = null;
		
		try
		{
			excepMessage = ruleInfoExp.getExceptionMessage();
			probDesc     = ruleInfoExp.getProblemDesc();
			
			if (excepMessage != null)
                log.logMessage(2,excepMessage);
			
			if (probDesc != null)
                log.logMessage(2,probDesc);
		}
		catch(Exception e)
		{
			// insert To Error Stack Exception 
			IlMessage msg = new IlMessage(3009,e,true);

			IlSession.getSession().getIlMessageStack().push(msg);
		}
	}
	
	// *************************************************************
	// ** Function: Prepare Rule Debug Info for printing to the log
	// *************************************************************
	public String prepareRuleDebugInfo(RuleInfoExp ruleInfoExp)
	{   
		// Builds the one-line description of where the rule ran. Returns null when PCInitializer
		// has rule debug messages turned off. Otherwise it also overwrites the entry's expression
		// status, as a side effect.
		String compName                  = null;
		String contextItem               = null;
		String itemType                  = null;
		String contextItemType           = null;
		String debugMessage              = null;
		PcCatalogItem catalogItem        = null;
		PcCatalogItem catalogItemPa      = null;
		PcCatalogItem catalogItemCh      = null;
		
		// if not debug rules , don't display messages
		if (!PCInitializer.getdisplayRuleDebugMessages())
			return null;
		
		// prepare message according to Error state
		if (ruleInfoExp.getExpStat().equals(ErrorCode.successCN.toString()))
			ruleInfoExp.setExpStat("Successfully");
		else
			ruleInfoExp.setExpStat("Unsuccessfully");
			
		// if we dealing with Instantiated Item then the parent is null
		if (ruleInfoExp.getParentItem() == null)
		{
			// get the catalog item of node that the rule exceute
			catalogItem  = ((RuleAuxInterface)(ruleInfoExp.getNode())).getCatalogItem();
			// A null parent means the rule ran on one item. The node is cast to RuleAuxInterface
			// to reach its catalog item. Names come from getNameByPurpose(null), and types from
			// their English decode.
			compName     = catalogItem.getNameByPurpose(null).getnameText();
			itemType     = catalogItem.getitemType().getDecode(Locale.ENGLISH);
			debugMessage = "Activated On  [ " + itemType + " ]" + "[ " + compName + " ]  " + "In Context of [ ";
		}
		else
		{
			// relation rule execute so we need to get item of parent and child node
			catalogItemPa = ruleInfoExp.getParentItem().getCatalogItem();
			// Relation rule: both the parent and the subordinate item must be set. Here itemType
			// is taken from the subordinate item.
			catalogItemCh = ruleInfoExp.getSubordinateItem().getCatalogItem();
			itemType      = catalogItemCh.getitemType().getDecode(Locale.ENGLISH);

			debugMessage = "Parent [ " + catalogItemPa.getitemType().getDecode(Locale.ENGLISH) +
						   " ] ["	+ catalogItemPa.getNameByPurpose(null).getnameText() +
						   " ]"         + ", Child [ " + 
						   catalogItemCh.getitemType().getDecode(Locale.ENGLISH) +
						   " ] [ "       + catalogItemCh.getNameByPurpose(null).getnameText() + " ]In Context of [ ";
		}
		
		// get context item ( The node in the different tree that the rule look for)
		if (ruleInfoExp.getContext() != null)
		{
			// Example with a context: "Activated On  [ T ][ N ]  In Context of [ CT ] ,The CT is
			// [CN ] ". Without a context, the text is closed with itemType instead.
			contextItem    = ruleInfoExp.getContext().getNameByPurpose(null).getnameText();
			contextItemType= ruleInfoExp.getContext().getitemType().getDecode(Locale.ENGLISH);
			debugMessage   = debugMessage + contextItemType + " ] ,The " + contextItemType + " is  [" + contextItem + " ] ";
		}
		else
			debugMessage = debugMessage + itemType + "] .";
		
		return debugMessage;
	}
	
	// **************************************************************************	
	// ** Function: Write Rule-Data With the formay that was build.
	// **************************************************************************
	public void writeElgRuleData()
	{   
		// Like writeRuleDataToLog, but it logs the offer name, the user and the customer when
		// present, and always the evaluation result. It does not call prepareRuleDebugInfo, so the
		// status is printed as stored. It uses the same empty return, flush, clear and 3009
		// handling.
		Iterator  _itr_ruleInfoExp          = null;
		RuleInfoExp ruleInfoExp             = null;
        ProductOfferDefinition offer		= null;
        String offerToPrint                 = null;
		
		try
		{
			// get all Cnditions from replosity
			List ruleInfoExprList = getRuleInfoExpList();
            if (ruleInfoExprList.isEmpty())
                return;
            
            // get the offer
            offer = this.getOffer();
            // Read once before the loop. With no offer, each entry logs "Offer [null ]".
            if (offer != null)
                offerToPrint = offer.getnameForGUI();
            
            //	write to log space line
            log.logMessage(0, "\n");
			
			// loop on condition List
			for (_itr_ruleInfoExp = ruleInfoExprList.iterator();_itr_ruleInfoExp.hasNext();)
			{
				// get object Rule-Data for preparing write to log
				ruleInfoExp  = (RuleInfoExp)_itr_ruleInfoExp.next();
                
                log.logMessage(1,"***  Rule Name [ " + ruleInfoExp.getRuleName() + " ]" + " ***");
                
                log.logMessage(2,"Offer [" + offerToPrint + " ]");
                
                // write developer_debug if has user 
                if (ruleInfoExp.getUser() != null)
                    log.logMessage(2,"Activated on User  " + ruleInfoExp.getUser());
                
                // write developer_debug if has Customer 
                if (ruleInfoExp.getCustomer() != null)
                    log.logMessage(2,"Activated on Customer " + ruleInfoExp.getCustomer());
                    
                // write the evaluation result
                log.logMessage(2,"The rule evaluateResult is [" + ruleInfoExp.getConditionStat() + " ] .");
                
                log.logMessage(2,"Rule Ended [ " + ruleInfoExp.getExpStat() + " ] .");
				
                // write to Log the Rule Expression
                log.logMessage(2,"Rule Expression is : [" + ruleInfoExp.getRuleExpression() + " ] .");
		
                log.logMessage(1,"Expression Type Is :" + ruleInfoExp.getExpressionType());
                
                // write Debug info to Log
				writeRuleDebugData(ruleInfoExp);
				
				// write to log space line
				log.logMessage(5,"\n");
                
                log.logMessage(5,"\n");
			}
            
            log.flushRuleMessages();
            
            // clear list
			ruleInfoExprList.clear();
		}	
		catch(Exception e)
		{
			// insert To Error Stack Exception 
			IlMessage msg = new IlMessage(3009,e,true);

			IlSession.getSession().getIlMessageStack().push(msg);
		}
	}
	
	/**
	 * @return the offer
	 */
	public ProductOfferDefinition getOffer() 
	{
		return Offer;
	}

	/**
	 * @param offer the offer to set
	 */
	public void setOffer(ProductOfferDefinition offer) 
	{
		Offer = offer;
	}
}
