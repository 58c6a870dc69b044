/*
 * Runs item-diff scenarios against live database data. runTest picks a scenario by the integer
 * "testType" and finds an assigned main item of a given status that has sub items. It creates a
 * fictitious order action over that item, can change the status and one attribute of a component's
 * ordered version, and then builds a ProductDiff against the currently assigned or the same
 * version. The helpers share one Map holding the main and component ids, the chosen attribute name
 * and the fictitious order action under FICT_OA. Results go into a CommonResult keyed by the
 * scenario number as a string, or by NOTFOUND_MESSAGE when no suitable data exists.
 */
package mellano.oms.apcore;

import mellano.bpm.DbUtil;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.DomainTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osproduct.AttrDiff;
import mellano.oms.osproduct.IItemDiff;
import mellano.oms.osproduct.ItemDiff;
import mellano.oms.osproduct.ItemDiffBuilder;
import mellano.oms.osproduct.ItemDiff_Fulfillment;
import mellano.oms.osproduct.ProductDiff;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.DdsValue;
import mellano.oms.unittest.CommonResult;
import mellano.oms.unittest.RemoteResult;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.sn.ApplicationContext;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.ExternalSystemException;
import com.mellano.cih.exception.InvalidUsageException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemDiffTest
{

   /**
    * Scenario codes read from the "testType" parameter and matched by the switch in runTest. In
    * each name the first two parts are the status searched for and the status set on the ordered
    * component, and changed/NotChanged tells whether an attribute value is altered. For example,
    * ac_su_changed_AttrChangedPlusSuspend runs changeAttribute(null, map, "AC", "SU"). The last
    * part names an outcome that runTest reports but never compares against.
    */
   public static final int notRelevant = 0;

   public static final int sameVersion = 1;

   public static final int ac_ac_changed_AttrChanged = 3;
   public static final int su_su_changed_AttrChanged = 4;
   public static final int ac_su_changed_AttrChangedPlusSuspend = 5;

   public static final int su_ac_changed_AttrChangedPlusResume = 6;
   public static final int ac_ac_NotChanged_NoChange = 7;
   public static final int su_su_NotChanged_NoChange = 8;
   public static final int ac_su_NotChanged_Suspend = 9;
   public static final int su_ac_NotChanged_Resume = 10;
   public static final int ac_ceInPrev_NotChanged_Cease = 11;
   public static final int ac_ceInCurr_NotChanged_Cease = 12;
   public static final int ac_ceInCurr_changed_CeasePlusAttrChanged = 13;
   public static final int ce_su_NotChanged_addPlusSuspend = 14;
   public static final int ce_acInCurr_NotChanged_add = 15;

   /**
    * Keys of the map the helpers share within one runTest call. MAIN_APID is the same "ap_id"
    * literal that getMain reads, so the id stored by createOrderedVersion is picked up by later
    * getMain calls on that map.
    */
   public static final String FICT_OA = "fictOa";
   public static final String MAIN_APID = "ap_id";
   public static final String MAIN_VERID = "ap_version_id";
   public static final String COMP_APID = "comp_ap_id";
   public static final String COMP_VERID = "comp_ap_version_id";
   public static final String ATTR_NAME = "attrName";
   public static final String STATUS = "status";
   public static final String ERROR_MESSAGE = "error";
   public static final String OA_TYPE = "oaType";

   /**
    * Used as both key and value of the result when no suitable configuration is found.
    */
   public static final String NOTFOUND_MESSAGE = "Configuration not found";
   public static final String EXECUTION_ERROR = "error";


 /**
  * Finds an assigned main item of the given status (AC when null) whose currently assigned version
  * has sub items, and returns its ap_id and ap_version_id under MAIN_APID and MAIN_VERID. A
  * rejected candidate is excluded and the query is re-run. The map is empty when no row qualifies,
  * holds NOTFOUND_MESSAGE when checking a row throws, and holds ERROR_MESSAGE on an SQLException.
  */
 public Map getMainAPID_VersionID(String p_status)
 {
   Map res = new HashMap();
   Connection conn = null;
   ResultSet rs = null;
   PreparedStatement stmt = null;
   String sql = null;
   String ap_id = null;
   String ap_version_id = null;
   String exclude = null;
   boolean found = false;
   String status = p_status;

   if (status == null)
      status = "AC";

   try
   {
     // look for an assigned main item with sub items, skipping ids that have no currently assigned item
     do
      {
         // Releases the previous pass's connection, statement and result set, since each pass
         // opens a fresh connection for the rebuilt query.
         DbUtil.closeDbResources(conn, stmt, rs);
         conn = DbUtil.getConnection();
         sql = "select * from tbap_item i where main_ind = '1' and state = 'AS' and status = ? ";
         // Only rows whose end_date equals the maximum over the whole table qualify, and rownum =
         // 1 keeps at most one of them.
         sql += "and end_date = (select max(ii.end_date) from tbap_item ii )  and rownum = 1 ";
         if (exclude != null)
            sql += exclude;
         stmt = conn.prepareStatement(sql);
         stmt.setString(1, status);
         rs = stmt.executeQuery();
         try
         {
            if (rs.next())
            {
              ap_id = rs.getString("ap_id");
              ap_version_id = rs.getString("ap_version_id");
              // A row is accepted only if its currently assigned item exists and has a non-empty
              // sub-item list; the cast assumes getObjVal returns an ApObjItem.
              ApItem mi = ApController.getCurrentlyAssignedItem(ap_id, new ErrorCodeHolder());
              if (mi == null || ((ApObjItem) mi.getObjVal()).getSUB_ITEMs() == null || ((ApObjItem) mi.getObjVal()).getSUB_ITEMs().isEmpty())
              {
                // Grows the exclusion clause. Rejecting 100 and then 200 gives " and ap_id <> 100
                // and ap_id <> 200 ", so the next query skips both; the id is concatenated into
                // the SQL text, not bound.
                exclude = (exclude == null ? "" : exclude) + " and ap_id <> " + ap_id + " ";
                // found stays false, so the loop repeats; it ends through a break on a match or an
                // empty result, the return below, or an SQLException.
                found = false;
              }
              else
              {
                res.put(MAIN_APID, ap_id);
                res.put(MAIN_VERID, ap_version_id);
                break;
              }
            }
            else
            {
              break;
            }
         }
         catch (Exception e1)
         {
            // Any exception while checking a row marks the result not found; the finally block
            // still closes the resources.
            res.put(NOTFOUND_MESSAGE, NOTFOUND_MESSAGE);
            rs.close();
            return res;
         }
      } while (!found);
      rs.close();
   }
   catch (SQLException ex)
   {
      res.put(ERROR_MESSAGE, "Error when getting the input ap_id and version_id");
   }
    finally
         {
           DbUtil.closeDbResources(conn, stmt,rs );
         }
   return res;
 }

 /**
  * Resolves the main item via getMain, takes the first entry of getAllComponents(null) and records
  * its id under COMP_APID. Returns null when no main item is found, and assumes the main item has
  * at least one component.
  */
 public String getComponentApID(String mainApId, Map parameters, String p_status)
 {
   ApItem main = null;
   ApItem component = null;
   main = getMain(parameters, mainApId, p_status);
   if (main == null)
     return null;
   List components = main.getAllComponents(null);
   component = (ApItem) components.get(0);
   parameters.put(COMP_APID, component.getAPIdVal());
   return component.getAPIdVal();
 }


/**
 * Chooses the main ap id in this order: a non-null "ap_id" in parameters, then the apId argument,
 * then a database lookup by status. The lookup's ids land in a new map held only by this call's
 * local variable, so the caller's map does not receive them.
 */
private ApItem getMain(Map parameters, String apId, String status)
{
  if (parameters != null && parameters.get("ap_id") != null)
       apId = (parameters.get("ap_id") == null) ? apId : (String) parameters.get("ap_id");
  else if (apId == null)
  {
         parameters = this.getMainAPID_VersionID(status);
         apId = (String)parameters.get("ap_id");
         if (apId == null)
          return null;
  }
 return ApController.getCurrentlyAssignedItem(apId, new ErrorCodeHolder());
}

 /**
  * A null oaType gives a CH action type; any other code is looked up without auto-creation. The
  * order action is created for the main item's ap id and customer id.
  */
 private static OmOrderAction createFictitiousOA(ApItem mi, String oaType)
 {
   ActionTypeTP.ActionType type = (oaType == null) ? ActionTypeTP.CH : (ActionTypeTP.ActionType) ActionTypeTP.def.findByCodeNoAutoCreate(oaType);
   return ProductConfigurationServices.getInstance()._createFictitiousOA(mi.getAPIdVal(), null,
                      type, mi.getCustomerIdVal(), null);
}

 /**
  * Opens an ordered version of a main item of the requested status through a fictitious order
  * action. It also fills the shared map for later steps with COMP_APID, FICT_OA and the main id
  * under "ap_id".
  */
 public OmOrderAction createOrderedVersion(Map parameters)
 {
   String status = (String)parameters.get(STATUS);
   status = (status == null) ? "AC" : status;
   String oaType = (String)parameters.get(OA_TYPE);
   ApItem mi = getMain(parameters, null, status);
   if (mi == null)
     return null;
   getComponentApID(mi.getAPIdVal(), parameters, status);
   OmOrderAction fictOmOrderAction = createFictitiousOA(mi, oaType);
   ApItem newMain = fictOmOrderAction.getAPITEM_RELVal();
   // The ordered main's final status follows the order action type except for CH: oaType "SU"
   // gives SU, while null or "CH" gives AC.
   String finalStatus = (oaType != null && !oaType.equals("CH")) ? oaType : "AC";
   newMain.setFinalStatusVal((APStatusTP.APStatus) APStatusTP.def.findByCodeNoAutoCreate(finalStatus));
   parameters.put(FICT_OA, fictOmOrderAction);
   parameters.put("ap_id", mi.getAPIdVal());
   return fictOmOrderAction;
 }

   /**
    * Diffs the main item of the given item recursively with an ItemDiff_Fulfillment instance that
    * compares with the version named by cw; a null cw leaves that instance's default setting.
    */
   private ProductDiff callItemDiff(ApItem item, IItemDiff.CompareWith cw)
   {
     IItemDiff itemDiffInstance = (IItemDiff) Factory.CreateAnon(
            ItemDiff_Fulfillment.class);
    if (cw != null)
      itemDiffInstance.setCompareWithItem(cw);
    ApItem main = item.getMainItem();
    ItemDiffBuilder builder = (ItemDiffBuilder)Factory.CreateAnon(ItemDiffBuilder.class);
    builder.setItem(main);
    builder.setCheckRecursively(true);
    builder.setItemDiffInstance(itemDiffInstance);

    return ItemDiff.getProductDiff(builder, new ErrorCodeHolder());

   }

 /**
  * Copies whichever of the ids, attribute name and status are non-null into rr; a null rr is
  * ignored.
  */
 private void setDataToResultMap(ApItem mi, ApItem comp, String attrName, String status, Map rr)
 {
   if (rr == null)
     return;
   if (mi != null)
   {
    rr.put(MAIN_APID, mi.getAPIdVal());
    rr.put(MAIN_VERID, mi.getVersionIdVal());
   }
   if (comp != null)
   {
    rr.put(COMP_APID, comp.getAPIdVal());
    rr.put(COMP_VERID, comp.getVersionIdVal());
   }
   if (attrName != null)
    rr.put(ATTR_NAME, attrName);
   if (status != null)
     rr.put(STATUS, status);
 }

 /**
  * Same as the five-argument form with the attribute change enabled.
  */
 private Apattribute changeAttribute(String mainApId, Map parameters, String status, String newStatus)
 {
    return changeAttribute(mainApId, parameters, status, newStatus, true);
 }

 /**
  * Picks a changeable attribute and then creates the ordered version. On the component's version
  * for change it sets newStatus when that differs from status, and if toChangeAttribute is true it
  * switches the attribute to another value. Returns the changed attribute, or null when nothing
  * qualifies or no attribute is changed; status must be non-null.
  */
 private Apattribute changeAttribute(String mainApId, Map parameters, String status, String newStatus, boolean toChangeAttribute)
 {

   ApItem mi = getMain(parameters, mainApId, status);
   if (mi == null)
     return null;
   String compApID = getComponentApID(mainApId, parameters, status);
   ApItem compTarget = ApController.getCurrentlyAssignedItem(compApID, new ErrorCodeHolder());
   // The attribute is chosen before the ordered version exists, from the currently assigned
   // component.
   String a_name = getAttributeForChange(null, parameters, status);
   if (a_name == null)
     return null;
   setDataToResultMap(mi, compTarget, a_name, null, parameters);

   // Also stores FICT_OA, which runTest reads after this method returns even when it returns null.
   OmOrderAction oa = createOrderedVersion(parameters);
   // The order action is set on the assigned component before getVersionForChange, so the version
   // for change is requested in the context of the fictitious order action.
   compTarget.setOrderActionContext(oa);
   ApItem compSource = (ApItem) compTarget.getVersionForChange();
   //set status if needed
   if (!status.equals(newStatus))
       compSource.setitemStatus((APStatusTP.APStatus)APStatusTP.def.findByCodeNoAutoCreate(newStatus));
   //change attribute  if needed
   if (toChangeAttribute)
   {
       List<Apattribute> attrs = compSource.getAllAttributes();
       for (Apattribute attr : attrs)
       {
         if (attr.getName().equals(a_name))
         {
         DdsDynamicDomain domain = attr.getItemProperty().getDYNAMIC_DOMAINVal();
         List<DdsValue> vv = domain.getDdsValues();
            for (DdsValue v : vv)
            {
            // Takes the first domain value whose code differs from the current value: with codes A
            // and B and current A, it sets B. getAttributeForChange only selects attributes with
            // more than one value.
            if (!v.getcode().equals(attr.getAtrVal()))
               {
                  compSource.setAttribute(attr.getName(), v.getCodeVal());
                  return attr;
               }
            }
         }
       }
   }

   return null;
 }

/**
 * Returns the name of the first attribute on the currently assigned component whose dynamic domain
 * is of type DI and has more than one value, and stores it under ATTR_NAME. Returns null when none
 * qualifies.
 */
private String getAttributeForChange(String mainApId, Map parameters, String status)
{
    String compApID = getComponentApID(mainApId, parameters, status);
    ApItem compTarget = ApController.getCurrentlyAssignedItem(compApID, new ErrorCodeHolder());
    List<Apattribute> attrs = compTarget.getAllAttributes();
    for (Apattribute attr : attrs)
    {
          DdsDynamicDomain domain = attr.getItemProperty().getDYNAMIC_DOMAINVal();
          if (domain.getDomainTypeVal() != DomainTypeTP.DI)
            continue;
          List<DdsValue> vv = domain.getDdsValues();
          if (vv != null && vv.size() > 1)
          {
            parameters.put(ATTR_NAME, attr.getName());
            return attr.getName();
          }
    }
    return null;
}

 /**
  * Finds the component's ItemDiff in the configuration map by COMP_APID. Returns the difference
  * type of the changed attribute named ATTR_NAME, or null when that attribute is not among the
  * changes.
  */
 private ItemActionTP.ItemAction getAttrDiffAction(Map rr, ProductDiff pd)
 {

     String compId = (String)rr.get(COMP_APID);
     String attrName = (String)rr.get(ATTR_NAME);

     Map confMap = pd.getConfigurationMap();
     ItemDiff i_diff = (ItemDiff)confMap.get(compId);


     AttrDiff attrDiff = i_diff.getChangedAttrDiffByName(attrName);
     if (attrDiff == null)
       return null;
     return attrDiff.getm_differenceType();
 }


 /**
  * Runs one scenario selected by the required Integer "testType" and returns its result. Returns
  * null when the instance cannot be created or the transaction cannot start. Each call uses a
  * fresh map, so calls share no scenario state.
  */
 public static RemoteResult runTest(ApplicationContext appContext,
                              OrderingContext omsContext,
                              CommonResult parameters, MaskInfo maskInfo
                              ) throws InvalidUsageException,
                                       ExternalSystemException,
                                       CihBaseException
 {
    ItemDiffTest obj = (ItemDiffTest)Factory.CreateAnon(ItemDiffTest.class);
    if (obj == null)
      return null;
    int testType = ((Integer)parameters.getResult("testType")).intValue();

    CommonResult rr = new CommonResult();
    ApItem mi = null;
    ProductDiff pd = null;
    OmOrderAction oa = null;
    ItemActionTP.ItemAction ia = null;
    Map map = new HashMap();
    ItemDiff itemDiff = null;


   try
   {
      // Returning here still runs the finally block.
      if (IlSession.startTransaction() != ErrorCode.successCN)
      return null;

   switch (testType){
      case notRelevant:
        break;
      case sameVersion:
        mi = obj.getMain(map, null, "AC");
           if (mi == null)
             rr.setResult(NOTFOUND_MESSAGE, NOTFOUND_MESSAGE);
           else
           {
           // Compares the main item with itself and reports ProductDiff.isChanged.
           pd = obj.callItemDiff(mi, IItemDiff.CompareWith.theSameCN);
           rr.setResult(String.valueOf(sameVersion), pd.isChanged());
           }
        break;
      case ac_ac_changed_AttrChanged:
        obj.changeAttribute(null, map, "AC", "AC");
           oa = (OmOrderAction) map.get(FICT_OA);
           if (oa == null)
           {
             rr.setResult(NOTFOUND_MESSAGE, NOTFOUND_MESSAGE);
             break;
           }
           // Diffs the ordered main item against the currently assigned one and reports the code
           // of the attribute's difference type.
           pd = obj.callItemDiff(oa.getAPITEM_RELVal(), IItemDiff.CompareWith.currentlyAssigned);
           ia = obj.getAttrDiffAction(map, pd);
           rr.setResult(String.valueOf(ac_ac_changed_AttrChanged), ia.getCode());

        break;
      case su_su_changed_AttrChanged:
         // Only checks that a suspended main item exists; the break after the if is unconditional,
         // so no diff is built in this case.
         mi = obj.getMain(map, null, "SU");
         if (mi == null)
             rr.setResult(NOTFOUND_MESSAGE, NOTFOUND_MESSAGE);break;
      case ac_su_changed_AttrChangedPlusSuspend:
        obj.changeAttribute(null, map, "AC", "SU");
           oa = (OmOrderAction) map.get(FICT_OA);
           if (oa == null)
           {
             rr.setResult(NOTFOUND_MESSAGE, NOTFOUND_MESSAGE);
             break;
           } 
           pd = obj.callItemDiff(oa.getAPITEM_RELVal(), IItemDiff.CompareWith.currentlyAssigned);
           // Reports the converted diff action of the component, found in the configuration map by
           // its id.
           itemDiff = pd.getConfigurationMap().get(map.get(COMP_APID));
           rr.setResult(String.valueOf(ac_su_changed_AttrChangedPlusSuspend), itemDiff.getConvertedDiffAction().toString());

        break;
      case su_ac_changed_AttrChangedPlusResume:
         obj.changeAttribute(null, map, "SU", "AC");
         oa = (OmOrderAction) map.get(FICT_OA);
           if (oa == null)
           {
             rr.setResult(NOTFOUND_MESSAGE, NOTFOUND_MESSAGE);
             break;
           }
           pd = obj.callItemDiff(oa.getAPITEM_RELVal(), IItemDiff.CompareWith.currentlyAssigned);

           itemDiff = pd.getConfigurationMap().get(map.get(COMP_APID));

           rr.setResult(String.valueOf(su_ac_changed_AttrChangedPlusResume), itemDiff.getConvertedDiffAction().toString());

        break;
      case ac_ac_NotChanged_NoChange:
           // Makes no status or attribute change. With no OA_TYPE the order action is CH and the
           // final status AC, and the main item's diff is reported, looked up by MAIN_APID.
           oa = obj.createOrderedVersion(map);
           if (oa == null)
           {
             rr.setResult(NOTFOUND_MESSAGE, NOTFOUND_MESSAGE);
             break;
           }
           pd = obj.callItemDiff(oa.getAPITEM_RELVal(), IItemDiff.CompareWith.currentlyAssigned);
           itemDiff = pd.getConfigurationMap().get(map.get(MAIN_APID));

           rr.setResult(String.valueOf(ac_ac_NotChanged_NoChange), itemDiff.getConvertedDiffAction().toString());

        break;
      case su_su_NotChanged_NoChange:
        obj.changeAttribute(null, map, "SU", "SU", false);
           oa = (OmOrderAction) map.get(FICT_OA);
           if (oa == null)
           {
             rr.setResult(NOTFOUND_MESSAGE, NOTFOUND_MESSAGE);
             break;
           }
           pd = obj.callItemDiff(oa.getAPITEM_RELVal(), IItemDiff.CompareWith.currentlyAssigned);
           itemDiff = pd.getConfigurationMap().get(map.get(COMP_APID));
           rr.setResult(String.valueOf(su_su_NotChanged_NoChange), itemDiff.getConvertedDiffAction().toString());

        break;
      case ac_su_NotChanged_Suspend:
        // An SU order action type also sets the ordered main's final status to SU.
        map.put(OA_TYPE, "SU");
           oa = obj.createOrderedVersion(map);
           if (oa == null)
           {
             rr.setResult(NOTFOUND_MESSAGE, NOTFOUND_MESSAGE);
             break;
           }
           pd = obj.callItemDiff(oa.getAPITEM_RELVal(), IItemDiff.CompareWith.currentlyAssigned);

           itemDiff = pd.getConfigurationMap().get(map.get(MAIN_APID));

           rr.setResult(String.valueOf(ac_su_NotChanged_Suspend), itemDiff.getConvertedDiffAction().toString());

        break;
      case su_ac_NotChanged_Resume:
        obj.changeAttribute(null, map, "SU", "AC", false);
           oa = (OmOrderAction) map.get(FICT_OA);
           if (oa == null)
           {
             rr.setResult(NOTFOUND_MESSAGE, NOTFOUND_MESSAGE);
             break;
           }
           pd = obj.callItemDiff(oa.getAPITEM_RELVal(), IItemDiff.CompareWith.currentlyAssigned);

           itemDiff = pd.getConfigurationMap().get(map.get(COMP_APID));

           rr.setResult(String.valueOf(su_ac_NotChanged_Resume), itemDiff.getConvertedDiffAction().toString());


      // No action; the result stays empty.
      case ac_ceInPrev_NotChanged_Cease:
       break;
      case ac_ceInCurr_NotChanged_Cease:
        // Sets CE on the ordered component without changing attributes.
        obj.changeAttribute(null, map, "AC", "CE", false);
           oa = (OmOrderAction) map.get(FICT_OA);
           if (oa == null)
           {
             rr.setResult(NOTFOUND_MESSAGE, NOTFOUND_MESSAGE);
             break;
           }
           pd = obj.callItemDiff(oa.getAPITEM_RELVal(), IItemDiff.CompareWith.currentlyAssigned);
           itemDiff = pd.getConfigurationMap().get(map.get(COMP_APID));

           rr.setResult(String.valueOf(ac_ceInCurr_NotChanged_Cease),  itemDiff.getConvertedDiffAction().toString());
        break;
      case ac_ceInCurr_changed_CeasePlusAttrChanged:
        // Sets CE and also changes an attribute value.
        obj.changeAttribute(null, map, "AC", "CE", true);
           oa = (OmOrderAction) map.get(FICT_OA);
           if (oa == null)
           {
             rr.setResult(NOTFOUND_MESSAGE, NOTFOUND_MESSAGE);
             break;
           }
           pd = obj.callItemDiff(oa.getAPITEM_RELVal(), IItemDiff.CompareWith.currentlyAssigned);
           itemDiff = pd.getConfigurationMap().get(map.get(COMP_APID));

           rr.setResult(String.valueOf(ac_ceInCurr_changed_CeasePlusAttrChanged),
              itemDiff.getConvertedDiffAction().toString());
        break;
      case ce_su_NotChanged_addPlusSuspend:
        // Starts from a main item in status CE and sets SU on its component.
        obj.changeAttribute(null, map, "CE", "SU", false);
           oa = (OmOrderAction) map.get(FICT_OA);
           if (oa == null)
           {
             rr.setResult(NOTFOUND_MESSAGE, NOTFOUND_MESSAGE);
             break;
           }
           pd = obj.callItemDiff(oa.getAPITEM_RELVal(), IItemDiff.CompareWith.currentlyAssigned);

           itemDiff = pd.getConfigurationMap().get(map.get(COMP_APID));
           rr.setResult(String.valueOf(ce_su_NotChanged_addPlusSuspend), itemDiff.getConvertedDiffAction().toString());
        break;
      case ce_acInCurr_NotChanged_add:
        obj.changeAttribute(null, map, "CE", "AC", false);
           oa = (OmOrderAction) map.get(FICT_OA);
           if (oa == null)
           {
             rr.setResult(NOTFOUND_MESSAGE, NOTFOUND_MESSAGE);
             break;
           }
           pd = obj.callItemDiff(oa.getAPITEM_RELVal(), IItemDiff.CompareWith.currentlyAssigned);

           itemDiff = pd.getConfigurationMap().get(map.get(COMP_APID));
           rr.setResult(String.valueOf(ce_acInCurr_NotChanged_add), itemDiff.getConvertedDiffAction().toString());
        break;
    }
   }

    finally
    {
      // Runs on every exit from the try, including the early null return.
      IlSession.endTransaction(false);
    }
    // rr is empty for notRelevant and ac_ceInPrev_NotChanged_Cease, for example.
    return rr;
 }
}
