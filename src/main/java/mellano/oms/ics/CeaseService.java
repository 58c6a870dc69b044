package mellano.oms.ics;

/**
 * Ceases an existing product.
 */


public interface CeaseService extends ChangeServiceBase
{

 

}
