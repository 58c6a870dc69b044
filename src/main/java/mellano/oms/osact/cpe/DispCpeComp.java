/*
 * Holds the display copy of one CPE component shown in a CPE window and moves its values to and
 * from the underlying ApCpe item. The persistent attributes are abstract accessor pairs that the
 * persistence layer implements. The static Attribute handles let the public ...Val setters write
 * through setField. populateAttributesFromAP fills the display fields from an ApCpe,
 * populateAttributesInApFromDisp writes the editable ones back and updates features, and
 * compareAttributesBetweenApAndDisp checks whether five of them still agree. Almost every wrapper
 * catches any exception, pushes an IlMessage with code 3009 onto the session message stack and
 * returns a fixed failure value instead of throwing.
 */
package mellano.oms.osact.cpe;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.dynamic.DynAcquisitionTypeTP;
import mellano.oms.infra.domains.dynamic.DynBarCodeTP;
import mellano.oms.infra.domains.dynamic.DynCPEDeliveryMethodTP;
import mellano.oms.infra.domains.dynamic.DynCommitmentPeriodTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.domains.dynamic.DynProviderTP;
import mellano.oms.infra.domains.dynamic.DynSupplierTP;
import mellano.oms.infra.domains.dynamic.DynWarrantyPeriodTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.osact.general.DispFeature;
import mellano.oms.osact.general.DispFeatureContainer;
import mellano.oms.osproduct.ApCpe;
import mellano.oms.pc.PcCatalogItem;

/**
* This class serves as a display container for CPE components - that is,
* CPE components within the element of a CPE.
*/
public abstract class DispCpeComp extends DispFeatureContainer implements mellano.epi.reflect.Persistent, mellano.epi.reflect.NonTransactional {
	/**	Marks the entity as non transactional */
	public static final String atch$DispCpeComp$NoTransaction = "yes";
	/**	Primary key attribute */
	public static final String atch$DispCpeComp$PrimaryKey = "ObjName";
	/**	Finder */
	public static IlEntity find(final String pk) {
		// Looks up an existing instance through the global data manager, keyed by the ObjName
		// value declared as primary key above. The result is typed as IlEntity, so a caller needs
		// a cast to reach the DispCpeComp methods.
		return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(DispCpeComp.class, pk);
	} 
	/**	Creator */
	public static IlEntity create(final String pk) throws mellano.epi.datamanager.DataManagerException {
		// Creates a new instance under the given primary key through the data manager. Unlike the
		// wrappers below it catches nothing, so a DataManagerException reaches the caller.
		return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(DispCpeComp.class, pk);
	} 
	/*****************************************************************
	*                     Persistent Attributes
	******************************************************************/
	/**
	* Product name - display field in CPE window
	*/
	public abstract String getproductName();
	/**
	 * populateAttributesFromAP calls raw setters such as this one directly. GUI edits go through
	 * the matching ...Val method, which writes via setField and reports an ErrorCode.
	 */
	public abstract void setproductName(String _pN);
	/**
	* Serial number - display field in CPE window
	*/
	public abstract String getserialNumber();
	/**
	 * The serial number is kept in the ApCpe as its service id: populateAttributesFromAP copies
	 * getServiceIdVal into it, and populateAttributesInApFromDisp writes it back with
	 * setServiceIdVal.
	 */
	public abstract void setserialNumber(String _cN);
	/**
	* CPE delivery method - display field in CPE window
	*/
	public abstract DynCPEDeliveryMethodTP.DynCPEDeliveryMethod getdeliveryMethod();
	/**
	 * When values are written back, this display value is used only if the component's dominant
	 * item is not itself an ApCpe.
	 */
	public abstract void setdeliveryMethod(
			DynCPEDeliveryMethodTP.DynCPEDeliveryMethod _c);
	/**
	 * The provider of the CPE - display field in CPE window
	 */
	public abstract DynProviderTP.DynProvider getprovider();
    /**
     * setDisplayFieldInformationVal enables this field for editing when the order mode is RA.
     */
    public abstract void setprovider(DynProviderTP.DynProvider provider);
	/**
	 * The warrantyPeriod of the CPE - display field in CPE window
	 */
	public abstract DynWarrantyPeriodTP.DynWarrantyPeriod getwarrantyPeriod();
    /**
     * Filled from the code stored in the AP item's "warrantyPeriod" property and never written
     * back to the AP item.
     */
    public abstract void setwarrantyPeriod(DynWarrantyPeriodTP.DynWarrantyPeriod warrantyPeriod);	
	/**
	 * The cpeSupplier of the CPE - display field in CPE window
	 */
	public abstract DynSupplierTP.DynSupplier getsupplier();
    /**
     * Filled from the code stored in the AP item's "supplier" property and never written back to
     * the AP item.
     */
    public abstract void setsupplier(DynSupplierTP.DynSupplier supplier);	
	/**
	 * The AcquisitionType of the CPE - display field in CPE window
	 */
	public abstract DynAcquisitionTypeTP.DynAcquisitionType getacquisitionType();
    /**
     * Locked for editing when the current order action type is CH.
     */
    public abstract void setacquisitionType(DynAcquisitionTypeTP.DynAcquisitionType acquisitionType);    
    /**
     * The CPE Features
     */
    public abstract ListSet getdispCpeFeatures();
    public abstract void setdispCpeFeatures(ListSet cpeFeatures);
    /**
     * Names the element type held in the untyped dispCpeFeatures ListSet, which the ListSet
     * declaration itself cannot express.
     */
    public static final String atch$dispCpeFeatures$ElementType = "mellano.oms.osact.cpe.DispCpeFeatures";
    
