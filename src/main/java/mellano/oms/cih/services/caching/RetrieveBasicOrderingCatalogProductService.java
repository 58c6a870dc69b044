package mellano.oms.cih.services.caching;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.BasicOrderingCatalogProductInput;
import com.mellano.cih.services.oms.lib.BasicOrderingCatalogProductOutput;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferRefStruct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductRef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * For each offer in the input, collects basic dynamic products into m_dynamicProductsList. Offers
 * or products not found in the catalog are reported as information messages, and the service does
 * not fail.
 */
public class RetrieveBasicOrderingCatalogProductService extends BasicOrderingCatalogProductServiceBase {

    private BasicOrderingCatalogProductInput m_serviceInput;

    private BasicOrderingCatalogProductOutput m_serviceOutput;

    private String m_currentOfferVer;

    protected static final String INPUT_IS_INVALID = "Service input is invalid";

    protected static final String EMPTY_STRING = "";

    public void setBasicOrderingCatalogProductInput(
            BasicOrderingCatalogProductInput input) {
        this.m_serviceInput = input;
    }

    public BasicOrderingCatalogProductOutput getBasicOrderingCatalogProductOutput() {
        return m_serviceOutput;
    }

    /**
     * This method is used to check if the input attributes received by the
     * service are valid. If not - the appropriate Exception is thrown.
     */
    protected void inputMapping() throws CihBaseException {
        if (!isValidServiceInput()) {
            throw new InvalidUsageException(INPUT_IS_INVALID);
        }
        
        // Stored in the inherited field. inputMapping has already thrown on a null input, so this
        // dereference only runs with an input set.
        this.m_includeDataTypesInfo = this.m_serviceInput.isIncludeDataTypesInfo();
    }

    /**
     * This function should contain the functional implementation of the Service
     * the usage of the super class API should be done through accessors (Actual
     * parameters should be stored in private variables).
     */
    protected ErrorCode executeImpl() throws CihBaseException {
        DynamicProduct dynProduct = null;
        OrderingCatalogOfferRefStruct[] offerRefs = this.m_serviceInput
                .getCatalogOffersAndProducts();
        String offerId;
        String offerVer;
        Context ctx = new Context();
        // One context is built per call from the caller's sales channel and the upper-cased locale
        // language (for example "en" becomes "EN"). Every product created below shares it.
        ctx.setsalesChannel((this.getContext().getSalesChannel())
                .getValueAsString());
        ctx.setlanguage((this.getContext().getLocale()).getLanguage()
                .toUpperCase());
        // Reset on every call so that products from an earlier run are not carried into this
        // output.
        this.m_dynamicProductsList = new ArrayList();
        // In each iteration, retrieve the products related to the offer
        for (int i = 0; i < offerRefs.length; i++) {
            OrderingCatalogOfferID cihOfferId = offerRefs[i]
                    .getCatalogOfferRef().getCatalogOfferID();
            
            offerId = OPCEntityIDBaseAssist.getOPCCatalogID(cihOfferId);
            // Offers without a catalog ID are skipped silently; no message is added for them.
            if ((null == offerId) || offerId.equals(EMPTY_STRING)) {
                /*
                 *  no offer id was input - cannot use it
                 */
                continue;
            }
            offerVer = OPCEntityIDBaseAssist.getOPCVersion(cihOfferId);
            OrderingCatalogProductRef[] productRefs = offerRefs[i]
                    .getCatalogProductRefs();
            
            /*
             * calculate the PC version
             * - if the product version input is not null and not empty
             * -- use the product version ;
             * else
             * - if the offer version input is not null and not empty
             * -- use the offer version ;
             * else
             * - if the catalog version input is not null and not empty
             * -- use the catalog version ;
             * else - no version (null)
             */
            String pcVersion = this.calculatePCVersion(null, offerVer);
            
            /*
             * check that the calculated PC version exist
             */
            if (!this.isCatalogItemExist(offerId, pcVersion)) {
                // calculatePCVersion returns either a non-empty string or null. Message 1000114
                // carries the offer ID and the version; 1000122 carries only the offer ID and is
                // used when no version was resolved.
                if ((pcVersion != null) && (pcVersion.length() > 0)) {
                    List msgParams = new ArrayList();
                    msgParams.add(offerId);
                    msgParams.add(pcVersion);
                    this.addMessage(1000114, msgParams);
                } else {
                    List msgParams = new ArrayList();
                    msgParams.add(offerId);
                    this.addMessage(1000122, msgParams);
                }
                // A missing offer also skips its product refs, so none of its products are
                // returned.
                continue;
            }
            // Null or empty product refs means every product of the offer is returned.
            if ((null == productRefs) || (productRefs.length == 0)) {
                /*
                 *  no product refs input - get all the products for this offer
                 */
                this.m_currentOfferVer = offerVer;
                this.getProductsOfTheOfferAndCreateDynamicProducts(offerId, ctx);
                this.m_currentOfferVer = null;
                continue;
            }
            // for each product ref struct retrieve the basic product
            for (int j = 0; j < productRefs.length; j++) {
                OrderingCatalogProductID cihProductId = productRefs[j]
                        .getCatalogProductID();
                String productId = OPCEntityIDBaseAssist.getOPCCatalogID(cihProductId);
                String productVer = OPCEntityIDBaseAssist.getOPCVersion(cihProductId);
                // The product's own version wins over the offer's. For example, product "3" with
                // offer "2" gives "3"; product "" with offer "2" gives "2".
                pcVersion = this.calculatePCVersion(productVer, offerVer);
                /*
                 * check if the PC version exist
                 */
                if (!isCatalogItemExist(productId, pcVersion)) {
                    List msgParams = new ArrayList();
                    msgParams.add(offerId);
                    msgParams.add(productId);
                    // The message names the offer and the product but not the version tried.
                    // Processing continues with the next product ref.
                    this.addMessage(1000115, msgParams);
                    continue;
                }
                /*
                 * Time to create the basic product - let's roll
                 */
                dynProduct = this.createBasicDynamicProduct(offerId, productId,
                        pcVersion, ctx);
                // A null result is dropped without any message.
                if (dynProduct != null) {
                    this.m_dynamicProductsList.add(dynProduct);
                }
            } // each product ref struct
        } // each offer ref struct
        // Success is returned even when every offer or product was skipped; the reasons appear
        // only in the messages.
        return ErrorCode.successCN;
    }

