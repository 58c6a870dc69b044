/*
 * Client for the customer-profile deposit-amount calculation run through
 * ExtOperationBase.invoke(). createAndInit creates the instance through Factory and attaches an
 * empty inputs object, and the caller sets a CalculateCustomerDepositAmountInput. invoke() maps
 * this object into the service inputs with DataMapper, executes the call, and maps the typed
 * results back onto this object, where depositAmountOutput can receive the calculated amount.
 */
package mellano.oms.aif.consumer;

import mellano.oms.aif.base.ExtOperationBase;
import mellano.oms.infra.Factory;
import mellano.oms.osact.foundation.CalculateCustomerDepositAmountInput;
import mellano.oms.osact.foundation.CalculateCustomerDepositAmountOutput;

import com.mellano.svcparams.ICustomerProfileCalculateCustomerDepositAmountInputs;
import com.mellano.svcparams.ICustomerProfileCalculateCustomerDepositAmountResults;

public class CustomerProfile
        extends
        ExtOperationBase<ICustomerProfileCalculateCustomerDepositAmountInputs, ICustomerProfileCalculateCustomerDepositAmountResults> {

    public static final String operationName = "com.mellano.cih.services.customerdomain.profile.interfaces.ICustomerProfile.calculateCustomerDepositAmount";

    private CalculateCustomerDepositAmountInput calculateCustomerDepositAmountInput;
    private CalculateCustomerDepositAmountOutput depositAmountOutput;

    public static CustomerProfile createAndInit() {

        CustomerProfile customerProfileClient = (CustomerProfile) Factory
                .CreateAnon(CustomerProfile.class);
        customerProfileClient.setInput();
        return customerProfileClient;
    }

    /**
     * Required before invoke(): while operationInputs is still null, inputMapping skips the
     * mapping entirely.
     */
    protected void setInput() {

        ICustomerProfileCalculateCustomerDepositAmountInputs customerProfileCalculateCustomerDepositAmountInputs = getOperationInputs();

        setOperationInputs(customerProfileCalculateCustomerDepositAmountInputs);

    }

    @Override
    protected ICustomerProfileCalculateCustomerDepositAmountInputs getOperationInputs() {

        return new ICustomerProfileCalculateCustomerDepositAmountInputs();

    }

    @Override
    protected String getOperationName() {
        return operationName;
    }

    public CalculateCustomerDepositAmountInput getCalculateCustomerDepositAmountInput() {
        return calculateCustomerDepositAmountInput;
    }

    public void setCalculateCustomerDepositAmountInput(
            CalculateCustomerDepositAmountInput calculateCustomerDepositAmountInput) {
        this.calculateCustomerDepositAmountInput = calculateCustomerDepositAmountInput;
    }

    public CalculateCustomerDepositAmountOutput getDepositAmountOutput() {
        return depositAmountOutput;
    }

    /**
     * Holds whatever outputMapping writes. A failed call leaves it unchanged, because the base
     * class throws before outputMapping runs.
     */
    public void setDepositAmountOutput(CalculateCustomerDepositAmountOutput depositAmountOutput) {
        this.depositAmountOutput = depositAmountOutput;
    }
}
