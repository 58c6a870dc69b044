// Stand-in for the platform's marker of objects that are read far more often than written (outside code, not available).
package mellano.epi.reflect;

public interface ReadMostly {
}
