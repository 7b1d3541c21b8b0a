/*
 * Shows observation query results as a sortable table: each header updates the order-by, and each
 * row has shopping and download buttons, the observation's fields and a hidden detail panel. The
 * detail panel shows coordinates, observer and epoch, and has an Exposures button that sends a
 * sub-query signature to the results container. The class supplies the column and row specs for
 * the grid and builds download retrieval elements from the current item id. It adds items to the
 * basket one at a time or all at once; a single add goes through login first when no user is
 * signed in.
 */
package esac.archive.exsa.cl.ui.view.panel;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.BuildingException;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;
import esac.archive.absi.interfaces.common.umlmodel.Attribute;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.absi.modules.common.retrievalbean.RetrievalElement;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.Constants;
import esac.archive.exsa.cl.ui.helper.GeometryQueryBeanFactory;
import esac.archive.exsa.cl.ui.helper.Utils;
import esac.archive.exsa.cl.ui.model.ResultViewSignature;
import esac.archive.exsa.cl.ui.model.ResultViewSignatureType;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;
import esac.archive.exsa.common.model.transferobjects.ObservationTO;
import esac.archive.exsa.common.umlmodel.EXSAModel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ObservationsView extends AbstractTabularView {

  private static final long serialVersionUID = -5303046804833183062L;

  private static final String[] TABLE_TITLES = new String[] { "Number", "Proposal Type", "Target Name", "Date Range" };

  private static final Attribute[] TABLE_TITLES_MAP = new Attribute[] { EXSAModel.getInstance().OBSERVATION.SEQUENCE_NUMBER,
      EXSAModel.getInstance().OBSERVATION.PROPOSAL_TYPE, EXSAModel.getInstance().OBSERVATION.TARGET_NAME,
      EXSAModel.getInstance().OBSERVATION.START_DATE };

  /**
   * Thirteen columns: the odd ones (1-based) hold content and the even ones are gaps. Column 1
   * holds the shopping button, 3 the download button, 5 to 11 the data fields and 13 the show/hide
   * button.
   */
  protected static ColumnSpec[] COLUMNS_TABLE = {
      new ColumnSpec(ColumnSpec.CENTER, Sizes.dluX(15), ColumnSpec.NO_GROW),
      FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
      new ColumnSpec(Sizes.dluX(20)),
      FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
      new ColumnSpec(Sizes.dluX(55)),
      FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
      new ColumnSpec(Sizes.dluX(65)),
      FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
      new ColumnSpec(Sizes.dluX(75)),
      FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
      new ColumnSpec(Sizes.dluX(75)),
      FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
      new ColumnSpec(Sizes.dluX(15)) };

  /**
   * Six rows: rows 2 and 4 hold the start and end dates, rows 2 to 4 hold the buttons and the
   * other fields, and row 5 holds the detail panel.
   */
  protected static RowSpec[] ROWS_TABLE = {
      FormFactory.RELATED_GAP_ROWSPEC,
      FormFactory.DEFAULT_ROWSPEC,
      FormFactory.RELATED_GAP_ROWSPEC,
      FormFactory.DEFAULT_ROWSPEC,
      FormFactory.DEFAULT_ROWSPEC,
      FormFactory.RELATED_GAP_ROWSPEC };

  public ObservationsView(UIExsa mainObject, ResultBean results, Observer resultsViewContainer, List orderByList) {
    super(mainObject, results, resultsViewContainer, orderByList);
  }

  public void setTableTitle(JPanel titlePanel) {

    // The add-all button sits above the shopping-button column.
    titlePanel.add(this.createAllShoppingButton(getResults()), cc.xy(1, 1));

    // Each header gets its own listener from createListenerToUpdateOrderBy, so clicking a header
    // changes the sort order.
    titlePanel.add(ViewUtils.createLabelTitleTable(this.getTableTitles()[0], this.createListenerToUpdateOrderBy()),
        cc.xy(5, 1));
    titlePanel.add(ViewUtils.createLabelTitleTable(this.getTableTitles()[1], this.createListenerToUpdateOrderBy()),
        cc.xy(7, 1));
    titlePanel.add(ViewUtils.createLabelTitleTable(this.getTableTitles()[2], this.createListenerToUpdateOrderBy()),
        cc.xy(9, 1));
    titlePanel.add(ViewUtils.createLabelTitleTable(this.getTableTitles()[3], this.createListenerToUpdateOrderBy()),
        cc.xy(11, 1));
    titlePanel.add(getGlobalShowHideButton(), cc.xywh(13, 1, 1, 1, CellConstraints.CENTER, CellConstraints.DEFAULT));
  }

  public void setSchematicData(JPanel itemPanel, ResultBeanItem item, int index) throws BuildingException {

    if (!(item instanceof ObservationTO)) {
      throw new BuildingException("missing.observations");
    }
    ObservationTO observation = (ObservationTO) item;

    // The item cells span rows 2 to 4, one row lower than in the basket view, because this layout
    // starts with a gap row.
    itemPanel.add(this.createShoppingButton(observation.getSequenceNumber(), observation), cc.xywh(1, 2, 1, 3,
        CellConstraints.CENTER, CellConstraints.DEFAULT));

    // The download button is keyed by the sequence number, the same id that createRetrievalElement
    // later formats.
    itemPanel.add(this.createDownloadButton(observation.getSequenceNumber()), cc.xywh(3, 2, 1, 3));

    // One listener is shared by the labels and the show button, so a click on any of them acts on
    // this row's index.
    MouseListener listener = this.createListenerToShowSubItems(new Integer(index));

    itemPanel.add(ViewUtils.createLabel(Utils.formatString(observation.getSequenceNumber()), listener), cc.xywh(5, 2, 1, 3));
    itemPanel.add(ViewUtils.createLabel(observation.getProposalType(), listener), cc.xywh(7, 2, 1, 3));
    itemPanel.add(ViewUtils.createLabel(observation.getTargetName(), listener), cc.xywh(9, 2, 1, 3));
    itemPanel.add(ViewUtils.createLabel(Utils.formatDate(observation.getStartDate()), listener), cc.xy(11, 2));
    itemPanel.add(ViewUtils.createLabel(Utils.formatDate(observation.getEndDate()), listener), cc.xy(11, 4));

    itemPanel.add(this.createShowSubPanelButton(listener), cc.xywh(13, 2, 1, 3));
  }

  public void setSubPanel(JPanel itemPanel, ResultBeanItem item, int index) throws BuildingException {
    if (!(item instanceof ObservationTO)) {
      throw new BuildingException("missing.observations");
    }
    ObservationTO observation = (ObservationTO) item;

    JPanel subItemPanel = new JPanel();

    // The column widths differ from the basket view's detail panel; the layout is still label,
    // gap, value, gap, label, gap, value.
    subItemPanel.setLayout(new FormLayout(new ColumnSpec[] {
        new ColumnSpec(ColumnSpec.RIGHT, Sizes.dluX(50), ColumnSpec.NO_GROW),
        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
        new ColumnSpec(ColumnSpec.LEFT, Sizes.dluX(80), ColumnSpec.NO_GROW),
        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
        new ColumnSpec(ColumnSpec.RIGHT, Sizes.dluX(45), ColumnSpec.NO_GROW),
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

    // Here the galactic Lii/Bii go in the left pair through showNumberInDegrees, and the
    // equatorial Ra/Dec go in the right pair through the query-bean formatters.
    subItemPanel.add(ViewUtils.createLabelSubTitle("Lii:"), cc.xy(1, 2));
    subItemPanel.add(ViewUtils.createLabel(Utils.showNumberInDegrees(observation.getLii())), cc.xy(3, 2));

    subItemPanel.add(ViewUtils.createLabelSubTitle("Ra:"), cc.xy(5, 2));
    subItemPanel.add(ViewUtils.createLabel(GeometryQueryBeanFactory.breakDownRaStringFormat(observation.getRa())), cc.xy(7, 2));

    subItemPanel.add(ViewUtils.createLabelSubTitle("Bii:"), cc.xy(1, 4));
    subItemPanel.add(ViewUtils.createLabel(Utils.showNumberInDegrees(observation.getBii())), cc.xy(3, 4));

    subItemPanel.add(ViewUtils.createLabelSubTitle("Dec:"), cc.xy(5, 4));
    subItemPanel.add(ViewUtils.createLabel(GeometryQueryBeanFactory.breakDownDegreesValueStringFormat(observation.getDec())),
        cc.xy(7, 4));

    subItemPanel.add(ViewUtils.createLabelSubTitle("Observer:"), cc.xy(1, 6));
    subItemPanel.add(ViewUtils.createLabel(observation.getObserver()), cc.xywh(3, 6, 1, 1));

    subItemPanel.add(ViewUtils.createLabelSubTitle("Epoch:"), cc.xy(5, 6));
    // The epoch is used as an index into EPOCH_MAP; a null epoch or one outside the array's bounds
    // throws here.
    subItemPanel.add(ViewUtils.createLabel(Constants.EPOCH_MAP[observation.getEpoch().intValue()]), cc.xywh(7, 6, 1, 1));

    // The signature pairs the OBS_EXPOSURES type with this observation's sequence number as a new
    // Integer.
    ResultViewSignature viewSignature = new ResultViewSignature(ResultViewSignatureType.OBS_EXPOSURES, new Integer(
        observation.getSequenceNumber().intValue()));

    // Clicking the button calls doExecuteSubQuery on the results container with the signature, not
    // on this view.
    JButton exposuresButton = ViewUtils.createIconButtonWithLabel("add.png", "Exposures", "Get exposure details",
        this.getResultsViewContainer(), "doExecuteSubQuery", new Object[] { viewSignature });

    subItemPanel.add(exposuresButton, cc.xywh(7, 8, 1, 1, CellConstraints.RIGHT, CellConstraints.CENTER));

    subItemPanel.setVisible(false);
    subItemPanel.setName("subPanel");
    subItemPanel.setBackground(this.getRevertColorBackgroundItemPanel(index));
    // The button gets the same reversed colour so it blends into the panel.
    exposuresButton.setBackground(this.getRevertColorBackgroundItemPanel(index));

    subItemPanel.setBorder(Constants.DEFAULT_BORDER);

    // Row 5 spanning columns 5 to 11 puts the detail panel under the data fields.
    itemPanel.add(subItemPanel, cc.xywh(5, 5, 7, 1));
  }

  /**
   * Uses the current item id, which addToShoppingList sets, as the "observation" value formatted
   * by NUMBER_FORMAT, with "retrievalType" fixed to "product".
   */
  protected RetrievalElement createRetrievalElement() {

    Utils.getLogger().info(
        new StringBuffer().append("[Populating RetrievalBean] observation ID:").append(this.getCurrentResultBeanItemId())
            .toString());

    Hashtable hashtable = new Hashtable();

    hashtable.put("observation", Constants.NUMBER_FORMAT.format(this.getCurrentResultBeanItemId()));
    hashtable.put("retrievalType", "product");

    return new RetrievalElement(hashtable);
  }

  /**
   * The shared static array is returned itself, so any change to it affects every instance of this
   * view.
   */
  public RowSpec[] getRowsLayout() {
    return ObservationsView.ROWS_TABLE;
  }

  public ColumnSpec[] getColumnsLayout() {
    return ObservationsView.COLUMNS_TABLE;
  }

  protected void createTitleFieldsMap() {
    this.setTableTitles(ObservationsView.TABLE_TITLES);
    HashMap titleFieldsMap = new HashMap();
    titleFieldsMap.put(this.getTableTitles()[0], ObservationsView.TABLE_TITLES_MAP[0]);
    titleFieldsMap.put(this.getTableTitles()[1], ObservationsView.TABLE_TITLES_MAP[1]);
    titleFieldsMap.put(this.getTableTitles()[2], ObservationsView.TABLE_TITLES_MAP[2]);
    titleFieldsMap.put(this.getTableTitles()[3], ObservationsView.TABLE_TITLES_MAP[3]);

    this.setTitleFieldsMap(titleFieldsMap);

  }

  /**
   * Adds the current item, so setCurrentResultBeanItem must have been called first, as
   * addToShoppingList does.
   */
  protected void addtoShopping() {
    getMainObject().doShopping((ObservationTO) this.getCurrentResultBeanItem(), true);
  }

  /**
   * Each item itself is added, not the current one. Every item must be an
   * ObservationTO or the cast fails.
   */
  protected void addAlltoShopping() {

    // Iterates getCurrentResultBean(), not the bean given to the constructor through getResults().
    ResultBean resultList = this.getCurrentResultBean();
    while (resultList.hasNextItem()) {
      ObservationTO rbi = (ObservationTO) resultList.nextItem();
      getMainObject().doShopping(rbi, true);
    }
  }

  /**
   * The id and item are stored before the login check, so that both the immediate add and the
   * login path see them.
   */
  public void addToShoppingList(ActionEvent e, Integer obsIndex, ObservationTO resultbeanitem) {

    this.setCurrentResultBeanItemId(obsIndex);
    this.setCurrentResultBeanItem(resultbeanitem);

    // With no signed-in user, nothing is added here: login is started and only the "toBasket"
    // status is recorded.
    if (getMainObject().getCurrentUser() == null) {

      getMainObject().doLogin(this);

      this.setPostAuthenticationStatus("toBasket");
    }
    else {
      this.addtoShopping();
    }
  }
}
