/*
 * Wraps a catalog item as an output element and records which relations led to it. fill is the
 * entry point: initRelations takes either a Relation or a PcCatalogItem, sets item, prevRelation
 * and rootRelation, and then the inherited fill runs on item. rootRelation comes from an OpiItem
 * parent or the nearest OpiCatalogItem ancestor, so ancestors must be filled first.
 * getSubRelations queries item's sub-relations using both stored relations. Every method catches
 * exceptions, pushes message 3009 onto the session message stack and returns a fallback value.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.opi.base.OpiXmlData;
import mellano.oms.opi.product.OpiItem;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import java.util.Collections;
import java.util.List;

public class OpiCatalogItem extends mellano.oms.opi.base.OpiElement{

	//The original relation that has been used ( directly or recursively) to get here.
    //Relation
	public Relation rootRelation;


		//instance getters
	public Relation getrootRelation(){

		return this.rootRelation;
 	}

	public void setrootRelation(Relation val){

		this.rootRelation = val;
 	}


	//The relation that has been used to get here.
    //Relation
	public Relation prevRelation;


		//instance getters
	public Relation getprevRelation(){

		return this.prevRelation;
 	}

	public void setprevRelation(Relation val){

		this.prevRelation = val;
 	}


	//The catalog item this element represents
	public PcCatalogItem item;


		//instance getters
	public PcCatalogItem getitem(){

		return this.item;
 	}

	public void setitem(PcCatalogItem val){

		this.item = val;
 	}


public ListSet getSubRelations(List types,List assType) {
	try {

        // If item is not a CompositeCatalogItem, the cast throws and the empty ListSet is
        // returned. rootRelation and prevRelation scope the query to this path, and the remaining
        // filters are passed empty or null.
        return ((CompositeCatalogItem)item).getRelevSubRelByParamsAndDate(rootRelation,prevRelation,types,null,
                                                    Collections.EMPTY_LIST,Collections.EMPTY_LIST,assType,Collections.EMPTY_LIST,null, DateContextTP.SL,BooleanValTP._0);
		}
	catch (Exception e){

		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
	}


 	}


public mellano.oms.infra.ErrorCode  fill(java.lang.Object obj){
    //fill is overridden so the relations are initialized before the attributes/elements are filled.
    try{

        // Must run before the inherited fill, because it sets item; if obj is of neither handled
        // type, or initRelations fails, item may stay null and errorCN is returned.
        this.initRelations(obj);
        if (getitem() != null)
            return super.fill(getitem());
        else
            return mellano.oms.infra.ErrorCode.errorCN;
    }
    catch (Exception e){


        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return mellano.oms.infra.ErrorCode.errorCN;
    }


}

protected void initRelations(Object obj){
    try{
        OpiXmlData ancestor = null;
        //obj is either a Relation (its child becomes the item) or a PcCatalogItem
		if (obj instanceof Relation) {
			setprevRelation((Relation)obj);
			// The relation's child becomes the element's item.
			this.setitem(((Relation)obj).getCHILDVal());

            if (getparent() instanceof OpiItem){
                setrootRelation(((OpiItem)getparent()).getRootRelation());
            }
            else{

                ancestor = getCatalogItemAncestor();
                if (ancestor != null){
                    setrootRelation(((OpiCatalogItem)ancestor).getrootRelation());
                    // When the nearest catalog ancestor is an offer or product definition with no
                    // root, this relation starts the chain. For example, definition, then R1, then
                    // R2: the R1 element gets root R1, and the R2 element inherits R1.
                    if(getrootRelation() == null && (ancestor instanceof OpiOfferDefinition || ancestor instanceof OpiProductDefinition )) {
                        setrootRelation(getprevRelation());
                    }
                }
                else
                    setrootRelation(getprevRelation());
            }
		}
        else if (obj instanceof PcCatalogItem) {
            // An offer is replaced by the sellable item that OpiPcUtil derives from it.
            if (obj instanceof mellano.oms.pc.ProductOfferDefinition)
                setitem(OpiPcUtil.getSellableItemForOffer((ProductOfferDefinition)obj));
            else
                setitem((PcCatalogItem)obj);
        }
    }
    catch (Exception e){

        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);

    }
}

public OpiCatalogItem getCatalogItemAncestor(){

	try {

		OpiXmlData parent = getparent();
		// Starts at the parent, so the result is the nearest enclosing catalog item, never this
		// element.
		while (parent != null){
			if (parent instanceof OpiCatalogItem)
				return (OpiCatalogItem)parent;
			parent = parent.getparent();
		}
		return null;

	}
	catch (Exception e){

		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;

 	}
}


public String getContext() {
	try {

		// Relations are concatenated by string conversion, so a missing one prints as 'null'.
		return "rootRelationId= '" + getrootRelation() + "' prevRelationId= '" + getprevRelation() + "'";

	}
	catch (Exception e){

		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
}

}
