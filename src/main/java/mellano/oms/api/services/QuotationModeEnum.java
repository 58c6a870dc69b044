package mellano.oms.api.services;

/**
 * Chooses how price calculation and credit reservation are combined during quotation.
 */
public enum QuotationModeEnum {
	OnlyPricing, //Calculates prices on each node but does not reserve credit
	OnlyDeposit,//Only reserve credit for a pre calculated prices
	PricingAndDeposit,//Calculates prices and then reserve credit for calculated prices
	PricingAndDepositInOneCall //Do same as PricingAndDeposit but reserve credit in one call for all prices of all products 
}
