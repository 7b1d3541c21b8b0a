/*
 * Renders observation search results as a table: each row shows sequence number, proposal type,
 * target and start date beside shopping and download buttons, plus a hidden overview panel with
 * coordinates, epoch, end time and observer. The inherited table code calls createTitleMap,
 * getSchematicData and createOverviewDataPanel to build rows, and the layout strings here decide
 * where buttons and data cells land. The overview's Exposures button starts a sub-query through
 * the results container for the exposures of that observation.
 */
package esac.archive.exsa.cl.ui.view.panel;

import com.jgoodies.forms.layout.FormLayout;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.GeometryUtils;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.RetrievalBeanFactory;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;
import esac.archive.exsa.cl.ui.view.helper.ComponentFactory;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.absi.modules.common.retrievalbean.RetrievalElement;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.Constants;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;
import esac.archive.exsa.cl.ui.model.ResultViewSignature;
import esac.archive.exsa.cl.ui.model.ResultViewSignatureType;
import esac.archive.exsa.common.model.transferobjects.ObservationTO;
import esac.archive.exsa.common.umlmodel.EXSAModel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

public class TabularObservationsResultsView extends TabularResultsView {

	private static final long serialVersionUID = -2184494542539094635L;

	/**
	 * Four data columns, each followed by a 4dlu gap, in title map order.
	 */
	private static final String DATA_COLUMNS_LAYOUT = "left:40dlu, 4dlu, left:65dlu, 4dlu, left:78dlu, 4dlu, left:75dlu, 4dlu";

	public TabularObservationsResultsView(UIExsa mainObject, ResultBean results, Observer resultsViewContainer, List orderByList) {
		super(mainObject, results, resultsViewContainer, orderByList);
	}

	protected JPanel createTitleTable() {
		JPanel mainPanel = super.createTitleTable();

		// Buttons
		setGlobalShowHideButton();
		//End buttons
	    mainPanel.add(createShoppingAllButton(), cc.xy(2, 1));
		// With four title entries the global show/hide button sits at firstColumnData + 8, just
		// past the last data/gap pair.
		mainPanel.add(getGlobalShowHideButton(), cc.xy(firstColumnData + getTitleMap().size() * 2, 1));

		return mainPanel;
	}

	/**
	 * Only two action buttons here, shopping at column 2 and download at 4, matching the two 10dlu
	 * slots of getColumnsLayout; there is no details button.
	 */
	protected void fillSchematicData(JPanel itemPanel, ResultBeanItem item, int rowNum, List schematicData) {
	  super.fillSchematicData(itemPanel, item, rowNum, schematicData);

		//Each components is occupying 2 columns
		itemPanel.add(createShoppingButton(item), cc.xy(2, 2));
		itemPanel.add(createDownloadButton(item), cc.xy(4, 2));
		// The column depends on the schematic data count, so an empty list for a non-observation
		// item puts the button at firstColumnData.
		itemPanel.add(createShowSubPanelButton(createShowHideListener(rowNum)), cc.xy(firstColumnData + schematicData.size() * 2, 2));
  }

  /**
   * Cell values in title map order: number, proposal type, target, start date. Items that are not
   * observations yield an empty list.
   */
  public List getSchematicData(ResultBeanItem item) {
    if (!(item instanceof ObservationTO))
      return new ArrayList();
    ObservationTO obs = (ObservationTO) item;

		List values = new ArrayList();
		values.add(ExsaUtils.formatString(obs.getSequenceNumber()));
		values.add(obs.getProposalType());
		values.add(obs.getTargetName());
		values.add(ExsaUtils.formatDate(obs.getStartDate()));

    return values;
  }

