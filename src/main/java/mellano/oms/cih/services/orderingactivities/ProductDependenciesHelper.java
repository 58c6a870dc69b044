/*
 * Static validation helpers for product-dependency requests. One checks a new offer reference and
 * its product relations against the catalog. One checks that a catalog relation lies under the
 * product of another relation. One turns a session message into a checked InvalidUsageException.
 * The validators throw only for a missing offer identifier. Catalog-content errors are pushed as
 * an IlMessage onto the current session's message stack, and the method returns null or false, so
 * callers treat that result as an error already reported.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.epi.mapping.DataMapper;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.orderingactivities.lib.ReferencedOfferToProvide;
import com.mellano.cih.services.orderingactivities.lib.ReferencedProductToProvide;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelationID;

public class ProductDependenciesHelper {

    /**
     * Verifies validness of the new CatalogOffer and of the new products that are to replace existing products in the
     * current OrderAction
     * 
     * @throws InvalidUsageException
     */
    public static String validateNewOfferAndProducts(ReferencedOfferToProvide refOfferToProvide) throws InvalidUsageException {
        // A missing offer ID, or one with no catalog ID, throws at once instead of pushing a
        // message.
        OrderingCatalogOfferID newCatOfferID = refOfferToProvide.getOffer();

        if (newCatOfferID == null) {
            throw new InvalidUsageException();
        }

        String newOfferCID = OPCEntityIDBaseAssist.getOPCCatalogID(newCatOfferID);

        if (newOfferCID == null) {
            throw new InvalidUsageException();
        }

        // The catalog ID must resolve to an item whose type is OF; an unknown key or another item
        // type pushes a message naming the key and returns null.
        PcCatalogItem catItem = PcCatalogItem.getCatalogItemByKey(newOfferCID);

        if ((catItem == null) || (catItem.getItemTypeVal() != CatalogItemTypeTP.OF)) {
            // Error, the catalog item with id catItemID is not an Offer
            IlMessage msg = new IlMessage(1000225,
                    newOfferCID);

            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }

        // The cast relies on the OF type check above.
        ProductOfferDefinition newCatalogOffer = (ProductOfferDefinition) catItem;

        ReferencedProductToProvide[] refProducts = refOfferToProvide.getProducts();
        // A null array and an empty array are both treated as "no products were provided".
        if ((refProducts == null) || (refProducts.length < 1)) {
            // no products were provided
            IlMessage msg = new IlMessage(1000406);

            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }

        // Each product's relation must exist and must have the new offer as its parent; the first
        // failing product stops the loop, so at most one message is pushed per call.
        for (ReferencedProductToProvide implRefProd : refProducts) {
            OrderingCatalogRelationID relationId = implRefProd.getRelationID();
            Relation relation = Relation.getRelationByKey(EntityIDBaseAssist.getOMSMasterId(relationId));

            if (relation == null) {
                IlMessage msg = new IlMessage(1000220, relationId.getCatalogRelationID());
                IlSession.getSession().getMessageStack().push(msg);
                return null;
            }

            // Compares the relation's parent ID with the offer's CID; for example, a relation
            // whose parent is "X" fails when the offer's CID is "Y", and the message names the
            // relation's child item.
            if (!relation.getparentId().equals(newCatalogOffer.getCIdVal())) {
                // [provided relation:{0}] is not related to the [new Offer]
                IlMessage msg = new IlMessage(1000221, relation
                        .getCHILD().getNameForGUIVal());

                IlSession.getSession().getMessageStack().push(msg);
                return null;
            }
        }

        // On success the offer's catalog ID is returned; callers use it to build the new offer.
        return newOfferCID;
    }

    public static boolean validateRelation(OrderingCatalogRelationID childCatalogRelationID,
            OrderingCatalogRelationID productCatalogRelationID) throws InvalidUsageException {
        boolean isValid = false;
        // Returns true when the child relation is the product relation itself, or is reached under
        // the product relation's child item by walking back through getRelevantPreviousRelation;
        // otherwise returns false.
        Relation rootRelation = Relation.getRelationByKey(EntityIDBaseAssist
                .getOMSMasterId(productCatalogRelationID));
        Relation childRelation = Relation.getRelationByKey(EntityIDBaseAssist.getOMSMasterId(childCatalogRelationID));

        // If either relation key does not resolve, a message is pushed and false is returned; a
        // walk that ends at null returns false without a message.
        if ((childRelation == null) || (rootRelation == null)) {
            IlMessage msg = new IlMessage(1000220, childCatalogRelationID);
            IlSession.getSession().getMessageStack().push(msg);
            return isValid;
        }
        if (rootRelation.getRelationIdVal().equals(childRelation.getRelationIdVal())) {
            // the relation can contain the root relation
            isValid = true;
            return isValid;
        }
        Relation relation = childRelation;
        // Example: root relation R points to child item P; starting from relation C whose parent
        // is Q, the walk steps back to X; if X's parent is P, the result is true.
        while (relation != null) {
            // the relation must be a descendant of the specified product
            if (relation.getparentId().equals(rootRelation.getchildId())) {
                isValid = true;
                return isValid;
            }
            relation = relation.getRelevantPreviousRelation(rootRelation);
        }
        return isValid;
    }

    /**
     * Throws InvalidUsageException with the specified error message Helper method for maintaining the InvalidUsageException
     * as a checked exception
     */
    public static void throwInvalidUssageException(IlMessage msg) throws InvalidUsageException {
        // Maps the IlMessage into a CIH Message through DataMapper with the current session, then
        // always throws.
        Message cihMsg = new Message();
        DataMapper.map(IlSession.getSession(), msg, cihMsg);
        throw new InvalidUsageException(cihMsg);
    }
}