    /**
     * Adds an information message with the given id and parameters to the
     * service messages, creating the message list if needed.
     */
    protected void addMessage(int msgId, List msgParams) {
        // The message list is created lazily and handed to the base class through setMessages, so
        // later messages append to the same list.
        List msgs = this.getMessages();
        if (null == msgs) {
            msgs = new ArrayList();
            this.setMessages(msgs);
        }
        IlMessage msg = new IlMessage(msgId, msgParams);
        msgs.add(msg);
    }

    /**
     * Check if the catalog item exist
     *
     * @param cid
     *            the catalog item ID
     * @param pcVersion
     *            The catalog item version
     * @return boolean that tell if the catalog item exist or not.
     */
    protected boolean isCatalogItemExist(String cid, String pcVersion) {
        PcCatalogItem pcItem = null;
        if (pcVersion != null) {
            // A non-null version must be a decimal integer string, or Integer.valueOf throws
            // NumberFormatException, which is not caught here. Without a version the lookup is by
            // key alone.
            pcItem = PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid(cid,
                    -2147483647, Integer
                            .valueOf(pcVersion).intValue());
        } else {
            pcItem = PcCatalogItem.getCatalogItemByKey(cid);
        }
        return (pcItem != null);
    }

    /**
     * This method is used to construct the output of the service.
     */
    protected Object outputMapping() throws CihBaseException {
        super.outputMapping();
        this.m_serviceOutput = new BasicOrderingCatalogProductOutput();
        this.m_serviceOutput.setOrderingCatalogProducts(convertOrderingCatalogProductMapToArray());
        this.m_serviceOutput
                .setOrderingCatalogRelations(convertOrderingCatalogRelationMapToArray());
        this.m_serviceOutput.setInformationMessages(this.getCihMessages());
        return m_serviceOutput;
    }

    protected boolean isValidServiceInput() {
        // Only the offers array is mandatory. An empty array passes and yields no products.
        if (this.m_serviceInput != null&&this.m_serviceInput.getCatalogOffersAndProducts()!= null) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first non-empty version out of the product version, the
     * offer version and the catalog version of the input, or null if none is
     * given.
     */
    protected String calculatePCVersion(String productVersion, String offerVersion) {
        // An empty string counts as absent at every level, so the result is a non-empty string or
        // null.
        if ((null != productVersion) && !productVersion.equals(EMPTY_STRING)) {
            return productVersion;
        }
        if ((null != offerVersion) && !offerVersion.equals(EMPTY_STRING)) {
            return offerVersion;
        }
        String catalogVer = this.m_serviceInput.getCatalogVersion();
        if ((null != catalogVer) && !catalogVer.equals(EMPTY_STRING)) {
            return catalogVer;
        }
        return null;

    }

    /*
     * Gets the offer from the PC and creates a dynamic product for each
     * product definition that is a child of one of its sub relations.
     */
    protected void getProductsOfTheOfferAndCreateDynamicProducts(
            String offerId, Context ctx) {
        String offerVer = this.m_currentOfferVer;
        DynamicProduct dynProduct = null;
        ProductOfferDefinition offer = (ProductOfferDefinition) PcCatalogItem
                .getCatalogItemByKey(offerId);
        // Each sub relation whose child is a product definition yields one product; children of
        // other types are skipped.
        for (Iterator iterator = offer.getSubRelations().iterator(); iterator.hasNext();) {
            Relation subRelation = (Relation) iterator.next();

            PcCatalogItem subItem = subRelation.getCHILDVal();
            if (subItem instanceof PcProductDefinition) {
                // offerVer is the requested offer version if one was given; otherwise the
                // version resolves to the input catalog version or to null.
                String pcVersion = calculatePCVersion(null, offerVer);
                dynProduct = this.createBasicDynamicProduct(offer
                        .getCIdVal(), subItem.getCIdVal(),
                        pcVersion, ctx);
                if (dynProduct != null) {
                    this.m_dynamicProductsList.add(dynProduct);
                }
            }
        }
    }

}
