/*
 * Static mappers between OMS deposit operations (retrieve, create, cancel, release) and the
 * deposit service's input and result objects. Each request mapper walks the operation's
 * CalculatedDeposit list and fills parallel arrays in list order: deposit IDs, Deposit objects,
 * customer IDs, reasons. The two result mappers turn returned Deposit arrays into OMS result
 * lists, skipping null entries. They share the status conversion in
 * mapDepositStatusToDepositStatusEnum. Default creation reasons come from Initializer's deposit
 * reason map. Override notes are built from a localized IlMessage.
 */
package mellano.oms.aif.mapping;

import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.aif.consumer.CancelDeposit;
import mellano.oms.aif.consumer.CreateDeposit;
import mellano.oms.aif.consumer.ReleaseDeposit;
import mellano.oms.aif.consumer.RetrieveDeposit;
import mellano.oms.apbiz.CalculatedDeposit;
import mellano.oms.apbiz.DepositLevelEnum;
import mellano.oms.apbiz.DepositStatusEnum;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.CreateDepositResult;
import mellano.oms.osact.foundation.RetrieveDepositResult;

import com.mellano.informationmodel.commonbusinessentities.logs.NotesLog;
import com.mellano.informationmodel.customerdomain.customeraccountactivities.Deposit;
import com.mellano.informationmodel.customerdomain.customeraccountactivities.DepositActivity;
import com.mellano.informationmodel.customerdomain.customeraccountactivities.DepositActivityType;
import com.mellano.informationmodel.customerdomain.customeraccountactivities.DepositReasonLevel2;
import com.mellano.informationmodel.customerdomain.customeraccountactivities.DepositStatus;
import com.mellano.informationmodel.customerdomain.customeraccountactivities.DepositType;
import com.mellano.informationmodel.customerdomain.customeraccountactivities.Refund;
import com.mellano.services.common.ApplicationContext;
import com.mellano.services.customerdomain.accountactivity.DepositReadMask;
import com.mellano.services.customerdomain.accountactivity.DepositReturnMask;
import com.mellano.services.customerdomain.accountactivity.DepositSvcCancelDepositInputs;
import com.mellano.services.customerdomain.accountactivity.DepositSvcCreateDepositInputs;
import com.mellano.services.customerdomain.accountactivity.DepositSvcCreateDepositResults;
import com.mellano.services.customerdomain.accountactivity.DepositSvcReleaseDepositInputs;
import com.mellano.services.customerdomain.accountactivity.DepositSvcRetrieveDepositInputs;
import com.mellano.services.customerdomain.accountactivity.DepositSvcRetrieveDepositResults;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AifBillingAccountsReceiveFilter implements ValueMapFilter
{
	/**
	 * Keys into Initializer.getdepositReason(), used when a calculated deposit carries no creation
	 * reason of its own.
	 */
	private static String ProductDepositCreationActivityCN = "productDepositCreation";
	private static String CustomerDepositCreationActivityCN = "customerDepositCreation";

	/**
	 * Produces one deposit ID per calculated deposit, in list order. The list must not be null,
	 * because its size is read without a check.
	 */
	public static void retrieveDepositToDepositSvcRetrieveDepositInputs
					(RetrieveDeposit iRetrieveDeposit,DepositSvcRetrieveDepositInputs oRetrieveDepositInputs)
	{
		List<CalculatedDeposit> calculatedDepositList = iRetrieveDeposit.getCalculatedDepositList();
		String[] depositIDs = new String[calculatedDepositList.size()];
		int i = 0;
		for (Iterator iter = calculatedDepositList.iterator(); iter.hasNext();) 
		{
			CalculatedDeposit calculatedDeposit = (CalculatedDeposit) iter.next();
			String depositID = calculatedDeposit.getexternalID();
			depositIDs[i] = depositID;
			i++;
		}
		
		oRetrieveDepositInputs.setDepositID(depositIDs);
		oRetrieveDepositInputs.setAppCtx(new ApplicationContext());
		DepositReadMask readMask = DepositReadMask.DEPOSIT_SUMMARY;
		oRetrieveDepositInputs.setReadMask(readMask);
	}
	
	public static void depositSvcRetrieveDepositResultsToRetrieveDeposit
				(DepositSvcRetrieveDepositResults iRetrieveDepositResults,
				 RetrieveDeposit oRetrieveDeposit)
	{
		// The returned array is read without a null check.
		Deposit[] depositArr = iRetrieveDepositResults.getReturnedDeposit();
		List<RetrieveDepositResult> retrieveDepositResults = new ArrayList<RetrieveDepositResult>();
		for (int i = 0 ; i < depositArr.length ;i++)
		{
		      if (depositArr[i] != null)
		      {
		      	RetrieveDepositResult retRetrieveDepositResult = new RetrieveDepositResult();
		      	retRetrieveDepositResult.setm_DepositStatus(mapDepositStatusToDepositStatusEnum(depositArr[i].getStatus()));
		      	retRetrieveDepositResult.setm_ExternalId(depositArr[i].getID());
		      	retRetrieveDepositResult.setm_InvoiceNumber(depositArr[i].getInvoiceNumber());
		      	// Paid amount defaults to zero. Each activity with code PYMTD overwrites it, so
		      	// with PYMTD activities of 50 and then 30 the result is 30, not 80.
		      	retRetrieveDepositResult.setm_TotalPaidAmount(new BigDecimal(0));
		         // Without a request amount, the actual amount is left unset.
		         if(depositArr[i].getRequestAmount() != null)
		         {
		             retRetrieveDepositResult.setm_ActualAmount(depositArr[i].getRequestAmount().doubleValue());
		         }
		        if(depositArr[i].getActivitiesPerformed() != null)
		        {
		        	for(int j = 0; j < depositArr[i].getActivitiesPerformed().length; j++)
		        	{
	           			// Putting the literal first makes a null code compare false, but each
	           			// activity and its type must be non-null.
	           			if (("PYMTD").equals(depositArr[i].getActivitiesPerformed()[j].getType().getCode()))
	           			{
	           				BigDecimal totalPaidAmount = depositArr[i].getActivitiesPerformed()[j].getAmount();
	           			 	retRetrieveDepositResult.setm_TotalPaidAmount(totalPaidAmount);
	           			}
		        	}
		        }
		       // Only non-null deposits are added, so result positions can differ from the
		       // returned array's indexes.
		       retrieveDepositResults.add(retRetrieveDepositResult);      
		      }
		}
		
		oRetrieveDeposit.setRetrieveDepositResults(retrieveDepositResults);	
	}
	

	public static void createDepositToDepositSvcCreateDepositInputs
					(CreateDeposit iCreateDeposit,DepositSvcCreateDepositInputs oCreateDepositInputs)
	{		
		List<CalculatedDeposit> calculatedDepositList = iCreateDeposit.getCalculatedDepositList();
	
	   // customerId carries over between iterations, so a deposit with an empty customer ID reuses
	   // the last non-empty one. Example: "C1", "", "C2" gives C1, C1, C2. A leading empty ID
	   // gives null.
	   String customerId = null;
	   Deposit[] depositArr = new Deposit[calculatedDepositList.size()];
	   String[] customerIdArr = new String[calculatedDepositList.size()];
	   
		int i = 0;
		
		for (Iterator iter = calculatedDepositList.iterator(); iter.hasNext();)
	    {
	           CalculatedDeposit calculatedDeposit = (CalculatedDeposit) iter.next();
	           if((calculatedDeposit.getcustomerID()!=null)&&(calculatedDeposit.getcustomerID().length()>0))
	           {
	           	customerId= calculatedDeposit.getcustomerID();
	           }
	           customerIdArr[i] = customerId;
	           Deposit depositElm = new Deposit();
	           BigDecimal bDecimal = new BigDecimal(calculatedDeposit.getactualAmount());
	           depositElm.setRequestAmount(bDecimal);            	
	           // Levels other than CU and PR leave the deposit type unset.
	           if(calculatedDeposit.getlevel() == DepositLevelEnum.CU)
	           {
	         	   DepositType depositType = new DepositType();
	         	   depositType.setCode("CUSTOMER");
	         	   depositElm.setType(depositType);
	           }
	           else if(calculatedDeposit.getlevel() == DepositLevelEnum.PR)
	           {
	        	   DepositType depositType = new DepositType();
	        	   depositType.setCode("PRODUCT");
	        	   depositElm.setType(depositType);
	           }
	           DepositReasonLevel2 depositReasonLevel2 = new DepositReasonLevel2();
	           // An explicit creation reason wins. Otherwise PR-level deposits take the product
	           // default and every other level takes the customer default.
	           if((calculatedDeposit.getcreationReason() !=null)&&(calculatedDeposit.getcreationReason().length()>0))
	           {
	         	  depositReasonLevel2.setCode(calculatedDeposit.getcreationReason());
	           }
	           else
	           {
		           if(calculatedDeposit.getlevel() == DepositLevelEnum.PR)
		           {
		        	   depositReasonLevel2.setCode(Initializer.getdepositReason().get(ProductDepositCreationActivityCN));
		           }
		           else
		           {
		           	   depositReasonLevel2.setCode(Initializer.getdepositReason().get(CustomerDepositCreationActivityCN));
		           }
	           }
	           depositElm.setRequestReason(depositReasonLevel2);       
	           depositElm.setID(calculatedDeposit.getexternalID());
	           // Each deposit always gets a note object; its text is empty unless the amount was
	           // overridden.
	           depositElm.setNotes(getOverrideNote(calculatedDeposit));
	           depositArr[i] = depositElm;
	           i++;
	     }
		 oCreateDepositInputs.setNewDeposit(depositArr);
		 oCreateDepositInputs.setAppCtx(new ApplicationContext());
		 DepositReturnMask returnMask = DepositReturnMask.DEPOSIT_SUMMARY;
		 oCreateDepositInputs.setReturnMask(returnMask);
		 // One null bill spec ID per deposit, keeping this array the same length as the deposit
		 // and customer ID arrays.
		 String[] customerBillSpecId = new String[calculatedDepositList.size()];
		 oCreateDepositInputs.setCustomerBillSpecId(customerBillSpecId);
		 oCreateDepositInputs.setCustomerId(customerIdArr);

	}
	
	/**
	 * The note text comes from message 1000359 with four parameters in order: original amount,
	 * currency decoded for the session locale, decoded override reason and free text. For a
	 * deposit that was not overridden the text is an empty string.
	 */
	private static NotesLog getOverrideNote(CalculatedDeposit calculatedDeposit) 
	{
		NotesLog note = new NotesLog();
		// The session locale is read even for deposits that were not overridden, so an active
		// IlSession is needed on every call.
		Locale locale = (IlSession.getSession()).getLocale();
		String overrideReason = "";
		String noteString = "";
		if(calculatedDeposit.isOverriden() == true)
		{
			List<String> params = new ArrayList<String>();
			// The currency and override reason are dereferenced directly, so an overridden deposit
			// must carry both.
			String currency = (calculatedDeposit.getcurrency()).getDecode(locale);
			overrideReason = (calculatedDeposit.getoverrideReason()).getDecode(locale);
			params.add(String.valueOf(calculatedDeposit.getoriginalAmount()));
			params.add(currency);
			params.add(overrideReason);
			params.add(calculatedDeposit.getoverrideReasonFreeText());
			// message 1000359: deposit amount was overridden
			IlMessage msg = new IlMessage(1000359,params);
			noteString = msg.getMsgText();				
		}
		note.setNotes(noteString);
		return note;
	}
	
	
	public static void depositSvcCreateDepositResultsToCreateDeposit
				(DepositSvcCreateDepositResults iCreateDepositResults,					
				 CreateDeposit oCreateDeposit)
	{
			// Mirrors the retrieve mapping without the paid-amount handling; the returned array
			// must not be null.
			Deposit[] depositArr = iCreateDepositResults.getReturnedDeposit();
			
			List<CreateDepositResult> createDepositResults = new ArrayList<CreateDepositResult>();
				for (int i = 0 ; i < depositArr.length ;i++)
				{
					if (depositArr[i] != null)
					{
						CreateDepositResult retCreateDepositResult = new CreateDepositResult();
						retCreateDepositResult.setm_DepositStatus(mapDepositStatusToDepositStatusEnum(depositArr[i].getStatus()));
						retCreateDepositResult.setm_ExternalId(depositArr[i].getID());
						retCreateDepositResult.setm_InvoiceNumber(depositArr[i].getInvoiceNumber());
			            if(depositArr[i].getRequestAmount() != null)
			            {
			            	retCreateDepositResult.setm_ActualAmount(depositArr[i].getRequestAmount().doubleValue());
			            }
			            createDepositResults.add(retCreateDepositResult);      
						}
				}
				oCreateDeposit.setCreateDepositResults(createDepositResults);
	}
	
	
	/**
	 * A null or empty deposit list leaves the deposit ID array null, and a null or empty reason
	 * list leaves the reason array null. The notes array is sized to the deposit list, or zero
	 * when the list is null.
	 */
	public static void cancelDepositToDepositSvcCancelDepositInputs
						(CancelDeposit iCancelDeposit,					
						 DepositSvcCancelDepositInputs oCancelDepositInputs)
	{
		
		List<CalculatedDeposit> calculatedDepositList = iCancelDeposit.getCalculatedDepositList();
		List<String> cancelationReasonsList = iCancelDeposit.getCancelationReasons();
		
		String[] depositIDs = null;
		if((calculatedDepositList != null)&&(calculatedDepositList.size() > 0))
		{
			depositIDs = new String[calculatedDepositList.size()];
		}
		
		DepositReasonLevel2[] cancelationReasons =null;
		if((cancelationReasonsList != null)&&(cancelationReasonsList.size() > 0))
		{
			cancelationReasons = new DepositReasonLevel2[cancelationReasonsList.size()];
		}

		// An empty list passes this check, but its iterator yields nothing, so the still-null
		// array is never indexed.
		if(calculatedDepositList != null)
		{
			int i = 0;
			for (Iterator iter = calculatedDepositList.iterator(); iter.hasNext();) 
			{
				CalculatedDeposit calculatedDeposit = (CalculatedDeposit) iter.next();
				String depositID = calculatedDeposit.getexternalID();
				depositIDs[i] = depositID;
				i++;
			}
		}
		
		// Deposit IDs and cancellation reasons are separate arrays, and their lengths follow their
		// own input lists.
		oCancelDepositInputs.setDepositId(depositIDs);
		
		if(cancelationReasonsList != null)
		{
			int i = 0;
			for (Iterator iter = cancelationReasonsList.iterator(); iter.hasNext();) 
			{
				String cancelationReason = (String)iter.next();
				DepositReasonLevel2 depositReason = new DepositReasonLevel2();
				depositReason.setCode(cancelationReason);
				cancelationReasons[i] = depositReason;
				i++;
			}
		}
		
		oCancelDepositInputs.setCancelReason(cancelationReasons);
		
		oCancelDepositInputs.setAppCtx(new ApplicationContext());
		
		// The notes array holds only nulls, one per deposit.
		String[] notes = new String[calculatedDepositList != null ? calculatedDepositList.size() : 0];
		oCancelDepositInputs.setNotes(notes);
	}
	
	/**
	 * Each calculated deposit becomes a Deposit carrying its amount, its type when the level is CU
	 * or PR, and exactly one DPRLS activity whose reason is the deposit's cancel reason. A null or
	 * empty list leaves the deposit array null.
	 */
	public static void releaseDepositToDepositSvcReleaseDepositInputs
						(ReleaseDeposit iReleaseDeposit,					
						 DepositSvcReleaseDepositInputs oReleaseDepositInputs)
	{
		List<CalculatedDeposit> calculatedDepositList = iReleaseDeposit.getCalculatedDepositList();
		
		Deposit[] depositArr = null;
		if((calculatedDepositList != null)&&(calculatedDepositList.size() > 0))
		{
			depositArr = new Deposit[calculatedDepositList.size()];
		}
		
		if(calculatedDepositList != null)
		{
			int i = 0;
			for (Iterator iter = calculatedDepositList.iterator(); iter.hasNext();)
		    {
		           CalculatedDeposit calculatedDeposit = (CalculatedDeposit) iter.next();
		           Deposit depositElm = new Deposit();
		           BigDecimal bDecimal = new BigDecimal(calculatedDeposit.getactualAmount());
		           depositElm.setRequestAmount(bDecimal);            	
		           if(calculatedDeposit.getlevel() == DepositLevelEnum.CU)
		           {
		         	   DepositType depositType = new DepositType();
		         	   depositType.setCode("CUSTOMER");
		         	   depositElm.setType(depositType);
		           }
		           else if(calculatedDeposit.getlevel() == DepositLevelEnum.PR)
		           {
		        	   DepositType depositType = new DepositType();
		        	   depositType.setCode("PRODUCT");
		        	   depositElm.setType(depositType);
		           }
		           // Any activities already on the deposit are not read; the single release
		           // activity is the whole array.
		           DepositActivity[] depositActivityArr = new DepositActivity[1];
		           DepositActivityType depositActivityType = new DepositActivityType();
		           depositActivityType.setCode("DPRLS");
		           DepositActivity depositActivityElm = new DepositActivity();
		           depositActivityElm.setType(depositActivityType);
		           DepositReasonLevel2 depositReasonLevel2 = new DepositReasonLevel2();
		           depositReasonLevel2.setCode(calculatedDeposit.getCancelReason());
		           depositActivityElm.setReason(depositReasonLevel2);
		           depositActivityArr[0] = depositActivityElm;
		           depositElm.setID(calculatedDeposit.getexternalID());
		           depositElm.setActivitiesPerformed(depositActivityArr);
		           depositArr[i] = depositElm;
		           i++;
		     }
		}
		oReleaseDepositInputs.setDeposits(depositArr);
		oReleaseDepositInputs.setAppCtx(new ApplicationContext());
		// The refund details array holds only nulls, sized to the deposit list, or zero when the
		// list is null.
		Refund[] refundDetails = new Refund[calculatedDepositList != null ? calculatedDepositList.size() : 0];
		oReleaseDepositInputs.setRefundDetails(refundDetails);
	}
	
	 /**
	  * A null status or null code maps to REQ. Otherwise the code's string form must match a
	  * DepositStatusEnum constant name exactly, or valueOf throws IllegalArgumentException. For
	  * example, a code of "REQ" maps to REQ.
	  */
	 private static DepositStatusEnum mapDepositStatusToDepositStatusEnum(DepositStatus depositStatus) 
	 {
		 	DepositStatusEnum lDepositStatus = DepositStatusEnum.REQ;
		 	if((depositStatus != null)&&(depositStatus.getCode() != null)) 
		 	{
				lDepositStatus = DepositStatusEnum.valueOf(depositStatus.getCode().toString());
			}
			return lDepositStatus;
	 }
}
