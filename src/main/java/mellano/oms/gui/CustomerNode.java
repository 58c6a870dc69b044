/*
 * Tree-view node for one customer, filled from an MlCustomer business object. setNodeObjectVal
 * copies the customer ID, derives the node key, caption and icon ID from the customer, and lets an
 * optional account hook replace the icon. getTools builds the menu tool list from the tool band
 * named "CUSTOMER". As in the sibling node classes, each public method catches exceptions, pushes
 * message 3009 onto the session stack and returns null, false or an empty set.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.osmediation.MlCustomer;

import java.util.Iterator;

/*
 * 
 * CustomerNode is one of the GUI tree structure nodes.
 * This class represents the Customer node itself.
 * Has the customerID attribute.
 * 
 */
 public abstract class CustomerNode extends TvNode implements BusinessObject, NonTransactional {

    public static TvNode find(String pk)
  {
        // Looks up an existing node by primary key through the data manager.
        return (TvNode)DataManagerFactory.get().findByPrimaryKey(CustomerNode.class,pk);
    }

    public static TvNode create(String pk) throws DataManagerException
  {
        // Creates a node under the given key; a DataManagerException reaches the caller.
        return (TvNode)DataManagerFactory.get().create(CustomerNode.class,pk);
    }

    /**
     * The raw accessors are protected, so code outside the class hierarchy goes through
     * getCustIdVal and setCustIdVal.
     */
    protected abstract String getcustID();

    protected abstract void setcustID(String newval);

    /**
      *@label getCustIdVal
      *@method 
    */
    public String getCustIdVal()
{
		try {
			// Returns null when the read fails, the same value as an unset ID.
			return getcustID();
		}
		catch(Exception e) {
        	IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
      *@label setCustIdVal
      *@method 
    */
    public void setCustIdVal(String newval)
{
		try {
			setcustID(newval);
		}
		catch(Exception e) {
             IlMessage msg = new IlMessage(3009, e, true);
             IlSession.getSession().getMessageStack().push(msg);
        }
    }
  
   /**
      *@label setNodeObjectVal
      *@method 
    */
    @Override
    public boolean setNodeObjectVal(Object newval)
    {
  		try{
  		    // Any argument that is not an MlCustomer, null included, is rejected with false and
  		    // leaves the node unchanged.
  		    if (!(newval instanceof MlCustomer)) {
			   return false;
		  }else {
		  
  		MlCustomer objMLCUSTOMER = (MlCustomer) newval;
			
		//populate each of the attributes of the CustomerNode with data from the object objMLCUSTOMER
		setcustID(( objMLCUSTOMER.getCustomerIdVal()));
		
		//The attribute key is set with customer ID
		setkey("CUSTOMER_" + Utils.strCast(getcustID()));
		// The caption is the customer's name; the key set just above is "CUSTOMER_" plus the ID,
		// e.g. "CUSTOMER_42" for ID 42.
		setcaption(Utils.strCast(objMLCUSTOMER.getCustomerNameVal()));
		setnodeObject(objMLCUSTOMER);
		
		//JavaScript constant 
		NodeInfo.setInfo(this);

		// Only in customer hierarchy mode does a customer with no root customer ID count as a root
		// and get the "ROOT_" segment.
		String rootCustomerTag = "";
        if(Ilinitializer.getCustomerHierarchyMode() && objMLCUSTOMER.getrootCustomerId()==null) {
			rootCustomerTag = "ROOT_";
		}

            // For market segment "BUS" the icon ID is "CUSTOMER_ROOT_BUS" for a root customer and
            // "CUSTOMER_BUS" otherwise.
            seticonID("CUSTOMER_" + rootCustomerTag + Utils.strCast(objMLCUSTOMER.getMarketSegmentVal()));
            if (Guiservices.account != null) {
            		// The account hook receives the default icon ID in a holder and may replace
            		// it; the value left in the holder becomes the icon ID.
            		StringHolder iconIdHolder = new StringHolder(geticonID());
            		((GuiAccount)Guiservices.account).getIconID(objMLCUSTOMER, iconIdHolder);
            		seticonID(iconIdHolder.value);
            }
            
            return true;
          }
          
		}
		catch(Exception e) {
			// A failure partway through leaves the attributes already set in place while still
			// returning false.
			IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg); 
            return false;
		}
		 
	  	
	}
    
/**
     *@label getTools
     * 
     *@method
     * 
     */
    public ListSet getTools()
{

    try {

      ListSet objTools = new TypedListSet(MenuTools.class);

      MenuTools objTool = null;

      ListSet objToolBand = (ListSet) EpiCollections.EMPTY_LISTSET;

      // Tool IDs come from the entries of the "CUSTOMER" band; each entry is resolved to its tool
      // below.
      objToolBand = new ProtectableListSet(getToolsByBandID("CUSTOMER"));

      Iterator toolIterator = objToolBand.iterator();

      ToolsBands t = null;

      while(toolIterator.hasNext()) {

        t = (ToolsBands)toolIterator.next();

        // Tools are added in band order and taken as returned by getToolByToolID.
        objTool = getToolByToolID(t.Get_toolID());

        objTools.add(objTool);

      }

      return objTools;

    }
    catch(Exception e) {
	      IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg); 
          // On any failure the caller gets an empty set rather than a partial tool list.
          return (ListSet)(EpiCollections.EMPTY_LISTSET);
    }
}

  /**
   * AttachMate marker: Start attribute definitions 
    * <br><br>PrimaryKey: ObjName 
    * <br><br>NoTransaction: yes 
    * 
    */
         public static final String atch$CustomerNode$NoTransaction = "yes";
          public static final String atch$CustomerNode$PrimaryKey = "ObjName";
          
  /**
   * AttachMate marker: End attribute definitions 
   */
  }
