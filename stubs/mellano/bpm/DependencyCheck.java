// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): DependencyCheck, what a dependency between step instances checks.
package mellano.bpm;

public final class DependencyCheck {

  public static final DependencyCheck noneCN = new DependencyCheck("none");

  private final String name;

  private DependencyCheck(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
