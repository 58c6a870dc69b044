package mellano.oms.api.extension;

import mellano.epi.util.TypedList;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.XmlElement;
import mellano.oms.api.CloningException;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.ItemProperty;

import java.lang.reflect.Method;
import java.util.Iterator;

/**
 * <p>
 * The ClientUtils provides utility methods to users of the Client interface,
 * such as deep copying of overview elements and cleaning up of products.
 * <p>
 * See each method to fully understand the behavior expected.
 */
public class ClientUtils
{
    
    /** Prefix of the instanceId of repository components. */
    public static final String RepositoryPrefix = "Repository_";
    
    /**
     * Created lazily on first use; access is guarded by the synchronized getInstance.
     */
    private static ClientUtils theOne;
    
    // Uses the infra Factory when available, otherwise falls back to direct construction.
    private static ClientUtils create() {
    
        ClientUtils cu = null;

        Class cls = null;

        try 
        {
            // Any failure to obtain an instance through the Factory falls back to direct
            // construction.
            cls = Class.forName("mellano.oms.infra.Factory");
            Method m = cls.getMethod("CreateAnon", new Class[] { Class.class });
        
            cu = (ClientUtils)m.invoke(null, new Object[] { ClientUtils.class });
        }
        catch (Exception e) 
        {
            cu = new ClientUtils();
        }
    
        return cu;
    }
    
    public static synchronized ClientUtils getInstance() 
    {
        if (theOne == null) theOne = create();
            return theOne;
    } 
    
    /**
     * This method takes an overview element, do a deep copy of the object
     * and returns it. The call will fail if the overview element is not an
     * XmlElement.
     * 
     * @param elem the element to copy (DynamicProduct, Component, ItemProperty,...)
     * 
     * @return XmlElement a deep copy of the element, or null if elem is null.
     * 
     * @exception CloningException when the method fails to deep copy the
     *              input element
     * 
     */
    public XmlElement cloneXmlElement(XmlElement elem) throws CloningException
    {
        XmlElement clone = null;
        NameValuePair pair = null;
        String name = null;
        Object value = null;

        if (elem == null) return null;

        try {
            // The element class needs an accessible no-argument constructor; otherwise the failure
            // is wrapped as a CloningException below.
            clone = (XmlElement) elem.getClass().newInstance();

            if (clone == null)
                throw new CloningException("Unable to create new instance of " + elem.getClass().getName());

            // Attributes are copied first, then child elements.
            cloneXmlElementAttributesOnly(elem, clone);

            // Copy the child elements, single elements and lists.
            Iterator itr = elem.getElements().values().iterator();

            while(itr.hasNext()){
                pair = (NameValuePair)itr.next();
                name = pair.getName();
                value = pair.getValue();

                // Null children are skipped and stay unset in the clone.
                if (value == null) continue;

                if (value instanceof XmlElement) {
                    // Single children are cloned recursively, so the recursion depth follows the
                    // element tree.
                    clone.putElement(name, cloneXmlElement((XmlElement) value));
                    continue;
                }

                // Any child value that is neither an element nor a TypedList aborts the whole
                // clone.
                if (!(value instanceof TypedList))
                    throw new CloningException(elem.getClass().getName() + "::" + name
                            + " element is not instance of XmlElement or TypedList");

                TypedList origList = (TypedList) value;
                Iterator itr2 = origList.iterator();
                while(itr2.hasNext()) {
                    // A list entry that is not an XmlElement raises ClassCastException, which is
                    // wrapped as a CloningException.
                    XmlElement content = (XmlElement) itr2.next();
                    // Each entry is cloned and put under the list's name, in the list's iteration
                    // order.
                    clone.putElement(name, cloneXmlElement(content));
                }
            }

            return clone;
        }
        catch (CloningException ce) {
            // Rethrown unchanged so the specific message is kept.
            throw ce;
        }
        catch (Exception e) {
            throw new CloningException(e);
        }
    }
    
    /**
     * This method receives two parameters: a from and a to overview element.
     * It copies all non null attributes from one element to the target. If the 
     * target is null, then it creates one object of the same type and return it.
     * The call will fail if the overview element(s) is not an XmlElement. 
     * 
     * @param from <b>XmlElement</b> is a requirerement OE (DynamicProduct, Component, Request, 
     *                 ItemPropertyConfiguration,...)
     * @param to <b>XMLElement</b> an object of the same type as from or null. Any attribute
     *              with the same name which would exist in the target element is overwritten.
     * 
     * @return returns the <i>to</i> element once completely beefed up...
     * 
     * @exception each call to this method:
     *              <li>cloneXmlElementAttributesOnly() </li>
     *              can generate a CloningException when the method fails to deep copy
     *              the input attributes.
     * 
     */
    public XmlElement cloneXmlElementAttributesOnly( XmlElement from, XmlElement to) throws CloningException 
    {
        NameValuePair pair = null;
        String name = null;
        Object value = null;

        try {

            // Create duplicate if necessary...
            if(to == null) 
                to = from.getClass().newInstance();

            // Extract attributes.
            Iterator itr =  from.getAttributes().values().iterator();

            while(itr.hasNext()){
                pair = (NameValuePair)itr.next();
                name = pair.getName();

                value =pair.getValue();

                // Skip null values.
                if (value == null) continue;

                // Write the value.
                to.putAttribute(name, value);
            }
        }
        catch(Exception e) {
            throw new CloningException(e);
        }

        return to;
    }
    
    /**
     * 
     * cleanUpDynamicProduct() is a function which given a Dynamic product will remove unwanted overview
     * information to further reduce the memory and communication overhead. The trimming is done on the
     * given object itself.
     * 
     * 
     */	
    public void cleanUpDynamicProduct(DynamicProduct prod) {
    
        // Recusively walk every component and remove repository comps
        cleanUpRecursively(prod);
    }

    
    /**
     * Works in place: property definitions are dropped at every level that is visited.
     */
    protected void cleanUpRecursively(Component node) {
    
        Iterator itr = node.getItemProperty().iterator();
        while(itr.hasNext()) {
        
            ((ItemProperty)itr.next()).setPropertyDefinition(null);
        }

        // Now clean up the busines item resources as needed. Remember that it is the
        // NE job to design the plug in in accordance with what will be needed in the end.
        Iterator itr1 = node.getComponent().iterator();
        while(itr1.hasNext()) {
        
            Component comp = (Component)itr1.next();
            // Only child components are tested, so the node passed in is never removed and keeps
            // its catalog item and relation definition.
            if(isRepositoryComponent(comp)) {
                // Removal goes through the iterator so the walk can continue over the same list.
                // Removed components are not descended into.
                itr1.remove();
            }
            else {
            
                comp.setCatalogItem(null);
                comp.setRelationDefinition(null);
                cleanUpRecursively(comp);
            }
        }
    }
    
    /**
     * This helper method return a boolean indicating if the <i>component</i>
     * represents a repository object (a repository component in this case).
     * 
     * For now, the information in the OE use to identify a repository elements
     * are ( assigned = 0, <b>instanceId</b> is null or starts with the RepositoryPrefix string and
     * <b>Action</b> is null or NONE.
     * 
     */
    public boolean isRepositoryComponent(Component comp) {
    
        // All three conditions must hold. Assigned 0, instanceId "Repository_7" and action "NONE"
        // gives true; the same with action "ADD" gives false. The comparison with "NONE" is
        // case-sensitive.
        return (comp.getassignedAsInt() == 0 && (comp.getinstanceId() == null || comp.getinstanceId().startsWith(RepositoryPrefix)) && (comp.getaction() == null || comp.getaction().equals("NONE")));
    }

}
