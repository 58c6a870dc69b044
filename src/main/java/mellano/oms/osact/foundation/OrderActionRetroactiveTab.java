/*
 * Backs an order-action tab holding billing start, billing end and execution dates. init clears
 * them, then initAttributes copies them from the provisioning data of the order action or of its
 * parent, chosen by action type and parent relation. setDisplayFieldInformationVal marks which
 * dates are mandatory depending on whether the activity is a cease. validateData checks the dates
 * in a fixed order and stops at the first failure. saveData writes only the two billing dates
 * back, while setExecutionDate passes the execution date to the activity at once. Most methods
 * catch any exception, push message 3009 onto the session stack and return an error, false or
 * null.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.IntegerHolder;
import mellano.oms.ahi.DisplayBase;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.StringTranslationTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmProvisioningInfo;
import mellano.oms.oshooks.OmHooks;

import java.util.Date;
import java.util.List;

public abstract class OrderActionRetroactiveTab extends DisplayBase implements Persistent,OnCreate
{
	/**
	 * Name of the primary-key attribute used by find and create.
	 */
	public static final String atch$OrderActionRetroactiveTab$PrimaryKey = "ObjName";

	/**
	 * Looks up an existing tab by primary key through the data manager and casts the result to
	 * IlEntity.
	 */
	public static IlEntity find(String pk){
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(OrderActionRetroactiveTab.class,pk);
	}
	public static IlEntity create(String pk) throws DataManagerException{
		return (IlEntity)DataManagerFactory.get().create(OrderActionRetroactiveTab.class,pk);
	}

	/**
	 * Runs the base creation logic first, then clears the move-child flag and the parent order
	 * action, so a new tab has no parent until initAttributes sets one.
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
		setm_isMoveChildOA(false);
		setm_parentOA(null);
	}

	// params retrieval methods:

	protected abstract boolean getm_isMoveChildOA();
	protected abstract void setm_isMoveChildOA(boolean m_isMoveChildOA);

	protected abstract OmOrderAction getm_parentOA();
	protected abstract void setm_parentOA(OmOrderAction m_parentOA);

	protected abstract OmOrderAction getm_orderAction();
	protected abstract void setm_orderAction(OmOrderAction m_orderAction);

	// attribute accessors:

	public abstract java.util.Date getm_billingStartDate();
	public abstract void setm_billingStartDate(java.util.Date billingStartDate);

	public abstract java.util.Date getm_billingEndDate();
	public abstract void setm_billingEndDate(java.util.Date billingEndDate);

	public abstract java.util.Date getm_executionDate();
	public abstract void setm_executionDate(java.util.Date executionDate);

	// attribute references:

	public static final Attribute _m_isMoveChildOA = Utils.requireAttribute(OrderActionRetroactiveTab.class, "m_isMoveChildOA");
	/**
	 * These Attribute handles are resolved by name when the class loads, and setField and getField
	 * take them in the date accessors below.
	 */
	public static final Attribute _m_parentOA = Utils.requireAttribute(OrderActionRetroactiveTab.class, "m_parentOA");
	public static final Attribute _m_orderAction = Utils.requireAttribute(OrderActionRetroactiveTab.class, "m_orderAction");
	public static final Attribute _m_billingStartDate = Utils.requireAttribute(OrderActionRetroactiveTab.class, "m_billingStartDate");
	public static final Attribute _m_billingEndDate = Utils.requireAttribute(OrderActionRetroactiveTab.class, "m_billingEndDate");
	public static final Attribute _m_executionDate = Utils.requireAttribute(OrderActionRetroactiveTab.class, "m_executionDate");

	/**
	 * Defaults are cleared before the quantity-configuration check, so in that mode the three
	 * dates stay null and init never stores the order action. Any result from initAttributes other
	 * than success becomes an error.
	 */
	@Override
	public ErrorCode init()
	{
		try
		{
			setDefaultValues();
			
			// Skip attribute initialization in Quantity Configuration mode.
			if (isQuanityConfiguration()){
				return ErrorCode.successCN;
			}
			
			if(initAttributes() != ErrorCode.successCN)
			{
				return ErrorCode.errorCN;
			}
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	// initial values:

	public void setDefaultValues()
	{
		try
		{
			// initAttributes sets the dates only after its null checks pass, so a failure there
			// leaves all three dates null.
			setm_billingStartDate(null);
			setm_billingEndDate(null);
			setm_executionDate(null);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	// Default logics:

	public ErrorCode setDisplayFieldInformationVal()
	{

		try
		{
			
			// execution date is enabled and mandatory unless in redo mode
			UpdateOrderActionAttributes lAct = (UpdateOrderActionAttributes) getactivityObjRef();
			// In redo mode this method leaves the execution date field's enabled and mandatory
			// state untouched. isValidExecutionDate still rejects a null execution date regardless
			// of this flag.
			if (!lAct.isInRedoMode())
			{
				setEnabled("m_executionDate", true);
				setMandatory("m_executionDate", true);
			}
				
			// The two billing checks are opposites on the cease flag: a cease makes the end date
			// mandatory, and anything else makes the start date mandatory. If reading the flag
			// fails, both helpers return false and neither date is marked.
			if(isBillingEndDateMandatory())
			{
				setMandatory("m_billingEndDate", true);
			}
			if(isBillingStartDateMandatory())
			{
				setMandatory("m_billingStartDate", true);
			}
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public ErrorCode validateData()
	{
		try
		{
			// Checks run in this order: start date, end date, range, execution date. The first
			// failure returns, so only that check's messages are pushed. The OmHooks check is
			// skipped when the local check has already failed.
			if(!isValidBillStartDate() || !OmHooks.isValidBillStartDate()){
				return ErrorCode.errorCN;
			}

			if(!isValidBillEndDate() || !OmHooks.isValidBillEndDate()){
				return ErrorCode.errorCN;
			}

			if(!isValidDatesRange()){
				return ErrorCode.errorCN;
			}

			if(!isValidExecutionDate()){
				return ErrorCode.errorCN;
			}
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public ErrorCode saveData()
	{
		try
		{
			OmProvisioningInfo     lProvInfo     = null;

			// Relies on initAttributes having stored the order action. The billing dates are
			// written to this order action's own provisioning info even when they were read from a
			// parent. The execution date is not saved here, because setExecutionDate already hands
			// it to the activity.
			lProvInfo = getm_orderAction().getPROVISIONING_INFO();
			lProvInfo.setBillingStartDateVal(getm_billingStartDate());
			lProvInfo.setBillingEndDateVal(getm_billingEndDate());
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
        }

	/**
	 * Sets all three dates in one step, with no validation.
	 */
	protected void setDates(Date billingStartDate, Date billingEndDate, Date execDate)
	{
		setm_billingStartDate(billingStartDate);
		setm_billingEndDate(billingEndDate);
		setm_executionDate(execDate);
	}
	protected ErrorCode initAttributes()
	{
		try
		{
			OmProvisioningInfo      lProvInfo                     = null;
			OaNameGroup           lOAGroupsServicesObj    = null;
			ActionTypeTP.ActionType lOAType                 = null;
			OrderActionParentRelationTP.OrderActionParentRelation parentRelation = null;
			
			// The holding activity supplies both the order action and its type. A null order
			// action fails without pushing a message.
			UpdateOrderActionAttributes lAct = (UpdateOrderActionAttributes) getAhi();
			setm_orderAction(lAct.getOrderActionVal());
			if (getm_orderAction() == null)
			{
				return ErrorCode.errorCN;
			}
			lOAType = lAct.getOrderActionTypeVal();
			lOAGroupsServicesObj = OaNameGroup.getInstance();
			parentRelation = getm_orderAction().getParentRelationVal();

			// A move action that is also a cease or provide counts as a move child. Its billing
			// dates come from the parent's provisioning info, and its execution date comes from
			// the parent's product relation rather than from this activity's product.
			if(lOAGroupsServicesObj.isMoveOA(lOAType) && (lOAGroupsServicesObj.isCeaseOA(lOAType) || lOAGroupsServicesObj.isProvideOA(lOAType)))
			{
				setm_isMoveChildOA(true);
				setm_parentOA(lAct.getParentOA());
				if (getm_parentOA() == null)
				{
					return ErrorCode.errorCN;
				}
				lProvInfo = getm_parentOA().getPROVISIONING_INFO();
				setDates(lProvInfo.getBillingStartDateVal(), lProvInfo.getBillingEndDateVal(), getm_parentOA().getAPITEM_RELVal().getProvisioningDateVal()); 
			}
			else if(parentRelation == OrderActionParentRelationTP.CA || parentRelation == OrderActionParentRelationTP.AM) // if this is a child OA in case of cease / AM a parent OA exists
			{
				// Cease or AM children take their billing dates from the parent but keep the
				// execution date from this activity's product reference. A missing parent is an
				// error and pushes no message.
				setm_parentOA(lAct.getParentOA());
				if (getm_parentOA() == null)
				{
					return ErrorCode.errorCN;
				}
				lProvInfo = getm_parentOA().getPROVISIONING_INFO();
				setDates(lProvInfo.getBillingStartDateVal(), lProvInfo.getBillingEndDateVal(), lAct.getProductRefVal().getProvisioningDateVal()); 
			}
			else
			{
				// Stand-alone actions read everything from their own provisioning info and product
				// reference.
				lProvInfo = getm_orderAction().getPROVISIONING_INFO();
				setDates(lProvInfo.getBillingStartDateVal(), lProvInfo.getBillingEndDateVal(), lAct.getProductRefVal().getProvisioningDateVal()); 
			}
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Returns true only for a cease activity. On exception it pushes 3009 and returns false, which
	 * makes the end date optional.
	 */
	protected boolean isBillingEndDateMandatory()
	{
		try
		{
			UpdateOrderActionAttributes lAct = (UpdateOrderActionAttributes)getactivityObjRef();

			if(!lAct.getIsCease())
			{
				return false;
			}
			return true;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	/**
	 * For a readable activity this is the complement of isBillingEndDateMandatory. On exception it
	 * also returns false, which makes the start date optional as well.
	 */
	protected boolean isBillingStartDateMandatory()
	{
		try
		{
			UpdateOrderActionAttributes lAct = (UpdateOrderActionAttributes)getactivityObjRef();

			if(lAct.getIsCease())
			{
				return false;
			}
			return true;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	protected boolean isValidExecutionDate()
	{
		try
		{

			StringTranslationTP.StringTranslation execDate = StringTranslationTP.ED;
			String  translatedStr                   = null;
            Date    lCurrentDate                    = null;
            // Placeholder only; compareDate overwrites it through the holder.
            int  lCompareResult                = -2147483647;

            List  msgParams = new TypedList(String.class);
    		Date lExecutionDate = getExecutionDate();
    		UpdateOrderActionAttributes lAct = (UpdateOrderActionAttributes) getactivityObjRef();
              // A missing execution date is always an error here, pushed as message 779 with the
              // translated execution-date label.
              if(lExecutionDate == null)
              {
                  translatedStr = Domain.getDecodeByValidValue(execDate);
                  msgParams.add(translatedStr);
                  IlMessage msg = new IlMessage(779, msgParams);
                  msg.setErrorSeverity(ErrorCode.errorCN);
                  IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                  return false;
              }

              DateHolder lCurrentDateH = new DateHolder(lCurrentDate);
              // If the activity cannot supply the current date, the check fails without pushing a
              // message of its own.
              if (lAct.getCurrentDate(lCurrentDateH) != ErrorCode.successCN)
              {
            	  lCurrentDate = lCurrentDateH.value;
                  return false;
              }
              lCurrentDate = lCurrentDateH.value;
              // compare execution date to current date
              IntegerHolder lCompareResultH = new IntegerHolder(lCompareResult);

              DateTime.compareDate(lExecutionDate, lCurrentDate, lCompareResultH);
              lCompareResult = lCompareResultH.value;
              // A later execution date gives a positive result, falls through and pushes message
              // 798 with no parameters.
              if (lCompareResult <= 0) // execution date is not after the current date
              {
                return true;
              }

              IlSession.getSession().getMESSAGE_STACKVal().push(798 ,new TypedList(String.class), null, null, null, null, 0);
              return false;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}

	}

	protected boolean isValidBillStartDate()
	{
		try
		{
			String                  translatedStr            = null;

			StringTranslationTP.StringTranslation   bilStartDate  = StringTranslationTP.BSD;

			List msgParams = new TypedList(String.class);
			Date lBillStartDate = getBillingStartDate();
			// A null start date fails with message 779 only when it is mandatory, that is, for
			// non-cease activities. Otherwise a null start date passes and no further checks
			// apply.
			if(lBillStartDate == null && isBillingStartDateMandatory())
			{
				translatedStr =Domain.getDecodeByValidValue(bilStartDate);
				msgParams.add(translatedStr);
				IlMessage msg = new IlMessage(779, msgParams);
				msg.setErrorSeverity(ErrorCode.errorCN);
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return false;
			}
			else if(lBillStartDate == null && ! isBillingStartDateMandatory())
			{
				return true;
			}
			// A first product version has no earlier install date to compare against, so any start
			// date passes.
			ApItem iProduct = ((UpdateOrderActionAttributes) getActivity()).getproductRef();
			if(iProduct.isFirstVersion())
			{
				return true;
			}
			Date firstVersionStartDate = iProduct.getObjVal().getFirstInstallDate();
			// Start dates before the product's first install date are rejected with message
			// 1000678. The message carries the install date in GUI format, or "Unknown" if
			// formatting returns null.
			int dateComparisonResult = DateTime.compareDate(lBillStartDate, firstVersionStartDate);
			if (dateComparisonResult < 0)
			{
				String startDate = DateTime.toGUIDateFormat(firstVersionStartDate);
				startDate = (startDate == null) ? "Unknown" : startDate;
				IlMessage message = new IlMessage(1000678 , startDate);
				IlSession.getSession().getMESSAGE_STACK().push(message);

				return false;
			}
			else
			{
				// On an equal result, alignBillStartDate runs a separate comparison and may
				// replace the start date with the install date.
				if (dateComparisonResult == 0)
				{
					alignBillStartDate(lBillStartDate, firstVersionStartDate);
				}
				return true;
			}
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}

	}

	protected boolean isValidBillEndDate()
	{
		try
		{
			String translatedStr = null;
			StringTranslationTP.StringTranslation bilEndDate = StringTranslationTP.BED;

			List msgParams = new TypedList(String.class);
			Date lBillEndDate = getBillingEndDate();
			if(lBillEndDate == null && isBillingEndDateMandatory())
			{
				translatedStr = Domain.getDecodeByValidValue(bilEndDate);
				msgParams.add(translatedStr);
				IlMessage msg = new IlMessage(779, msgParams);
				msg.setErrorSeverity(ErrorCode.errorCN);
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return false;
			}
			else if(!isBillingEndDateMandatory() && lBillEndDate == null){
				return true;
			}
			Date lBillStartDate = getBillingStartDate();
			int dateComparisonResult = 0;
			// When a start date is set, the end date is checked only against it and the install
			// date is not consulted. An earlier end date pushes message 303 with an empty
			// parameter list.
			if(lBillStartDate != null)
			{
				dateComparisonResult = DateTime.compareDate(lBillEndDate, lBillStartDate);
				if (dateComparisonResult < 0)
				{
					IlMessage message = new IlMessage(303, msgParams);
					IlSession.getSession().getMESSAGE_STACK().push(message);
					return false;
				}
				else
				{
					if (dateComparisonResult == 0)
					{
						alignBillEndDate(lBillEndDate, lBillStartDate);
					}
					return true;
				}
			}
			// Without a start date, the end date is bounded by the product's first install date
			// instead. Unlike the start-date check, this also runs for first versions.
			ApItem iProduct = ((UpdateOrderActionAttributes) getActivity()).getproductRef();
			Date firstInstallDate = iProduct.getObjVal().getFirstInstallDate();
			dateComparisonResult = DateTime.compareDate(lBillEndDate, firstInstallDate);
			if (dateComparisonResult < 0)
			{
				String startDate = DateTime.toGUIDateFormat(firstInstallDate);
				startDate = (startDate == null) ? "Unknown" : startDate;
				IlMessage message = new IlMessage(1000679 , startDate);
				IlSession.getSession().getMESSAGE_STACK().push(message);
				return false;
			}
			else
			{
				if (dateComparisonResult == 0)
				{
					alignBillEndDate(lBillEndDate, firstInstallDate);
				}
				return true;
			}
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}

	}

	protected boolean isValidDatesRange()
	{
		try
		{
			int     compareResult       = -2147483647;

			Date lBillEndDate = getBillingEndDate();
			Date lBillStartDate = getBillingStartDate();

			List             msgParams         = new TypedList(String.class);
	        StringTranslationTP.StringTranslation endDateToTranslate  = StringTranslationTP.BED;
	        StringTranslationTP.StringTranslation  startDateToTranslate = StringTranslationTP.BSD;

            IntegerHolder compareResultH = new IntegerHolder(compareResult);
			// A missing date on either side leaves nothing to compare, so the range passes.
			// Mandatory rules are enforced by the billing-date validators.
			if(lBillEndDate == null || lBillStartDate == null)
			{
				return true;
			}

			// A failed comparison pushes message 596. Otherwise, a start date later than the end
			// date gives a positive result and pushes message 785, with both labels decoded in the
			// session locale.
			if(DateTime.compareDate(lBillStartDate,lBillEndDate,compareResultH) != ErrorCode.successCN)
			{
					compareResult = compareResultH.value;
					IlSession.getSession().getMESSAGE_STACKVal().push(596 ,new TypedList(String.class), null, null, null, null, 0);
					return false;
			}
			compareResult = compareResultH.value;
			if (compareResult <= 0){ 
				return true;
			}

			msgParams.add(startDateToTranslate.getDecode(IlSession.getCurrentSession().getLocale()));
			msgParams.add(endDateToTranslate.getDecode(IlSession.getCurrentSession().getLocale()));
			IlSession.getSession().getMESSAGE_STACKVal().push(785 ,msgParams, null, null, null, null, 0);
	        return false;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}

	}

	/**
	 * The activity's provisioning date is updated before the field, so if that call throws, the
	 * field keeps its old value.
	 */
	public void setExecutionDate(Date newval){
		try{

			UpdateOrderActionAttributes lAct = (UpdateOrderActionAttributes) getactivityObjRef();
			lAct.setProvisioningDate(newval);
			setField(_m_executionDate,newval);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * getField runs before the stored value is read. A null return means either no date or a
	 * caught failure, and isValidExecutionDate treats both as missing.
	 */
	public Date getExecutionDate(){
		try{
			getField(_m_executionDate);
			return getm_executionDate();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Same pattern as getExecutionDate, so null may also signal a caught failure.
	 */
	public Date getBillingStartDate()
	{
		try
		{
			getField(_m_billingStartDate);
			return getm_billingStartDate();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void setBillingStartDate(Date newval)
	{
		try
		{
			setField(_m_billingStartDate, newval);
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public Date getBillingEndDate()
	{
		try
		{
			getField(_m_billingEndDate);
			return getm_billingEndDate();
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void setBillingEndDate(Date newval){
		try{

			setField(_m_billingEndDate,newval);
	    }
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Replaces the start date with the first install date only when DateTime.compare reports it as
	 * earlier. The callers reach this only after compareDate has found the two dates equal.
	 */
	protected void alignBillStartDate(Date billStartDate, Date firstInstallDate)
	{
		if (DateTime.compare(billStartDate, firstInstallDate) < 0)
		{
			setBillingStartDate(firstInstallDate);
		}
	}

	/**
	 * Same rule for the end date. Depending on the caller, the second argument is either the start
	 * date or the product's first install date.
	 */
	protected void alignBillEndDate(Date billEndDate, Date firstInstallDate)
	{
		if (DateTime.compare(billEndDate, firstInstallDate) < 0)
		{
			setBillingEndDate(firstInstallDate);
		}
	}

}
