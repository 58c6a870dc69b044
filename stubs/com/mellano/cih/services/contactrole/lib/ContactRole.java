// Stand-in for the service interface library (outside code, not available): contactrole datatype
package com.mellano.cih.services.contactrole.lib;

public class ContactRole {
}
