/*
 * Client for the deposit-retrieve operation. createAndInit builds it through Factory and attaches
 * an empty inputs object, and the caller sets the calculated and AP deposit lists.
 * ExtOperationBase.invoke() then maps this object into the inputs with DataMapper, runs the call,
 * and maps the typed results back onto this object, where retrieveDepositResults can receive them.
 */
package mellano.oms.aif.consumer;

import mellano.oms.aif.base.ExtOperationBase;
import mellano.oms.apbiz.ApDeposit;
import mellano.oms.apbiz.CalculatedDeposit;
import mellano.oms.infra.Factory;
import mellano.oms.osact.foundation.RetrieveDepositResult;

import com.mellano.services.customerdomain.accountactivity.DepositSvcRetrieveDepositInputs;
import com.mellano.services.customerdomain.accountactivity.DepositSvcRetrieveDepositResults;

import java.util.List;

public class RetrieveDeposit
        extends
        ExtOperationBase<DepositSvcRetrieveDepositInputs, DepositSvcRetrieveDepositResults> {

    public static final String operationName = "com.mellano.services.customerdomain.accountactivity.DepositSvc.retrieveDeposit";

    private List<CalculatedDeposit> calculatedDepositList;
    private List<ApDeposit> apDepositList;
    private List<RetrieveDepositResult> retrieveDepositResults;

    public static RetrieveDeposit createAndInit() {

        RetrieveDeposit retrieveDepositClient = (RetrieveDeposit) Factory
                .CreateAnon(RetrieveDeposit.class);
        retrieveDepositClient.setInput();
        return retrieveDepositClient;
    }

    /**
     * Seeds operationInputs; without it inputMapping skips the mapping because the inputs are
     * null.
     */
    protected void setInput() {

        DepositSvcRetrieveDepositInputs depositRetrieveDepositInputs = getOperationInputs();

        setOperationInputs(depositRetrieveDepositInputs);

    }

    @Override
    protected DepositSvcRetrieveDepositInputs getOperationInputs() {

        return new DepositSvcRetrieveDepositInputs();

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

    public List<RetrieveDepositResult> getRetrieveDepositResults() {
        return retrieveDepositResults;
    }

    /**
     * Left unchanged when the call fails, since the base class throws before outputMapping runs.
     */
    public void setRetrieveDepositResults(List<RetrieveDepositResult> retrieveDepositResults) {
        this.retrieveDepositResults = retrieveDepositResults;
    }
}
