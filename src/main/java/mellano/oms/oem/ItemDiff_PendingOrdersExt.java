/*
 * Lazily created singleton of extension hooks for pending-order item diffs. Each public static
 * method delegates to a protected hook on the instance. The default hooks accept every item and
 * turn off the referenced-relation options.
 */
package mellano.oms.oem;

import mellano.oms.apcore.ApItem;
import mellano.oms.infra.Factory;

public class ItemDiff_PendingOrdersExt
{
    /**
     * Volatile, so the unsynchronized null check in getInstance sees a fully built instance
     * created under the lock in createInstance.
     */
    private static volatile ItemDiff_PendingOrdersExt instance = null;

    public static ItemDiff_PendingOrdersExt getInstance(){
        if ( ItemDiff_PendingOrdersExt.instance == null)
            createInstance();
        return ItemDiff_PendingOrdersExt.instance;
    }

    private static synchronized void createInstance()
    {
        // Rechecked under the lock so that concurrent first calls create only one instance; the
        // factory result is cast here, so it must be this class or a subclass.
        if (ItemDiff_PendingOrdersExt.instance == null)
             ItemDiff_PendingOrdersExt.instance =
                     (ItemDiff_PendingOrdersExt)Factory.CreateAnon(ItemDiff_PendingOrdersExt.class);
    }

    public static boolean isSuitableComponentForDiff(ApItem item){
        return getInstance()._isSuitableComponentForDiff(item);
    }
    protected boolean _isSuitableComponentForDiff(ApItem item ){
        return true;
    }

    public static boolean useReferencedSubordinates(){
        return getInstance()._useReferencedSubordinates();
    }
    protected boolean _useReferencedSubordinates(){
        return false;
    }

    public static boolean useReferencedDominants(){
        return getInstance()._useReferencedDominants();
    }
    protected boolean _useReferencedDominants(){
        return false;
    }
    
    public static boolean checkReferencedRelationsDiff() {
    	return getInstance()._checkReferencedRelationsDiff();
    }
    protected boolean _checkReferencedRelationsDiff() {
    	return false;
    }
}
