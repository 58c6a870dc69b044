/*
 * Tests the discount rule repository and the rule executor against rows written straight into the
 * rule tables. The server is started once, then one rule row, one solution row, one description
 * row and one product row go in for DR1, and a bare rule row with one solution row goes in for
 * DR3. The first test loads the rules and checks how each column of DR1 is mapped. The second test
 * runs DR3 against two proxy products and expects DR3's one discount. After all tests every row of
 * the four tables is deleted, and only then is the server shut down.
 */
package com.mellano.ordering.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.Statement;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.oms.infra.IlSession;
import mellano.oms.npc.ProductIfc;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.OmsDomain;

class DiscountRulesRepositoryTest {

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    try (Connection con = OmsDomain.dataSource.getConnection(); Statement st = con.createStatement()) {
      // DR1 uses every column. Priority 2 maps to getPriorityInGroup 2, ADDRESS_BASED 1 to true,
      // IS_DELETED 0 to false, 'E' to ProductMatchTypeEnum.E, and the comma-separated 'OF1,OF2' to
      // the offer set {OF1, OF2}.
      st.executeUpdate("INSERT INTO DISCOUNT_RULE (RULE_ID, FROM_DATE, TO_DATE, PRIORITY_IN_GROUP, ADDRESS_BASED,"
          + " IS_DELETED, PRODUCT_OFFERING_ID, GROUP_ID, MATCH_TYPE) VALUES ('DR1', DATE '2020-01-01', NULL, 2, 1, 0,"
          + " 'OF1,OF2', 'G1', 'E')");
      // DR3 sets only its ID, start date and single offer OF3; the other columns are left at the
      // table's defaults.
      st.executeUpdate("INSERT INTO DISCOUNT_RULE (RULE_ID, FROM_DATE, PRODUCT_OFFERING_ID) VALUES ('DR3',"
          + " DATE '2020-01-01', 'OF3')");
      // DR3's only solution names discount D3, which the second test expects back as the list
      // ["D3"].
      st.executeUpdate("INSERT INTO DISCOUNT_RULE_SOLUTION (RULE_ID, DISCOUNT_SEQ, DISCOUNT_CIDS) VALUES ('DR3', 1, 'D3')");
      // The comma-separated 'D1,D2' becomes the list [D1, D2] in that order, and CONDITION 'Y' is
      // read as true.
      st.executeUpdate("INSERT INTO DISCOUNT_RULE_SOLUTION (RULE_ID, DISCOUNT_SEQ, PRODUCT_CID, DISCOUNT_CIDS,"
          + " CONDITION, NUMBER_OF_INSTANCES, OFFERING_CID) VALUES ('DR1', 1, 'P1', 'D1,D2', 'Y', 1, 'OF1')");
      st.executeUpdate("INSERT INTO DISCOUNT_RULE_DESCRIPTION (RULE_ID, LANGUAGE, DESCRIPTION) VALUES ('DR1', 'EN',"
          + " 'Two offers, one discount')");
      // The test reads back MAXIMUM_QUANTITY 3 through getMaximumQuantity.
      st.executeUpdate("INSERT INTO DISCOUNT_RULE_PRODUCTS (RULE_ID, PRODUCT_CID, MINIMUM_QUANTITY, MAXIMUM_QUANTITY,"
          + " OFFERING_CID) VALUES ('DR1', 'P1', 1, 3, 'OF1')");
    }
  }

  @AfterAll
  static void stop() throws Exception {
    try (Connection con = OmsDomain.dataSource.getConnection(); Statement st = con.createStatement()) {
      // Each DELETE has no WHERE clause, so it removes every row of the table, not just the rows
      // inserted above.
      for (String t : new String[] {"DISCOUNT_RULE", "DISCOUNT_RULE_SOLUTION", "DISCOUNT_RULE_DESCRIPTION",
          "DISCOUNT_RULE_PRODUCTS"}) {
        st.executeUpdate("DELETE FROM " + t);
      }
    }
    Bootstrap.shutdown();
  }

  @Test
  void theRowsOfARuleBecomeARuleWithItsSolutionsDescriptionsAndProducts() {
    DiscountRulesRepository repository = Factory.CreateAnon(DiscountRulesRepository.class);
    // The rules are read from the tables here, before any lookup by ID.
    repository.loadDiscountRules();
    DiscountRule rule = repository.getDiscountRuleByID("DR1");
    assertEquals("DR1", rule.getRuleID());
    assertEquals(Integer.valueOf(2), rule.getPriorityInGroup());
    assertTrue(rule.isAddressBased());
    assertFalse(rule.isDeleted());
    assertEquals(ProductMatchTypeEnum.E, rule.getMatchType());
    assertEquals(new java.util.HashSet<>(Arrays.asList("OF1", "OF2")), rule.getOfferCIDs());
    // DR1 has one solution row, so index 0 is that row.
    DiscountSolution solution = rule.getSolutions().get(0);
    assertEquals(Arrays.asList("D1", "D2"), solution.getDiscountIDs());
    assertTrue(solution.isCondition());
    assertEquals("Two offers, one discount", rule.getDiscountRuleDescriptions().get(0).getDescription());
    assertEquals("EN", rule.getDiscountRuleDescriptions().get(0).getLanguage().getCode());
    assertEquals(3, rule.getDiscountRuleProducts().get(0).getMaximumQuantity());
  }

  /** A product of the customer in an offer: the offer's catalog id and the product's id, nothing else. */
  private static ProductIfc product(String apId, String offerCid) {
    // Every ProductIfc call on the proxy goes to this handler. The three getters give fixed
    // values; for example apId "1" gives getOffersAPID "OFFER-1".
    return (ProductIfc) Proxy.newProxyInstance(DiscountRulesRepositoryTest.class.getClassLoader(),
        new Class<?>[] {ProductIfc.class}, (self, m, args) -> {
          switch (m.getName()) {
            case "getAPId": return apId;
            case "getOfferCatalogID": return offerCid;
            case "getOffersAPID": return "OFFER-" + apId;
            // Without these two cases the default branch would return 0 for hashCode and false for
            // equals, so a proxy would not equal itself and set or map lookups would miss it;
            // identity comparison avoids that.
            case "hashCode": return System.identityHashCode(self);
            case "equals": return self == args[0];
            default:
              Class<?> t = m.getReturnType();
              // For a primitive return type, a one-element array of that type holds the type's
              // default value; for example int gives 0 and boolean gives false. void is left out
              // because no array of void can be made, so void and object returns get null.
              return t.isPrimitive() && t != void.class ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(t, 1), 0) : null;
          }
        });
  }

  @Test
  void aRuleOfAnOfferOfTheCustomersProductsGivesTheDiscountsOfItsSolution() {
    DiscountRulesRepository repository = Factory.CreateAnon(DiscountRulesRepository.class);
    repository.loadDiscountRules();
    // The session is made current before the temporary customer is created and is popped in the
    // finally block, even when an assertion fails.
    IlSession session = new IlSession("DiscountRulesRepositoryTest");
    session.setCurrentIlSession();
    try {
      MlCustomer customer = (MlCustomer) DataManagerFactory.get().createTemporary(MlCustomer.class);
      customer.setCustomerIdVal("ANONYMOUS");
      customer.setisAnonymous(true);
      ExecuteDiscountRules execute = Factory.CreateAnon(ExecuteDiscountRules.class);
      execute.setCustomer(customer);
      // List.of gives an unmodifiable list, so it is copied into an ArrayList. The first product
      // is in offer OF3, which DR3 covers; the second is in OF4.
      execute.setProducts(new java.util.ArrayList<>(List.of(product("1", "OF3"), product("2", "OF4"))));
      execute.setRules(new java.util.ArrayList<>(List.of(repository.getDiscountRuleByID("DR3"))));
      execute.execute();
      List<RequiredDiscount> discounts = execute.getDiscountsToAdd();
      // Two products go in, and exactly one required discount comes out, carrying DR3's ID and its
      // D3 discount.
      assertEquals(1, discounts.size());
      assertEquals(Arrays.asList("D3"), discounts.get(0).getDiscountCIDs());
      assertEquals("DR3", discounts.get(0).getRuleID());
    } finally {
      session.popCurrentSession();
    }
  }
}
