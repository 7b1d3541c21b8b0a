/*
 * Draws a compact table of exposures with an ID column and a target name column, each row led by a
 * cart icon button. It supplies AbstractShoppingTabularOverView with the header labels, one row of
 * widgets per ExposureTO, the column and row specs, and a map from each title to its EXPOSURE
 * model attribute.
 */
package esac.archive.exsa.cl.ui.view.panel;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.BuildingException;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.Utils;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;
import esac.archive.exsa.common.model.transferobjects.ExposureTO;
import esac.archive.exsa.common.umlmodel.EXSAModel;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ExposuresShoppingOverView extends AbstractShoppingTabularOverView 
{


    /** 
     * <code>serialVersionUID</code>
     */
    private static final long serialVersionUID = 8836677030648074663L;
    /**
     * Header texts: index 0 goes in column 3 and index 1 in column 5, matching the data labels
     * below them.
     */
    private static final String[] TABLE_TITLES = new String[] {"ID", "Target Name"};
    
    /**
     * Column 1 (15 dlu) holds the cart button, column 3 (30 dlu) the ID and column 5 (85 dlu) the
     * target name; columns 2 and 4 are gaps.
     */
    protected static ColumnSpec[] COLUMNS_TABLE = new ColumnSpec[] {
        new ColumnSpec(ColumnSpec.CENTER, Sizes.dluX(15), ColumnSpec.NO_GROW),
        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,

        new ColumnSpec(Sizes.dluX(30)),
        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,

        new ColumnSpec(Sizes.dluX(85)),
    };


    public ExposuresShoppingOverView(UIExsa mainObject, ResultBean results)
    {
        super(mainObject, results);
    }

    

    public void setTableTitle(JPanel titlePanel)
    {
        // Column 1 stays empty in the header, above the cart buttons.
        titlePanel.add(
                ViewUtils.createLabelTitle(getTableTitles()[0]), cc.xy(3, 1)); 
        titlePanel.add(
                ViewUtils.createLabelTitle(getTableTitles()[1]), cc.xy(5, 1));
    }

    public void setSchematicData(JPanel itemPanel, ResultBeanItem item, int index) throws BuildingException
    {
        // Only ExposureTO rows can be drawn; any other item throws a BuildingException with
        // "missing.exposures".
        if(item instanceof ExposureTO) {
            ExposureTO exposure = (ExposureTO)item;
            
            //ITEM SELECTED
            JButton shoppingbutton = new JButton();
            shoppingbutton.setIcon(Utils.readImageIcon("ssa-shopping-cart-add-xxs.png"));
            // The button takes the row colour for this index and paints no border, so it blends
            // with the row.
            shoppingbutton.setBackground(ViewUtils.getColorBackgroundItemPanel(index));
            shoppingbutton.setBorderPainted(false);
        
            itemPanel.add(shoppingbutton,
               cc.xywh(1, 1, 1, 1, 
                       CellConstraints.CENTER, CellConstraints.DEFAULT)
            );
            
            //ITEM INFORMATION
            itemPanel.add(
                ViewUtils.createLabel(exposure.getExposureId() + ""),
                cc.xywh(3, 1, 1, 1));
            
            itemPanel.add(
                ViewUtils.createLabel(exposure.getTargetName()),
                cc.xywh(5, 1, 1, 1));
        } else {
            throw new BuildingException("missing.exposures");
        }
        
    }
    protected void createTitleFieldsMap()
    {
        // Titles must be set before the map is filled, since the keys are read back through
        // getTableTitles.
        setTableTitles(TABLE_TITLES);
        Map titleFieldsMap = new HashMap();
        // The ID title maps to EXPOSURE_CODE and the target name title to TARGET_NAME.
        titleFieldsMap.put(getTableTitles()[0], EXSAModel.getInstance().EXPOSURE.EXPOSURE_CODE);
        titleFieldsMap.put(getTableTitles()[1], EXSAModel.getInstance().EXPOSURE.TARGET_NAME);
        // The cast holds because the map was created as a HashMap above.
        setTitleFieldsMap((HashMap) titleFieldsMap);
            }

    public RowSpec[] getRowsLayout()
    {
        // ROWS_TABLE is not declared in this class, so this returns the inherited one.
        return ROWS_TABLE;
    }

    public ColumnSpec[] getColumnsLayout()
    {
        return COLUMNS_TABLE;
    }


}
