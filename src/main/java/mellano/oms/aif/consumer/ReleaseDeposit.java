/*
 * Client for the deposit-release operation, built by createAndInit through Factory with an empty
 * inputs object attached. The caller sets the calculated and AP deposit lists, and
 * ExtOperationBase.invoke() maps this object into the inputs with DataMapper, executes the call
 * and maps the untyped results back.
 */
package mellano.oms.aif.consumer;

import mellano.oms.aif.base.ExtOperationBase;
import mellano.oms.apbiz.ApDeposit;
import mellano.oms.apbiz.CalculatedDeposit;
import mellano.oms.infra.Factory;

import com.mellano.aif.consumer.OperationResults;
import com.mellano.services.customerdomain.accountactivity.DepositSvcReleaseDepositInputs;

import java.util.List;

public class ReleaseDeposit extends ExtOperationBase<DepositSvcReleaseDepositInputs, OperationResults> {

    public static final String operationName = "com.mellano.services.customerdomain.accountactivity.DepositSvc.releaseDeposit";

    private List<CalculatedDeposit> calculatedDepositList;
    private List<ApDeposit> apDepositList;

    public static ReleaseDeposit createAndInit() {

        ReleaseDeposit ReleaseDepositClient = (ReleaseDeposit) Factory.CreateAnon(ReleaseDeposit.class);
        ReleaseDepositClient.setInput();
        return ReleaseDepositClient;
    }

    /**
     * Skipping this leaves operationInputs null, so inputMapping maps nothing. A second call
     * replaces the inputs with an empty one.
     */
    protected void setInput() {

        DepositSvcReleaseDepositInputs depositReleaseDepositInputs = getOperationInputs();

        setOperationInputs(depositReleaseDepositInputs);

    }

    @Override
    protected DepositSvcReleaseDepositInputs getOperationInputs() {

        return new DepositSvcReleaseDepositInputs();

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

    }
