// Stand-in for the platform's class attachments (outside code, not available): a class attaches a
// named value to itself or to one of its attributes with a static String field
// atch$<entity>$<name> = value.
package mellano.epi.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Attachment {
    private final String entityName;
    private final String name;
    private final String value;

    private Attachment(String entityName, String name, String value) {
        this.entityName = entityName;
        this.name = name;
        this.value = value;
    }

    /** All attachments of cls and of its superclasses, the nearest first. */
    public static Collection findAttachments(Class cls) {
        List<Attachment> l = new ArrayList<>();
        for (Class c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                String[] parts = f.getName().split("\\$", -1);
                if (parts.length == 3 && parts[0].equals("atch") && Modifier.isStatic(f.getModifiers())) {
                    try {
                        f.setAccessible(true);
                        l.add(new Attachment(parts[1], parts[2], String.valueOf(f.get(null))));
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        // an attachment that cannot be read is left out
                    }
                }
            }
        }
        return l;
    }

    /** The attachments of cls that belong to one entity (the class's simple name or an attribute). */
    public static Collection findAttachments(Class cls, String entityName) {
        List<Attachment> l = new ArrayList<>();
        for (Object o : findAttachments(cls)) {
            Attachment a = (Attachment) o;
            if (a.entityName.equals(entityName)) {
                l.add(a);
            }
        }
        return l;
    }

    /** The value of the nearest attachment of cls with that entity and name, or null. */
    public static String find(Class cls, String entityName, String name) {
        for (Object o : findAttachments(cls, entityName)) {
            Attachment a = (Attachment) o;
            if (a.name.equals(name)) {
                return a.value;
            }
        }
        return null;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
