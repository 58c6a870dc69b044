/*
 * Builds catalog data for callers that preload caches, from a single instance obtained lazily
 * through Factory.CreateAnon. getDomainsInfo turns each domain returned by Queryagent.getDomains
 * into a Domain element through createDomain. getBasicProductDefinition works out one order action
 * type for the whole request. It then produces dynamic products through createBasicDynamicProduct,
 * either one for a given product ID or one per product child of the offer. The heavy work is
 * delegated to ProductConfigurationServices.
 */
package mellano.oms.api.services;

import mellano.epi.util.TypedCollection;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.api.ProcessingException;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.BaseProductInput;
import mellano.oms.omsinterface.Domain;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.GetBasicProductDefinitionRequest;
import mellano.oms.omsinterface.GetBasicProductDefinitionResponse;
import mellano.oms.omsinterface.GetDomainsInfoRequest;
import mellano.oms.omsinterface.GetDomainsInfoResponse;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.ProductResult;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Queryagent;
import mellano.oms.pc.Relation;
import mellano.oms.pc.RelationsParameters;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Class containing caching APIs
 */
public class CachingServices {
  private static CachingServices theOne = null;

  /**
   * Both this method and createInstance are synchronized on the class, so concurrent first calls
   * still create only one instance.
   */
  public static synchronized CachingServices getInstance() {
    if (theOne == null) {
      createInstance();

    }
    return theOne;
  }

  private static synchronized void createInstance() {

    // The instance comes from Factory.CreateAnon and is cast to CachingServices rather than built
    // with a constructor.
    theOne  = (CachingServices)Factory.CreateAnon(CachingServices.class);

  }

  /**
   * This API is called to preload the Domains.
   *
   * @param gdireq getDomainsInfo request document.
   * @param ctx context.
   *
   * @return getDomainsInfoResponse document with all domains.
   *
   */
  public GetDomainsInfoResponse getDomainsInfo(
      GetDomainsInfoRequest gdireq, Context ctx) {

    // Neither the request document nor the context is read; the response always carries every
    // domain Queryagent returns.
    List pcDomains = Queryagent.getDomains();

    GetDomainsInfoResponse gdir = new GetDomainsInfoResponse();

    Iterator itr = pcDomains.iterator();
    while(itr.hasNext()) {
      DdsDynamicDomain domain = (DdsDynamicDomain)itr.next();
      // createDomain returns null when conversion fails, and that null is passed to addDomain
      // unchanged; the failure itself is recorded only on the session message stack.
      gdir.addDomain(createDomain(domain));
    }
    return gdir;
  }

    /**
     * Create a Domain instance out of a domain.
     *
     * @param dd domain instance.
     *
     * @return Domain instance, or null if it could not be created.
     *
     */
    protected Domain createDomain(DdsDynamicDomain dd) {
      Domain dm;

      try {

          ProductConfigurationServices pcs = ProductConfigurationServices.
                                             getInstance();

          dm = new Domain();

          dm.setdomainName(dd.getDomainNameVal());

          // Each coded attribute is stored twice: as a code string from _custToString and as a
          // display text decoded for the current session locale.
          dm.setdataTypeCode(pcs._custToString(dd.getDataTypeVal()));
          dm.setdataType(dd.getDataTypeVal()
                         .getDecode(IlSession.getSession().getLocale()));

          dm.setdomainTypeCode(pcs._custToString(dd.getDomainTypeVal()));
          dm.setdomainType(dd.getDomainTypeVal()
              .getDecode(IlSession.getSession().getLocale()));

          String defVal = dd.getDefaultValueVal();
          // Only a non-empty default value of a domain whose data type is DdsDataTypeTP.DT is
          // reformatted; for example, an empty default on a date domain is stored as the empty
          // string.
          if (defVal != null && !defVal.equals("") && DdsDataTypeTP.DT == dd.getDataTypeVal())
          {
            defVal = pcs._convertDateToXMLFormat(defVal);
          }
          dm.setdefaultValue(defVal);


          dm.setdataSizeAsInt(dd.getDataSizeVal());

          // The valid values from _createValidValues are cast to TypedCollection before being
          // attached.
          dm.setValidValue((TypedCollection) pcs._createValidValues(dd));

      } catch (Exception e) {
          // Any exception in the steps above discards the partly filled Domain, pushes message
          // 3009 with the exception and yields null.
          IlMessage ilm = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(ilm);
          dm = null;
      }
      return dm;

    }


