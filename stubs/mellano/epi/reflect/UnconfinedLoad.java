// Stand-in for the platform's marker of objects loaded outside of the current transaction (outside code, not available).
package mellano.epi.reflect;

public interface UnconfinedLoad {
}
