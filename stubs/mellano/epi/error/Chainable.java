// Stand-in for the platform's chained error (outside code, not available): an error that tells
// the error that caused it.
package mellano.epi.error;

public interface Chainable {

    Throwable getCause();
}
