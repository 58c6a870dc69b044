package mellano.oms.ics;

/**
 * Changes an existing product.
 */


public interface ChangeService extends ChangeServiceBase
{

 

}
