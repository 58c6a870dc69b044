// Stand-in for the platform's marker of objects whose attribute constraints may change at run time (outside code, not available).
package mellano.epi.reflect;

public interface ModifiableConstraints {
}
