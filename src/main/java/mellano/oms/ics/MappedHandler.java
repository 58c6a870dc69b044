package mellano.oms.ics;

import mellano.oms.infra.ErrorCode;

/**
 * Each phase returns an ErrorCode; preMapping, map and postMapping together cover mapping one
 * Service.
 */
public interface MappedHandler 
{
  /**
   * preMapping: 
   * mapping initialisations, called before mapping from XML to Domain Entities.
   */
  public ErrorCode preMapping(Service service);

  /**
   * Maps the given service.
   */
  public ErrorCode map(Service service);

  /**
   * postMapping: 
   * mapping after concluded mapping from XML to Domain Entities.
   */
  public ErrorCode postMapping(Service service);
}