    /**
     * This API retrieves basic Product Definitions.
     *
     * @param basicProductDefinitionRequest basicProductDefinitionRequest document which has baseProductInput
     *                                      with offerId string and context.
     *
     * @param requestCtx context.
     *
     * @return basicProductDefinitionResponse document with the created dynamic products.
     *
     */
    public GetBasicProductDefinitionResponse getBasicProductDefinition(
        GetBasicProductDefinitionRequest basicProductDefinitionRequest,
        Context requestCtx) throws ProcessingException {

      GetBasicProductDefinitionResponse basicProductDefinitionResponse = new
          GetBasicProductDefinitionResponse();

      Collection bpl = basicProductDefinitionRequest.getBaseProductInput();

      OrderAction oa = basicProductDefinitionRequest.getOrderAction();
      // A missing order action or a missing action type leaves the type string null.
      String actionTyprStr = (oa != null) ? oa.getorderActionType() : null;

      // A null type string falls back to ActionTypeTP.A; otherwise the code is looked up with
      // findByCodeNoAutoCreate, so no new entry is created for it.
      ActionTypeTP.ActionType oaType =  (actionTyprStr != null) ? (ActionTypeTP.ActionType)ActionTypeTP.def.findByCodeNoAutoCreate(actionTyprStr) : ActionTypeTP.A;

      Iterator itr = bpl.iterator();
      while (itr.hasNext()) {

        BaseProductInput baseProduct = (BaseProductInput) itr.next();
        String offerID = baseProduct.getofferId();
        String productId = baseProduct.getproductId();
        // Without a product ID the offer is expanded into its products; with one, exactly one
        // product is built for this input.
        if (productId == null)
        {

          ProductOfferDefinition offer = (ProductOfferDefinition)PcCatalogItem.getCatalogItemByKey(offerID);
          // Only the item-type filter is set, restricting the sub-relations to children of catalog
          // type PR; the other filters are null or empty.
          RelationsParameters rp = RelationsParameters.createRelationsParameters(null, null, null,
                                                                                 Collections.singletonList(CatalogItemTypeTP.PR),
                                                                                 null,
                                                                                 Collections.EMPTY_LIST,
                                                                                 Collections.EMPTY_LIST,
                                                                                 Collections.EMPTY_LIST);
          List relations = offer.getRelevSubRelByParams(rp);
          Iterator itr_prod = relations.iterator();
          while (itr_prod.hasNext())
          {
            Relation relation = (Relation)itr_prod.next();
            productId = relation.getchildId();

            // One dynamic product is added per relation, so an offer with two PR child relations
            // yields two products for this single input.
            basicProductDefinitionResponse.addDynamicProduct(createBasicDynamicProduct(offerID, productId, oaType, requestCtx));
          }
        }else {
          basicProductDefinitionResponse.addDynamicProduct(createBasicDynamicProduct(offerID, productId, oaType, requestCtx));
        }
      }

      return basicProductDefinitionResponse;

    }


     protected DynamicProduct createBasicDynamicProduct(String offerID, String productId, ActionTypeTP.ActionType oaType, Context ctx)
         throws ProcessingException
     {
       ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();

       // The language from the context is placed in this map, which is passed on as the
       // reference-parents argument.
       Map refParents = pcs._createMapAndSetLanguage(ctx);

       ProductResult pr = pcs._createNewProductTreeConfiguration(true, offerID, productId, oaType, refParents, null, null, ctx.getsalesChannel(), false);
       DynamicProduct dp = pr.getDynamicProduct();

       // A null dynamic product stops the whole request; message 3232 is built from the offer ID
       // and product ID, and its text becomes the ProcessingException message.
       if (dp == null)
       {
         List listInput = new LinkedList();
         listInput.add(offerID);
         listInput.add(productId);
         IlMessage ilm = new IlMessage(3232, listInput);
         throw new ProcessingException(ilm.getMsgText());
       }
       return dp;

   }



  }
