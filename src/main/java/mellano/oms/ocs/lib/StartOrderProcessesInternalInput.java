/*
 * Carries the parameters for starting an order's processes: the order ID, a target sales channel,
 * and two switches. One switch starts a process if none is running yet, the other checks the
 * order's validity first.
 */
package mellano.oms.ocs.lib;

import mellano.oms.infra.Factory;

public class StartOrderProcessesInternalInput 
{
    private String orderID;
    private String targetSalesChannel;
    /**
     * Both switches default to true, so a caller must clear them to skip starting or to skip the
     * validity check.
     */
    private boolean startProcessIfNotStarted = true;
    private boolean checkOrderValidity = true;
    public StartOrderProcessesInternalInput() 
    {
    }

    public boolean isCheckOrderValidity(){
        return checkOrderValidity;
    }
    public void setCheckOrderValidity(boolean checkOrderValidity){
        this.checkOrderValidity = checkOrderValidity;
    }
    public void setOrderID(String orderID) 
    {
        this.orderID = orderID;
    }

    public String getTargetSalesChannel() 
    {
        return targetSalesChannel;
    }

    public void setTargetSalesChannel(String targetSalesChannel) 
    {
        this.targetSalesChannel = targetSalesChannel;
    }

    public String getOrderID() 
    {
        return orderID;
    }

    public boolean isStartProcessIfNotStarted() 
    {
        return startProcessIfNotStarted;
    }

    public void setStartProcessIfNotStarted(boolean startProcessIfNotStarted) 
    {
        this.startProcessIfNotStarted = startProcessIfNotStarted;
    }

    /**
     * Goes through Factory.CreateAnon, while the public constructor remains available.
     */
    public static StartOrderProcessesInternalInput create()
    {
        return (StartOrderProcessesInternalInput)Factory.CreateAnon(StartOrderProcessesInternalInput.class);
    }
}
