/*
 * Describes one product to be provided: the relation it hangs from, how many to provide, and the
 * connect-relation and temporary ids that go with it. The root Relation and its product definition
 * are loaded lazily from the root relation id on first access and cached together. Equality
 * compares the root relation id and the connect-relation ids.
 */
package mellano.oms.osact.foundation;

import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.List;

public class ProvideNewProduct {
    /**
     * Defaults to 1, but createProvideNewProduct always overwrites it with the quantity passed in.
     */
    private int m_productQuantity = 1;
    private String m_rootRelationID;
    private List<String> m_connectRelationIDs = new ArrayList<String>();
    private List<String> m_temporeryIDs = new ArrayList<String>();
    private PcProductDefinition m_productDefinition;
    private Relation m_rootRelation;

    /**
     * Instances come from Factory.CreateAnon; if anything throws, message 3009 is pushed onto the
     * session message stack and null is returned, so callers must test for null. The lists are
     * stored as given, so a null argument replaces the empty default list.
     */
    public static ProvideNewProduct createProvideNewProduct(String i_rootRelationID, int i_productQuantity, List<String> i_connectRelationIDs, List<String> i_temporeryIDs) {
        try {
            ProvideNewProduct newProduct = (ProvideNewProduct) Factory.CreateAnon(ProvideNewProduct.class);
            newProduct.m_rootRelationID = i_rootRelationID;
            newProduct.m_productQuantity = i_productQuantity;
            newProduct.m_connectRelationIDs = i_connectRelationIDs;
            newProduct.m_temporeryIDs = i_temporeryIDs;
            return newProduct;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    public String getRootRelationID() {
        return m_rootRelationID;
    }

    public void setRootRelationID(String val) {
        m_rootRelationID = val;
    }

    public List<String> getConnectRelationIDs() {
        return m_connectRelationIDs;
    }

    public void setConnectRelationIDs(ArrayList<String> val) {
        m_connectRelationIDs = val;
    }

    public List<String> getTemporeryIDs() {
        return m_temporeryIDs;
    }

    public void setTemporeryIDs(ArrayList<String> val) {
        m_temporeryIDs = val;
    }

    /**
     * getRootRelation fills both cached fields at once; if the root relation id is null, nothing
     * is loaded and this returns null.
     */
    public PcProductDefinition getProductDefinition() {
        if (m_productDefinition == null) {
            getRootRelation();
        }

        return m_productDefinition;
    }

    public Relation getRootRelation() {
        if (m_rootRelation == null && m_rootRelationID != null) {
            m_rootRelation = Relation.getRelationByKey(m_rootRelationID);
            // The relation's child is cast to PcProductDefinition, so a child of any other type
            // raises ClassCastException here.
            m_productDefinition = (PcProductDefinition) m_rootRelation.getCHILDVal();
        }

        return m_rootRelation;
    }

    public int getProductQuantity() {
        return m_productQuantity;
    }

    public void setProductQuantity(int val) {
        m_productQuantity = val;
    }

    /**
     * Objects with the same root relation id are equal when both connect lists are null or empty,
     * or when this object's list contains every id of the other; for example, this [a, b] against
     * other [a] gives true.
     */
    public boolean equals(Object o) {
        if (!(o instanceof ProvideNewProduct))
            return false;
        ProvideNewProduct prod = (ProvideNewProduct) o;
        if (getRootRelationID().equals(prod.getRootRelationID())) {
            List<String> cids1 = getConnectRelationIDs();
            List<String> cids2 = prod.getConnectRelationIDs();
            if ((cids1 == null || cids1.isEmpty()) && (cids2 == null || cids2.isEmpty()))
                return true;
            if (cids1 == null || cids2 == null)
                return false;
            if (cids1.isEmpty() || cids2.isEmpty())
                return false;
            if (cids1.containsAll(cids2))
                return true;
        }
        return false;
    }
}
