package esac.archive.exsa.cl.ui.helper;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.ValidationException;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.AbstractQueryBeanFactory;
import esac.archive.absi.interfaces.common.umlmodel.Attribute;
import esac.archive.absi.interfaces.common.umlmodel.Entity;
import esac.archive.absi.interfaces.common.umlmodel.LiteralType;
import esac.archive.absi.modules.common.querybean.Condition;
import esac.archive.absi.modules.common.querybean.Conjunction;
import esac.archive.absi.modules.common.querybean.Disjunction;
import esac.archive.absi.modules.common.querybean.EntityItem;
import esac.archive.absi.modules.common.querybean.LiteralItem;
import esac.archive.absi.modules.common.querybean.OrderBy;
import esac.archive.absi.modules.common.querybean.PaginationQB;
import esac.archive.absi.modules.common.querybean.QueryBean;
import esac.archive.absi.modules.common.querybean.SelectionItem;
import esac.archive.absi.modules.common.querybean.geometry.Circle;
import esac.archive.absi.modules.common.querybean.geometry.Coordinates2D;
import esac.archive.absi.modules.common.querybean.geometry.GeometricalCondition;
import esac.archive.exsa.cl.ui.model.ResultViewSignature;
import esac.archive.exsa.common.model.transferobjects.ExposureTO;
import esac.archive.exsa.common.umlmodel.EXSAModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Creates the search criteria that are passed between the gui and the retrieval layer.
 */
public class QueryBeanFactory extends AbstractQueryBeanFactory {
    /** The <code>EXSAModel</code> instance. */
    private final static EXSAModel EXSAMODEL = EXSAModel.getInstance();
    
    /** Exposure entity of each instrument name, built lazily. */
    private static HashMap exposureMap = null;
    
    /**
     * Creates the condition that must be met in order to bring results
     * in the foreign data tables associated to the given instrument name
     * @param instrument the name of the instrument.
     * @return the condition that must be met in order to bring results
     * in the foreign data tables associated to the given instrument name
     * @throws ValidationException 
     */
    public static Condition createInstrumentConstraint(String instrument) throws ValidationException{
        // The instrument name must match exactly.
        return createEqCondition(EXSAMODEL.INSTRUMENT.INSTRUMENT_NAME, instrument);
    }
    
    /**
     * Creates the query to be used to get the suitable subset, either observations exposures
     * or exposures products, according to the view signature of the result view.
     * @param viewSignature the used to locate the entity from which the selection of objects
     * wants to be made
     * @param pageSize the page size used for recovering the subset.
     * @return the query to be used to get the subset.
     * @throws ValidationException if the signature is missing or the query type is unknown
     */
    public static QueryBean createSubQuery(ResultViewSignature viewSignature, Integer pageSize) throws ValidationException{
        // Observation exposures are checked before exposure products, so a signature that reports
        // both gets the exposures query.
        if (viewSignature == null) throw new ValidationException("missing.view.signature");
        if (viewSignature.isObsExposures()) return createQueryBeanToGetObsExposures(viewSignature.getAssociatedItem(), pageSize);
        if (viewSignature.isExposureProducts()) return createQueryBeanToGetExposureProducts(viewSignature.getAssociatedItem(), pageSize);
        throw new ValidationException("unknown.subquery");
    }

