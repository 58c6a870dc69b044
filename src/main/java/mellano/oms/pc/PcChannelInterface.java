package mellano.oms.pc;

/**
 * Add appends one channel reference, while set takes a whole list of references.
 */
public interface PcChannelInterface {
	
/**
 * Adds a channel to an object of type PcChannelInterface
 */
public
	void addChannelsVal(mellano.oms.osact.foundation.OmsalesChannelRef channelRef);
/**
 * Sets the list of channels of an object of type PcChannelInterface
 */
public
	void setChannelsVal(mellano.epi.util.ListSet channelsRefList);
}
