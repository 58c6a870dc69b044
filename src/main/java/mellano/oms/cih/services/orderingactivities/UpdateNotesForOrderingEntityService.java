/*
 * Applies a list of note (remark) updates to ordering elements inside one transaction.
 * inputMapping only validates the list: each entry needs an action and a note, and the note needs
 * an element id, a valid element type, non-blank text and a valid note type. An add must have no
 * remark id, and every other action must have one. executeImpl then walks the list again, copies
 * each note into the instance fields, and either creates a new remark on an order unit or loads,
 * locks and overwrites an existing one. Because the per-entry values live in instance fields
 * shared by the helpers, storeInputNoteValues must run before createRowInTableTbRemark or
 * updateOmRemarkFields. outputMapping returns an empty output object.
 */
package mellano.oms.cih.services.orderingactivities;

import mellano.epi.error.AssertionException;
import mellano.oms.cih.mapping.CihOrderingActivitiesFilter;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ElementTypeTP;
import mellano.oms.infra.domains.ProductActionTP;
import mellano.oms.infra.domains.RemarkTypeTP;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.oem.OmRemark;

import com.mellano.cih.common.datatypes.Note;
import com.mellano.cih.common.datatypes.NoteIdAssist;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.EntityKeyNotFoundException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.EntityLockedException;
import com.mellano.cih.services.oms.lib.UpdateNotesForOrderingEntityInput;
import com.mellano.cih.services.oms.lib.UpdateNotesForOrderingEntityOutput;
import com.mellano.cih.services.oms.rvt.domain.ElementTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.NoteTypeRVT;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;

public class UpdateNotesForOrderingEntityService extends CihStatelessServiceBase {


	/**
	 * These two codes, compared case-insensitively in executeImpl, mark a remark as already
	 * deleted.
	 */
	private static final String TRUE_1 = "1";
	private static final String STRING_TRUE = "true";
	/**
	 * Input paths passed as message parameters, so a validation error names the part of the
	 * request that is missing or invalid.
	 */
	private static final String NOTES_NOTE_TYPE = "NoteUpdate:Note:NoteType";
	private static final String NOTES_NOTE_TEXT = "NoteUpdate:Note:NoteText";
	private static final String NOTES_ELEMENT_TYPE = "NoteUpdate:Note:ElementType";
	private static final String NOTE_IDS_ELEMENT_ID = "NoteUpdate:Note:NoteID:ElementId";
	private static final String NOTE_IDS_REMARK_ID = "NoteUpdate:Note:NoteID:RemarkId";
	private static final String NOTE_UPDATES_NOTE = "NoteUpdate:Note";
	private static final String NOTE_UPDATES_ACTION = "NoteUpdate:Action";
	private static final String NOTE_UPDATE_LIST = "NoteUpdateList";
	private static final String UPDATE_NOTES_FOR_ORDERING_ENTITY = "UpdateNotesForOrderingEntity";
	private static final String DATE_FORMAT = "YYYYMMDDHHNNSS";
	/**
	 * Note of the entry being processed; validateInput and executeImpl each reassign it as they
	 * move through the list.
	 */
	private Note inputDataStore;
	private ProductActionTP.ProductAction productAction;
	/**
	 * Remark loaded for non-add actions; updateOmRemarkFields and
	 * updateCsrIdandLastModificationDate write into it, so it must be loaded first.
	 */
	private OmRemark dbOmRemark;
	private String inputRemarkId;
	private String inputElementId;
	private ElementTypeTP.ElementType typeOfElement;
	private RemarkTypeTP.RemarkType typeOfNote;
	private String Desc;
	private UpdateNotesForOrderingEntityInput updateNotesForOrderingEntityInput;
	private UpdateNotesForOrderingEntityOutput updateNotesForOrderingEntityOutput;

