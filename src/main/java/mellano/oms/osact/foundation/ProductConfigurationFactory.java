/*
 * Lazily built singleton DisplayFactory that maps a configuration object to the class that
 * displays it. An ApItem maps to DispItemConfig, a PcItemProperty to DispItemAttribute and a
 * Relation to DispRelation. The instance comes from Factory.CreateAnon, so a subclass may be
 * returned, and init fills in the class names before the instance is published. Subclasses can
 * change the mapping by overriding init or the three name getters.
 */
package mellano.oms.osact.foundation;

import mellano.ofc.act.DisplayFactory;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.Relation;

public class ProductConfigurationFactory
implements DisplayFactory{

    /** The creator instance */
    private static volatile ProductConfigurationFactory creator = null;

    /**
     * These names stay null until init runs, and the getters below return them as they are.
     */
    protected String configClassName = null;
    protected String attrClassName = null;
    protected String relClassName = null;



    protected void init(){
        configClassName = "mellano.oms.osact.foundation.DispItemConfig";
        relClassName = "mellano.oms.osact.foundation.DispRelation";
        attrClassName = "mellano.oms.osact.foundation.DispItemAttribute";

    }


    protected String getConfigClassName(){
        return configClassName;
    }

    protected String getAttrClassName(){
        return attrClassName;
    }

    protected String getRelationClassName(){
        return relClassName;
    }



    /**
     * The unsynchronized null check is the fast path; creator is volatile and is assigned only
     * after init, so other threads see either null or a fully initialized factory.
     */
    public static DisplayFactory getInstance(){
        if ( creator == null )
            createInstance();
        return creator;
    }

    private static synchronized void createInstance(){
        // Checked again under the lock so that two threads racing past the first check create only
        // one instance.
        if ( creator == null )
        {
            ProductConfigurationFactory created = (ProductConfigurationFactory) Factory.CreateAnon(ProductConfigurationFactory.class);
            created.init();
            creator = created;
        }
    }

    public Class getClassForDispNode(Object object){
        try {
            // Checks run in this order and the first match wins, so an object that is both an
            // ApItem and a Relation gets the item configuration class.
            if (object instanceof ApItem){
                return Class.forName(getConfigClassName());
            }
            else if (object instanceof PcItemProperty){
                return Class.forName(getAttrClassName());
            }
            else if (object instanceof Relation){
                return Class.forName(getRelationClassName());
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        // Also reached for any object that is none of the three handled types.
        return null;
    }
}
