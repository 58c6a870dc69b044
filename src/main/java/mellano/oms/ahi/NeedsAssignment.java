package mellano.oms.ahi;

/** 
 *  Marker interface. For Activities that Need Assignment functionality.
 */ 
public interface NeedsAssignment 
{ 
  
}
