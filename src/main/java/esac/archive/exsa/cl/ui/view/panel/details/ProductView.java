/*
 * Builds a bordered details panel for a product together with the exposure it belongs to. The base
 * constructor stores the result item and then builds the form, calling back here for a title taken
 * from the product id. It also calls back for a shorter block of common exposure rows and then for
 * the product rows. The stored item must be a ProductTO whose exposure is set: the common rows and
 * several product rows read that exposure through getExposureAssociated.
 */
package esac.archive.exsa.cl.ui.view.panel.details;

import com.jgoodies.forms.builder.DefaultFormBuilder;

import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.Constants;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;
import esac.archive.exsa.common.model.transferobjects.ExposureTO;
import esac.archive.exsa.common.model.transferobjects.ProductTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProductView extends AbstractDetailsView {
    
    private static final long serialVersionUID = -4389873610695865747L;

    
    // FORM COMPONENTS
    private static final String DETAILS_TITLE = "Product Details";
    
    // =========================================================================
    // CONSTRUCTORS
    // =========================================================================
      

    /**
     * Constructor method. Calls the initViewComponent() method.
     * 
     * @param mainObject The calling module.
     * @param item The item whose details are shown.
     */
    public ProductView(UIExsa mainObject, ResultBeanItem item) {
        // The base constructor builds the whole panel before this body runs, so the overrides
        // depend only on the stored item and static constants.
        super(mainObject, item);
    }
    
    // =========================================================================
    // HELPER METHODS
    // =========================================================================
         
    // -------------------------------------------------------------------------
    // ABSTRACT METHODS
    // -------------------------------------------------------------------------
            
    // Cast the item to show to a ProductTO
    private ProductTO getProduct() {
        // Every override in this class reaches the product through this cast. Any other item type
        // throws ClassCastException.
        return (ProductTO) getItemToShow();
    }
    
    @Override
    public String getDetailsTitle() {
        StringBuilder builder = new StringBuilder(DETAILS_TITLE);
        // Unlike the exposure views, the title uses the product id. For id 42 it reads "Product
        // Details [42]".
        builder.append(" [").append(getProduct().getProductId()).append("]");
        return builder.toString();
    }     
    
    @Override
    public List getItemDetails() {
        // These thirteen rows come after the five common rows. Row indexes continue from the
        // builder's row count, so background colours follow on.
        ProductTO product = getProduct();                
        List data = new ArrayList();

        data.add(new ItemDetailsModel("Description:",ExsaUtils.formatString(product.getDescription())));
        data.add(new ItemDetailsModel("Product Type:",ExsaUtils.formatString(product.getProductType())));
        data.add(new ItemDetailsModel("New Name:",ExsaUtils.formatString(product.getNewName())));
        // Quality is read from the parent exposure, not the product. Its mapped value must be
        // non-null, since toString is called on it.
        data.add(new ItemDetailsModel("Quality:",ExsaUtils.getMappedValue(Constants.QUALITY_VALUES_MAP,getExposureAssociated().getQualityFlag()).toString(), "<p>Quatlity:</p> <lu><li>Unusable: 0.</li><li>Very poor: 1.</li><li>Poor: 2.</li><li>Acceptable: 3.</li><li>Very good: 4.</li><li>Excellent: 5.</li></lu>"));
        // The count rate and its error come from the product, but their units come from the
        // model's exposure entries.
        data.add(new ItemDetailsModel("Count Rate:",ExsaUtils.addUnits(product.getCountRate(), EXSAMODEL.EXPOSURE.COUNT_RATE.getUnits())));
        data.add(new ItemDetailsModel("Count Rate Error:",ExsaUtils.addUnits(product.getCountRateError(), EXSAMODEL.EXPOSURE.COUNT_RATE_ERROR.getUnits())));
        data.add(new ItemDetailsModel("Band:",ExsaUtils.formatString(product.getBand())));
        data.add(new ItemDetailsModel("Old Name:",ExsaUtils.formatString(product.getOldName())));
        // Observation and exposure ids also come from the parent exposure. A missing observation
        // passes null instead of being dereferenced.
        data.add(new ItemDetailsModel("Obs Id:",ExsaUtils.formatString(getExposureAssociated().getObservation()!=null?getExposureAssociated().getObservation().getSequenceNumber():null)));
        data.add(new ItemDetailsModel("Exposure Id:",ExsaUtils.formatString(getExposureAssociated().getExposureId())));
        data.add(new ItemDetailsModel("Exposure Code:",ExsaUtils.formatString(product.getExposureCode())));
        data.add(new ItemDetailsModel("New Postcard:",ExsaUtils.formatString(product.getPostcardNewName())));
        data.add(new ItemDetailsModel("Old Postcard:",ExsaUtils.formatString(product.getPostcardOldName())));
        
        return data;
    }
    
    /**
     * Replaces the base block of ten rows with five. Ra, Dec, Epoch, Lii and Bii are left out of
     * the product view.
     */
    @Override
    protected void addCommonDetails(DefaultFormBuilder builder, int rowIndex) {
        List data = new ArrayList();
        // Must not be null: the first row dereferences it at once.
        ExposureTO exposure = getExposureAssociated();
        
        data.add(new ItemDetailsModel("Target:",exposure.getTargetName()));        
        data.add(new ItemDetailsModel("Start Date:",ExsaUtils.formatDate(exposure.getStartDate())));
        data.add(new ItemDetailsModel("Instrument:",exposure.getInstrumentName()));        
        data.add(new ItemDetailsModel("Filter:",exposure.getInstrumentMode()));
        data.add(new ItemDetailsModel("Duration:",ExsaUtils.addUnits(exposure.getExposureDuration(),EXSAMODEL.EXPOSURE.EXPOSURE_DURATION.getUnits())));
            
        Iterator it = data.iterator();
        while(it.hasNext()) {
            ItemDetailsModel dataUnit = (ItemDetailsModel) it.next();
            // Only the local rowIndex is advanced. initViewComponent reads the builder's row count
            // again afterwards, so the product rows continue the numbering either way.
            builder.append(createItemPanel(dataUnit, rowIndex++));
        }                                
    }
    
    // Exposure the product belongs to
    @Override
    public ExposureTO getExposureAssociated() {
        // Returns the product's own exposure rather than casting the item, since the stored item
        // is a product.
        return getProduct().getExposure();
    }
       
}
