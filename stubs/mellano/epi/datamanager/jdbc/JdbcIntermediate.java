// Stand-in for the platform's JdbcIntermediate (outside code, not available).
package mellano.epi.datamanager.jdbc;

public interface JdbcIntermediate {
}
