// Stand-in for the platform's marker of objects whose changes are not kept in a transaction (outside code, not available).
package mellano.epi.reflect;

public interface NonTransactional {
}
