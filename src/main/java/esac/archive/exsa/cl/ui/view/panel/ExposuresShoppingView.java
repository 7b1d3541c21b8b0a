/*
 * Draws the full shopping-basket table for exposures. Each row has a remove button, four data
 * columns, a show button and a hidden detail panel beneath it. The class supplies
 * AbstractShoppingTabularView with the header, the row widgets, the detail panel, the grid specs
 * and a map from each title to its EXPOSURE model attribute. Each row's labels and show button
 * share one mouse listener created for that row's index. Both remove methods ask for confirmation,
 * then call the main object's undoShopping for each matching ExposureTO in a result bean.
 */
package esac.archive.exsa.cl.ui.view.panel;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.BuildingException;
import esac.archive.absi.interfaces.common.umlmodel.Attribute;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.Constants;
import esac.archive.exsa.cl.ui.helper.GeometryQueryBeanFactory;
import esac.archive.exsa.cl.ui.helper.Utils;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;
import esac.archive.exsa.common.model.transferobjects.ExposureTO;
import esac.archive.exsa.common.umlmodel.EXSAModel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ExposuresShoppingView extends AbstractShoppingTabularView 
{
    /** 
     * <code>serialVersionUID</code>
     */
    private static final long serialVersionUID = -3039631183178845957L;
    /**
     * Parallel to TABLE_TITLES_MAP: the title at index i pairs with the attribute at the same
     * index. Header cells go in columns 7, 9, 11 and 13 in this order.
     */
    private static final String[] TABLE_TITLES = new String[] {"Target Name",
                                                               "Quality Flag", "Process Date", "Start Date" };
    private static final Attribute[] TABLE_TITLES_MAP = new Attribute[] {
                                                                EXSAModel.getInstance().EXPOSURE.TARGET_NAME,
                                                                EXSAModel.getInstance().EXPOSURE.QUALITY_FLAG,
                                                                EXSAModel.getInstance().EXPOSURE.PROCESS_DATE, 
                                                                EXSAModel.getInstance().EXPOSURE.START_DATE
                                                               };
    
    /**
     * Fifteen columns with gaps at even positions. Column 1 holds the remove button, 7 the target
     * name (60 dlu), 9 the quality flag (50 dlu), 11 and 13 the two dates (72 dlu each) and 15 the
     * show button.
     */
    protected static ColumnSpec[] COLUMNS_TABLE = new ColumnSpec[] {
        new ColumnSpec(ColumnSpec.CENTER, Sizes.dluX(15), ColumnSpec.NO_GROW),
        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,

        new ColumnSpec(Sizes.dluX(1)),
        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,

        new ColumnSpec(Sizes.dluX(15)),
        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,

        new ColumnSpec(Sizes.dluX(60)),
        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,

        new ColumnSpec(Sizes.dluX(50)),
        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
        
        new ColumnSpec(Sizes.dluX(72)),
        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
        
        new ColumnSpec(Sizes.dluX(72)),
        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
        
        new ColumnSpec(Sizes.dluX(15)),
    };

    /**
     * Rows 1 and 4 are gaps, row 2 holds the visible data and row 3 the detail panel added by
     * setSubPanel.
     */
    protected static RowSpec[] ROWS_TABLE = new RowSpec[]{
        FormFactory.RELATED_GAP_ROWSPEC,

        FormFactory.DEFAULT_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC,
        FormFactory.RELATED_GAP_ROWSPEC,
    };


    public ExposuresShoppingView(UIExsa mainObject, ResultBean results)
    {
        super(mainObject, results);
    }

    

    public void setTableTitle(JPanel titlePanel)
    {
      // Header button that empties the basket. createIconButton gets this view, the method name
      // and the arguments {results, "Exposures"}, which match the parameters of
      // removeAllShoppingFromType after the ActionEvent.
      JButton deleteAll =
          ViewUtils.createIconButton(
              "ssa-shopping-cart-remove-xs.png", "", 
              "Remove All Selected from Shopping Basket ? " +
                  "\n(Shopping Basket View Will be Closed) " +
                  "Exposures",
              this, "removeAllShoppingFromType", 
              new Object[] {getResults(), "Exposures"}
          );
      
      titlePanel.add(deleteAll, cc.xy(1, 1));
        
        titlePanel.add(
                ViewUtils.createLabelTitleTable(
                getTableTitles()[0]), cc.xy(7, 1)); 
        
        titlePanel.add(
                ViewUtils.createLabelTitleTable(
                getTableTitles()[1]), cc.xy(9, 1));
        
        titlePanel.add(
                ViewUtils.createLabelTitleTable(
                getTableTitles()[2]), cc.xy(11, 1));
        
        
        titlePanel.add(
                ViewUtils.createLabelTitleTable(
                getTableTitles()[3]), cc.xy(13, 1));
        
    
        // The global show/hide button sits in column 15, above the per-row show buttons.
        titlePanel.add(getGlobalShowHideButton(), 
        cc.xywh(15, 1, 1, 1, 
                CellConstraints.CENTER, CellConstraints.DEFAULT));


    }

  
    

    public void setSchematicData(JPanel itemPanel, ResultBeanItem item, int index) throws BuildingException
    {
        // Only ExposureTO rows are drawn; anything else throws a BuildingException with
        // "missing.exposures". The remove button, built from the exposure id, goes centred in
        // column 1 of row 2.
        if(item instanceof ExposureTO) {
            ExposureTO exposure = (ExposureTO)item;

            //REMOVE ITEM BUTTON (to clean up shoppingbasket)
            itemPanel.add(removeShoppingItemButton(exposure.getExposureId()), 
              cc.xywh(1, 2, 1, 1, 
                  CellConstraints.CENTER, CellConstraints.DEFAULT)
            ); 
            
            // One listener per row, built from the boxed row index and shared by the four labels
            // and the show button, so clicks on any of them reach the same listener for this row.
            MouseListener listener = 
            createListenerToShowSubItems(new Integer(index));
              
            itemPanel.add(
                ViewUtils.createLabel(
                        Utils.formatString(
                                exposure.getTargetName()), listener),
                cc.xy(7, 2));
                
            itemPanel.add(
                ViewUtils.createLabel(
                        Utils.formatString(
                                exposure.getQualityFlag()), listener),
                cc.xy(9, 2));
            
            // Dates go through Utils.formatDate and text fields through Utils.formatString.
            itemPanel.add(
                ViewUtils.createLabel(
                        Utils.formatDate(exposure.getProcessDate()), listener),
                cc.xy(11, 2));
            
            itemPanel.add(
                ViewUtils.createLabel(
                        Utils.formatDate(exposure.getStartDate()), listener),
                cc.xy(13, 2));

            itemPanel.add(createShowSubPanelButton(listener), cc.xy(15, 2));
        } else {
            throw new BuildingException("missing.exposures");
        }
    }


    public void setSubPanel(JPanel itemPanel, ResultBeanItem item,
                            int index) throws BuildingException
    {
        // Same type check as setSchematicData, with the same BuildingException for non-exposure
        // items.
        if(item instanceof ExposureTO) {
            ExposureTO exposure = (ExposureTO)item;
            
            JPanel subItemPanel = new JPanel();
            // Two label/value pairs per line: labels are right-aligned in columns 1 and 5 and
            // values left-aligned in columns 3 and 7. Content sits on the even rows, separated by
            // line gaps.
            subItemPanel.setLayout(new FormLayout(
                new ColumnSpec[] {
                    new ColumnSpec(ColumnSpec.RIGHT, Sizes.dluX(60), ColumnSpec.NO_GROW),
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    new ColumnSpec(ColumnSpec.LEFT, Sizes.dluX(65), ColumnSpec.NO_GROW),
    
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    new ColumnSpec(ColumnSpec.RIGHT, Sizes.dluX(60), ColumnSpec.NO_GROW),
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                    new ColumnSpec(ColumnSpec.LEFT, Sizes.dluX(70), ColumnSpec.NO_GROW),
                },
                
                new RowSpec[] {
                    FormFactory.LINE_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,

                    FormFactory.LINE_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    
                    FormFactory.LINE_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    
                    FormFactory.LINE_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.LINE_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.LINE_GAP_ROWSPEC,
                }
            ));
    
            subItemPanel.add(
                ViewUtils.createLabelSubTitle("Instrument:"), cc.xy(1, 2));
            subItemPanel.add(
                ViewUtils.createLabel(
                        Utils.formatString(exposure.getInstrumentName())),
                cc.xy(3, 2));

            subItemPanel.add(
                ViewUtils.createLabelSubTitle("Instrument Mode:"), cc.xy(5, 2));

            subItemPanel.add(
                ViewUtils.createLabel(
                        Utils.formatString(exposure.getInstrumentMode())),
                cc.xy(7, 2));
    
            subItemPanel.add(
                ViewUtils.createLabelSubTitle("Ra:"), cc.xy(1, 4));
            // RA is formatted by breakDownRaStringFormat, while Lii, Dec and Bii use
            // breakDownDegreesValueStringFormat.
            subItemPanel.add(
                ViewUtils.createLabel(
                        GeometryQueryBeanFactory.breakDownRaStringFormat(
                                exposure.getRa())), 
                cc.xy(3, 4));
            
            subItemPanel.add(
                ViewUtils.createLabelSubTitle("Lii:"), cc.xy(5, 4));
            
            subItemPanel.add(
                ViewUtils.createLabel(
                        GeometryQueryBeanFactory.breakDownDegreesValueStringFormat
                        (exposure.getLii())), cc.xy(7, 4));

            subItemPanel.add(
                ViewUtils.createLabelSubTitle("Dec:"), cc.xy(1, 6));

            subItemPanel.add(
                ViewUtils.createLabel(
                        GeometryQueryBeanFactory.breakDownDegreesValueStringFormat
                        (exposure.getDec())), cc.xy(3, 6));

            subItemPanel.add(
                ViewUtils.createLabelSubTitle("Bii:"), cc.xy(5, 6));
            subItemPanel.add(
                ViewUtils.createLabel(
                        GeometryQueryBeanFactory.breakDownDegreesValueStringFormat
                        (exposure.getBii())), cc.xy(7, 6));
    
            // Blank when the exposure has no observation; otherwise the observation's sequence
            // number is shown under "Observation Id".
            String obsSeqNumber = exposure.getObservation()!=null ? 
                    exposure.getObservation().getSequenceNumber().toString() :
                    "";
            
            subItemPanel.add(
                ViewUtils.createLabelSubTitle("Observation Id:"), cc.xy(1, 8));
            subItemPanel.add(
              ViewUtils.createLabel(
                      obsSeqNumber), cc.xy(3, 8));
    
            // Starts hidden and is named "subPanel"; its background comes from
            // getRevertColorBackgroundItemPanel for the row index.
            subItemPanel.setVisible(false);
            subItemPanel.setName("subPanel");
            subItemPanel.setBackground(
                    this.getRevertColorBackgroundItemPanel(index));
            subItemPanel.setBorder(Constants.DEFAULT_BORDER);
            
            // Placed in row 3, spanning seven columns from 7 to 13, under the four data labels.
            itemPanel.add(subItemPanel, cc.xywh(7, 3, 7, 1));
        } else {
            throw new BuildingException("missing.exposures");
        }
        
    }
    
    
    protected void createTitleFieldsMap()
    {
        // Titles are set first because the map keys are read back through getTableTitles. For
        // example, "Quality Flag" at index 1 maps to QUALITY_FLAG.
        setTableTitles(TABLE_TITLES);
        Map titleFieldsMap = new HashMap();
        titleFieldsMap.put(getTableTitles()[0], TABLE_TITLES_MAP[0]);
        titleFieldsMap.put(getTableTitles()[1], TABLE_TITLES_MAP[1]);
        titleFieldsMap.put(getTableTitles()[2], TABLE_TITLES_MAP[2]);
        titleFieldsMap.put(getTableTitles()[3], TABLE_TITLES_MAP[3]);
        // The cast holds because the map was created as a HashMap above.
        setTitleFieldsMap((HashMap) titleFieldsMap);
            }

    public RowSpec[] getRowsLayout()
    {
        return ROWS_TABLE;
    }

    public ColumnSpec[] getColumnsLayout()
    {
        return COLUMNS_TABLE;
    }


    /**
     * @param e the action event object, coming from the button
     * @param resultbean the result bean with the items to remove
     * @param type the type of the items, shown in the confirmation message
     */
    public void removeAllShoppingFromType(final ActionEvent e, ResultBean resultbean, String type)
    {
        int confirmremoveall =
            Utils.showConfirmDialog(
                "Are you sure you want to remove all " +
                type, 
                "Confirmation Message", 
                this.getParentFrame());
        // Nothing is removed unless the dialog returns OK_OPTION.
        if(confirmremoveall == JOptionPane.OK_OPTION) {
            //clean basket
            while(resultbean.hasNextItem()) {
                // Each item from the bean is cast to ExposureTO, so a bean holding another type
                // fails with a ClassCastException. undoShopping is called with true for every item
                // returned while hasNextItem reports more.
                Object auxTO = resultbean.nextItem();
                getMainObject().undoShopping(
                    (ExposureTO)auxTO, 
                    true);
            }
       }

    }

    /**
     * @param e the action event object, coming from the button. Needed
     * to identify the source component of the event
     * @param itemID The item ID
     */
    public void removeItemsShoppingBasket(ActionEvent e, Integer itemID) {
        // Asks for confirmation before removing; the message shows the item id.
        int confirmremoveall =
            Utils.showConfirmDialog(
                "Are you sure you want to remove all Exposures: " + itemID,
                "Confirmation Message", 
                this.getParentFrame());
        // Nothing is removed unless the dialog returns OK_OPTION.
        if(confirmremoveall == JOptionPane.OK_OPTION) {
            //clean basket
            while(getResults().hasNextItem()) {
                // Walks the view's own results rather than a passed bean. It undoes only items
                // whose exposure id equals itemID, so every entry with that id is removed.
                ExposureTO auxTO = (ExposureTO)getResults().nextItem();
                if(itemID.equals(auxTO.getExposureId())) {
                    getMainObject().undoShopping(auxTO, true);
                }
            }
       }
  }
}
