/*
 * Looks up an offer instance by id at the maximum date and exposes its structure as a
 * BundleHierarchy in output. Hierarchy bundles get their tree from the bundle service, called with
 * APStatusTP.AC and APStateTP.AS; other offers get a two-level tree built here, with the offer as
 * root and its products as direct children. Callers set offerInstanceID, execute, then read
 * getOutput.
 */
package mellano.oms.api.services.oh;

import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.BundleHierarchy;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;

import java.util.ArrayList;
import java.util.List;

public class RetrieveProductOfferingInstanceInternal extends InnerServiceBase {

    private String offerInstanceID;

    private BundleHierarchy output;

    public static RetrieveProductOfferingInstanceInternal createInstance() {
        return (RetrieveProductOfferingInstanceInternal) Factory.CreateAnon(RetrieveProductOfferingInstanceInternal.class);
    }

    @Override
    protected ErrorCode executeImpl() {
        ErrorCode errorCode = ErrorCode.successCN;

        ErrorCodeHolder errorCodeHolder = new ErrorCodeHolder();
        ApOffer topOffer = (ApOffer) ApController.getItemByDate(getOfferInstanceID(), DateTime.getMaxTime(), errorCodeHolder);
        errorCode = errorCodeHolder.value;
        // Returns the lookup's code, which is success when the offer is simply not found, and
        // leaves output untouched in both cases.
        if (errorCode != ErrorCode.successCN || topOffer == null) {
            return errorCode;
        }

        if (topOffer.isHierarchyBundle()) {
            output = topOffer.getService_Bundle().getBundleHierarchy(null, APStatusTP.AC, APStateTP.AS);
        } else {
            output = buildBundleHierarchyForSimpleOffer(topOffer);
        }
        return errorCode;
    }

    /**
     * Each child takes the product's AP id, definition id and relation id, with parent and root
     * pointing at the offer node; an offer without products yields a root whose children are never
     * set.
     */
    protected BundleHierarchy buildBundleHierarchyForSimpleOffer(ApOffer topOffer) {
        BundleHierarchy bundle = BundleHierarchy.create();
        bundle.setNodeID(topOffer.getAPIdVal());
        bundle.setNodeCatalogID(topOffer.getCatalogItemIdVal());
        List<ApItem> products = topOffer.getProducts();
        if (products != null && !products.isEmpty()) {
            List<BundleHierarchy> children = new ArrayList<BundleHierarchy>();
            for (ApItem product : products) {
                BundleHierarchy child = BundleHierarchy.create();
                child.setNodeID(product.getAPIdVal());
                child.setNodeCatalogID(product.getProductDefinitionIdVal());
                child.setNodeRelationID(product.getRelationIdVal());
                child.setParentNodeID(topOffer.getAPIdVal());
                child.setParent(bundle);
                child.setRootID(topOffer.getAPIdVal());
                child.setRoot(bundle);
                children.add(child);
            }
            bundle.setChildren(children);
        }

        return bundle;
    }

    public BundleHierarchy getOutput() {
        return output;
    }

    public void setOutput(BundleHierarchy output) {
        this.output = output;
    }

    public String getOfferInstanceID() {
        return offerInstanceID;
    }

    public void setOfferInstanceID(String offerInstanceID) {
        this.offerInstanceID = offerInstanceID;
    }
}