    /**
     * catalogName
     */
    public abstract String getcatalogName();
    /**
     * Filled from the GUI name of the AP item's catalog item.
     */
    public abstract void setcatalogName(String catalogName);
    /**
     * Bulk quantity
     */
    public abstract int getbulkQuantity();
    /**
     * Not set by populateAttributesFromAP; in this class it changes only through
     * setBulkQuantityVal.
     */
    public abstract void setbulkQuantity(int bulkQuantity);
    /**
     * Bar Code
     */   
    public abstract DynBarCodeTP.DynBarCode getbarCode();
    /**
     * Holds the DynBarCode resolved from the normalised numeric form of the AP item's "barCode"
     * property.
     */
    public abstract void setbarCode(DynBarCodeTP.DynBarCode barCode);
    /**
     *  DeliveryDate
     */
    public abstract java.util.Date getdeliveryDate();
    /**
     * In this class it changes only through setDeliveryDateVal and is not copied from or to the AP
     * item.
     */
    public abstract void setdeliveryDate(java.util.Date deliveryDate);
    /**
     * protected attribute holding the commitment period
     */
    protected abstract DynCommitmentPeriodTP.DynCommitmentPeriod getm_commitmentPeriod();
    /**
     * Protected storage exposed through getCommitmentPeriod and setCommitmentPeriod, which have no
     * Val suffix.
     */
    protected abstract void setm_commitmentPeriod(DynCommitmentPeriodTP.DynCommitmentPeriod commitmentPeriod);    
    /**
     * protected attribute holding the technical assistant flag
     */    
    protected abstract boolean getm_technicalAssistantFlag();
    /**
     * Protected storage exposed through getTechnicalAssistantFlag and setTechnicalAssistantFlag.
     */
    protected abstract void setm_technicalAssistantFlag(boolean technicalAssistantFlag);
    /**
     *  Current order action
     */
    public abstract mellano.oms.oem.OmOrderAction getcurrentOrderAction();
    /**
     * setDisplayFieldInformationVal reads this action to find the order and the action type that
     * decide which fields are editable.
     */
    public abstract void setcurrentOrderAction(mellano.oms.oem.OmOrderAction action);
    /**
     * Display field information
     */
     public abstract ListSet getdispInfo();
     public abstract void setdispInfo(ListSet dispInfo);    
     /**
      * Names the element type held in the dispInfo ListSet.
      */
     public static final String atch$dispInfo$ElementType = "mellano.oms.ahi.DisplayFieldInformation";
     /**
      * Extension number of the CPE
      */	
     public abstract int getextensionsNumber();
     /**
      * Copied from ApCpe.getExtensionNumber, written back with setExtensionNumber, and part of the
      * AP comparison.
      */
     public abstract void setextensionsNumber(int extensionsNumber);   
     
