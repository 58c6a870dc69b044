/*
 * Serializable value holder that links two components through a relation identified by an id and a
 * version number, one component as dominant and the other as subordinate. All four fields are set
 * by the constructor and can be changed through setters.
 */
package mellano.oms.apcore.rule_services.om;

import mellano.oms.omsinterface.Component;

import java.io.Serializable;

/**
 * Serializing an instance also serializes both components, so it succeeds only if their runtime
 * classes are serializable.
 */
public class ProductTreeRefRelation implements Serializable {
    private String relationId;
    private int relationVerId;
    private Component dominant;
    private Component subordinate;

    public ProductTreeRefRelation(String relationId, int relationVerId, Component dominant, Component subordinate) {
        super();
        this.relationId = relationId;
        this.relationVerId = relationVerId;
        this.dominant = dominant;
        this.subordinate = subordinate;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public int getRelationVerId() {
        return relationVerId;
    }

    public void setRelationVerId(int relationVerId) {
        this.relationVerId = relationVerId;
    }

    public Component getDominant() {
        return dominant;
    }

    public void setDominant(Component dominant) {
        this.dominant = dominant;
    }

    public Component getSubordinate() {
        return subordinate;
    }

    public void setSubordinate(Component subordinate) {
        this.subordinate = subordinate;
    }

}
