/*
 * Checks that a category child put under the category element name is kept, and that it is the
 * only category afterwards.
 */
package mellano.oms.opi.pc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mellano.epi.xml.NameValuePair;

import org.junit.jupiter.api.Test;

class OpiDispCategoriesTest {

  @Test
  void aCategoryChildUnderItsDeclaredNameIsKept() throws Exception {
    OpiDispCategories categories = new OpiDispCategories();
    OpiDispCategory category = new OpiDispCategory();

    // putElement must return true, and the list copied from getCategory must then hold exactly
    // that one category.
    assertTrue(categories.putElement(new NameValuePair(OpiDispCategories.atch$Category$XMLElementName, category)));
    assertEquals(List.of(category), List.copyOf(categories.getCategory()));
  }
}