	/**
	 * Computed once when the class loads; the check methods compare against these by string form,
	 * not by identity.
	 */
	public static final Set VALID_ELEMENT_TYPES = new ElementTypeTP().getValidValues();
	public static final Set VALID_NOTE_TYPES = new RemarkTypeTP().getValidValues();
	public static final Set VALID_ACTION_TYPES = new ProductActionTP().getValidValues();

	/**
	 * Scans the valid action set and returns true on the first value whose string form equals that
	 * of the current productAction, otherwise false.
	 */
	protected boolean checkServiceProductAction()
	{
		boolean result = false;
		String action = (getProductAction()).toString();
		Iterator it = VALID_ACTION_TYPES.iterator();
		while(it.hasNext())
		{
			if( action.equals(((it.next()).toString())))
			{
				result = true;
				break;
			}
		}
		return result;
	}
	/**
	 * Converts the RVT to the domain element type first, then does the same string comparison
	 * against the valid element types.
	 */
	protected boolean checkElementTypeRVTs(ElementTypeRVT elementTypeRVT)
	{
		boolean result = false;
		String action = CihOrderingActivitiesFilter.ElementTypeRVT2ElementType(elementTypeRVT).toString();
		Iterator it = VALID_ELEMENT_TYPES.iterator();
		while(it.hasNext())
		{
			if( action.equals(((it.next()).toString())))
			{
				result = true;
				break;
			}
		}
		return result;
	}
	/**
	 * Same as checkElementTypeRVTs, but for note types mapped to remark types.
	 */
	protected boolean checkNoteTypeRVTs(NoteTypeRVT noteTypeRVT)
	{
		boolean result = false;
		String action = CihOrderingActivitiesFilter.NoteTypeRVT2RemarkType(noteTypeRVT).toString();
		Iterator it = VALID_NOTE_TYPES.iterator();
		while(it.hasNext())
		{
			if( action.equals(((it.next()).toString())))
			{
				result = true;
				break;
			}
		}
		return result;
	}
	/**
	 * Returns true only when remark creation reports successCN, the element type is OA or O, and
	 * the order unit with the input element id is found; the new remark is then attached to that
	 * unit. Any other outcome returns false, which executeImpl reports as message 473.
	 */
	protected boolean createRowInTableTbRemark()
	{
		ErrorCodeHolder errorStatus = new ErrorCodeHolder();
		OmRemark remark = OmRemark.newRemark(getInputElementId(), getInputRemarkId(), getTypeOfElement(), getDesc(), getTypeOfNote(), errorStatus);
		if(errorStatus.value == ErrorCode.successCN && (typeOfElement == ElementTypeTP.OA || typeOfElement == ElementTypeTP.O))
		{
			OmOrderUnit orderUnit = null;
			// The holder is an out-parameter: getOrderUnitByUnitId puts the found unit into
			// orderUnitH.value.
			OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
			ErrorCode status = OmOrderUnit.getOrderUnitByUnitId(inputElementId, true  , orderUnitH);
			if(status == ErrorCode.successCN)
			{
				orderUnit = orderUnitH.value ;
				orderUnit.setOMREMARKsVal(remark);
				return true;
			}
		}
		return false;
	}
	/**
	 * Overwrites type, element type and text with the current input, then stamps the CSR id and
	 * the modification time.
	 */
	protected void updateOmRemarkFields() 
	{
		dbOmRemark.setElementTypeVal(getTypeOfElement());
		dbOmRemark.setTypeVal(getTypeOfNote());
		dbOmRemark.setDescription(getDesc());
		updateCsrIdandLastModificationDate();
	}
	/**
	 * Returns errorCN without touching the remark when the session is not valid. On any exception
	 * it pushes message 3009 onto the session message stack and also returns errorCN.
	 */
	protected ErrorCode updateCsrIdandLastModificationDate(){
		try{
			String csrUserId = null;
			IlSession session = IlSession.getSession();
			Date dCurrentDate = null;
			if(session.isValid()){
				if(Ilinitializer.getorderingWorkingMode().equals("Embedded")){
					csrUserId=((IlSession)IlSession.getSession()).getUserId();
				}else{
					csrUserId = session.getUserId();
				}
				dbOmRemark.setCsrIdVal(csrUserId);
				dCurrentDate = DateTime.getDate();
				dbOmRemark.setLastModificationVal(dCurrentDate);
				return ErrorCode.successCN;
			}else{
				return ErrorCode.errorCN;
			}
		}catch(Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			((IlSession)IlSession.getSession()).getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	/**
	 * this method basically store the inputs into the instance
	 * variable of this class
	 */
	protected void storeInputNoteValues()
	{
		// Remark id and element id both come from the note's NoteID. The RVT types are converted
		// to their domain types here.
		setInputRemarkId( NoteIdAssist.getRemarkId(inputDataStore.getNoteID()));
		setInputElementId( NoteIdAssist.getElementId(inputDataStore.getNoteID()));
		setTypeOfElement(CihOrderingActivitiesFilter.ElementTypeRVT2ElementType(inputDataStore.getElementType()));
		setTypeOfNote(CihOrderingActivitiesFilter.NoteTypeRVT2RemarkType(inputDataStore.getNoteType()));
		setDesc(inputDataStore.getNoteText());
	}
	
	/**
	 * Fails fast: the first problem found throws InvalidUsageException, with message 1000089 for a
	 * missing part. It also leaves productAction and inputDataStore set from the last entry;
	 * executeImpl sets both again.
	 */
	private void validateInput() throws InvalidUsageException {
		IlMessage msg = null;
		//check if input is at all there
		if (updateNotesForOrderingEntityInput == null) {
			msg = new IlMessage(1000089,new String[]{UPDATE_NOTES_FOR_ORDERING_ENTITY},true);
			throw new InvalidUsageException(msg.getMsgText());
		}
		//validate each element of NoteUpdateList
		if ((updateNotesForOrderingEntityInput.getNoteUpdateList() == null) || (updateNotesForOrderingEntityInput.getNoteUpdateList().length == 0)) {
			msg = new IlMessage(1000089,new String[]{NOTE_UPDATE_LIST},true);
			throw new InvalidUsageException(msg.getMsgText());
		}else{
			for (int i = 0; i < updateNotesForOrderingEntityInput.getNoteUpdateList().length; i++) {
				// NoteUpdates must not be null
				if (updateNotesForOrderingEntityInput.getNoteUpdateList()[i] == null) {
					// The parameter names the failing position, e.g. index 2 gives
					// "NoteUpdateList:2thElement".
					msg = new IlMessage(1000089,new String[]{NOTE_UPDATE_LIST+":" +i + "thElement"},true);
					throw new InvalidUsageException(msg.getMsgText());
				}else{
					// Action must not be null
					if (updateNotesForOrderingEntityInput.getNoteUpdateList()[i].getAction() == null) {
						msg = new IlMessage(1000089,new String[]{NOTE_UPDATES_ACTION},true);
						throw new InvalidUsageException(msg.getMsgText());
					}else{
						// Set here because validateNoteStructure reads productAction to decide the
						// remark-id rule.
						setProductAction(CihOrderingActivitiesFilter.ProductActionRVT2ProductAction(updateNotesForOrderingEntityInput.getNoteUpdateList()[i].getAction()));
						//Note must not be null
						inputDataStore = updateNotesForOrderingEntityInput.getNoteUpdateList()[i].getNote();
						if (inputDataStore == null) {
							msg = new IlMessage(1000089,new String[]{NOTE_UPDATES_NOTE},true);
							throw new InvalidUsageException(msg.getMsgText());
						}else{
							validateNoteStructure();
						}
					}
				}
			}
		}	
	}
	/*
	 * used for validations for every element of Note_UpdateList
	 */
	private void validateNoteStructure() throws InvalidUsageException {
		IlMessage msg = null;
		if(getProductAction() != ProductActionTP.AD){
			// if action is other than add, RemarkId must be there
			if(NoteIdAssist.getRemarkId(inputDataStore.getNoteID()) == null || NoteIdAssist.getRemarkId(inputDataStore.getNoteID()).trim().equals("")){
				msg = new IlMessage(1000089,new String[]{NOTE_IDS_REMARK_ID},true);
				throw new InvalidUsageException(msg.getMsgText());
			}
		}else {
			// For an add, only a null remark id passes, so even an empty or blank string is
			// rejected with 396.
			if(NoteIdAssist.getRemarkId(inputDataStore.getNoteID()) != null ){
				msg = new IlMessage(396,new String[]{NOTE_IDS_REMARK_ID},true);
				throw new InvalidUsageException(msg.getMsgText());
			}
		}
		if(NoteIdAssist.getElementId(inputDataStore.getNoteID()) != null && !NoteIdAssist.getElementId(inputDataStore.getNoteID()).trim().equals("")){
			if(inputDataStore.getElementType() == null){
				msg = new IlMessage(1000089,new String[]{NOTES_ELEMENT_TYPE},true);
				throw new InvalidUsageException(msg.getMsgText());
			}else if(!checkElementTypeRVTs(inputDataStore.getElementType())){
				msg = new IlMessage(396,new String[]{NOTES_ELEMENT_TYPE},true);
				throw new InvalidUsageException(msg.getMsgText());
			}
			// Text, note type and element type are checked only after a non-blank element id is
			// found; without one, the else branch rejects the note.
			if(inputDataStore.getNoteText() == null || inputDataStore.getNoteText().trim().equals("")){
				msg = new IlMessage(1000089,new String[]{NOTES_NOTE_TEXT},true);
				throw new InvalidUsageException(msg.getMsgText());
			}else if(inputDataStore.getNoteType() == null){
				msg = new IlMessage(1000089,new String[]{NOTES_NOTE_TYPE},true);
				throw new InvalidUsageException(msg.getMsgText());
			}else if(!checkNoteTypeRVTs(inputDataStore.getNoteType())){
				msg = new IlMessage(396,new String[]{NOTES_NOTE_TYPE},true);
				throw new InvalidUsageException(msg.getMsgText());
			}
		}else {
			msg = new IlMessage(1000089,new String[]{NOTE_IDS_ELEMENT_ID},true);
			throw new InvalidUsageException(msg.getMsgText());
		}
	}
	/**
	 * Only validates; the values are copied into fields per entry during executeImpl.
	 */
	@Override
	protected void inputMapping() throws CihBaseException {
		validateInput();
	}
	@Override
	protected ErrorCode executeImpl() throws CihBaseException 
	{
		boolean commit = false;
		IlMessage msg=null;
		try{
			try{
				// One transaction covers all entries, so the outcome is all or nothing: commit is
				// set to true only after every entry has succeeded.
				IlSession.startTransaction();
				for(int i=0;i < updateNotesForOrderingEntityInput.getNoteUpdateList().length;i++)
				{
					inputDataStore=updateNotesForOrderingEntityInput.getNoteUpdateList()[i].getNote();
					setProductAction(CihOrderingActivitiesFilter.ProductActionRVT2ProductAction(updateNotesForOrderingEntityInput.getNoteUpdateList()[i].getAction()));
					//check whether the product action is a valid product action according to the service
					if(!checkServiceProductAction())
					{
						msg = new IlMessage(1000172,true);
						throw new InvalidUsageException(msg.getMsgText());
					}
					// storing the input values into local instance variables
					storeInputNoteValues();
					if(getProductAction() == ProductActionTP.AD){
						if(!createRowInTableTbRemark()){
							msg = new IlMessage(473,true);
							throw new InvalidUsageException(msg.getMsgText());
						}
					}else{
						dbOmRemark = OmRemark.getRemark(getInputRemarkId(), getInputElementId());
						// Uses a ternary so the deleted code can be read before the null check
						// below without a NullPointerException.
						String isDeletedCode = (dbOmRemark== null) ?null : dbOmRemark.getisDeleted().getCode();
						//DB Remark is not valid
						if(dbOmRemark == null){
							msg = new IlMessage(1000173,true);
							throw new EntityKeyNotFoundException(msg.getMsgText());
						}
						//remark already deleted
						else if(isDeletedCode == null || isDeletedCode.equalsIgnoreCase(STRING_TRUE) || isDeletedCode.equalsIgnoreCase(TRUE_1)){
							msg = new IlMessage(3143,null,true);
							throw new InvalidUsageException(msg.getMsgText());
						}
						// Locks the remark before any field changes. An AssertionException thrown
						// anywhere in the loop is turned into EntityLockedException with message
						// 3141.
						dbOmRemark.lockInTransaction();
						// RM sets the deleted flag but still falls through, so the remark's fields
						// are also overwritten from the input.
						if(getProductAction() == ProductActionTP.RM){
							dbOmRemark.setIsDeletedVal(BooleanValTP.TRUE);
						}
						updateOmRemarkFields();
					}
				}
			}catch(AssertionException e){
				//generate lock error message 3141
				msg = new IlMessage(3141, null,true);
				throw new com.mellano.cih.services.oms.exceptions.EntityLockedException(msg.getMsgText());
			}
		}catch(Throwable e){
			IlSession.endTransaction(commit);
			throw e;
		}
		commit = true	;		
		IlSession.endTransaction(commit);
		return ErrorCode.successCN;
	}
	@Override
	protected Object outputMapping() throws CihBaseException 
	{
		// A fresh, empty output object is returned; no result is reported per note.
		updateNotesForOrderingEntityOutput = (UpdateNotesForOrderingEntityOutput) Factory.CreateAnon(UpdateNotesForOrderingEntityOutput.class);
		return getUpdateNotesForOrderingEntityOutput();
	}
	public UpdateNotesForOrderingEntityInput getUpdateNotesForOrderingEntityInput()
	{
		return updateNotesForOrderingEntityInput;
	}
	public void setUpdateNotesForOrderingEntityInput(UpdateNotesForOrderingEntityInput updateNotesForOrderingEntityInput)
	{
		this.updateNotesForOrderingEntityInput = updateNotesForOrderingEntityInput;
	}
	public UpdateNotesForOrderingEntityOutput getUpdateNotesForOrderingEntityOutput()
	{
		return updateNotesForOrderingEntityOutput;
	}
	public void setUpdateNotesForOrderingEntityOutput(UpdateNotesForOrderingEntityOutput updteNotesForOrderingEntityOutput)
	{
		this.updateNotesForOrderingEntityOutput = updteNotesForOrderingEntityOutput;
	}
	public String getDesc() {
		return Desc;
	}
	public void setDesc(String desc) {
		this.Desc = desc;
	}
	public ElementTypeTP.ElementType getTypeOfElement() {
		return typeOfElement;
	}
	public void setTypeOfElement(ElementTypeTP.ElementType typeOfElement) {
		this.typeOfElement = typeOfElement;
	}
	public RemarkTypeTP.RemarkType getTypeOfNote() {
		return typeOfNote;
	}
	public void setTypeOfNote(RemarkTypeTP.RemarkType typeOfNote) {
		this.typeOfNote = typeOfNote;
	}
	public String getInputElementId() {
		return inputElementId;
	}
	public void setInputElementId(String inputElementId) {
		this.inputElementId = inputElementId;
	}
	public String getInputRemarkId() {
		return inputRemarkId;
	}
	public void setInputRemarkId(String inputRemarkId) {
		this.inputRemarkId = inputRemarkId;
	}
	public ProductActionTP.ProductAction getProductAction() {
		return productAction;
	}
	public void setProductAction(ProductActionTP.ProductAction productAction) {
		this.productAction = productAction;
	}
}
