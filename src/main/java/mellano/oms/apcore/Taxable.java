package mellano.oms.apcore;

// marker interface for classes that support tax
public interface Taxable
{
}