     /** Attribute References **/
     public static final mellano.epi.reflect.Attribute _acquisitionType = Utils.requireAttribute(DispCpeComp.class, "acquisitionType");
     public static final mellano.epi.reflect.Attribute _barCode = Utils.requireAttribute(DispCpeComp.class, "barCode");
     public static final mellano.epi.reflect.Attribute _bulkQuantity = Utils.requireAttribute(DispCpeComp.class, "bulkQuantity");
  	 public static final mellano.epi.reflect.Attribute _supplier = Utils.requireAttribute(DispCpeComp.class, "supplier");
     public static final mellano.epi.reflect.Attribute _deliveryMethod = Utils.requireAttribute(DispCpeComp.class, "deliveryMethod");
	 public static final mellano.epi.reflect.Attribute _productName = Utils.requireAttribute(DispCpeComp.class, "productName");
	 public static final mellano.epi.reflect.Attribute _provider = Utils.requireAttribute(DispCpeComp.class, "provider");
	 public static final mellano.epi.reflect.Attribute _serialNumber = Utils.requireAttribute(DispCpeComp.class, "serialNumber");
     public static final mellano.epi.reflect.Attribute _warrantyPeriod = Utils.requireAttribute(DispCpeComp.class, "warrantyPeriod");
     public static final mellano.epi.reflect.Attribute _extensionsNumber = Utils.requireAttribute(DispCpeComp.class, "extensionsNumber");
     public static final mellano.epi.reflect.Attribute _currentOrderAction = Utils.requireAttribute(DispCpeComp.class, "currentOrderAction");
     public static final mellano.epi.reflect.Attribute _catalogName = Utils.requireAttribute(DispCpeComp.class, "catalogName");
     /**
      * The m_ attributes are referenced by their full stored name, so the unsuffixed public
      * setters still write the protected fields through setField.
      */
     public static final mellano.epi.reflect.Attribute _m_commitmentPeriod = Utils.requireAttribute(DispCpeComp.class, "m_commitmentPeriod");
     public static final mellano.epi.reflect.Attribute _m_technicalAssistantFlag = Utils.requireAttribute(DispCpeComp.class, "m_technicalAssistantFlag");
     public static final mellano.epi.reflect.Attribute _deliveryDate = Utils.requireAttribute(DispCpeComp.class, "deliveryDate");
     
  /*****************************************************************
  *                   Virtual Attributes
  ******************************************************************/

