// Stand-in for the platform's marker of enumerations whose names are localized (outside code, not available).
package mellano.epi.reflect;

public interface LocalizedEnum {
}
