/*
 * Client for the deposit-create operation run through ExtOperationBase.invoke(). createAndInit
 * builds it through Factory and attaches an empty inputs object, and the caller sets the
 * calculated and AP deposit lists. invoke() maps this object into the inputs with DataMapper,
 * executes the call, and maps the typed results back onto this object, where createDepositResults
 * can receive values.
 */
package mellano.oms.aif.consumer;

import mellano.oms.aif.base.ExtOperationBase;
import mellano.oms.apbiz.ApDeposit;
import mellano.oms.apbiz.CalculatedDeposit;
import mellano.oms.infra.Factory;
import mellano.oms.osact.foundation.CreateDepositResult;

import com.mellano.services.customerdomain.accountactivity.DepositSvcCreateDepositInputs;
import com.mellano.services.customerdomain.accountactivity.DepositSvcCreateDepositResults;

import java.util.List;

public class CreateDeposit extends ExtOperationBase<DepositSvcCreateDepositInputs, DepositSvcCreateDepositResults> {

    public static final String operationName = "com.mellano.services.customerdomain.accountactivity.DepositSvc.createDeposit";

    private List<CalculatedDeposit> calculatedDepositList;
    private List<ApDeposit> apDepositList;
    private List<CreateDepositResult> CreateDepositResults;

    public static CreateDeposit createAndInit() {

        CreateDeposit createDepositClient = (CreateDeposit) Factory.CreateAnon(CreateDeposit.class);
        createDepositClient.setInput();
        return createDepositClient;
    }

    /**
     * Seeds operationInputs once at creation; without it inputMapping finds null inputs and skips
     * the mapping.
     */
    protected void setInput() {

        DepositSvcCreateDepositInputs depositCreateDepositInputs = getOperationInputs();

        setOperationInputs(depositCreateDepositInputs);

    }

    @Override
    protected DepositSvcCreateDepositInputs getOperationInputs() {

        return new DepositSvcCreateDepositInputs();

    }

    @Override
    protected String getOperationName() {
        return operationName;
    }

    public List<CalculatedDeposit> getCalculatedDepositList() {
        return calculatedDepositList;
    }

    public void setCalculatedDepositList(List<CalculatedDeposit> calculatedDepositList) {
        this.calculatedDepositList = calculatedDepositList;
    }

    public List<ApDeposit> getApDepositList() {
        return apDepositList;
    }

    public void setApDepositList(List<ApDeposit> iApDepositList) {
        this.apDepositList = iApDepositList;
    }

    public List<CreateDepositResult> getCreateDepositResults() {
        return CreateDepositResults;
    }

    /**
     * The bean property takes its name, createDepositResults, from this setter even though the
     * field is capitalized, so any mapping by property name uses the setter's spelling.
     */
    public void setCreateDepositResults(List<CreateDepositResult> createDepositResults) {
        CreateDepositResults = createDepositResults;
    }
}
