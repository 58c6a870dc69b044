package mellano.oms.ics;

/**
 * Changes an existing product and provides it ID information.
 */


public interface ChangeServiceBase extends Service
{

 

}
