// Stand-in for the platform's session id (outside code, not available).
package mellano.epi.session;

public final class EpiSessionId implements java.io.Serializable {
    private final int id;

    public EpiSessionId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public boolean equals(Object o) {
        return o instanceof EpiSessionId && ((EpiSessionId) o).id == id;
    }

    public int hashCode() {
        return id;
    }

    public String toString() {
        return String.valueOf(id);
    }
}
