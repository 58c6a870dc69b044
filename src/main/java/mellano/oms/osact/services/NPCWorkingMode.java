/*
 * Typesafe enumeration of three working modes; the private constructor allows no instances beyond
 * these constants.
 */
package mellano.oms.osact.services;

public final class NPCWorkingMode 
{
    private NPCWorkingMode(){}
    
	public static final NPCWorkingMode MAIN = new NPCWorkingMode();

	public static final NPCWorkingMode ADD_OFFER = new NPCWorkingMode();

	public static final NPCWorkingMode ATTRIBUTES = new NPCWorkingMode();
}
