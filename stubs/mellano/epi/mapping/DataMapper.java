// Stand-in for the platform's DataMapper (outside code, not available).
package mellano.epi.mapping;

public class DataMapper {
}
