// Stand-in for the maker's ordering foundation (outside code, not available): AppRevision, the application's version; revisionClass names the subclass that tells it.
package mellano.ofc.foundation;

public class AppRevision {

  /** The AppRevision subclass whose getVersionID the server reports. */
  public static Class revisionClass;

  public String getVersionID() {
    return null;
  }

  /** The version of revisionClass, or null when none is set. */
  public static String getRevisionVersionID() {
    if (revisionClass == null)
      return null;
    try {
      return ((AppRevision) revisionClass.getDeclaredConstructor().newInstance()).getVersionID();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("cannot create " + revisionClass.getName(), e);
    }
  }
}
