/*
 * Builds a bordered details panel for a CMA exposure. The base constructor stores the result item
 * first and then builds the form. While doing so it calls back into this class for the title, the
 * ten shared exposure rows and the extra rows listed here. Every callback reads the exposure
 * through getItemToShow, so the item passed in must be a CmaExposureTO, or construction stops with
 * a ClassCastException.
 */
package esac.archive.exsa.cl.ui.view.panel.details;

import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.Constants;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;
import esac.archive.exsa.common.model.transferobjects.CmaExposureTO;
import esac.archive.exsa.common.model.transferobjects.ExposureTO;

import java.util.ArrayList;
import java.util.List;

public class CmaExposureView extends AbstractDetailsView {
    
    private static final long serialVersionUID = -6136896289088049299L;

    
    // FORM COMPONENTS
    private static final String DETAILS_TITLE = "CMA Exposure Details";
    
    // =========================================================================
    // CONSTRUCTORS
    // =========================================================================
      

    /**
     * Constructor method. Calls the initViewComponent() method.
     * 
     * @param mainObject The calling module.
     * @param item The item whose details are shown.
     */
    public CmaExposureView(UIExsa mainObject, ResultBeanItem item) {
        // The base constructor builds the whole form, calling the overridden methods below before
        // this constructor's body could run. They therefore depend only on the stored item and
        // static constants.
        super(mainObject, item);
    }
    
    // =========================================================================
    // HELPER METHODS
    // =========================================================================
         
    // -------------------------------------------------------------------------
    // ABSTRACT METHODS
    // -------------------------------------------------------------------------
            
    // Cast the item to show to a CmaExposureTO
    private CmaExposureTO getCastedExposure() {
        // getExposureAssociated and getItemDetails both go through this cast, so a result item of
        // any other kind fails here with a ClassCastException.
        return (CmaExposureTO) getItemToShow();
    }
    
    @Override
    public String getDetailsTitle() {
        // Called from the base constructor to make the border title. DETAILS_TITLE is a
        // compile-time constant, so it is already usable then. With exposure id 1234 the title
        // reads "CMA Exposure Details [1234]".
        StringBuilder builder = new StringBuilder(DETAILS_TITLE);
        builder.append(" [").append(getExposureAssociated().getExposureId()).append("]");
        return builder.toString();
    }     
    
    /**
     * These rows are appended after the common exposure rows. Their row indexes continue from the
     * builder's row count, so background colours carry on from the common block.
     */
    @Override
    public List getItemDetails() {
        CmaExposureTO exposure = getCastedExposure();                
        List data = new ArrayList();
        
        // toString is called on the mapped value, so the map must give a non-null entry for the
        // quality flag. The third argument becomes the HTML tooltip of the label.
        data.add(new ItemDetailsModel("Quality:",ExsaUtils.getMappedValue(Constants.QUALITY_VALUES_MAP,getExposureAssociated().getQualityFlag()).toString(), "<p>Quatlity:</p> <lu><li>Unusable: 0.</li><li>Very poor: 1.</li><li>Poor: 2.</li><li>Acceptable: 3.</li><li>Very good: 4.</li><li>Excellent: 5.</li></lu>"));
        // Passes null to formatString when the exposure has no observation, instead of
        // dereferencing it.
        data.add(new ItemDetailsModel("Obs Id:",ExsaUtils.formatString(getExposureAssociated().getObservation()!=null?getExposureAssociated().getObservation().getSequenceNumber():null)));
        data.add(new ItemDetailsModel("Exposure Id:",ExsaUtils.formatString(getExposureAssociated().getExposureId()))); 
        
        // The diamond and filter codes are mapped to display text the same way as quality, each
        // with its own tooltip.
        data.add(new ItemDetailsModel("Diamond:",ExsaUtils.getMappedValue(Constants.DIAMOND_MAP,exposure.getDiamondFilter()).toString(), "<p>Diamond:</p> <lu><li>Not in use: 0.</li><li>In use: 1.</li></lu>"));
        data.add(new ItemDetailsModel("Filter:",ExsaUtils.getMappedValue(Constants.FILTER_VALUES_MAP,exposure.getFilter()).toString(), "<p>Filter values:</p> <lu><li>PPL: 0.</li><li>4000 (thick) lexan: 1.</li><li>Al/P: 3.</li><li>3000 (thin) lexan: 4.</li><li>boron: 5.</li></lu>"));
        // Shows the offset followed by the unit declared for it in the shared model.
        data.add(new ItemDetailsModel("Offset:",ExsaUtils.addUnits(exposure.getOffset(), EXSAMODEL.CMAEXPOSURE.OFFSET.getUnits())));                
        
        return data;
    }

    
    /**
     * Overrides the base version, which returns null. Without this override, addCommonDetails
     * would fail on its first row.
     */
    @Override
    public ExposureTO getExposureAssociated() {
        return getCastedExposure();
    }
       
}
