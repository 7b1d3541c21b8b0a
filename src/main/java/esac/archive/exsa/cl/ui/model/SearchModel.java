/*
 * Holds the state of an archive search form as bound properties, each setter recording the old
 * value and firing a property change under the matching name constant so views and this model's
 * own listeners stay in step. The constructor builds a geometry sub-model and a table of the three
 * result kinds with their sort labels, then registers two internal listeners and resets the fields
 * to defaults. createQueryBean turns the current state into a QueryBean: the selected entity, one
 * order-by, a combined search filter, and pagination, wrapped together with the geometry model's
 * target list. Other helpers delegate target resolution to the geometry model, build the filter
 * map and fetch combo data for the chosen instrument.
 */
package esac.archive.exsa.cl.ui.model;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.ValidationException;
import esac.archive.absi.interfaces.cl.uiskeleton.model.AbstractSearchModel;
import esac.archive.absi.interfaces.common.umlmodel.Attribute;
import esac.archive.absi.interfaces.common.umlmodel.LiteralType;
import esac.archive.absi.modules.common.querybean.ComparisonType;
import esac.archive.absi.modules.common.querybean.Condition;
import esac.archive.absi.modules.common.querybean.EntityItem;
import esac.archive.absi.modules.common.querybean.OrderBy;
import esac.archive.absi.modules.common.querybean.PaginationQB;
import esac.archive.absi.modules.common.querybean.QueryBean;
import esac.archive.absi.modules.common.querybean.SelectionItem;
import esac.archive.absi.modules.common.querybean.geometry.EquatorialCoordinates;
import esac.archive.absi.modules.common.querybean.geometry.GeometricalCondition;
import esac.archive.exsa.cl.ui.helper.ActionHandler;
import esac.archive.exsa.cl.ui.helper.Constants;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;
import esac.archive.exsa.cl.ui.helper.QueryBeanFactory;
import esac.archive.exsa.cl.ui.model.geometry.GeometryModel;
import esac.archive.exsa.common.umlmodel.EXSAModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchModel extends AbstractSearchModel {

	private static final long serialVersionUID = 8321267511445192790L;
	/**
	 * Shared data-model instance whose entity and attribute constants feed the sort options,
	 * filter map, conditions and query selections.
	 */
	private static final EXSAModel EXSAMODEL = EXSAModel.getInstance();
	
	/**
	 * Property names used as firePropertyChange keys; initListeners listens on RESULTS_DISPLAY and
	 * INSTRUMENT_MODE_LIST, and six of these names are also the keys of the map built in
	 * createFilterMap.
	 */
	public static final String BEGIN_DATE = "beginDate";
	public static final String END_DATE = "endDate";
	public static final String PROPOSAL_TYPE = "proposalType";
	public static final String PRODUCT_TYPE = "productType";
	public static final String SEQUENCE_NUMBER = "sequenceNumber";
	public static final String INSTRUMENT = "instrument";
	public static final String INSTRUMENT_MODE = "instrumentMode";
	public static final String INSTRUMENT_MODE_LIST = "instrumentModeList";
	public static final String RESULTS_DISPLAY = "resultsDisplay";
	public static final String RESULTS_DISPLAY_MAP = "resultsDisplayMap";
	public static final String RESULTS_SORT_DISPLAY = "resultsSortDisplay";
	public static final String RESULTS_SORT_LIST_DISPLAY = "resultsSortListDisplay";
	public static final String RESULTS_ASCENDING_DISPLAY = "resultsAscendingDisplay";
	public static final String RESULTS_FIELDS_TO_DISPLAY = "resultsFieldsToDisplay";
	
	/**
	 * The three result kinds double as the keys of resultsDisplayMap, so a value of resultsDisplay
	 * outside this set finds no ResultDisplayItem.
	 */
	public static final String RESULT_DISPLAY_OBSERVATIONS = "Observations";
	public static final String RESULT_DISPLAY_EXPOSURES = "Exposures";
	public static final String RESULT_DISPLAY_PRODUCTS = "Products";
	public static final String[] RESULTS_COMBO = { RESULT_DISPLAY_OBSERVATIONS, RESULT_DISPLAY_EXPOSURES, RESULT_DISPLAY_PRODUCTS };
	
	public static final String PRODUCT_TYPE_IMAGE = "Image";
	public static final String PRODUCT_TYPE_SPECTRUM = "Spectrum";
	public static final String PRODUCT_TYPE_LIGHT_CURVE = "Lightcurve";
	public static final String PRODUCT_TYPE_RESPONSE_MATRIX = "Response matrix";
	/**
	 * Index 0, "All", means no product type filter in createProductTypeCondition; the response
	 * matrix type is not offered here but is added to the filter whenever Spectrum is chosen.
	 */
	public static final String[] PRODUCT_TYPE_COMBO = { "All", PRODUCT_TYPE_IMAGE , PRODUCT_TYPE_SPECTRUM, PRODUCT_TYPE_LIGHT_CURVE};
	  
	public static final String GEOMETRY_PANEL_MODEL = "geometryPanelModel";
	
	//Properties name
	public static final String ERROR_PREFIX = "Search";
	/**
	 * Sort label for the observation sequence number, kept as a constant rather than a literal.
	 */
	public static final String OBS_ID_PROP ="Observation Id";
	
	private Date beginDate;
	private Date endDate;
	private String proposalType;
	private String productType;
	private String sequenceNumber;
	private String instrument;
	private String instrumentMode;
	/**
	 * Raw list; assigning a non-empty one makes its first element the current instrumentMode
	 * through a listener.
	 */
	private List instrumentModeList;
	private String resultsDisplay;
	/**
	 * Maps each result kind label to the ResultDisplayItem holding its entity, sort options and
	 * optional fixed condition.
	 */
	private Map resultsDisplayMap;
	private String resultsSortDisplay;
	/**
	 * Sort labels of the result kind currently selected, replaced whenever resultsDisplay changes.
	 */
	private List resultsSortListDisplay;
	private String resultsAscendingDisplay;
	private String resultsFieldsToDisplay;
	  
	private GeometryModel geometryPanelModel;
	 
    /**
     * Constructor
     */
	public SearchModel() {
		// Order matters: updateResultSortListDisplay reads the display map without a null check,
		// so the map is built before the listeners exist, and the listeners are registered before
		// reset so its setResultsDisplay call fills the sort list.
		setGeometryPanelModel(new GeometryModel());
		createResultDisplayMap();
		initListeners();
		reset();
	}
	
	public Date getBeginDate() {
		return beginDate;
	}

	/**
	 * Same pattern in every setter below: read the old value, assign, then fire the change with
	 * the property name, so listeners see the new value already stored.
	 */
	public void setBeginDate(Date beginDate) {
		Date oldDate = getBeginDate();
		this.beginDate = beginDate;
		firePropertyChange(BEGIN_DATE, oldDate, beginDate);
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		Date oldDate = getEndDate();
		this.endDate = endDate;
		firePropertyChange(END_DATE, oldDate, endDate);
	}

	public String getProposalType() {
		return proposalType;
	}

	public void setProposalType(String proposalType) {
		String oldText = getProposalType();
		this.proposalType = proposalType;
		firePropertyChange(PROPOSAL_TYPE, oldText, proposalType);
	}
	
	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		String oldText = getProductType();
		this.productType = productType;
		firePropertyChange(PRODUCT_TYPE, oldText, productType);
	}

	public String getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(String sequenceNumber) {
		String oldText = getSequenceNumber();
		this.sequenceNumber = sequenceNumber;
		firePropertyChange(SEQUENCE_NUMBER, oldText, sequenceNumber);
	}

	public String getInstrument() {
		return instrument;
	}

	public void setInstrument(String instrument) {
		String oldText = getInstrument();
		this.instrument = instrument;
		firePropertyChange(INSTRUMENT, oldText, instrument);
	}
	
	public String getInstrumentMode() {
		return instrumentMode;
	}

	public void setInstrumentMode(String instrumentMode) {
		String oldText = getInstrumentMode();
		this.instrumentMode = instrumentMode;
		firePropertyChange(INSTRUMENT_MODE, oldText, instrumentMode);
	}

	public List getInstrumentModeList() {
		return instrumentModeList;
	}

	/**
	 * Setting this list triggers the listener in initListeners; a null or empty list leaves
	 * instrumentMode as it was.
	 */
	public void setInstrumentModeList(List instrumentModeList) {
		List old = getInstrumentModeList();
		this.instrumentModeList = instrumentModeList;
		firePropertyChange(INSTRUMENT_MODE_LIST, old, instrumentModeList);		
	}

	public String getResultsAscendingDisplay() {
		return resultsAscendingDisplay;
	}

	public void setResultsAscendingDisplay(String resultsAscendingDisplay) {
		String oldText = getResultsAscendingDisplay();
		this.resultsAscendingDisplay = resultsAscendingDisplay;
		firePropertyChange(RESULTS_ASCENDING_DISPLAY, oldText, resultsAscendingDisplay);
	}

	public String getResultsSortDisplay() {
		return resultsSortDisplay;
	}

	public void setResultsSortDisplay(String resultsSortDisplay) {
		String old = getResultsSortDisplay();
		this.resultsSortDisplay = resultsSortDisplay;
		firePropertyChange(RESULTS_SORT_DISPLAY, old, resultsSortDisplay);
	}

	public List getResultsSortListDisplay() {
		return resultsSortListDisplay;
	}

	public void setResultsSortListDisplay(List resultsSortListDisplay) {
		List old = getResultsSortListDisplay();
		this.resultsSortListDisplay = resultsSortListDisplay;
		firePropertyChange(RESULTS_SORT_LIST_DISPLAY, old, resultsSortListDisplay);
	}

	public String getResultsFieldsToDisplay() {
		return resultsFieldsToDisplay;
	}

	public void setResultsFieldsToDisplay(String resultsFieldsToDisplay) {
		String oldText = getResultsFieldsToDisplay();
		this.resultsFieldsToDisplay = resultsFieldsToDisplay;
		firePropertyChange(RESULTS_FIELDS_TO_DISPLAY, oldText, resultsFieldsToDisplay);
	}
	
	public String getResultsDisplay() {
		return resultsDisplay;
	}

	public void setResultsDisplay(String resultsDisplay) {
		String oldText = getResultsDisplay();
		this.resultsDisplay = resultsDisplay;
		firePropertyChange(RESULTS_DISPLAY, oldText, resultsDisplay);
	}

	public Map getResultsDisplayMap() {
		return resultsDisplayMap;
	}

	public void setResultsDisplayMap(Map resultsDisplayMap) {
		Map old = getResultsDisplayMap();
		this.resultsDisplayMap = resultsDisplayMap;
		firePropertyChange(RESULTS_DISPLAY_MAP, old, resultsDisplayMap);
	}

	public GeometryModel getGeometryPanelModel() {
		return geometryPanelModel;
	}

	public void setGeometryPanelModel(GeometryModel geometryPanelModel) {
		GeometryModel old = getGeometryPanelModel();
		this.geometryPanelModel = geometryPanelModel;
		firePropertyChange(GEOMETRY_PANEL_MODEL, old, geometryPanelModel);		
	}

	/**
	 * Restores defaults for the result kind, sort, direction, proposal type, product type,
	 * instrument and sequence number; the dates, instrument mode and fields to display are left
	 * unchanged.
	 */
	public void reset(){
		setResultsDisplay(RESULT_DISPLAY_OBSERVATIONS);
		// "Begin Date" is the first observation sort label, matching what the RESULTS_DISPLAY
		// listener picks.
		setResultsSortDisplay("Begin Date");
		setResultsAscendingDisplay("Ascending");
		setProposalType("All");
		setProductType("All");
		setInstrument("All");
		setSequenceNumber("");
		
		// Guarded because a geometry model can be replaced, including by null, through its setter.
		if(getGeometryPanelModel() != null ){
			getGeometryPanelModel().reset();
		}		  
	}
	
	/**
	 * Each ResultDisplayItem pairs display labels with attributes of one entity;
	 * updateResultSortListDisplay makes the label at index 0 of getOrderByLabels the default sort
	 * when that kind is selected.
	 */
	private void createResultDisplayMap(){
		Map resultDisplayMap = new HashMap();		
		
		//Observations
		ResultDisplayItem observation = new ResultDisplayItem(EXSAMODEL.OBSERVATION);
		observation.addOrderBy("Begin Date", EXSAMODEL.OBSERVATION.START_DATE);
		observation.addOrderBy("End Date", EXSAMODEL.OBSERVATION.END_DATE);
		observation.addOrderBy(OBS_ID_PROP, EXSAMODEL.OBSERVATION.SEQUENCE_NUMBER);
		observation.addOrderBy("Ra", EXSAMODEL.OBSERVATION.RA);
		observation.addOrderBy("Dec", EXSAMODEL.OBSERVATION.DEC);
		observation.addOrderBy("Target Name", EXSAMODEL.OBSERVATION.TARGET_NAME);
		observation.addOrderBy("Proposal Type", EXSAMODEL.OBSERVATION.PROPOSAL_TYPE);
		resultDisplayMap.put(RESULT_DISPLAY_OBSERVATIONS, observation);
		
		//Exposures
		ResultDisplayItem exposure = new ResultDisplayItem(EXSAMODEL.EXPOSURE);
		exposure.addOrderBy("Date", EXSAMODEL.EXPOSURE.START_DATE);
		exposure.addOrderBy("Ra", EXSAMODEL.EXPOSURE.RA);
		exposure.addOrderBy("Dec", EXSAMODEL.EXPOSURE.DEC);
		exposure.addOrderBy("Duration", EXSAMODEL.EXPOSURE.EXPOSURE_DURATION);
		exposure.addOrderBy("Target Name", EXSAMODEL.EXPOSURE.TARGET_NAME);
		resultDisplayMap.put(RESULT_DISPLAY_EXPOSURES, exposure);
		
		//Products
		ResultDisplayItem product = new ResultDisplayItem(EXSAMODEL.PRODUCT);
		product.addOrderBy("Description", EXSAMODEL.PRODUCT.DESCRIPTION);
		product.addOrderBy("Exposure Id", EXSAMODEL.PRODUCT.EXPOSURE_CODE);
		
		// Products carry an extra equality condition on the availability flag; if building it
		// throws ValidationException, the error is only logged at debug level and the Products
		// item is stored without it.
		try{
			//Impose filter by product available
			Condition hiddenProductCondition = QueryBeanFactory.createEqCondition(EXSAMODEL.PRODUCT.AVAILABLE, QueryBeanFactory.createLiteralItem(LiteralType.BOOLEAN, "true"));
			if(hiddenProductCondition != null){
				product.addCondition(hiddenProductCondition);
			}
		}
		catch(ValidationException e){
			ExsaUtils.getLogger().debug(ExsaUtils.getPathMethod("createResultDisplayMap", SearchModel.class), e);			
		}
		resultDisplayMap.put(RESULT_DISPLAY_PRODUCTS, product);
		
		//Set resultDisplayMap
		setResultsDisplayMap(resultDisplayMap);
		
	}
	
	/**
	 * The first listener keeps the sort list tied to the result kind; the second picks a default
	 * instrument mode when a new mode list arrives.
	 */
	private void initListeners(){

		addPropertyChangeListener(RESULTS_DISPLAY, new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent evt) {				
				updateResultSortListDisplay();				
			}
		});
		
		addPropertyChangeListener(INSTRUMENT_MODE_LIST, new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent evt) {				
				// For example, a new list ["A", "B"] sets instrumentMode to "A" by calling
				// toString on the first element.
				if(getInstrumentModeList()!=null && getInstrumentModeList().size()>0){
					setInstrumentMode(getInstrumentModeList().get(0).toString());
				}
			}
		});		 	
	}
	
	/**
	 * Does nothing when no result kind is selected or when the kind has no entry in the map; each
	 * of the three items built here has at least one sort label, so index 0 exists.
	 */
	private void updateResultSortListDisplay(){
		if(getResultsDisplay() == null){
			return;
		}
				
		ResultDisplayItem selectedItem = (ResultDisplayItem)getResultsDisplayMap().get(getResultsDisplay());
		if(selectedItem != null){
			setResultsSortListDisplay(selectedItem.getOrderByLabels());
			// Selecting Exposures, for example, sets the sort list to its five labels and the sort
			// to "Date".
			setResultsSortDisplay(selectedItem.getOrderByLabels().get(0).toString());
		}
		
	}
	
	/**
	 * Maps form property names to FormField pairs of attribute and comparison; dates use GE and LE
	 * bounds, the sequence number gets no explicit comparison type, and the result is handed to
	 * setFilterMap.
	 */
	public void createFilterMap(){
		HashMap map = new HashMap();
		map.put(BEGIN_DATE, new FormField(EXSAMODEL.OBSERVATION.START_DATE, ComparisonType.GE));
		map.put(END_DATE, new FormField(EXSAMODEL.OBSERVATION.END_DATE, ComparisonType.LE));
		map.put(PROPOSAL_TYPE, new FormField(EXSAMODEL.OBSERVATION.PROPOSAL_TYPE, ComparisonType.EQ));
		map.put(SEQUENCE_NUMBER, new FormField(EXSAMODEL.OBSERVATION.SEQUENCE_NUMBER));
		map.put(INSTRUMENT_MODE, new FormField(EXSAMODEL.INSTRUMENT.INSTRUMENT_MODE, ComparisonType.EQ));
		map.put(INSTRUMENT, new FormField(EXSAMODEL.INSTRUMENT.INSTRUMENT_NAME, ComparisonType.EQ));
		setFilterMap(map);		
	}

	/**
	 * Returns null when there is no geometry model; getResolver and
	 * updateTargetNameToResolveCoordinates below follow the same delegation.
	 */
	public String getTargetToResolve(){
		GeometryModel geomModel = getGeometryPanelModel();
		if(geomModel != null){
			return geomModel.getTargetToResolve();
		}
		else{
			return null;
		}
	}
	
	public String getResolver(){
		GeometryModel geomModel = getGeometryPanelModel();
		if(geomModel != null){
			return geomModel.getResolver();
		}
		else{
			return null;
		}
	}
	
	public void updateTargetNameToResolveCoordinates(EquatorialCoordinates coordinates){
		GeometryModel geomModel = null;
		if((geomModel = getGeometryPanelModel()) != null){
			geomModel.updateTargetNameToResolveCoordinates(coordinates);
		}
	}
	
	/**
	 * With instrument "A" and Exposures selected the tab name is "A Exposures"; with "All" the
	 * instrument is dropped, giving "Exposures".
	 */
	public String getNameResultTab(){
		StringBuffer name = new StringBuffer();
		if(!"All".equals(getInstrument())){
			name.append(getInstrument());
			name.append(" ");
		}
		name.append(getResultsDisplay());
		return name.toString();
	}
	
	/**
	 * Case-insensitive, so "image" also counts.
	 */
	public boolean isProductTypeAnImage(){		
		return PRODUCT_TYPE_IMAGE.equalsIgnoreCase(getProductType());		
	}
	
	public static String formatPropertyName(String property){
		return new StringBuilder(ERROR_PREFIX).append(".").append(property).toString();
	}
	
	/**
	 * The cache key is derived from the current instrument and the attribute and passed with the
	 * query so ActionHandler can reuse earlier combo data.
	 */
	public Object[] getComboDataAssociatedToInstrument(Attribute attribute) throws ValidationException{

		String keyCache = ExsaUtils.getKeyCacheForRetrievingComboDataAssociatedToInstrument(getInstrument(), attribute);
		
		return ActionHandler.doRetrieveComboData(
				QueryBeanFactory.createQueryBeanToGetAttrListAssociatedToInstrument(getInstrument(), attribute),
				keyCache);		
	}	
	  	  	
	/**
	 * Looks up the ResultDisplayItem for the current result kind and uses its entity as the single
	 * selection item.
	 */
	public QueryBeanWrapper createQueryBean(Integer pageSize) throws ValidationException{
				
		QueryBean queryBean = new QueryBean();
		//SELECTION CONDITION--------------------------------------------------------------
		ResultDisplayItem item = (ResultDisplayItem)getResultsDisplayMap().get(getResultsDisplay());
		
		queryBean.setSelectionItems(new SelectionItem[]{item.getItem()});
		
		//ORDER BY CONDITION--------------------------------------------------------------
		queryBean.setOrderByList(new OrderBy[]{item.getOrderByItem(getResultsSortDisplay(), getResultsAscendingDisplay())});
		
		//SEARCH_FILTER--------------------------------------------------------------------
		List conditions = new ArrayList();
		
		// createAssociatedCondition comes from AbstractSearchModel.
		conditions.add(createAssociatedCondition());
		// Product type Condition for Products
		conditions.add(createProductTypeCondition());
		conditions.add(item.getCondition()); 
		conditions.add(createGeometricalCondition());
		// The four conditions are merged by QueryBeanFactory with the flag true, whereas product
		// type operands use false.
		queryBean.setSearchFilter(QueryBeanFactory.convertConditionListToCondition(conditions, true));
		
		//PAGINATION-----------------------------------------------------------------------
		queryBean.setPaginationQB(new PaginationQB(Constants.DEFAULT_PAGE_NUMBER, pageSize));
		
		// The target list travels alongside the query so callers get both from one object.
		return new QueryBeanWrapper(queryBean, getGeometryPanelModel().getTargetsList());
		
	}
	
	/**
	 * Returns null for "All"; Spectrum yields two equality operands on the short description,
	 * "Response matrix" and "Spectrum", and any other type a single operand, merged with the flag
	 * false.
	 */
	private Condition createProductTypeCondition() throws ValidationException {
		// No product type filter when "All" is selected
		if(PRODUCT_TYPE_COMBO[0].equals(getProductType())){
			return null;
		}
		List operands = new ArrayList();

		if (PRODUCT_TYPE_SPECTRUM.equals(getProductType())){
			operands.add(QueryBeanFactory.createEqCondition(
					EXSAMODEL.PRODUCT_TYPE.SHORT_DESCRIPTION,
					PRODUCT_TYPE_RESPONSE_MATRIX));
		}
		operands.add(QueryBeanFactory.createEqCondition(EXSAMODEL.PRODUCT_TYPE.SHORT_DESCRIPTION, getProductType()));

		return QueryBeanFactory.convertConditionListToCondition(operands, false);
	}

	/**
	 * Returns null when the geometry model produces no condition; otherwise the right operand is
	 * always the observation entity, whichever result kind is selected.
	 */
	private GeometricalCondition createGeometricalCondition(){
		
		GeometricalCondition geometricalCondition = getGeometryPanelModel().createGeometricalCondition();
		if(geometricalCondition == null){
			return null;
		}
		
		//Creating Right Operand
		geometricalCondition.setRightOperand(new EntityItem(EXSAMODEL.OBSERVATION));
		return geometricalCondition;
		
	}

}
