// Stand-in for the platform's marker of objects whose attributes may be copied one by one (outside code, not available).
package mellano.epi.reflect;

public interface AttributeCopy {
}
