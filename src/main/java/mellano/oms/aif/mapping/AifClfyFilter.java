package mellano.oms.aif.mapping;

import mellano.core.Money;
import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.aif.consumer.CustomerProfile;
import mellano.oms.osact.foundation.CalculateCustomerDepositAmountInput;
import mellano.oms.osact.foundation.CalculateCustomerDepositAmountOutput;

import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.services.customerdomain.profile.lib.CalculateDepositParameter;
import com.mellano.cih.services.customerdomain.profile.lib.DepositAmount;
import com.mellano.svcparams.ICustomerProfileCalculateCustomerDepositAmountInputs;
import com.mellano.svcparams.ICustomerProfileCalculateCustomerDepositAmountResults;

/**
 * Static mapping helpers between a CustomerProfile and the deposit-amount calculation service's
 * inputs and results. Each call builds new helper objects rather than reusing state.
 */
public class AifClfyFilter implements ValueMapFilter {

	/**
	 * This method is called when trying to retrieve the attribute AIF value. It
	 * is used in the process to transform Classify AIF service input parameters.
	 * 
	 * @param iCustomerProfile
	 *            the object to convert.
	 * @param oCustomerProfileCalculateCustomerDepositAmountInputs
	 *            the AIF object converted
	 */
	public static void customerProfileToCalculateCustomerDepositAmountInputs(CustomerProfile iCustomerProfile,
			ICustomerProfileCalculateCustomerDepositAmountInputs oCustomerProfileCalculateCustomerDepositAmountInputs) {

		// The profile must carry a deposit input. A null here makes the next line throw
		// NullPointerException.
		CalculateCustomerDepositAmountInput calculateCustomerDepositAmountInput = iCustomerProfile.getCalculateCustomerDepositAmountInput();
		oCustomerProfileCalculateCustomerDepositAmountInputs.setCustomerID(calculateCustomerDepositAmountInput.getm_CustomerID());

		// A new, empty context is sent on each call; nothing from the profile is placed in it.
		ApplicationContext ac = new ApplicationContext();
		oCustomerProfileCalculateCustomerDepositAmountInputs.setApplicationContext(ac);

		CalculateDepositParameter options = new CalculateDepositParameter();
		// The use-deposit option is always true, whatever the profile holds.
		options.setUseDeposit(true);

		oCustomerProfileCalculateCustomerDepositAmountInputs.setOptions(options);

	}

	/**
	 * This method is called when trying to retrieve the attribute AIF value. It
	 * is used in the process to transform Classify AIF service output
	 * parameters.
	 * 
	 * @param iCustomerProfileCalculateCustomerDepositAmountResults
	 *            the object to convert.
	 * @param oCustomerProfile
	 *            the AIF object converted
	 */
	public static void CalculateCustomerDepositAmountResultsToCustomerProfile(ICustomerProfileCalculateCustomerDepositAmountResults iCustomerProfileCalculateCustomerDepositAmountResults,
			CustomerProfile oCustomerProfile) {

		// The results must carry a deposit amount, or the next line throws NullPointerException.
		DepositAmount extDepositAmount = iCustomerProfileCalculateCustomerDepositAmountResults.getDepositAmount();
		String[] depositIDs = extDepositAmount.getDepositID();
		// Amount value and currency code are joined into one Money for the profile side.
		Money moneyAmount = new Money();
		moneyAmount.setDecValue(extDepositAmount.getAmountValue());
		moneyAmount.setCurrencyCode(extDepositAmount.getCurrencyCode());

		CalculateCustomerDepositAmountOutput depositAmountOutput = new CalculateCustomerDepositAmountOutput();
		depositAmountOutput.setDepositIDs(depositIDs);
		depositAmountOutput.setMoneyAmount(moneyAmount);
		oCustomerProfile.setDepositAmountOutput(depositAmountOutput);
	}
}
