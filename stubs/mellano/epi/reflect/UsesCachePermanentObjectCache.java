// Stand-in for the platform's marker of objects kept in the permanent object cache (outside code, not available).
package mellano.epi.reflect;

public interface UsesCachePermanentObjectCache {
}
