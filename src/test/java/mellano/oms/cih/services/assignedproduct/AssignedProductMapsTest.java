package mellano.oms.cih.services.assignedproduct;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.ArrayList;
import java.util.List;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.epi.reflect.Attribute;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.VersionManager;
import mellano.oms.services.datatypes.assignedproduct.OrderingAssignedAttribute;
import mellano.oms.services.datatypes.assignedproduct.OrderingAssignedProduct;
import mellano.oms.services.datatypes.assignedproduct.OrderingRetrieveAssignedProductOutput;
import mellano.oms.pc.PcDocument;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mellano.cih.services.assignedproduct.lib.AssignedProductHierarchyRef;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductRef;
import com.mellano.cih.services.assignedproduct.lib.RetrieveAssignedProductHierarchyInput;
import com.mellano.cih.services.assignedproduct.lib.RetrieveAssignedProductOutput;

/** The input and output mappings of the assigned-product services, on an assigned product that the program makes. */
class AssignedProductMapsTest {

  private static final IlSession session = new IlSession("AssignedProductMapsTest");
  private static final List<Object> made = new ArrayList<>();
  private static ApItem product;

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    session.setCurrentIlSession();
    OmOrder order = (OmOrder) make(OmOrder.class, "APMAP-O");
    order.setOrderUnitIdVal("APMAP-O");
    OmOrderAction action = (OmOrderAction) make(OmOrderAction.class, "APMAP-OA");
    action.setOrderUnitIdVal("APMAP-OA");
    action.setorder(order);
    action.setparentRelation(OrderActionParentRelationTP.NA);
    PcCatalogItem item = (PcCatalogItem) make(PcProductDefinition.class, "APMAP-PR__0" + VersionManager.ms_currentVersionIdString);
    item.setitemType(CatalogItemTypeTP.PR);
    item.setcId("APMAP-PR");
    product = ApItem.createItem(item, action, new ErrorCodeHolder());
    // the order action's main product
    Attribute.getAttribute(ApItem.class, "isMainItem").getAccessor().set(product, true);
    product.setActionTypeVal(ChargeEventTP.PR);
    made.add(product);
    made.add(product.getObjVal());
  }

  @AfterAll
  static void stop() throws Exception {
    session.forceEndSessionTransaction(true);
    session.popCurrentSession();
    for (Object o : made)
      DataManagerFactory.get().deleteObject(o);
    session.terminate();
    Bootstrap.shutdown();
  }

  private static Object make(Class cls, String key) {
    Object o = Factory.Create(cls, key);
    made.add(o);
    return o;
  }

  @Test
  void theHierarchyRequestNamesItsRootProductToTheOrderingService() throws Exception {
    AssignedProductID id = new AssignedProductID();
    id.setMasterId(product.getAPIdVal());
    id.setVersionId(product.getVersionIdVal());
    AssignedProductRef root = new AssignedProductRef();
    root.setAssignedProductID(id);
    AssignedProductHierarchyRef ref = new AssignedProductHierarchyRef();
    ref.setRootAssignedProduct(root);
    RetrieveAssignedProductHierarchyInput input = new RetrieveAssignedProductHierarchyInput();
    input.setAssignedProductHierarchyRef(new AssignedProductHierarchyRef[] {ref});
    RetrieveAssignedProductHierarchyService service = (RetrieveAssignedProductHierarchyService) Factory.CreateAnon(RetrieveAssignedProductHierarchyService.class);
    service.setRetrieveAssignedProductHierarchyInput(input);
    service.setAssignedProductHierarchyRef(input.getAssignedProductHierarchyRef());
    service.setHierarchyLevel("AL");
    service.inputMapping();
    assertEquals(product.getAPIdVal(), service.orderingAssignedProductHierarchyRef[0].getmainProduct().getapID());
  }

  @Test
  void theRetrievedProductAnswersItsDetails() throws Exception {
    OrderingAssignedProduct found = new OrderingAssignedProduct();
    found.setAssignedProduct(product);
    found.setAttrs(new OrderingAssignedAttribute[0]);
    found.setFilteredAttachments(new PcDocument[0]);
    OrderingRetrieveAssignedProductOutput ordering = new OrderingRetrieveAssignedProductOutput();
    ordering.setAssignedProduct(new OrderingAssignedProduct[] {found});
    RetrieveAssignedProductService service = (RetrieveAssignedProductService) Factory.CreateAnon(RetrieveAssignedProductService.class);
    service.orderingRetrieveAssignedProductOutput = ordering;
    RetrieveAssignedProductOutput out = (RetrieveAssignedProductOutput) service.outputMapping();
    assertEquals(1, out.getAssignedProduct().length);
    assertNotNull(out.getAssignedProduct()[0].getAssignedProductDetails());
    assertNotNull(product.getStartDateVal());
    assertEquals(product.getStartDateVal(), out.getAssignedProduct()[0].getAssignedProductDetails().getEffectiveSinceDate());
  }
}
