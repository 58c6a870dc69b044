// Stand-in for the maker's ordering foundation (outside code, not available): SubsriptionRole.
package mellano.ofc.async.lib;

public final class SubsriptionRole {

  private final String name;

  private SubsriptionRole(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
