package mellano.epi.management;

/**
 * A structured setting: an array of values, read by position.
 */
public class ComplexObj {

  private final Object[] m_objAr;

  public ComplexObj(Object[] objAr) {
    m_objAr = objAr;
  }

  public Object[] getObjAr() {
    return m_objAr;
  }
}
