/*
 * Pairs one Apattribute with a visibility flag and an array of dynamic attributes. The accessors
 * store and return references directly.
 */
package mellano.oms.services.datatypes.assignedproduct;

import mellano.oms.apcore.Apattribute;

import com.mellano.cih.common.datatypes.DynamicAttribute;

/**
 * OrderingAssignedAttribute entity class.
 */
public class OrderingAssignedAttribute {
    protected Apattribute     attr = null;
    /**
     * The flag defaults to false, so the attribute is hidden until setVisible(true) is called.
     */
    protected boolean         isVisible =  false;
    protected DynamicAttribute[] dynamicAttributes = null;


    /**
     * Constructs a <I>OrderingAssignedAttribute</I>.
     */
    public OrderingAssignedAttribute() {
    }

    public DynamicAttribute[] getDynamicAttributes() {
        return dynamicAttributes;
    }

    public void setDynamicAttributes(DynamicAttribute[] dynamicAttributes) {
        this.dynamicAttributes = dynamicAttributes;
    }

    /**
     * getAttrs and setAttrs read and write the single attr field.
     */
    public Apattribute getAttrs() {
        return attr;
    }

    public void setAttrs(Apattribute attrs) {
        this.attr = attrs;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }
}
