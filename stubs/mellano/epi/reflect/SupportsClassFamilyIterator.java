// Stand-in for the platform's marker of classes whose subclasses the class family iterator lists (outside code, not available).
package mellano.epi.reflect;

public interface SupportsClassFamilyIterator {
}
