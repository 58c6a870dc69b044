/*
 * Persistent, non-transactional entity for one billing parameter: its identity, its current and
 * previous string values, its position, its index within its group and its level. Subclasses
 * supply storage through public abstract accessors. The ...Val wrappers catch any Exception, push
 * an IlMessage with code 3009 onto the session's message stack, and fall back to null for objects
 * or -2147483647 for ints. The setters return nothing, so a failure shows only on that stack. A
 * plain boolean field with its own unwrapped get/set pair sits beside the stored properties, and
 * find and create go to the data manager by key.
 */
package mellano.oms.apbiz;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BillingParameterLevelTP.BillingParameterLevel;

public abstract class BillingParameterInstance extends IlEntity 
                                               implements Persistent,NonTransactional

{
	public static final String atch$BillingParameterInstance$PrimaryKey = "ObjName";  
	public static final String atch$BillingParameterInstance$NoTransaction = "Yes";
	
	
	   /**
	    * These accessors are public, unlike ApTaxInfo's protected ones. Callers that use them
	    * directly bypass the wrappers and receive any exception themselves.
	    */
	   public abstract int getindexInGroup() ;   
	   public abstract void setindexInGroup(int newVal) ;
	   
	   public abstract java.lang.String getid() ;   
	   public abstract void setid(java.lang.String newval) ;
	   
	   public abstract java.lang.String getname() ;   
	   public abstract void setname(java.lang.String newval) ;
	   
	   
	   public abstract java.lang.String getvalue() ;   
	   public abstract void setvalue(java.lang.String newval) ;
	   
	   
	   /**
	    * previousValue is a stored property of its own. Nothing in this class copies value into it
	    * when setvalue runs, so whoever changes value must also maintain this.
	    */
	   public abstract java.lang.String getpreviousValue() ;   
	   public abstract void setpreviousValue(java.lang.String newval) ;
	   
	   
	   public abstract int getposition() ;   
	   public abstract void setposition(int newVal) ;
	   
	   public abstract BillingParameterLevel getlevel() ;   
	   public abstract void setlevel(BillingParameterLevel newVal) ;
	   
	   /**
	    * An ordinary instance field, not one of the abstract accessor properties. It starts false
	    * on each new object and changes only through setisPrevValueWasNull.
	    */
	   private boolean isPrevValueWasNull = false;
	   
	   public int getPositionVal()
	   {
	      try 
	      {
	         return getposition();
	      } catch(Exception e) 
	      {
	         IlMessage msg = new IlMessage(3009, e, true);
	         IlSession.getSession().getMessageStack().push(msg);
	         // Failure sentinel for int reads. A stored position of exactly -2147483647 cannot be
	         // told apart from a failed read, so check the message stack when this value appears.
	         return -2147483647;
	      }
	   }
	   
	   /**
	    * Returns void: a failing setposition is reported only as a pushed message, with no return
	    * code, unlike ApTaxInfo's setters.
	    */
	   public void setPositionVal(int newval)
	   {
	      try 
	      {
	          setposition(newval);
	      } catch(Exception e) 
	      {
	          IlMessage msg = new IlMessage(3009, e, true);
	          IlSession.getSession().getMessageStack().push(msg);
	      }
	   }
	   
	   public void setindexInGroupVal(int val)
	   {
	      try 
	      {
	          setindexInGroup(val);
	      } catch(Exception e) 
	      {
	          IlMessage msg = new IlMessage(3009, e, true);
	          IlSession.getSession().getMessageStack().push(msg);
	      }
	   }
	   
	   public int getindexInGroupVal()
	   {
	      try 
	      {
	         return getindexInGroup();
	      } catch(Exception e) 
	      {
	          IlMessage msg = new IlMessage(3009, e, true);
	          IlSession.getSession().getMessageStack().push(msg);
	          // Uses the same sentinel as getPositionVal, with the same ambiguity against a stored
	          // -2147483647.
	          return -2147483647;
	      }
	   }
	   
	   public java.lang.String getPreviousValueVal()
	   {
	      try 
	      {
	         return getpreviousValue();
	      } catch(Exception e)
	      {
	          IlMessage msg = new IlMessage(3009, e, true);
	          IlSession.getSession().getMessageStack().push(msg);
	          return null;
	      }
	   }
	   
	   public void setPreviousValueVal(java.lang.String newval)
	   {
	      try 
	      {
	          setpreviousValue(newval);
	      } catch(Exception e) 
	      {
	          IlMessage msg = new IlMessage(3009, e, true);
	          IlSession.getSession().getMessageStack().push(msg);
	      }
	   }
	   
	   public java.lang.String getValueVal()
	   {
	      try 
	      {
	         return getvalue();
	      } catch(Exception e) 
	      {
	          IlMessage msg = new IlMessage(3009, e, true);
	          IlSession.getSession().getMessageStack().push(msg);
	          return null;
	      }
	   }
	   
	   /**
	    * Writes only value. previousValue and isPrevValueWasNull keep whatever they held, so any
	    * change tracking has to set them too.
	    */
	   public void setValueVal(java.lang.String newval)
	   {
	      try 
	      {
	          setvalue(newval);
	      } catch(Exception e) 
	      {
	          IlMessage msg = new IlMessage(3009, e, true);
	          IlSession.getSession().getMessageStack().push(msg);
	      }
	   }
	   
	   public java.lang.String getIdVal()
	   {
	      try 
	      {
	         return getid();
	      } catch(Exception e) 
	      {
	          IlMessage msg = new IlMessage(3009, e, true);
	          IlSession.getSession().getMessageStack().push(msg);
	          return null;
	      }
	   }
	   
	   public void setIdVal(java.lang.String val)
	   {
	      try 
	      {
	          setid(val);
	      } catch(Exception e) 
	      {
	          IlMessage msg = new IlMessage(3009, e, true);
	          IlSession.getSession().getMessageStack().push(msg);
	      }
	   }
	   
	   public java.lang.String getNameVal()
	   {
	      try 
	      {
	         return getname();
	      } catch(Exception e) 
	      {
	          IlMessage msg = new IlMessage(3009, e, true);
	          IlSession.getSession().getMessageStack().push(msg);
	          return null;
	      }
	   }
	   
	   public void setNameVal(java.lang.String val)
	   {
	      try 
	      {
	          setname(val);
	      } catch(Exception e) 
	      {
	          IlMessage msg = new IlMessage(3009, e, true);
	          IlSession.getSession().getMessageStack().push(msg);
	      }
	   }
	   
	   /**
	    * Returns null both when no level is stored and when the read fails; the message stack
	    * tells the two apart.
	    */
	   public BillingParameterLevel getLevelVal()
	   {
	      try 
	      {
	         return getlevel();
	      } catch(Exception e) 
	      {
	          IlMessage msg = new IlMessage(3009, e, true);
	          IlSession.getSession().getMessageStack().push(msg);
	          return null;
	      }
	   }
	   
	   public void setLevelVal(BillingParameterLevel val)
	   {
	      try 
	      {
	          setlevel(val);
	      } catch(Exception e)
	      {
	          IlMessage msg = new IlMessage(3009, e, true);
	          IlSession.getSession().getMessageStack().push(msg);
	      }
	   }
	 
	   /**
	    * Static lookup under BillingParameterInstance.class. Whatever the data manager returns for
	    * an unknown pk is cast and returned as is.
	    */
	   public static mellano.oms.infra.IlEntity find(java.lang.String pk)
	   {
	       return (mellano.oms.infra.IlEntity)DataManagerFactory.get().findByPrimaryKey(BillingParameterInstance.class, pk);
	   }
	   
	   /**
	    * DataManagerException from the data manager propagates to the caller; it is not turned
	    * into a message like the accessor failures.
	    */
	   public static mellano.oms.infra.IlEntity create(java.lang.String pk)
	   	throws DataManagerException
	   {
	       return (mellano.oms.infra.IlEntity) DataManagerFactory.get().create(BillingParameterInstance.class, pk);
	   }

	/**
	 * Not wrapped in try/catch: it reads the field directly, so it has no failure path and never
	 * touches the message stack.
	 */
	public boolean getisPrevValueWasNull() {
		return isPrevValueWasNull;
	}

	public void setisPrevValueWasNull(boolean val) {
		isPrevValueWasNull = val;
	}


}
