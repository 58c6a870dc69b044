// Stand-in for the platform's marker of business objects that are never stored themselves (outside code, not available).
package mellano.epi.reflect;

public interface AbstractBusinessObject extends BusinessObject {
}
