package mellano.oms.ics;

/**
 * Context used during mapping
 * Contains the current data under mapping
 */
public class MappingContext extends mellano.oms.infra.xmldatastore.MappingContext
{
  /**
   * Set only by the constructor and never reassigned, so a context stays bound to one Service.
   */
  private Service service;
 
  /**
   * Returns the <code>Service</code> under mapping 
   * @return  <code>Service</code>
   */
  public Service getService()
  {
    return service;
  }

  /**
   * Constructs a <code>MappingContext</code> from the specified <code>Service</code>
   */
  public MappingContext(Service service)
  {
    super();
    this.service = service;
  }
  

}