    /**
     * Gets the query bean to retrieve exposures related to a specific observation.
     * @param observationId the observation identifier.
     * @param observationPageSize the page size used for recovering observations.
     * @return the query bean to retrieve exposures related to a specific observation.
     * @throws ValidationException 
     */ 
    private static QueryBean createQueryBeanToGetObsExposures(Integer observationId, Integer observationPageSize) throws ValidationException{
        QueryBean query = new QueryBean();
        query.setSelectionItems(new SelectionItem[]{new EntityItem(EXSAMODEL.EXPOSURE)});        
        // The observation id is matched against the observation's sequence number attribute.
        query.setSearchFilter(createEqCondition(EXSAMODEL.OBSERVATION.SEQUENCE_NUMBER, observationId));
        // Ordering by exposure oid keeps page contents stable from one page request to the next.
        query.setOrderByList(new OrderBy[]{createOrderByItem(EXSAMODEL.EXPOSURE.EXPOSURE_OID)});
        // Paging starts at the default page number, using the caller's page size.
        query.setPaginationQB(new PaginationQB(Constants.DEFAULT_PAGE_NUMBER, observationPageSize));
        return query;
    } 
    
    
    /**
     * Creates the query to get the values of the attributes to be included into
     * the list associated to the indicated one when this is one of the prodefined
     * attributes of the gui.
     * @param instrument the name of the instrument.
     * @param attribute the attribute to be included into the query.
     * @return the query to get the values of the attributes to be included into
     * the list associated to the indicated one when this is one of the prodefined
     * attributes of the gui.
     */
    public static QueryBean createQueryBeanToGetAttrListAssociatedToInstrument(String instrument, Attribute attribute){
        QueryBean queryBean = null;
        try{
            // "All" is the first entry of every combo and means no instrument filter, so values
            // for every instrument are returned.
            Condition constraint = ("All".equals(instrument))? null :createInstrumentConstraint(instrument);
            queryBean = QueryBeanFactory.createQueryBeanToGetDataCombo(attribute, constraint);
        } catch(ValidationException e){
            ExsaUtils.getLogger().debug("Error in createQueryBeanToGetAttrListAssociatedToMission:", e);
            ExsaUtils.getLogger().error("Error creating the query to get the list of attributes "+
                                               " associated to a specific instrument");
            // On a validation failure the error is logged and null is returned, so callers must
            // check for null.
            return queryBean;
        }
        // Ordering by the attribute itself gives the combo values in sorted order.
        queryBean.setOrderByList(new OrderBy[]{QueryBeanFactory.createOrderByItem(attribute)});
        return queryBean;
    }   
    
    
    /**
     * Gets the query bean to retrieve products related to a specific exposure.
     * @param exposureId the exposure identifier.
     * @param productPageSize the page size used for recovering products.
     * @return the query bean to retrieve products related to a specific exposure.
     * @throws ValidationException 
     */ 
    private static QueryBean createQueryBeanToGetExposureProducts(Integer exposureId, Integer productPageSize) throws ValidationException{
        QueryBean query = new QueryBean();
        query.setSelectionItems(new SelectionItem[]{new EntityItem(EXSAMODEL.PRODUCT)});
        List conditions = new ArrayList();
        conditions.add(createEqCondition(EXSAMODEL.EXPOSURE.EXPOSURE_OID, exposureId));
        // Only products whose AVAILABLE flag is true are returned.
        conditions.add(createEqCondition(EXSAMODEL.PRODUCT.AVAILABLE, createLiteralItem(LiteralType.BOOLEAN, "true")));
        query.setSearchFilter(convertConditionListToCondition(conditions, true));
        query.setOrderByList(new OrderBy[]{createOrderByItem(EXSAMODEL.PRODUCT.PRODUCT_OID)});
        query.setPaginationQB(new PaginationQB(Constants.DEFAULT_PAGE_NUMBER, productPageSize));
        return query;
    }     
    
    
    /**
     * Gets the query bean to retrieve the details of a specific exposure.
     * @param exposure the selected exposure.
     * @return the query bean to retrieve the details of a specific exposure.
     * @throws ValidationException
     */ 
    public static QueryBean createQueryBeanToGetExposureDetails(ExposureTO exposure) throws ValidationException{
        QueryBean query = new QueryBean();
        // The selected entity depends on the instrument name. An unmapped name gives a null
        // entity.
        query.setSelectionItems(new SelectionItem[]{new EntityItem(getExposureEntity(exposure.getInstrumentName()))});
        // The id is passed as a literal typed like EXPOSURE_OID.
        query.setSearchFilter(createEqCondition(EXSAMODEL.EXPOSURE.EXPOSURE_OID, new LiteralItem(exposure.getExposureId().toString(), EXSAMODEL.EXPOSURE.EXPOSURE_OID.getLiteralType())));
        return query;
    }
    
    
    /**
     * Gets the first <code>GeometricalCondition</code> present in a
     * condition.
     * @param condition such condition will be analyze to look for
     * a <code>GeometricalCondition</code>.
     * @return the first <code>GeometricalCondition</code> present in the
     * given condition or <code>null</code> if there is no such condition in the
     * given condition.
     */
    private static Condition getGeometricalCondition(Condition condition) {
        List operands = null;
        // A plain condition is wrapped in a one-element list, so the same loop handles every case.
        if (condition instanceof Conjunction) {
            operands = ((Conjunction) condition).getOperands();
        }
        else if (condition instanceof Disjunction) {
            operands = ((Disjunction) condition).getOperands();
        }
        else {
            operands = new ArrayList();
            operands.add(condition);
        }
        // The search is depth-first in operand order: the first geometric condition found, at any
        // nesting depth, is returned.
        for (Iterator it = operands.iterator(); it.hasNext(); ) {
            Condition element = (Condition)it.next();
            if (element instanceof GeometricalCondition) {
                return element;
            }
            else if (element instanceof Conjunction ||
                     element instanceof Disjunction) {
                Condition nested = getGeometricalCondition(element);
                if (nested != null) {
                    return nested;
                }
            }
        }
        return null;
    }
    
    
    
    /**
     * Update the coordinates of the given query
     * @param querybean the querybean to update its coordinates
     * @param coordinates the new coordinates
     */
    public static void updateCircleCoordinates(QueryBean querybean, Coordinates2D coordinates){
        Condition searchFilter = querybean.getSearchFilter();
        // A query with no filter has nothing to update.
        if (searchFilter == null) return;
        GeometricalCondition condition = (GeometricalCondition)getGeometricalCondition(searchFilter);
        // The circle is changed in place, so the caller's query bean is modified. Non-circle
        // shapes, or no geometric condition at all, leave it untouched.
        if (condition != null && condition.getLeftOperand() instanceof Circle){
            ((Circle)condition.getLeftOperand()).setCentre(coordinates);
            return;
        }
    }
    
    /**
     * Gets the exposure entity associated to the given instrument name.
     * @param instrument the name of the instrument.
     * @return the exposure entity, or <code>null</code> if the instrument is unknown.
     */
    private static Entity getExposureEntity(String instrument){
    	// The map is built on first use and then reused.
    	if (exposureMap == null)
    		exposureMap = createExposureMap();
    	return (Entity)exposureMap.get(instrument);
    }

    
    /**
     * Builds the map from instrument name to its exposure entity.
     * @return the map from instrument name to exposure entity.
     */
    private static HashMap createExposureMap(){
    	HashMap map = new HashMap();
    	// Both CMA instruments share one exposure entity. Names must match exactly, letter case
    	// included.
    	map.put("CMA1", EXSAMODEL.CMAEXPOSURE);
    	map.put("CMA2", EXSAMODEL.CMAEXPOSURE);
    	map.put("GSPC", EXSAMODEL.GSPCEXPOSURE);
    	map.put("ME", EXSAMODEL.MEPCEXPOSURE);
    	map.put("TGS", EXSAMODEL.TGSPEXPOSURE);
    	return map;
    }    
}
