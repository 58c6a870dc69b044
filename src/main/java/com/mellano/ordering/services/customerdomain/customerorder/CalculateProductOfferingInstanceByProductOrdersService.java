/*
 * Validates a request for product offering instances, resolves the requested offer IDs and the
 * optional order, and asks CalculateOfferBundleByOrderInternal for the root bundles of those
 * offers. Each bundle is then mapped to a simple or bundled ProductOfferingInstance. inputMapping
 * fills the order, offer list and mask flags that executeImpl and outputMapping read, and
 * executeImpl stores the bundles that outputMapping converts. The read mask decides whether
 * catalog details are mapped, and exactly one of SUMMARY or COMPLETE must be present.
 */
package com.mellano.ordering.services.customerdomain.customerorder;

import mellano.epi.mapping.DataMapper;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.BundleHierarchy;
import mellano.oms.apcore.BundleHierarchyProducts;
import mellano.oms.api.services.oh.CalculateOfferBundleByOrderInternal;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderHolder;

import com.mellano.informationmodel.productdomain.product.BundledProductOfferingInstance;
import com.mellano.informationmodel.productdomain.product.ProductOfferingInstance;
import com.mellano.informationmodel.productdomain.product.SimpleProductOfferingInstance;
import com.mellano.ordering.mapping.offer.PimOfferingFilter;
import com.mellano.ordering.services.base.BusinessServiceBase;
import com.mellano.services.common.EntityNotFoundException;
import com.mellano.services.common.EntityStatusTransitionException;
import com.mellano.services.common.InconsistentParametersException;
import com.mellano.services.common.InvalidMaskCombinationException;
import com.mellano.services.common.InvalidMaskException;
import com.mellano.services.common.MandatoryParameterMissingException;
import com.mellano.services.customerdomain.customerorder.ProductOfferingInstanceInOrderMask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 *
 * BusinessService to manage calculateProductOfferingInstanceByProductOrders API.
 */
public class CalculateProductOfferingInstanceByProductOrdersService extends BusinessServiceBase
{
  /**
   * Bit flags combined in masks: SUMMARY sets bit 1, COMPLETE sets bit 2, and maskOff is the empty
   * set before any mask is read.
   */
  static final int maskOff      = 0;
  static final int maskSummary  = 1;
  static final int maskComplete = 2;

  /**
   * Set by inputMapping; outputMapping reads the COMPLETE bit to decide whether catalog details
   * are mapped.
   */
  int masks;
    /**
   * The ProductOrderID parameter.
   */
  private String productOrderID;

  /**
   * The ProductOfferingInstanceIDs parameter.
   */
  private String [] productOfferingInstanceIDs;

  /**
   * The ReadMask parameter.
   */
  private ProductOfferingInstanceInOrderMask [] readMask;

  /**
   * The ProductOfferingInstances  parameter.
   */
  private ProductOfferingInstance [] productOfferingInstances;

  /**
   * Offers resolved from productOfferingInstanceIDs in inputMapping, keeping only lookups that
   * succeeded and returned an offer. When inputMapping returns normally, the list holds at least
   * one entry.
   */
  private List<ApOffer> offerInstances;

  /**
   * Stays null when no productOrderID is given, and is then passed as null to the internal
   * calculation.
   */
  private OmOrder order;
  /**
   * Root bundles from the internal calculation. Entries may be null, which both validateBundles
   * and outputMapping tolerate.
   */
  private List<BundleHierarchyProducts> bundledOfferProducts;


  @Override
  protected ErrorCode executeImpl() throws Exception
  {
    ErrorCode errorCode = ErrorCode.successCN;
    CalculateOfferBundleByOrderInternal internalService = CalculateOfferBundleByOrderInternal.createInstance();
    internalService.setOfferInstances(offerInstances);
    internalService.setOrder(order);

    // A failing code from the internal service is returned as is, skipping bundle retrieval and
    // validation and leaving bundledOfferProducts unchanged.
    errorCode = internalService.execute();
    if(errorCode != ErrorCode.successCN)
    {
      return errorCode;
    }

    // get the bundled offers for the offerInstances
    bundledOfferProducts = internalService.getRootBundles();


    // --- Validating the offers:
    validateBundles();

    return errorCode;
  }

