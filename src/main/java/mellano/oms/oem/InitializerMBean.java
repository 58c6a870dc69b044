/*
 * Management interface exposing the discontinue operation that Initializer implements.
 */
package mellano.oms.oem;

public interface InitializerMBean
{
    public boolean discontinueOrderUnit(String iOrderUnitID);
}
