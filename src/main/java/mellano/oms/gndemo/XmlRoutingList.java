/*
 * Abstract XML-mapped business object for a routing plan list keyed by ObjName, with root element
 * "RoutingPlanList" and child elements "PlanInfo". Each child is typed as XmlRoutingValues, whose
 * own element name is also "PlanInfo", and the children sit in a ListSet reached through
 * getroutingInfoSet and setroutingInfoSet. find and create go through the shared data manager.
 */
package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ListSet;
import mellano.oms.omsxml.OmsXml;

public abstract class XmlRoutingList extends OmsXml implements BusinessObject {
  public abstract String getObjName();
  public abstract void setObjName(String val) throws ReadOnlyAttributeException;
  public static final String atch$routingInfoSet$XMLElementName =
      "PlanInfo";
  public static final String atch$XmlRoutingList$XMLElementName =
      "RoutingPlanList";
  public static final String atch$XmlRoutingList$DOCTYPE =
      "RoutingPlanList";
  public static final String atch$XmlRoutingList$PrimaryKey =
      "ObjName";
  public static XmlRoutingList find(String key) {
    return ((XmlRoutingList)DataManagerFactory.get().findByPrimaryKey(XmlRoutingList.class, key));
  }
  /**
   * Creates a new instance under the given key; failures reported by the data manager surface as
   * DataManagerException.
   */
  public static XmlRoutingList create(String key) throws DataManagerException {
    return ((XmlRoutingList)DataManagerFactory.get().create(XmlRoutingList.class, key));
  }
  public static final String atch$routingInfoSet$ElementType =
      "mellano.oms.gndemo.XmlRoutingValues";
  public abstract ListSet getroutingInfoSet();
  public abstract void setroutingInfoSet(ListSet val);
}