  /**
   * Throws when no root bundle has a hierarchy, including when the list is empty; one non-null
   * bundle with a hierarchy is enough. The message names only the first resolved offer.
   */
  protected void validateBundles()
  throws EntityStatusTransitionException
  {
    // At least one root bundle must have a hierarchy, otherwise the offer is reported as not displayable.

    boolean activeProductsExist = false;

    for(BundleHierarchyProducts bundle : bundledOfferProducts)
    {
      if(bundle != null && bundle.getBundleHierarchy() != null)
      {
        activeProductsExist = true;
        break;
      }
    }

    if(!activeProductsExist)
    {
      // inputMapping throws unless it resolved at least one offer, so after it get(0) has an
      // entry.
      String offerName = offerInstances.get(0).getCATALOG_ITEM().getNameForGUIVal();
      IlMessage msg = new IlMessage(1000623,offerName);
      throw new EntityStatusTransitionException(msg.localize());

    }

  }


  @Override
  protected void
  inputMapping()
      throws Exception
  {
    ErrorCode returnCode = ErrorCode.successCN;

    // --- Checking the correctness of bundles mode ---
    if(!Ilinitializer.isOfferHierarchyMode())
    {
      // Offer hierarchy mode must be on; otherwise the request is rejected before any parameter is
      // read.
      throw new InconsistentParametersException("OfferHierarchyMode");
    }


    // -- Starting the parameter validation -----
    if(productOfferingInstanceIDs == null || productOfferingInstanceIDs.length == 0)
    {
      throw new MandatoryParameterMissingException("ProductOfferingInstanceIDs");
    }


    // The order is optional, but an ID that is given must resolve, or the call fails with
    // EntityNotFoundException.
    if(productOrderID != null)
    {
      OmOrderHolder orderH = new OmOrderHolder(null);
      returnCode = OmOrder.getOrderByUnitId(productOrderID,false,orderH);
      if(returnCode != ErrorCode.successCN)
      {
        throw new EntityNotFoundException("ProductOrderID");
      }
      order = orderH.value;
    }


    // ---- Checking the mask ----
    masks = maskOff;

    // An absent or empty read mask fails here, before any flag is set.
    if(readMask == null || readMask.length == 0)
       throw new MandatoryParameterMissingException("ReadMask");


    // Mask values other than SUMMARY and COMPLETE set no bit. For example, {SUMMARY} gives masks =
    // 1, {COMPLETE} gives 2 and {SUMMARY, COMPLETE} gives 3.
    for (ProductOfferingInstanceInOrderMask mask : readMask)
    {
      if(mask.getValue().equals(ProductOfferingInstanceInOrderMask.SUMMARY.getValue()))
      {
        masks|=maskSummary;
      }

      if (mask.getValue().equals(ProductOfferingInstanceInOrderMask.COMPLETE.getValue()))
      {
        masks|=maskComplete;
      }
    }

    // A non-empty mask with neither recognized value leaves masks at 0 and is rejected.
    if (masks == 0)
    {
      throw new InvalidMaskException("ReadMask");
    }

    // check combinations
    if((masks & maskSummary) != 0)
    {
      // Both bits set (masks = 3) is rejected, so SUMMARY and COMPLETE cannot be combined.
      if((masks & maskComplete) != 0)
      {
        throw new InvalidMaskCombinationException("ReadMask");
      }
    }

    // --- Getting the offer instances:
    offerInstances = new ArrayList<ApOffer>();

    // Validating the offer IDs in the offer instances array:
    int i = 0;
    // Null IDs and IDs whose lookup fails are skipped, and i counts the resolved offers. For
    // example, IDs {"a", null, "b"} where only "b" resolves give a list of one entry and i = 1,
    // which passes.
    for(String offerInstanceId : productOfferingInstanceIDs)
    {
      if(offerInstanceId != null)
      {
        ErrorCodeHolder errorCodeHolder = new ErrorCodeHolder();
        // Each ID is looked up at the maximum time, and errorCodeHolder carries the lookup status.
        ApOffer rootApOffer = (ApOffer)ApController.getItemByDate(offerInstanceId, DateTime.getMaxTime(), errorCodeHolder);
        ErrorCode returnVal = errorCodeHolder.value;
        if(returnVal == ErrorCode.successCN && rootApOffer!= null)
        {
          i++;
          offerInstances.add(rootApOffer);
        }
      }
    }
    if(i == 0)
    {
      throw new EntityNotFoundException("ProductOfferingInstanceIDs");
    }

  }

