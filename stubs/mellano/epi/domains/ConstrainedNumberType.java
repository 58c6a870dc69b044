// Stand-in for the platform's constrained number domain (outside code, not available): a domain
// of numbers between a minimum and a maximum.
package mellano.epi.domains;

public class ConstrainedNumberType implements java.io.Serializable {
    private double min = Double.NEGATIVE_INFINITY;
    private double max = Double.POSITIVE_INFINITY;

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    protected void setRange(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public boolean isValid(double v) {
        return v >= min && v <= max;
    }
}
