package esac.archive.exsa.cl.ui.view.panel.details;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.GeometryUtils;
import esac.archive.exsa.cl.ui.view.helper.ComponentFactory;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.Constants;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;
import esac.archive.exsa.cl.ui.view.ExsaViewUtils;
import esac.archive.exsa.common.model.transferobjects.ExposureTO;
import esac.archive.exsa.common.umlmodel.EXSAModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

/**
 * Base panel that lists the details of one result item as a column of single-row panels: the
 * shared exposure rows come first, then the rows the subclass supplies. Each row's background
 * colour is chosen from its row index.
 */
public abstract class AbstractDetailsView extends JPanel {
    
    // FORM COMPONENTS
    private ResultBeanItem itemToShow;    
      
    // FORM BUILDING COMPONENTS
    protected static final CellConstraints cc = new CellConstraints();    
    
    // NAMESPACE REPRESENTATION 
    protected static final EXSAModel EXSAMODEL = EXSAModel.getInstance();
    
    // =========================================================================
    // CONSTRUCTORS
    // =========================================================================
      

    /**
     * Constructor method. Calls the initViewComponent() method.
     * 
     * @param mainObject The calling module.
     * @param item The item whose details are shown.
     */
    public AbstractDetailsView(UIExsa mainObject, ResultBeanItem item) {
        // This must be set before initViewComponent, because the title and every row are read from
        // the item while the panel is being built.
        setItemToShow(item);        
        // This runs the subclass overrides before the subclass constructor body, so those
        // overrides may rely only on the item and on static state.
        initViewComponent();
    }
    
    /**
     * Initialise the view components.
     */
    public void initViewComponent() {
        // The form has one growing column and no rows yet; each builder.append adds a row holding
        // one item panel.
        FormLayout layout = new FormLayout("pref:grow", "");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout, this);                
        
                
        // The title is taken once, here, so later changes to the item do not update the border.
        setBorder(ViewUtils.createPanelBorder(getDetailsTitle()));
        
        // Append the common exposure details        
        addCommonDetails(builder, builder.getRowCount());
        // The subclass list must hold only ItemDetailsModel objects, or the cast below throws. An
        // empty list adds no rows.
        List data = getItemDetails();
        // The row count is read again after the common rows, so the indexes, and with them the
        // colours, carry on from there instead of restarting.
        int rowIndex = builder.getRowCount();
        
        Iterator it = data.iterator();
        while(it.hasNext()) {
            ItemDetailsModel dataUnit = (ItemDetailsModel) it.next();
            builder.append(createItemPanel(dataUnit, rowIndex++));
        }                
    }
    
    // =========================================================================
    // HELPER METHODS
    // =========================================================================

    /**
     * Provides the title to be displayed for this panel.
     * @return The title String
     */      
    public abstract String getDetailsTitle();    
    
    /**
     * Provides the details to be displayed in the panel as an item per row five
     * columns which are: empty col, label , space, label, and empty col.
     * @return A list of ItemDetailsModel objects to display in the panel.
     */
    protected abstract List getItemDetails();
    
    
    /**
     * Appends the common exposure details which apply to all the exposures
     * to the panel.
     * @param builder The builder of the panel.
     * @param rowIndex The index of the first appended row.
     */
    protected void addCommonDetails(DefaultFormBuilder builder, int rowIndex) {
        List data = new ArrayList();
        // The base getExposureAssociated returns null, so the calls below dereference null unless
        // a subclass supplies the exposure.
        ExposureTO exposure = getExposureAssociated();
        
        data.add(new ItemDetailsModel("Target:",exposure.getTargetName()));
        data.add(new ItemDetailsModel("Ra:",GeometryUtils.formatDecimalRa(exposure.getRa())));
        data.add(new ItemDetailsModel("Dec:",GeometryUtils.formatDecimalDegrees(exposure.getDec())));
        // The epoch code indexes the array directly, so a code outside its bounds throws
        // ArrayIndexOutOfBoundsException.
        data.add(new ItemDetailsModel("Epoch:",Constants.EPOCH_MAP[exposure.getEpoch()]));
        data.add(new ItemDetailsModel("Lii:",ExsaUtils.addUnits(exposure.getLii(),EXSAMODEL.EXPOSURE.LII.getUnits())));
        // The sign is added after the units, so it is applied to the already formatted text.
        data.add(new ItemDetailsModel("Bii:",ExsaUtils.addSign(ExsaUtils.addUnits(exposure.getBii(),EXSAMODEL.EXPOSURE.BII.getUnits()))));
        data.add(new ItemDetailsModel("Start Date:",ExsaUtils.formatDate(exposure.getStartDate())));
        data.add(new ItemDetailsModel("Instrument:",exposure.getInstrumentName()));        
        data.add(new ItemDetailsModel("Filter:",exposure.getInstrumentMode()));
        data.add(new ItemDetailsModel("Duration:",ExsaUtils.addUnits(exposure.getExposureDuration(),EXSAMODEL.EXPOSURE.EXPOSURE_DURATION.getUnits())));
            
        Iterator it = data.iterator();
        while(it.hasNext()) {
            ItemDetailsModel dataUnit = (ItemDetailsModel) it.next();
            // The index is passed by value, so incrementing it here never changes the caller's row
            // count.
            builder.append(createItemPanel(dataUnit, rowIndex++));
        }                
    }

    /**
     * Helper method to display a data item on the a JPanel.
     * @param item The item with the attribute label, value and tooltip.
     * @param index The row index, used to choose the background colour.
     * @return The item information panel.
     */
    protected JPanel createItemPanel(ItemDetailsModel item, int index) {
        // There are five columns: a margin, a right-aligned label, a gap, the growing value, and a
        // margin. Only columns 2 and 4 are filled.
        JPanel itemPanel = 
                new JPanel(new FormLayout(
                    "5dlu, right:60dlu, 2dlu, left:pref:grow, 5dlu",
                    "pref"
                ));

        itemPanel.add(
                ExsaViewUtils.createColouredLabel(
                    item.getAttribute(),item.getToolTip()),cc.xy(2, 1));
        itemPanel.add(
                ComponentFactory.createLabel(item.getValue()),cc.xy(4, 1));
        itemPanel.setBackground(ViewUtils.getColorBackgroundItemPanel(index));
        return itemPanel;
    }
    
    /**
     * This holds one row as label, value and tooltip. It is a non-static inner class, so it can
     * only be created from inside a details view.
     */
    protected class ItemDetailsModel {
        String attribute;
        String value;
        String toolTip;

        public ItemDetailsModel( String attribute, String value ) {
            setAttribute(attribute);
            setValue(value);
            // With the two-argument constructor the row has no tooltip.
            setToolTip(null);
        }
        
        public ItemDetailsModel( String attribute, String value, String tooltip ) {
            setAttribute(attribute);
            setValue(value);
            setToolTip(tooltip);
        }

        public String getAttribute() {
            return attribute;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getToolTip() {
            return toolTip;
        }

        public void setToolTip(String toolTip) {
            this.toolTip = toolTip;
        }
    
    }
    
    // =========================================================================
    // GET AND SET METHODS
    // =========================================================================
    
    public ResultBeanItem getItemToShow() {
        return itemToShow;
    }

    public void setItemToShow(ResultBeanItem itemToShow) {
        this.itemToShow = itemToShow;
    }
    
    // Exposure whose details are shown; subclasses provide it
    public ExposureTO getExposureAssociated() {

        // The concrete views override this; without an override the common details and titles that
        // use it fail.
        return null;
    }
   
}
