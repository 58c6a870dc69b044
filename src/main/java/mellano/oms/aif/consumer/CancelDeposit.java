/*
 * Client for the deposit-cancel operation that plugs into ExtOperationBase.invoke(). createAndInit
 * builds an instance through Factory and attaches an empty inputs object, and callers set the
 * deposit lists and cancellation reasons. invoke() then maps this object into the inputs with
 * DataMapper, calls the service and maps any results back.
 */
package mellano.oms.aif.consumer;

import mellano.oms.aif.base.ExtOperationBase;
import mellano.oms.apbiz.ApDeposit;
import mellano.oms.apbiz.CalculatedDeposit;
import mellano.oms.infra.Factory;

import com.mellano.aif.consumer.OperationResults;
import com.mellano.services.customerdomain.accountactivity.DepositSvcCancelDepositInputs;

import java.util.List;

public class CancelDeposit extends ExtOperationBase<DepositSvcCancelDepositInputs, OperationResults> {

    public static final String operationName = "com.mellano.services.customerdomain.accountactivity.DepositSvc.cancelDeposit";

    private List<CalculatedDeposit> calculatedDepositList;
    private List<ApDeposit> apDepositList;
    private List<String> cancelationReasonsList;

    public static CancelDeposit createAndInit() {

        CancelDeposit cancelDepositClient = (CancelDeposit) Factory.CreateAnon(CancelDeposit.class);
        cancelDepositClient.setInput();
        return cancelDepositClient;
    }

    /**
     * Must run before invoke(), or operationInputs stays null and inputMapping skips the mapping.
     * Calling it again replaces the inputs with a new empty object.
     */
    protected void setInput() {

        DepositSvcCancelDepositInputs depositCancelDepositInputs = getOperationInputs();

        setOperationInputs(depositCancelDepositInputs);

    }

    @Override
    protected DepositSvcCancelDepositInputs getOperationInputs() {

        return new DepositSvcCancelDepositInputs();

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

    public List<String> getCancelationReasons() {
        return cancelationReasonsList;
    }

    public void setCancelationReasons(List<String> cancelationReasons) {
        this.cancelationReasonsList = cancelationReasons;
    }
}
