// Stand-in for the service interface library (outside code, not available): input of a orderingproductcatalog service
package com.mellano.cih.services.orderingproductcatalog.lib;

public class CategoryCriteriaByCatalogItemsInput {
}
