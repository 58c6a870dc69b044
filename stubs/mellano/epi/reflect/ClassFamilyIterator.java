// Stand-in for the platform's class family iterator (outside code, not available): lists a class
// and the classes of the program that extend it.
package mellano.epi.reflect;

import java.util.List;

public interface ClassFamilyIterator {

    void getClassFamily(Class base, List family);
}
