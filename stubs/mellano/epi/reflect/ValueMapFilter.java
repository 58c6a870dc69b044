// Stand-in for the platform's marker of objects that the data mapper converts attribute by attribute (outside code, not available).
package mellano.epi.reflect;

public interface ValueMapFilter {
}
