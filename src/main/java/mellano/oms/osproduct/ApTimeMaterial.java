/*
 * Supplies the tabs shown for a time-and-material feature container and turns off sub-tree
 * building. getDisplayTabs creates DisplayedTab entities through Factory.createEntity, names them
 * with APTabNameTP values and collects them in order: BP first when the item is main, then TM,
 * then AS, so a main item yields [BP, TM, AS] and any other item [TM, AS]. The steps are
 * all-or-nothing: the first failed creation or naming pushes an error message and returns
 * EpiCollections.EMPTY_LISTSET, discarding tabs already added.
 */
package mellano.oms.osproduct;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.apqs.DisplayedTab;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APTabNameTP;

import java.util.List;

public abstract class ApTimeMaterial extends mellano.oms.osproduct.ApFeatureContainer implements mellano.epi.reflect.Persistent
{
  public static final String atch$ApTimeMaterial$ProductInterfaceName = "TimeAndMaterialProduct";
  public static final String atch$ApTimeMaterial$PrimaryKey = "ObjName";
  

  
  public static mellano.oms.infra.IlEntity find(String pk)
  {
    return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.osproduct.ApTimeMaterial.class, pk);
  }

  
  public static mellano.oms.infra.IlEntity create(String pk)
    throws mellano.epi.datamanager.DataManagerException
  {
    return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.osproduct.ApTimeMaterial.class, pk);
  }
  
  public mellano.epi.util.ListSet getDisplayTabs()
  {
    
    try {
	   mellano.epi.util.ListSet tabs = new TypedListSet(DisplayedTab.class);
       DisplayedTab tmTab = null;
       DisplayedTab prpTab = null;
       DisplayedTab apTab = null;
       mellano.oms.infra.ErrorCode stat = null;
       List msgParams = new TypedList(String.class);
       // The holder starts with a null value and is read back after createEntity succeeds to
       // obtain the new entity.
       IlEntityHolder tmTabH = new IlEntityHolder(tmTab);
       if (Factory.createEntity(DisplayedTab.class,tmTabH) != mellano.oms.infra.ErrorCode.successCN)
        {
          // msgParams is shared by every creation failure, but each failure returns at once, so it
          // never holds more than one entry.
          msgParams.add("mellano.oms.apqs.DisplayedTab");
          IlSession.getSession().getMESSAGE_STACKVal().push(602, msgParams, null, null, null, null, 0);
          return EpiCollections.EMPTY_LISTSET;
        }
       tmTab = (DisplayedTab)tmTabH.value;
       IlEntityHolder apTabH = new IlEntityHolder(apTab);
      if (Factory.createEntity(DisplayedTab.class,apTabH) != mellano.oms.infra.ErrorCode.successCN)
        {
          msgParams.add("mellano.oms.apqs.DisplayedTab");
          IlSession.getSession().getMESSAGE_STACKVal().push(602, msgParams, null, null, null, null, 0);
          return EpiCollections.EMPTY_LISTSET;
        }
       apTab = (DisplayedTab)apTabH.value;
       // The BP tab is created only for a main item, after TM and AS already exist, yet it is
       // added to the list before either of them.
       if (this.isMain()) {
	      IlEntityHolder prpTabH = new IlEntityHolder(prpTab);
	      if (Factory.createEntity(DisplayedTab.class,prpTabH) != mellano.oms.infra.ErrorCode.successCN)
	      {
	        msgParams.add("mellano.oms.apqs.DisplayedTab");
	        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(602, msgParams));
	        return EpiCollections.EMPTY_LISTSET;
	      }
	      prpTab = (DisplayedTab)prpTabH.value;
	      // setTabNameVal reports failure through its ErrorCode rather than by throwing, so each
	      // result is compared with successCN.
	      stat = prpTab.setTabNameVal(APTabNameTP.BP);
	      if(stat != mellano.oms.infra.ErrorCode.successCN)
	      {
	    	  IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(283, " BP "));
		      return EpiCollections.EMPTY_LISTSET;
	      }
	      tabs.add(prpTab);
	  }
       stat = tmTab.setTabNameVal(APTabNameTP.TM);
       if(stat != mellano.oms.infra.ErrorCode.successCN)
       {
    	   // Message 283 carries the failing tab name, here "TM", as its single parameter.
    	   IlSession.getSession().getMESSAGE_STACKVal().push(283, EpiCollections.singletonTypedList(String.class, "TM") , null, null, null, null, 0);
	       return EpiCollections.EMPTY_LISTSET;
       }
       tabs.add(tmTab);
       stat = apTab.setTabNameVal(APTabNameTP.AS);
       if(stat != mellano.oms.infra.ErrorCode.successCN)
       {
    	   // Failing here still returns the empty list, even though TM, and BP for a main item,
    	   // were already added.
    	   IlSession.getSession().getMESSAGE_STACKVal().push(283, EpiCollections.singletonTypedList(String.class, "AS") , null, null, null, null, 0);
	       return EpiCollections.EMPTY_LISTSET;
       }
       tabs.add(apTab);
       return tabs;
    } catch (Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      (mellano.oms.infra.IlSession.getSession()).getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }
  
  /**
   * Returns successCN without calling the parent, so no sub-tree is built whatever relations are
   * passed.
   */
  protected mellano.oms.infra.ErrorCode createSubTree(mellano.oms.pc.Relation iRootRelation, mellano.oms.pc.Relation iPreRelation)
  {
    try {
      return mellano.oms.infra.ErrorCode.successCN;
    } catch (Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      (mellano.oms.infra.IlSession.getSession()).getMessageStack().push(msg);
      return mellano.oms.infra.ErrorCode.errorCN;
    }
  }

}
