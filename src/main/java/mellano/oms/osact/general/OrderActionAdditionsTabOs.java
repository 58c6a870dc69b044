/*
 * Persistent additions tab for an order action. It overrides the operator-porting switch so that
 * the switch is enabled only when the activity has a product and either the tab is in quantity
 * configuration or the product belongs to SwitchService, HuntingGroup or Indialing. Any exception
 * pushes message 3009 and leaves the switch disabled.
 */
package mellano.oms.osact.general;

import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.osact.foundation.OrderActionAdditionsTab;

public abstract class OrderActionAdditionsTabOs extends OrderActionAdditionsTab 
        implements mellano.epi.reflect.Persistent {

  public static final String atch$OrderActionAdditionsTabOs$PrimaryKey = "ObjName";

  public static IlEntity find(String pk) {
    return (IlEntity)
      mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(OrderActionAdditionsTabOs.class, pk);
  }

  public static IlEntity create(String pk) throws mellano.epi.datamanager.DataManagerException {
        return (IlEntity)
            mellano.epi.datamanager.DataManagerFactory.get().create(OrderActionAdditionsTabOs.class, pk);
  }

    @Override
    protected boolean isEnableOperatorPorting() {
        try{
            mellano.oms.apcore.ApItem lProduct = getm_activity().getProductRefVal();
            // The null check comes first and short-circuits, so with no product neither
            // isQuanityConfiguration nor any group check is called. For example, a product that is
            // in HuntingGroup without quantity configuration enables porting.
            if (lProduct != null && 
                (isQuanityConfiguration() || 
                 lProduct.isBelongToGroup("SwitchService") || 
                 lProduct.isBelongToGroup("HuntingGroup")  || 
                 lProduct.isBelongToGroup("Indialing"))){
                return true;
            }  
            else{
                return false;
            }
        }
        catch(Exception e){
            IlMessage msg = new IlMessage(3009,e,true);
	    IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

}
