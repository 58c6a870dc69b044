// Stand-in for the platform's marker of objects kept in a compact form in memory (outside code, not available).
package mellano.epi.reflect;

public interface OptimizedMemory {
}
