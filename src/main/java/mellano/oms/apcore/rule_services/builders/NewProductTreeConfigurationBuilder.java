/*
 * Carries the options for building a new product tree: the offer and product catalog ids, the
 * order action type, a map of reference parents, the sales channel and several flags. The
 * constructor sets the five required values, and the other fields keep Java defaults, false or
 * null, until their setters run. Each setter returns this, so options chain, for example new
 * NewProductTreeConfigurationBuilder(o, p, t, parents, ch).setExpand(true).setRetrieveAll(true).
 * There is no build step: whoever receives the object reads each value back through the getters.
 */
package mellano.oms.apcore.rule_services.builders;

import mellano.oms.infra.domains.ActionTypeTP;

import java.util.Map;

/**
 * This class is a builder class that encapsulates how the new Product Tree 
 * is to be constructed inside the Action Parts Items
 * 
 *
 */
public class NewProductTreeConfigurationBuilder
{

      /**
       * Stays false unless setRetrieveAll(true) is called; the constructor does not touch it, and
       * neither do the other flags' setters.
       */
      private boolean retrieveAll; 
      private String offerCatalogId;
      private String productCatalogId;
      private ActionTypeTP.ActionType oaType; 
      /**
       * Raw Map stored by reference, so later changes the caller makes to the same map are visible
       * through getRefParents.
       */
      private Map refParents; 
      private Map anotherRefParents; 
      /**
       * Null unless setExistingTrees is called, so readers must allow for a missing map.
       */
      private Map existingTrees; 
      /**
       * Only the constructor assigns this; unlike the other fields it has no setter, so a
       * different channel needs a new builder.
       */
      private String salesChannel; 
      private boolean expand; 
      private boolean addOnOffer; 
      private boolean createNonDefaultComponents;
      /**
       * Free-form String kept apart from oaType; null until setAction is called.
       */
      private String action;
    
    /**
     * Constructor for the builder
     * @param iOfferCatalogId
     * @param iProductCatalogId
     * @param iOaType
     * @param iRefParents
     * @param iSalesChannel
     */
    public NewProductTreeConfigurationBuilder(String iOfferCatalogId,
                                                  String iProductCatalogId,
                                                  ActionTypeTP.ActionType iOaType, 
                                                  Map iRefParents, String iSalesChannel)
     {
       //
       //  Set in the needed parameters
       //
       this.offerCatalogId      =iOfferCatalogId;
       this.productCatalogId    =iProductCatalogId;
       this.oaType              =iOaType;
       this.refParents          =iRefParents;
       this.salesChannel        =iSalesChannel;
     }
    
    
    public Map getAnotherRefParents() { 
      return anotherRefParents; 
    }
    
    public NewProductTreeConfigurationBuilder setAnotherRefParents(Map val) { 
      this.anotherRefParents=val;
      return this; 
    }
    
    public Map getExistingTrees() { 
      return existingTrees; 
    }
    
    public NewProductTreeConfigurationBuilder setExistingTrees(Map val) { 
      this.existingTrees=val;
      return this; 
    }

    public boolean isExpand() { 
      return expand; 
    }
    
    public NewProductTreeConfigurationBuilder setExpand(boolean val) { 
      this.expand=val;
      return this; 
    }
    
 
    public boolean isAddOnOffer() { 
      return addOnOffer; 
    }
    
    public NewProductTreeConfigurationBuilder setAddOnOffer(boolean val) { 
      this.addOnOffer=val;
      return this; 
    }
    
    
    
    public ActionTypeTP.ActionType getOaType() { 
      return oaType; 
    }
    
    public NewProductTreeConfigurationBuilder setOaType(ActionTypeTP.ActionType val) { 
      this.oaType=val;
      return this; 
    }
    
    
    public String getOfferCatalogId() { 
      return offerCatalogId; 
    }
    
    public NewProductTreeConfigurationBuilder setOfferCatalogId(String val) { 
      this.offerCatalogId=val;
      return this; 
    }
    
    public String getProductCatalogId() { 
      return productCatalogId; 
    }
    
    public NewProductTreeConfigurationBuilder setProductCatalogId(String val) { 
      this.productCatalogId=val;
      return this; 
    }
    
    public Map getRefParents() { 
      return refParents; 
    }
    
    public NewProductTreeConfigurationBuilder setRefParents(Map val) { 
      this.refParents=val;
      return this; 
    }
    
    public boolean isRetrieveAll() { 
      return retrieveAll; 
    }
    
    public NewProductTreeConfigurationBuilder setRetrieveAll(boolean val) { 
      this.retrieveAll=val;
      return this; 
    }
    
    
    public String getSalesChannel() { 
      return salesChannel; 
    }
    public String getAction() { 
      return action; 
    }
    
    public NewProductTreeConfigurationBuilder setAction(String val) { 
      this.action=val;
      return this; 
    }
    
    public boolean isCreateNonDefaultComponents() { 
      return createNonDefaultComponents; 
    }
    
    public NewProductTreeConfigurationBuilder setCreateNonDefaultComponents(boolean val) { 
      this.createNonDefaultComponents=val;
      return this; 
    }
    
}
