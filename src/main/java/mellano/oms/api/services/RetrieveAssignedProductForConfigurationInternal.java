/*
 * Reuses the parent's rule and quotation flow and only adds its own lazily created shared
 * instance. execute just calls the parent's, so a caller sets the new and modified product lists
 * on this instance before running it.
 */
package mellano.oms.api.services;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;

/**
 * This API is called to configure an assigned product. It reuses the
 * rules and quotation handling of RetrieveProductForConfigurationInOrderInternal.
 */
public class RetrieveAssignedProductForConfigurationInternal extends RetrieveProductForConfigurationInOrderInternal {

     /**
      * A static field separate from the parent's, so this getInstance and the parent's return
      * different objects.
      */
     private static volatile RetrieveAssignedProductForConfigurationInternal instance = null;  

     public static RetrieveAssignedProductForConfigurationInternal getInstance() { 
        if (instance != null) {
            return instance;
        }
        createInstance();
        return instance;
    }

    private static synchronized void createInstance() { 
        if (instance != null) 
            return;
        instance = (RetrieveAssignedProductForConfigurationInternal) Factory.CreateAnon(RetrieveAssignedProductForConfigurationInternal.class); 
    }

    @Override
    public ErrorCode execute() {
        return super.execute();
    }
}