    /**
     * Virtual attribute for accessing ExtensionNumber attribute
     */
    public int getExtensionsNumberVal() {
        try {
            // If the read throws, the message is pushed and -2147483647 is returned. That value is
            // one above Integer.MIN_VALUE, which keeps a failed read apart from a stored zero.
            return this.getextensionsNumber();
        } catch (final Exception e) {
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return -2147483647;
    }

    /**
     * Virtual attribute for setting ExtensionNumber attribute
     */
    public ErrorCode setExtensionsNumberVal(int newval) {
        try {
            // The int is boxed because setField takes an object. setField's own ErrorCode is
            // returned on the normal path, and errorCN only when it throws.
            return this.setField(_extensionsNumber, new Integer(newval));
        } catch (final Exception e) {
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;

    }
    /**
     * CurrentOrderActionVal
     */
    public OmOrderAction getCurrentOrderActionVal() {
        try {
			// Returns null when the read fails, which is the same result as having no action
			// stored.
			return this.getcurrentOrderAction();
        } catch (final Exception e) {
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
		return null;
    }

    /**
     * setCurrentOrderActionVal 
     */
    public ErrorCode setCurrentOrderActionVal(OmOrderAction newval) {
        try {
            // The action is stored through setField, so the returned ErrorCode reflects the
            // framework's validation of the new reference.
            return this.setField(_currentOrderAction, newval);
        } catch (final Exception e) {
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
    
    /**
    * This is a GUI interface to the attribute 'ProductName'.
    */
  public String getProductNameVal() {
      try {
          // The read and write wrappers for product name, catalog name, serial number, delivery
          // method, provider, acquisition type, bar code and delivery date all follow this shape:
          // the read returns null on failure, and the write returns setField's result or errorCN
          // when setField throws.
          return this.getproductName();
      } catch (final Exception e) {
          final IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
      }
      return null;
  }

  /**
   * This is a GUI interface to the attribute 'ProductName'.
   */
  public ErrorCode setProductNameVal(String newval) {
      try {
          return this.setField(_productName, newval);
      } catch (final Exception e) {
          final IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
      }
      return ErrorCode.errorCN;
  }
  
  /**
    * This is a GUI interface to the attribute 'CatalogName'.
    */
  public String getCatalogNameVal() {
        try {
            return this.getcatalogName();
        } catch (final Exception e) {
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    /**
     * This is a GUI interface to the attribute 'CatalogName'.
     */
  public ErrorCode setCatalogNameVal(String newval) {
        try {
            return this.setField(_catalogName, newval);
        } catch (final Exception e) {
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
    * This is a GUI interface to the attribute 'SerialNumber'.
    */
    public String getSerialNumberVal() {
		try {
			return this.getserialNumber();
		} catch (final Exception e) {
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
        return null;
    }

    /**
     * This is a GUI interface to the attribute 'SerialNumber'.
     */
    public ErrorCode setSerialNumberVal(String newval) {
		try {
			return this.setField(_serialNumber, newval);
		} catch (final Exception e) {
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
        return ErrorCode.errorCN;
    }
    /**
    * This is a GUI interface to the attribute 'DeliveryMethod'.
    */
    public DynCPEDeliveryMethodTP.DynCPEDeliveryMethod getDeliveryMethodVal() {
    	try {
			return this.getdeliveryMethod();
    	}catch (final Exception e) {
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
        }
		return null;
    }
    /**
     * This is a GUI interface to the attribute 'DeliveryMethod'.
     */
    public ErrorCode setDeliveryMethodVal(
    		DynCPEDeliveryMethodTP.DynCPEDeliveryMethod newval) {
        try {
            return this.setField(_deliveryMethod, newval);
        } catch (final Exception e) {
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
    * This is a GUI interface to the attribute 'CpeSupplier'.
    */
  public DynSupplierTP.DynSupplier getCpeSupplier() {
      try {
          // Named without the Val suffix, unlike most wrappers here, but it reads the supplier
          // attribute and returns null on failure in the same way.
          return this.getsupplier();
      } catch (final Exception e) {
          final IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
      }
      return null;
  }

  /**
   * This is a GUI interface to the attribute 'CpeSupplier'.
   */
  public ErrorCode setCpeSupplier(DynSupplierTP.DynSupplier newval) {
      try {
          return this.setField(_supplier, newval);
      } catch (final Exception e) {
          final IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
      }
      return ErrorCode.errorCN;
  }
    
	/**
	 * This method is a set virtual attribute for 'warranty period' attribute 
	 */
    public ErrorCode setWarrantyPeriodVal(DynWarrantyPeriodTP.DynWarrantyPeriod newval) {
		try {
			return this.setField(_warrantyPeriod, newval);
		} catch (Exception e) {
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
    }
              
    /**
     * This is a GUI interface to the attribute 'warrantyPeriod'.
     */
    public DynWarrantyPeriodTP.DynWarrantyPeriod getWarrantyPeriodVal() {
		try {
			return this.getwarrantyPeriod();
		} catch (Exception e) {
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
    }    
	/**
    * This is a GUI interface to the attribute 'Provider'.
    */
  public DynProviderTP.DynProvider getProviderVal() {
	try {
		return this.getprovider();
	} catch (Exception e) {
		final IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
	}
	return null;
  }

  /**
   * This is a GUI interface to the attribute 'Provider'.
   */
  public ErrorCode setProviderVal(DynProviderTP.DynProvider  newval) {
      try {
          return this.setField(_provider, newval);
      } catch (final Exception e) {
          final IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
      }
      return ErrorCode.errorCN;
  }  
  
    /**
    * This is a GUI interface to the attribute 'AcquisitionType'.
    */
  public DynAcquisitionTypeTP.DynAcquisitionType getAcquisitionTypeVal() {
		try {
			return this.getacquisitionType();
		} catch (Exception e) {
			final IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
  }

  /**
   * This is a GUI interface to the attribute 'AcquisitionType'.
   */
  public ErrorCode setAcquisitionTypeVal(DynAcquisitionTypeTP.DynAcquisitionType newval) {
      try {
          return this.setField(_acquisitionType, newval);
      } catch (final Exception e) {
          final IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
      }
      return ErrorCode.errorCN;
  } 
  
	/** Constant for virtual dispCpeFeatures attribute */
    public static final String  atch$getDispCpeFeaturesVal$Signature = "mellano.oms.osact.cpe.DispCpeFeatures[] getDispCpeFeaturesVal( )";
    public static final String atch$setDispCpeFeaturesVal$Signature = "void setDispCpeFeaturesVal( mellano.oms.osact.cpe.DispCpeFeatures[])";
    public static final String atch$DispCpeFeaturesVal$ExportAsMethod = null;
    
    
    /*****************************************************************
     *                     virtual getter - getDispCpeFeaturesVal
     ******************************************************************/
     public ListSet getDispCpeFeaturesVal() {
		 try {
			 return this.getdispCpeFeatures();			
		 } catch (final Exception e) {
			 final IlMessage msg = new IlMessage(3009, e, true);
			 IlSession.getSession().getMessageStack().push(msg);
		 }
		 // On failure it returns the shared empty ListSet rather than null, so a caller can
		 // iterate the result without a null check.
		 return EpiCollections.EMPTY_LISTSET;
     }

     /*****************************************************************
     *                     virtual setter - setDispCpeFeaturesVal
     ******************************************************************/
     public void setDispCpeFeaturesVal(final ListSet newval) {
		 try {
			 // Unlike the other setters, this one calls the raw setter instead of setField and
			 // returns nothing, so a failure shows only through the pushed message.
			 this.setdispCpeFeatures(newval);            
		 } catch (final Exception e) {
			 final IlMessage msg = new IlMessage(3009, e, true);
			 IlSession.getSession().getMessageStack().push(msg);
		 }
     }
     
     /**
      * GUI interface to the attribute 'bar code'
      */
     public DynBarCodeTP.DynBarCode getBarCodeVal() {
 		try {
 			return this.getbarCode();
 		} catch (final Exception e) {
 			final IlMessage msg = new IlMessage(3009, e, true);
 			IlSession.getSession().getMessageStack().push(msg);
 		}
         return null;
     }

     /**
      * GUI interface to the attribute 'bar code'.
      */
     public ErrorCode setBarCodeVal(DynBarCodeTP.DynBarCode newval) {
 		try {
 			return this.setField(_barCode, newval);
 		} catch (final Exception e) {
 			final IlMessage msg = new IlMessage(3009, e, true);
 			IlSession.getSession().getMessageStack().push(msg);
 		}
         return ErrorCode.errorCN;
     }
     
    /**
     * Virtual attribute for accessing  Commitment Period attribute in Cpe Component
     */
  public DynCommitmentPeriodTP.DynCommitmentPeriod getCommitmentPeriod() {
      try {
          // Reads the protected commitment period; null on failure, the same as an unset period.
          return this.getm_commitmentPeriod(); 
      } catch (final Exception e) {
          final IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
      }
      return null;
  }

  /**
   * Writes the protected commitment period through setField with its m_ attribute handle; errorCN
   * is returned only when setField throws.
   */
  public ErrorCode setCommitmentPeriod(DynCommitmentPeriodTP.DynCommitmentPeriod newval) {
      try {
          return this.setField(_m_commitmentPeriod, newval);
      } catch (final Exception e) {
          final IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
      }
      return ErrorCode.errorCN;
  }
 
	/**
	 * Virtual attribute for accessing  Technical Assistant attribute in Cpe Component
	 */
  public boolean getTechnicalAssistantFlag() {
      try {
          // A failed read reports false, the same result as an unset flag.
          return this.getm_technicalAssistantFlag(); 
      } catch (final Exception e) {
          final IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
      }
      return false;
  }

  public ErrorCode setTechnicalAssistantFlag(boolean newval) {
      try {
          // The boolean is passed as the shared Boolean.TRUE or Boolean.FALSE instance because
          // setField takes an object.
          return this.setField(_m_technicalAssistantFlag, newval?Boolean.TRUE : Boolean.FALSE);
      } catch (final Exception e) {
          final IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
      }
      return ErrorCode.errorCN;
  }     
 
    /**
     * This is a GUI interface to the attribute 'DeliveryDate'.
     */
   public java.util.Date getDeliveryDateVal() {
         try {
             return this.getdeliveryDate();
         } catch (final Exception e) {
             final IlMessage msg = new IlMessage(3009, e, true);
             IlSession.getSession().getMessageStack().push(msg);
         }
         return null;
    }
  
         /**
         * This is a GUI interface to the attribute 'DeliveryDate'.
         */
     public ErrorCode setDeliveryDateVal(java.util.Date newval) {
         try {
             return this.setField(_deliveryDate, newval);
         } catch (final Exception e) {
             final IlMessage msg = new IlMessage(3009, e, true);
             IlSession.getSession().getMessageStack().push(msg);
         }
         return ErrorCode.errorCN;
     }
         
    /**
     * This is a GUI interface to the attribute 'BulkQuantity'.
     */
    public int getBulkQuantityVal() {
       try {
           return this.getbulkQuantity();
       } catch (final Exception e) {
           final IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
    // On failure it returns -2147483647, the same value getExtensionsNumberVal uses, so a failed
    // read differs from a stored zero.
    return -2147483647;
    }
    
      
    /**
     * This is a GUI interface to the attribute 'BulkQuantity'.
     */
   public ErrorCode setBulkQuantityVal(int newVal) {
        try {
            // The quantity is boxed for setField; no range check is made here, so zero or negative
            // values are passed on as given.
            return this.setField(_bulkQuantity, new Integer(newVal));
        } catch (final Exception e) {
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
  
    }

    /**
    * This method populates the display attributes from the AP item.
    */
    @Override
    public ErrorCode populateAttributesFromAP(ApItem iApItem) {
        try {

            new TypedList(DispFeature.class);
            ApCpe iApcpe = null;
            PcCatalogItem catalogItem = null;
            String barCodeValue = null;
            // The base class fills its shared attributes first; if that throws, nothing in this
            // class is set and errorCN is returned.
            super.populateAttributesFromAP(iApItem);

            // The cast throws ClassCastException for any ApItem that is not an ApCpe. A null
            // catalog item likewise throws at getNameForGUIVal. Both cases end in the catch with
            // errorCN.
            iApcpe = (ApCpe) iApItem;

            //Set Product Name
            setproductName(ActivityServices.getProductName(iApcpe));
            //Set CatalogName
            catalogItem = iApcpe.getCatalogItem();
            setcatalogName(catalogItem.getNameForGUIVal());
            //setSupplier
            setsupplier((DynSupplierTP.DynSupplier) DynSupplierTP.def.findByCode(ActivityServices.getPropertyValue(iApcpe, "supplier")));
            //Set DeliverMethod
            setdeliveryMethod(iApcpe.getDeliveryMethodVal());           
            //Set Warranty Period
            setwarrantyPeriod((DynWarrantyPeriodTP.DynWarrantyPeriod) DynWarrantyPeriodTP.def.findByCode(ActivityServices.getPropertyValue(iApcpe, "warrantyPeriod")));
			//Set SerialNumber
            setserialNumber(iApcpe.getServiceIdVal());
            //Set Provider
            setprovider(iApcpe.getProviderVal());
            //Set Acquisition Type
            setacquisitionType(iApcpe.getAcquisitionTypeVal());
            //Set BarCode
            barCodeValue = Utils.strCast(ActivityServices.getPropertyValue(iApcpe, "barCode"));
            // The "barCode" property is converted with Utils.strCast, and the literal "unknown" is
            // replaced by "0" so it parses as a number below. Fields set before a failure in this
            // method stay set, because nothing is rolled back.
            if(barCodeValue.equals("unknown")){
            	barCodeValue = "0";
            }            
            // The code is normalised through a double before lookup: "12" becomes 12.0 and then
            // the string "12.0", and "0" becomes "0.0", so bar codes are matched in that decimal
            // form. A non-numeric value throws NumberFormatException, which skips the extension
            // number and returns errorCN.
            setbarCode((DynBarCodeTP.DynBarCode) DynBarCodeTP.def.findByCode(Double.toString(Double.parseDouble(barCodeValue))));
            //Set extensionNumber
            setextensionsNumber(iApcpe.getExtensionNumber());
            
            // Reached only when every step above succeeded; the extension number is the last value
            // copied.
            return ErrorCode.successCN;
        } catch (Exception e) {
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        } // end of catch
        return ErrorCode.errorCN;
    }

    //                    Implement Custom Business Logic Methods
    // *****************************************************************

    public void onClickPencil() {
        // The ErrorCode from setDisplayFieldInformationVal is not checked, so a failure there
        // shows only as the message it pushed.
        try {
        	//Load metadata for display fields
        	loadDisplayInfo();
        	//Make relevant fields read only/editable  -> write to disp
        	setDisplayFieldInformationVal();        	         	
        } catch (final Exception e) {
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        } // end of catch
    }

    /**
    * This function sets the values in the AP CPE from the display
    * attributes and updates its features.
    */
	@Override
	public ErrorCode populateAttributesInApFromDisp(ApItemHolder io_iApIitem) {

        try {                    
            ApCpe iApcpe = null;
            ErrorCode stat = null;
            ApItem father = null;
            
            // The ApCpe inside the holder is changed in place rather than replaced, so the holder
            // keeps referring to the same object.
            iApcpe = (ApCpe) io_iApIitem.value;
            father = iApcpe.getDominantItem();
            
            // When the dominant item is itself a CPE, the component takes that parent's delivery
            // method and ignores the value shown in this window. A null dominant item fails
            // instanceof and takes the display branch.
            if (father instanceof ApCpe){
                    iApcpe.setDeliveryMethodVal(((ApCpe)father).getDeliveryMethodVal()); 	
            }
            else
                iApcpe.setDeliveryMethodVal(getDeliveryMethodVal());        
            // Only delivery method, serial number, provider, acquisition type and extension number
            // are written back. Product name, catalog name, supplier, warranty period and bar code
            // stay as they were read from the AP item.
            iApcpe.setServiceIdVal(getSerialNumberVal());
			iApcpe.setProviderVal(getProviderVal());
            iApcpe.setAcquisitionTypeVal(getAcquisitionTypeVal());
            // If the display read fails, getExtensionsNumberVal yields -2147483647, and that
            // number is what gets passed to the AP item.
            iApcpe.setExtensionNumber(getExtensionsNumberVal());
            // The method's result is the status of the feature update alone; the results of the
            // setter calls above are not checked.
            stat = ActivityServices.updateApFeatures(iApcpe , this.getFeaturesDispsVal());
			return stat;
        } catch (Exception e) {
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }
    
    /**
     * Enables or disables display fields according to the current
     * order action type and order mode.
     */    
  public ErrorCode setDisplayFieldInformationVal() {
      try {                 
        	OmOrder currentOrder = null;
        	setcurrentOrderAction(getCurrentOrderActionVal());
        	// getOrderVal(false) is called on the stored action. When no action is stored, this
        	// throws NullPointerException, which the catch turns into errorCN with a message.
        	currentOrder = getcurrentOrderAction().getOrderVal(false);
          	
            // No field flags change when the action has no order.
            if(currentOrder == null)
            	return ErrorCode.errorCN;
        	
            // The action type is compared by identity with ActionTypeTP.CH. For CH, serial number
            // and acquisition type are locked; for any other type both are unlocked, so each call
            // resets both flags.
            if(getcurrentOrderAction().getOrderTypeNameVal() == ActionTypeTP.CH)
            {
                  this.setEnabled("serialNumber", false);
                  this.setEnabled("acquisitionType", false);            
            }
            else
            {
                  this.setEnabled("serialNumber", true);
                  this.setEnabled("acquisitionType", true);            
            }            
        	// Provider is only ever enabled here; outside RA mode its flag is left as it was, not
        	// disabled.
        	if(currentOrder.getOrderModeVal() == DynOrderModeTP.RA){
                this.setEnabled("provider", true);
        	}
      	          
            return ErrorCode.successCN;
        } catch (final Exception e) {
      		final IlMessage msg = new IlMessage(3009, e, true);
      		IlSession.getSession().getMessageStack().push(msg);
        } 
        return ErrorCode.errorCN;
         
      
      
    }


    @Override
    public boolean compareAttributesBetweenApAndDisp() {
        try {
        	// The main item relation is cast to ApCpe. Any other type, or a null relation, ends in
        	// the catch, which reports false the same as a mismatch.
        	ApCpe apCPE = (ApCpe)this.getMAIN_ITEM_REL();
        	
        	DynCPEDeliveryMethodTP.DynCPEDeliveryMethod dmFromDisp = getDeliveryMethodVal();
        	DynCPEDeliveryMethodTP.DynCPEDeliveryMethod dmFromAp = apCPE.getDeliveryMethodVal();
        	
        	// Delivery methods are compared by reference, so they match only when both sides are
        	// the same object or both are null. For example, a display null against an AP value
        	// returns false at the first check.
        	if(dmFromAp == null && dmFromDisp != null)
                return false;        	
        	if(dmFromDisp != dmFromAp)
                return false;	
        	if(dmFromDisp == null && dmFromAp != null)
                return false;    	
        	
        	String sidFromDisp = getSerialNumberVal();
        	String sidFromAp = apCPE.getServiceIdVal();
        	// The serial number is compared with equals against the AP service id, so equal text
        	// in distinct String objects matches, and both null also matches.
        	if(sidFromAp == null && sidFromDisp != null)
                return false;        	
        	if(sidFromAp != null && sidFromDisp != null && !sidFromDisp.equals(sidFromAp))
                return false;	
        	if(sidFromDisp == null && sidFromAp != null)
                return false;
        	
        	DynProviderTP.DynProvider prFromDisp = getProviderVal();
        	DynProviderTP.DynProvider prFromAp = apCPE.getProviderVal();
        	// Providers are compared by reference in the same way as delivery methods: the same
        	// object, or null on both sides.
        	if(prFromAp == null && prFromDisp != null)
                return false;        	
        	if(prFromDisp != prFromAp)
                return false;	
        	if(prFromDisp == null && prFromAp != null)
                return false;
        	
        	DynAcquisitionTypeTP.DynAcquisitionType pPFromDisp = getAcquisitionTypeVal();
        	DynAcquisitionTypeTP.DynAcquisitionType pPFromAp = apCPE.getAcquisitionTypeVal();
        	// Acquisition types are compared by reference as well, so distinct but equal-looking
        	// instances count as different.
        	if(pPFromAp == null && pPFromDisp != null)
                return false;        	
        	if(pPFromDisp != pPFromAp)
                return false;	
        	if(pPFromDisp == null && pPFromAp != null)
                return false;
        	
        	// The raw getter is used here, so a read failure goes to the catch and yields false
        	// instead of the -2147483647 value from getExtensionsNumberVal.
        	int extNumDisp =	getextensionsNumber();
        	int extNumAp =	apCPE.getExtensionNumber();
        	
        	// Reaching this point means the four earlier pairs matched, so the result depends only
        	// on the extension numbers. Supplier, warranty period, bar code, product name and
        	// catalog name are never compared.
        	if(extNumDisp == extNumAp)
        		return true;
        	else
        		return false;
        } catch (Exception e) {
            final IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        } 
        // Any exception reports the two sides as different after the message has been pushed.
        return false;
    }  
  
}
