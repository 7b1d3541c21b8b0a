/*
 * Shows the observations held in the shopping basket as a table: a title row with a remove-all
 * button, column headers and a show/hide-all button, then one row per observation with a remove
 * button and its fields, plus a hidden detail panel with its coordinates and observer. The title
 * row and the item rows use the same column numbers (1, 5, 7, 9, 11, 13), so each header sits
 * above its data. createTitleFieldsMap stores the headers and pairs each one with a model
 * attribute. Both removal methods ask for confirmation, then pass each matching ObservationTO to
 * the main object's undoShopping.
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
import esac.archive.exsa.common.model.transferobjects.ObservationTO;
import esac.archive.exsa.common.umlmodel.EXSAModel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ObservationsShoppingView extends AbstractShoppingTabularView {

  private static final long serialVersionUID = -5303046804833183062L;

  /**
   * Four headers; their order must match TABLE_TITLES_MAP, because createTitleFieldsMap pairs the
   * two arrays by index and setTableTitle reads indexes 0 to 3.
   */
  private static final String[] TABLE_TITLES = new String[] { "Number", "Proposal Type", "Target Name", "Date Range" };

  /**
   * The "Date Range" header maps to START_DATE alone, so that column is keyed by the start date
   * even though both dates are shown.
   */
  private static final Attribute[] TABLE_TITLES_MAP = new Attribute[] { EXSAModel.getInstance().OBSERVATION.SEQUENCE_NUMBER,
      EXSAModel.getInstance().OBSERVATION.PROPOSAL_TYPE, EXSAModel.getInstance().OBSERVATION.TARGET_NAME,
      EXSAModel.getInstance().OBSERVATION.START_DATE };

  public ObservationsShoppingView(UIExsa mainObject, ResultBean results) {
    super(mainObject, results);
  }

  public void setTableTitle(JPanel titlePanel) {

    // The two arguments line up with the ResultBean and String parameters that
    // removeAllShoppingFromType takes after its ActionEvent, so they must change together.
    JButton deleteAll = ViewUtils.createIconButton("ssa-shopping-cart-remove-xs.png", "",
        "Remove All Selected from Shopping Basket ? " + "\n(Shopping Basket View Will be Closed) Observations",
        this, "removeAllShoppingFromType", new Object[] { getResults(), "Observations" });

    // Column 3 stays empty in this view; the data headers start at column 5, as the item rows do.
    titlePanel.add(deleteAll, cc.xy(1, 1));

    // The header text comes from the array stored by createTitleFieldsMap.
    titlePanel.add(ViewUtils.createLabelTitleTable(this.getTableTitles()[0]), cc.xy(5, 1));
    titlePanel.add(ViewUtils.createLabelTitleTable(this.getTableTitles()[1]), cc.xy(7, 1));
    titlePanel.add(ViewUtils.createLabelTitleTable(this.getTableTitles()[2]), cc.xy(9, 1));
    titlePanel.add(ViewUtils.createLabelTitleTable(this.getTableTitles()[3]), cc.xy(11, 1));
    titlePanel.add(getGlobalShowHideButton(), cc.xywh(13, 1, 1, 1, CellConstraints.CENTER, CellConstraints.DEFAULT));
  }

  public void setSchematicData(JPanel itemPanel, ResultBeanItem item, int index) throws BuildingException {

    // A null item also fails the instanceof test, so it aborts the build with the same
    // "missing.observations" key.
    if (!(item instanceof ObservationTO)) {
      throw new BuildingException("missing.observations");
    }
    ObservationTO observation = (ObservationTO) item;

    // The remove button spans rows 1 to 3 so it is centred against the two-line date cell.
    itemPanel.add(this.removeShoppingItemButton(observation.getSequenceNumber()), cc.xywh(1, 1, 1, 3, CellConstraints.CENTER,
        CellConstraints.DEFAULT));

    // One listener is shared by every label and by the show button, so a click on any of them acts
    // on the same row index.
    MouseListener listener = this.createListenerToShowSubItems(new Integer(index));

    itemPanel.add(ViewUtils.createLabel(Utils.formatString(observation.getSequenceNumber()), listener), cc.xywh(5, 1, 1, 3));
    itemPanel.add(ViewUtils.createLabel(observation.getProposalType(), listener), cc.xywh(7, 1, 1, 3));
    itemPanel.add(ViewUtils.createLabel(observation.getTargetName(), listener), cc.xywh(9, 1, 1, 3));
    // The date range takes two lines: the start date in row 1 and the end date in row 3 of column
    // 11.
    itemPanel.add(ViewUtils.createLabel(Utils.formatDate(observation.getStartDate()), listener), cc.xy(11, 1));
    itemPanel.add(ViewUtils.createLabel(Utils.formatDate(observation.getEndDate()), listener), cc.xy(11, 3));
    itemPanel.add(this.createShowSubPanelButton(listener), cc.xywh(13, 1, 1, 3));
  }

  public void setSubPanel(JPanel itemPanel, ResultBeanItem item, int index) throws BuildingException {
    if (!(item instanceof ObservationTO)) {
      throw new BuildingException("missing.observations");
    }
    ObservationTO observation = (ObservationTO) item;

    // The detail grid has two label/value pairs per line, with gap columns between them; content
    // goes in rows 2, 4 and 6, and the odd rows are line gaps.
    JPanel subItemPanel = new JPanel();

    subItemPanel.setLayout(new FormLayout(new ColumnSpec[] {
        new ColumnSpec(ColumnSpec.RIGHT, Sizes.dluX(50), ColumnSpec.NO_GROW),
        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
        new ColumnSpec(ColumnSpec.LEFT, Sizes.dluX(75), ColumnSpec.NO_GROW),
        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
        new ColumnSpec(ColumnSpec.RIGHT, Sizes.dluX(60), ColumnSpec.NO_GROW),
        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
        new ColumnSpec(ColumnSpec.LEFT, Sizes.dluX(75), ColumnSpec.NO_GROW),

    }, new RowSpec[] { FormFactory.LINE_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC,
        FormFactory.LINE_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC,
        FormFactory.LINE_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC,
        FormFactory.LINE_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC,
        FormFactory.LINE_GAP_ROWSPEC}));

    // Right ascension uses the RA formatter; Dec and the galactic Lii/Bii use the degrees
    // formatter.
    subItemPanel.add(ViewUtils.createLabelSubTitle("Ra:"), cc.xy(1, 2));
    subItemPanel.add(ViewUtils.createLabel(GeometryQueryBeanFactory.breakDownRaStringFormat(observation.getRa())), cc.xy(3, 2));

    subItemPanel.add(ViewUtils.createLabelSubTitle("Lii:"), cc.xy(5, 2));
    subItemPanel.add(ViewUtils.createLabel(GeometryQueryBeanFactory.breakDownDegreesValueStringFormat(observation.getLii())),
        cc.xy(7, 2));

    subItemPanel.add(ViewUtils.createLabelSubTitle("Dec:"), cc.xy(1, 4));
    subItemPanel.add(ViewUtils.createLabel(GeometryQueryBeanFactory.breakDownDegreesValueStringFormat(observation.getDec())),
        cc.xy(3, 4));

    subItemPanel.add(ViewUtils.createLabelSubTitle("Bii:"), cc.xy(5, 4));
    subItemPanel.add(ViewUtils.createLabel(GeometryQueryBeanFactory.breakDownDegreesValueStringFormat(observation.getBii())),
        cc.xy(7, 4));

    subItemPanel.add(ViewUtils.createLabelSubTitle("Observer:"), cc.xy(1, 6));
    subItemPanel.add(ViewUtils.createLabel(observation.getObserver()), cc.xy(3, 6));

    subItemPanel.setVisible(false);
    subItemPanel.setName("subPanel");
    // The reversed colour for this index sets the detail panel apart from its row's background.
    subItemPanel.setBackground(this.getRevertColorBackgroundItemPanel(index));
    subItemPanel.setBorder(Constants.DEFAULT_BORDER);

    // Placed in row 5, spanning columns 5 to 11, so it sits under the data columns and not under
    // the buttons.
    itemPanel.add(subItemPanel, cc.xywh(5, 5, 7, 1));
  }

  protected void createTitleFieldsMap() {
    this.setTableTitles(ObservationsShoppingView.TABLE_TITLES);
    HashMap titleFieldsMap = new HashMap();
    titleFieldsMap.put(this.getTableTitles()[0], ObservationsShoppingView.TABLE_TITLES_MAP[0]);
    titleFieldsMap.put(this.getTableTitles()[1], ObservationsShoppingView.TABLE_TITLES_MAP[1]);
    titleFieldsMap.put(this.getTableTitles()[2], ObservationsShoppingView.TABLE_TITLES_MAP[2]);
    titleFieldsMap.put(this.getTableTitles()[3], ObservationsShoppingView.TABLE_TITLES_MAP[3]);

    this.setTitleFieldsMap(titleFieldsMap);

  }

  public void removeAllShoppingFromType(ActionEvent e, ResultBean resultbean, String type) {
    // Only OK_OPTION goes on to remove items; any other answer leaves the basket unchanged.
    int confirmremoveall = Utils.showConfirmDialog("Are you sure you want to remove all " + type, "Confirmation Message",
        getParentFrame());

    if (confirmremoveall == JOptionPane.OK_OPTION) {
      // This walks the bean passed in, not getResults(); an item that is not an ObservationTO
      // fails the cast and stops the loop partway.
      while (resultbean.hasNextItem()) {
        ObservationTO auxTO = (ObservationTO) resultbean.nextItem();
        getMainObject().undoShopping(auxTO, true);
      }
    }
  }

  public void removeItemsShoppingBasket(ActionEvent e, Integer itemID) {
    int confirmremoveall = Utils.showConfirmDialog("Are you sure you want to remove all Exposures: " + itemID,
        "Confirmation Message", getParentFrame());

    if (confirmremoveall == JOptionPane.OK_OPTION) {
      while (getResults().hasNextItem()) {
        ObservationTO auxTO = (ObservationTO) getResults().nextItem();
        // itemID must be non-null because equals is called on it; every item whose sequence number
        // equals it is removed, not only the first.
        if (itemID.equals(auxTO.getSequenceNumber())) {
          getMainObject().undoShopping(auxTO, true);
        }
      }
    }
  }

}
