/*
 * Builds a bordered details panel for a GSPC exposure. The base constructor stores the result item
 * and then builds the form, calling back here for the title, the ten shared exposure rows and the
 * extra rows below. All callbacks read the exposure by casting the stored item, so it must be a
 * GspcExposureTO.
 */
package esac.archive.exsa.cl.ui.view.panel.details;

import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.Constants;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;
import esac.archive.exsa.common.model.transferobjects.ExposureTO;
import esac.archive.exsa.common.model.transferobjects.GspcExposureTO;

import java.util.ArrayList;
import java.util.List;

public class GspcExposureView extends AbstractDetailsView {
    
    private static final long serialVersionUID = -834371290975319248L;

    
    // FORM COMPONENTS
    private static final String DETAILS_TITLE = "GSPC Exposure Details";
    
    // =========================================================================
    // CONSTRUCTORS
    // =========================================================================
      

    /**
     * Constructor method. Calls the initViewComponent() method.
     * 
     * @param mainObject The calling module.
     * @param item The item whose details are shown.
     */
    public GspcExposureView(UIExsa mainObject, ResultBeanItem item) {
        // The panel is fully built inside the base constructor, before this body runs. The
        // overrides below therefore rely only on the stored item and static constants.
        super(mainObject, item);
    }
    
    // =========================================================================
    // HELPER METHODS
    // =========================================================================
         
    // -------------------------------------------------------------------------
    // ABSTRACT METHODS
    // -------------------------------------------------------------------------
            
    // Cast the item to show to a GspcExposureTO
    private GspcExposureTO getCastedExposure() {
        // Shared by getExposureAssociated and getItemDetails. Any other item type throws
        // ClassCastException here.
        return (GspcExposureTO) getItemToShow();
    }
    
    @Override
    public String getDetailsTitle() {
        StringBuilder builder = new StringBuilder(DETAILS_TITLE);
        // With exposure id 77 the border title becomes "GSPC Exposure Details [77]". This is built
        // during base construction, when the item is already stored.
        builder.append(" [").append(getExposureAssociated().getExposureId()).append("]");
        return builder.toString();
    }     
    
    @Override
    public List getItemDetails() {
        // The rows are appended after the common block, with row indexes continuing from it, so
        // background colours follow on.
        GspcExposureTO exposure = getCastedExposure();                
        List data = new ArrayList();
        
        // toString is called on the mapped quality value, so the flag must map to a non-null
        // entry. The HTML string is the label's tooltip.
        data.add(new ItemDetailsModel("Quality:",ExsaUtils.getMappedValue(Constants.QUALITY_VALUES_MAP,getExposureAssociated().getQualityFlag()).toString(), "<p>Quatlity:</p> <lu><li>Unusable: 0.</li><li>Very poor: 1.</li><li>Poor: 2.</li><li>Acceptable: 3.</li><li>Very good: 4.</li><li>Excellent: 5.</li></lu>"));
        // The count rate and its error are each shown with the unit the model declares for them.
        data.add(new ItemDetailsModel("Count Rate:",ExsaUtils.addUnits(exposure.getCountRate(), EXSAMODEL.GSPCEXPOSURE.COUNT_RATE.getUnits())));
        data.add(new ItemDetailsModel("Count Rate Error:",ExsaUtils.addUnits(exposure.getCountRateError(), EXSAMODEL.GSPCEXPOSURE.COUNT_RATE_ERROR.getUnits())));
        // Passes null when there is no observation, rather than dereferencing it.
        data.add(new ItemDetailsModel("Obs Id:",ExsaUtils.formatString(getExposureAssociated().getObservation()!=null?getExposureAssociated().getObservation().getSequenceNumber():null)));
        data.add(new ItemDetailsModel("Exposure Id:",ExsaUtils.formatString(getExposureAssociated().getExposureId())));
        
        // Gain has no unit and is formatted through formatString only.
        data.add(new ItemDetailsModel("Gain:",ExsaUtils.formatString(exposure.getGain())));
        
        return data;
    }

    
    /**
     * Replaces the base version, which returns null, so that the common rows can read target,
     * coordinates and dates.
     */
    @Override
    public ExposureTO getExposureAssociated() {
        return getCastedExposure();
    }
       
}
