// Stand-in for the platform's business object marker: a class whose attributes the platform reflects (outside code, not available).
package mellano.epi.reflect;

public interface BusinessObject {
}
