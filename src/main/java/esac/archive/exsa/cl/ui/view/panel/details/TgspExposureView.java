/*
 * Builds a bordered details panel for a TGS exposure. The base constructor stores the result item
 * and then builds the form, calling back here for the title, the ten shared exposure rows and the
 * extra rows below. Each callback casts the stored item, so it must be a TgspExposureTO, or
 * construction ends with a ClassCastException.
 */
package esac.archive.exsa.cl.ui.view.panel.details;

import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.Constants;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;
import esac.archive.exsa.common.model.transferobjects.ExposureTO;
import esac.archive.exsa.common.model.transferobjects.TgspExposureTO;

import java.util.ArrayList;
import java.util.List;

public class TgspExposureView extends AbstractDetailsView {
    
    private static final long serialVersionUID = -2897639322313137550L;

    
    // FORM COMPONENTS
    private static final String DETAILS_TITLE = "TGS Exposure Details";
    
    // =========================================================================
    // CONSTRUCTORS
    // =========================================================================
      

    /**
     * Constructor method. Calls the initViewComponent() method.
     * 
     * @param mainObject The calling module.
     * @param item The item whose details are shown.
     */
    public TgspExposureView(UIExsa mainObject, ResultBeanItem item) {
        // The form is completed inside the base constructor, before this body runs. The overrides
        // below therefore use only the stored item and static constants.
        super(mainObject, item);
    }
    
    // =========================================================================
    // HELPER METHODS
    // =========================================================================
         
    // -------------------------------------------------------------------------
    // ABSTRACT METHODS
    // -------------------------------------------------------------------------
            
    // Cast the item to show to a TgspExposureTO
    private TgspExposureTO getCastedExposure() {
        // Used by both getExposureAssociated and getItemDetails. Any other item type fails here
        // with a ClassCastException.
        return (TgspExposureTO) getItemToShow();
    }
    
    @Override
    public String getDetailsTitle() {
        StringBuilder builder = new StringBuilder(DETAILS_TITLE);
        // Made during base construction for the border. For exposure id 9 it yields "TGS Exposure
        // Details [9]".
        builder.append(" [").append(getExposureAssociated().getExposureId()).append("]");
        return builder.toString();
    }     
    
    @Override
    public List getItemDetails() {
        // These rows follow the common exposure rows, and their indexes continue from the
        // builder's row count for background colours.
        TgspExposureTO exposure = getCastedExposure();                
        List data = new ArrayList();
        
        // toString is called on the mapped quality value, so the flag must map to a non-null
        // entry. The HTML string becomes the label's tooltip.
        data.add(new ItemDetailsModel("Quality:",ExsaUtils.getMappedValue(Constants.QUALITY_VALUES_MAP,getExposureAssociated().getQualityFlag()).toString(), "<p>Quatlity:</p> <lu><li>Unusable: 0.</li><li>Very poor: 1.</li><li>Poor: 2.</li><li>Acceptable: 3.</li><li>Very good: 4.</li><li>Excellent: 5.</li></lu>"));
        // The count rate and its error are shown with the units the model declares under its
        // exposure entries.
        data.add(new ItemDetailsModel("Count Rate:",ExsaUtils.addUnits(exposure.getCountRate(), EXSAMODEL.EXPOSURE.COUNT_RATE.getUnits())));
        data.add(new ItemDetailsModel("Count Rate Error:",ExsaUtils.addUnits(exposure.getCountRateError(), EXSAMODEL.EXPOSURE.COUNT_RATE_ERROR.getUnits())));        
        // When the exposure has no observation, null goes to formatString rather than being
        // dereferenced.
        data.add(new ItemDetailsModel("Obs Id:",ExsaUtils.formatString(getExposureAssociated().getObservation()!=null?getExposureAssociated().getObservation().getSequenceNumber():null)));
        data.add(new ItemDetailsModel("Exposure Id:",ExsaUtils.formatString(getExposureAssociated().getExposureId())));        
        // The filter code is mapped to display text like quality, so its mapped value must also be
        // non-null. It carries its own HTML tooltip.
        data.add(new ItemDetailsModel("Filter:",ExsaUtils.getMappedValue(Constants.FILTER_VALUES_MAP,exposure.getFilter()).toString(), "<p>Filter values:</p> <lu><li>PPL: 0.</li><li>4000 (thick) lexan: 1.</li><li>Al/P: 3.</li><li>3000 (thin) lexan: 4.</li><li>boron: 5.</li></lu>"));        
        // The grating value is followed by the unit declared for it in the shared model.
        data.add(new ItemDetailsModel("Grating:",ExsaUtils.addUnits(exposure.getGrating(), EXSAMODEL.TGSPEXPOSURE.GRATING.getUnits())));        
        
        return data;
    }

    
    /**
     * Overrides the base version, which returns null. The common rows, title and several rows here
     * all read the exposure through it.
     */
    @Override
    public ExposureTO getExposureAssociated() {
        return getCastedExposure();
    }
       
}
