package mellano.oms.apcore;

import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrderAction;

import java.util.Iterator;

/**
 * Base defaults with no item: getITEM and getItemVal return null, so isOAofMyProduct returns false
 * unless a subclass overrides getITEM.
 */
abstract public class ApCustomerReferenceOrig extends ApVersion
{
    protected ApObj getITEM() { return null; }
    
    
       /**
     * getItemVal - Returns the ApItem of the ApCustomerReference.
     * @return ApItem. temporary returns null
     */
    @Override
    public ApItem getItemVal()
    {	return null; }

    
    /**
     * Matches when any version of the main product carries an order action whose order unit ID
     * equals iOAId. Versions without an order action are skipped.
     */
    @Override
    public boolean isOAofMyProduct( String iOAId )
    {
      try
      {
        ApObj obj = null;
        ListSet versions = new TypedListSet(ApVersion.class);
        ApItem prod = null;
        OmOrderAction orderAction = null;
    		  
        obj = getITEM(); // for customer reference the ref. to product is ITEM
        if ( obj == null )
        {
          return false;
        }

        prod = (ApItem)obj.getLastVersion();//the last version is ok for us
        if ( prod == null )
        {
          return false;
        }

        obj = prod.getMAIN_ITEMObj();//go up to the main product object
        if ( obj == null )
        {
          return false;
        }
    
        // Full versions are loaded here because each version's order action is needed.
        versions = new ProtectableListSet(obj.getAllVersions());
        
        Iterator itr = versions.iterator();
        while ( itr.hasNext() )
        {
  			ApVersion v = (ApVersion)itr.next();

  			orderAction = v.getOrderAction();
  			if ( orderAction != null )
  			{
  			  if ( iOAId.equals(orderAction.getOrderUnitIdVal()) ) //update at the order unit level
  			  {
  			      return true;
  			  }
  			}
        }
      }
      
      catch( Exception e )
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      return false;
    }


}