  @Override
  protected ProductOfferingInstance[] outputMapping() throws Exception
  {
    Map<String, Object> contextMap = new HashMap<String, Object>();
    // With COMPLETE set, mapCatalogDetails is TRUE; with SUMMARY only, it is FALSE.
    if ((masks & maskComplete)!=0)
    {
        contextMap.put("mapCatalogDetails", Boolean.TRUE);
    }
    else
    {
        contextMap.put("mapCatalogDetails", Boolean.FALSE);
    }
    DataMapper.setMapContexts(contextMap);

    // Without bundles, whatever productOfferingInstances already holds is returned, which is null
    // unless a setter assigned it.
    if(bundledOfferProducts == null || bundledOfferProducts.isEmpty())
    {
      return productOfferingInstances;

    }
    List<ProductOfferingInstance> bundles = new ArrayList<ProductOfferingInstance>();
    for(BundleHierarchyProducts bundledOfferProduct : bundledOfferProducts)
    {
      ProductOfferingInstance offer = null;
      if(bundledOfferProduct != null)
      {
        // The current bundle's products map is put into the same map handed to DataMapper above,
        // replacing the previous bundle's entry.
        contextMap.put("productsMap", bundledOfferProduct.getProductsMap());

        BundleHierarchy bundledHierarchy = bundledOfferProduct.getBundleHierarchy();
        // PimOfferingFilter decides for each hierarchy whether a simple or a bundled instance is
        // built before DataMapper fills it.
        if(PimOfferingFilter.isSimpleOffer(bundledHierarchy))
        {
          offer = new SimpleProductOfferingInstance();
        }
        else
        {
          offer = new BundledProductOfferingInstance();

        }
        DataMapper.map(EpiSessionContext.getCurrentSession(),bundledHierarchy,offer);
      }

      // A null bundle still adds a null element, so the output array keeps one slot per root
      // bundle.
      bundles.add(offer);
    }

    // The result is also stored in the field, so getProductOfferingInstances returns it
    // afterwards.
    productOfferingInstances = (ProductOfferingInstance[]) bundles.toArray(new ProductOfferingInstance[bundles.size()]);

    return productOfferingInstances;
  }

  /**
   * Gets the product order Id
   * @return the product order Id
   */
  public String getProductOrderID() {
    return productOrderID;
  }

  /**
   *Sets the product order Id
   * @param productOrderID the product order Id
   */
  public void setProductOrderID(String productOrderID) {
    this.productOrderID = productOrderID;
  }

  /**
   * Gets the ProductOfferingInstanceIDs.
   */
  public String[] getProductOfferingInstanceIDs() {
    return productOfferingInstanceIDs;
  }

  /**
   * Sets the ProductOfferingInstanceIDs.
   */
  public void setProductOfferingInstanceIDs(String[] productOfferingInstanceIDs)
  {
    this.productOfferingInstanceIDs = productOfferingInstanceIDs;
  }

  /**
   * Gets the ReadMask.
   */
  public ProductOfferingInstanceInOrderMask [] getReadMask() {
    return readMask;
  }

  /**
   * Sets the ReadMask.
   */
  public void setReadMask(ProductOfferingInstanceInOrderMask [] readMask) {
    this.readMask = readMask;
  }

  /**
   * Gets the ProductOfferingInstances .
   */
  public ProductOfferingInstance [] getProductOfferingInstances() {
    return productOfferingInstances;
  }

  /**
   * Sets the ProductOfferingInstances.
   */
  public void setProductOfferingInstances(ProductOfferingInstance [] productOfferingInstances) {
    this.productOfferingInstances = productOfferingInstances;
  }

  // Bundles and root objects:
  public List<ApOffer> getOfferInstances()
  {
    return offerInstances;
  }

  /**
   * Lets callers supply offers directly; inputMapping replaces this list with a new one when it
   * runs.
   */
  public void setOfferInstances(List<ApOffer> offerInstances)
  {
    this.offerInstances = offerInstances;
  }

  public List<BundleHierarchyProducts> getBundledOffers()
  {
    return bundledOfferProducts;
  }

  public void setBundledOffers(List<BundleHierarchyProducts> bundledOfferProducts)
  {
    this.bundledOfferProducts = bundledOfferProducts;
  }

  public OmOrder getOrder()
  {
    return order;
  }

  public void setOrder(OmOrder order)
  {
    this.order = order;
  }
}
