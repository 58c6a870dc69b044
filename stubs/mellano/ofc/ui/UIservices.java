// Stand-in for the maker's ordering foundation (outside code, not available): UIservices, helpers of the user interface's services.
package mellano.ofc.ui;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.foundation.AppRevision;
import mellano.oms.gui.TabInfo;
import mellano.oms.infra.Domain;
import mellano.oms.infra.DomainHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.OmsDomain;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UIservices {

  /** The account settings of the user interface (its customisation hooks): the program's account. */
  public static GuiAccountBase account = mellano.oms.infra.Factory.CreateAnon(mellano.oms.gui.GuiAccount.class);

  public static boolean useTeamOrderPool() {
    return account != null && account.useTeamOrderPool();
  }

  /** The object that a reference text of the user interface names; errorCN when there is none. */
  public static ErrorCode getObjectFromSnapName(String snapName, AnyObjectHolder oObject) {
    Object o = Uti.getObjectFromSnapName(snapName);
    if (o == null)
      return ErrorCode.errorCN;
    oObject.value = o;
    return ErrorCode.successCN;
  }

  /** The value of the named attribute of the object as text; an empty text when it has none. */
  public static String ObjAttrValueToStr(Object obj, String attributeName) {
    Object v = obj == null ? null : attribute(obj, attributeName);
    return v == null ? "" : Utils.strCast(v);
  }

  /** The domain of a coded attribute, with its length and valid values; null for other attributes. */
  public static Domain getDomainByAttr(Attribute atr) {
    EncodedStringType d = OmsDomain.getInstance(atr.getType());
    DomainHolder h = new DomainHolder();
    if (d == null || !Domain.getDomainByName(d.getClass().getSimpleName(), h))
      return null;
    return h.value;
  }

  /** The dynamic tabs of the tab id whose codes are among the given ones. */
  public static ErrorCode getDynamicTabs(String tabID, List tabCodes, ListSetHolder oTabs) {
    DataManager dm = DataManagerFactory.get();
    TabInfo example = (TabInfo) dm.createTemporary(TabInfo.class);
    example.settabID(tabID);
    List found = new ArrayList();
    try {
      dm.queryByExample(example, new Attribute[] {Attribute.requireAttribute(TabInfo.class, "tabID")}, found);
    } catch (DataManagerException e) {
      return ErrorCode.errorCN;
    }
    oTabs.value = new TypedListSet(TabInfo.class);
    for (Object o : found)
      if (tabCodes.contains(((TabInfo) o).getTabCode()))
        oTabs.value.add(o);
    return ErrorCode.successCN;
  }

  /** The version of the application's revision class. */
  public static String getVersionID() {
    return AppRevision.getRevisionVersionID();
  }

  /** The date as "yyyy-MM-dd HH:mm:ss"; null gives an empty text. */
  public static String FormatDate(Date date) {
    return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
  }

  /**
   * One text for each object: the values of the named attributes (read through their getters, with or
   * without a "Val" ending) joined by "^".
   */
  public static List ObjArrayToStrArray(List objects, List attributeNames) {
    List result = new ArrayList();
    for (Object o : objects) {
      StringBuilder b = new StringBuilder();
      for (Object a : attributeNames) {
        if (b.length() > 0)
          b.append('^');
        b.append(String.valueOf(attribute(o, (String) a)));
      }
      result.add(b.toString());
    }
    return result;
  }

  private static Object attribute(Object o, String name) {
    String cap = name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    for (String m : new String[] {"get" + cap + "Val", "get" + cap, "get" + name, "is" + cap}) {
      try {
        Method method = o.getClass().getMethod(m);
        return method.invoke(o);
      } catch (ReflectiveOperationException e) {
      }
    }
    return null;
  }
}