	public void createOverviewDataPanel(JPanel itemPanel, ResultBeanItem item, int rowNum) {
	   if (!(item instanceof ObservationTO))
	      return;

		ObservationTO obs = (ObservationTO) item;
		// Label/value pairs at columns 2/4 and 6/8; field rows 2, 4, 6 and 8, and the Exposures
		// button in row 10.
		FormLayout overviewLayout = new FormLayout("5dlu, right:min(55dlu;pref), 4dlu, pref, max(pref;5dlu):grow,"+
		                   "right:pref, 4dlu, pref, 5dlu", "4dlu, pref, "+
		                   "4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu");
	    // Only the label columns are grouped, so the two value columns size independently.
	    overviewLayout.setColumnGroups(new int[][]{{2, 6}});
		final JPanel overviewPanel = new JPanel(overviewLayout);

		// Content
		overviewPanel.add(ComponentFactory.createBoldItalicLabel("Ra:"), cc.xy(2, 2));
		overviewPanel.add(ComponentFactory.createLabel(GeometryUtils.formatDecimalRa(obs.getRa())), cc.xy(4, 2));
		overviewPanel.add(ComponentFactory.createBoldItalicLabel("Lii:"), cc.xy(6, 2));
		overviewPanel.add(ComponentFactory.createLabel(ExsaUtils.addUnits(obs.getLii(), EXSAMODEL.OBSERVATION.LII.getUnits())), cc.xy(8, 2));

		overviewPanel.add(ComponentFactory.createBoldItalicLabel("Dec:"), cc.xy(2, 4));
		overviewPanel.add(ComponentFactory.createLabel(GeometryUtils.formatDecimalDegrees(obs.getDec())), cc.xy(4,4));
		overviewPanel.add(ComponentFactory.createBoldItalicLabel("Bii:"), cc.xy(6, 4));
		overviewPanel.add(ComponentFactory.createLabel(ExsaUtils.addSign(ExsaUtils.addUnits(obs.getBii(), EXSAMODEL.OBSERVATION.BII.getUnits()))), cc.xy(8, 4));

		overviewPanel.add(ComponentFactory.createBoldItalicLabel("Epoch:"), cc.xy(2, 6));
		overviewPanel.add(ComponentFactory.createLabel(Constants.EPOCH_MAP[obs.getEpoch()]), cc.xy(4, 6));
		overviewPanel.add(ComponentFactory.createBoldItalicLabel("End Time:"), cc.xy(6, 6));
		overviewPanel.add(ComponentFactory.createLabel(ExsaUtils.formatDate(obs.getEndDate())), cc.xy(8, 6));


        // Row 8 uses only the left pair, leaving the right half empty.
        overviewPanel.add(ComponentFactory.createBoldItalicLabel("Observer:"), cc.xy(2, 8));
	    overviewPanel.add(ComponentFactory.createLabel(obs.getObserver()), cc.xy(4, 8));


		//Add show exposures button
		ResultViewSignature resSign = new ResultViewSignature(ResultViewSignatureType.OBS_EXPOSURES, new Integer(obs.getSequenceNumber().intValue()));
		JButton expButton = ComponentFactory.createIconButtonWithLabel(
		    ExsaUtils.getPathImage("add.png"), "Exposures", "Get exposures associated to this observation", getResultsViewContainer(), "doExecuteSubQuery", new Object[]{resSign});
		overviewPanel.add(expButton , cc.xy(8, 10, "right, center"));

		// The panel starts hidden and is named "subPanel", with a background chosen from the row
		// number.
		overviewPanel.setVisible(false);
		overviewPanel.setName("subPanel");
		overviewPanel.setBackground(ViewUtils.getRevertColorBackgroundItemPanel(rowNum));
		overviewPanel.setBorder(ViewUtils.createDefaultBorder());

		// Placed in row 3, spanning every data and gap column from firstColumnData.
		itemPanel.add(overviewPanel, cc.xywh(firstColumnData, 3, getTitleMap().size()*2, 1));
	}

	protected RetrievalElement createRetrievalElement(){
	  // Casts the current item to ObservationTO, so it must be an observation; the element is
	  // typed "observation" and keyed by the formatted sequence number.
	  return RetrievalBeanFactory.createRetrievalElement("observation", ExsaUtils.formatInteger(((ObservationTO)getCurrentResultBeanItem()).getSequenceNumber()));
	}

	/**
	 * LinkedHashMap insertion order sets the column order and must match getSchematicData.
	 */
	public void createTitleMap(){
		Map titleMap = new LinkedHashMap();

		titleMap.put("Number", EXSAModel.getInstance().OBSERVATION.SEQUENCE_NUMBER);
		titleMap.put("Proposal Type", EXSAModel.getInstance().OBSERVATION.PROPOSAL_TYPE);
		titleMap.put("Target Name", EXSAModel.getInstance().OBSERVATION.TARGET_NAME);
		titleMap.put("Start Time", EXSAModel.getInstance().OBSERVATION.START_DATE);

		setTitleMap(titleMap);
	}

	public String getColumnsLayout() {
		// Five leading columns with 10dlu button slots at 2 and 4. The __DATA_COLUMNS__ token
		// marks where the data columns go, and the trailing 10dlu column holds the show/hide
		// button.
		return "4dlu, 10dlu, 4dlu, 10dlu, 4dlu,__DATA_COLUMNS__, 10dlu, 4dlu";
	}

	public String getDataColumnsLayout() {
	    return this.DATA_COLUMNS_LAYOUT;
	}

	/**
	 * The ActionEvent is ignored and only the observation goes to the inherited method, as in
	 * doDirectDownloadData below.
	 */
	public void addToShoppingList(ActionEvent e, ObservationTO resultbeanItem){
	  super.addToShoppingList(resultbeanItem);
	}

	public void doDirectDownloadData(ActionEvent e, ObservationTO resultbeanItem) {
	  super.doDirectDownloadData(resultbeanItem);
	}
}
