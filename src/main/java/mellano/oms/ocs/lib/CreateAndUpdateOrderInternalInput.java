/*
 * Input for internal order creation and update. On top of the OrderInfo from
 * CreateOrderEntityInternalInput, it adds order action infos, a calculated deposit, and a flag
 * that limits handling to the input order actions. Fields start as null or false until they are
 * set, and the setters store the references exactly as passed.
 */
package mellano.oms.ocs.lib;

import mellano.oms.apbiz.CalculatedDeposit;
import mellano.oms.infra.Factory;

import java.util.List;

public class CreateAndUpdateOrderInternalInput extends
		CreateOrderEntityInternalInput {
	private List<OrderActionInfo> m_orderActionInfos;
	
    private CalculatedDeposit calculateDeposit=null;
    
    /**
     * This primitive field defaults to false, so isHandleInputOrderActionsOnly reports false
     * unless a caller sets it.
     */
    private boolean handleInputOrderActionsOnly;
    
	/**
	 * This hides the parent's create(), and CreateOrderInternalInput in turn hides this one, so
	 * call create() on the exact type you need.
	 */
	public static CreateAndUpdateOrderInternalInput create() {
		return (CreateAndUpdateOrderInternalInput) Factory
				.CreateAnon(CreateAndUpdateOrderInternalInput.class);

	}

	public List<OrderActionInfo> getOrderActionInfos() {
		return m_orderActionInfos;
	}

	public void setOrderActionInfos(List<OrderActionInfo> orderActionInfos) {
		m_orderActionInfos = orderActionInfos;
	}

    /**
     * @return Returns the calculateDeposit.
     */
    public CalculatedDeposit getCalculateDeposit() {
        return calculateDeposit;
    }
    /**
     * @param calculateDeposit The calculateDeposit to set.
     */
    public void setCalculateDeposit(CalculatedDeposit calculateDeposit) {
        this.calculateDeposit = calculateDeposit;
    }

    /**
     * @return true if only the input order actions should be handled
     */
    public boolean isHandleInputOrderActionsOnly() {
        return handleInputOrderActionsOnly;
    }

    public void setHandleInputOrderActionsOnly(boolean value) {
        handleInputOrderActionsOnly = value;
    }
	
}
