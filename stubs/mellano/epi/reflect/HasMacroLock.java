// Stand-in for the platform's marker of objects that are locked as a whole (outside code, not available).
package mellano.epi.reflect;

public interface HasMacroLock {
}
