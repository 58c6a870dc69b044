package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
 *   <AbsRoleTP> <String>Abstract role of the party</String> </AbsRoleTP>
 *
 *<UniqueRoleTP> <String>Fixed name of the party role</String> </UniqueRoleTP> List of all Roles:
 *Awaiting Shipment An warehouse resource role that is set to HELD order item that represent a device that wasn't sent yet to the customer address
 *but only to the relevant SDS warehouse . This is an alternative to TM role Contact that represents person(s) through which the 
 *  communication with the party is established Distribution Service Equipment
 *The device can be of all types: demo , loaner and SDS. This is an alternative to Asset Service Available Assets ** An item that is assigned
 *to the party (SAE subscriber) but wasn't sent yet. Smart card is not included. Fixed Payment Method
 *Customer refund of remaining credit amount of a postpaid/MRC Zero Balance order item. To be taken out of service. Manual Supply
 * [Equipment Service RW] A device role of person who should bring a device to the customer address in order to complete a sale or a swap 
 *(for deposit account). As a distinct role () its main benefit is the ability to get (all) the contact details it - an alternative to TM role 
 * for communication with the technician. This role is generally will have a role lifetime equal to 
 *the life time of the related order item that created the equipment that is assigned to person . Another possibility is to look at 
 *this person as a manual spot asset repository that changes daily Mobile Line the number associated with & owned by a SAE Subscriber (ISUB
 *role)Serial Number Means something... (that is, the serial number has a different meaning depending on its context). Instance Serial 
 *No Role A device to be sent to be SDS subscriber (is related to ISUB role and gets the information either from the order that is used 
 *for the device sale or swap) System SIM Serial No A simulation serial number/SIM number a SIM card.Stocked Assets
 */
public class RoleTP extends OmsDomain
{
	
	/**
	 * Must precede every Role constant below. Static fields initialize in textual order, so if def
	 * were moved down it would be null during findByCode.
	 */
	public static final RoleTP def = new RoleTP();
	
	/** Manual Supply * A device role of person who should bring a device to the customer address
	 *in order to complete a sale or a swap (for deposit account). As a distinct role () its main
	 * benefit is the ability to get (all) the contact details it - an
	 *alternative to TM role for communication with the technician.
	 *
	 * This role is generally will have a role lifetime equal to the life time of the related order
	 *item that created the equipment that is assigned to person . Another possibility is to look
	 *at this person as a manual spot asset repository that changes daily
	 */
	public static final Role AS = (Role)def.findByCode("AS");
	/**
	 * DI, EQ, FE, GM and MA have no description. Each is only the value found for its code, cast
	 * to Role.
	 */
	public static final Role DI = (Role)def.findByCode("DI");
	public static final Role EQ = (Role)def.findByCode("EQ");
	public static final Role FE = (Role)def.findByCode("FE");
	public static final Role GM = (Role)def.findByCode("GM");
	public static final Role MA = (Role)def.findByCode("MA");
	/** An warehouse resource role that is set to HELD order item that
	 * represent a device that wasn't sent yet to the customer address
	 * but only to the relevant SDS warehouse .
	 */
	public static final Role ML = (Role)def.findByCode("ML");
	/**
	 * This is an alternative to TM role Contact that represents
	 * person(s) through which the communication with the party is
	 * established */
	public static final Role MS = (Role)def.findByCode("MS");
	/**
	 * The device can be of all types: demo , loaner and SDS.This is an alternative to Asset Service */
	public static final Role RA = (Role)def.findByCode("RA");
	/**
	 * Refunded Asset */
	public static final Role RE = (Role)def.findByCode("RE");
	/**
	 * A simulation serial number/SIM number a SIM card.
	 */
	public static final Role SN = (Role)def.findByCode("SN");
	/**
	 * A device to be sent to be SDS subscriber (is related to ISUB role and gets the information
	 *either from the order that is used for the device sale or swap)System SIM Serial No */
	public static final Role TM = (Role)def.findByCode("TM");
	
	
	/**
	 * Empty subclass giving role values their own type. AS and RE repeat codes from other domains
	 * but are cast to Role, so they are separate objects. Each cast throws ClassCastException if
	 * findByCode returns another type.
	 */
	public static class Role extends EncodedStringType.EncodedString
	{
		
	}
	
	
	/**
	 * Returns Role, the type every constant here is cast to.
	 */
	protected Class getValueClass() {
		return Role.class;
	}
	
	
	protected String getTypeName() {
		return "AbsRole";
	}
}
