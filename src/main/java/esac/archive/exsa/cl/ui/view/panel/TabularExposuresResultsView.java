/*
 * Renders exposure search results as a table: each row shows an exposure's id, target,
 * instrument/mode pair and start date beside shopping, download and details buttons, plus a hidden
 * overview panel with coordinates, epoch, parent observation, processing date and quality. The
 * inherited table code calls createTitleMap, getSchematicData and createOverviewDataPanel to fill
 * rows, and the layout strings here decide where buttons and data cells land. The details button
 * runs a background worker that fetches the full exposure and a related list, then shows both in
 * the main object's details view.
 */
package esac.archive.exsa.cl.ui.view.panel;

import com.jgoodies.forms.layout.FormLayout;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.thread.SwingWorker;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.GeometryUtils;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.RetrievalBeanFactory;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;
import esac.archive.exsa.cl.ui.view.helper.ComponentFactory;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.absi.modules.common.retrievalbean.RetrievalElement;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.ActionHandler;
import esac.archive.exsa.cl.ui.helper.Constants;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;
import esac.archive.exsa.cl.ui.model.ResultViewSignature;
import esac.archive.exsa.cl.ui.model.ResultViewSignatureType;
import esac.archive.exsa.cl.ui.view.ExsaViewUtils;
import esac.archive.exsa.common.model.transferobjects.ExposureTO;
import esac.archive.exsa.common.model.transferobjects.ObservationTO;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

public class TabularExposuresResultsView extends TabularResultsView {

	private static final long serialVersionUID = 4421088890385561734L;

	private SwingWorker workerTask;
	
	/**
	 * Seven leading columns: 4dlu gaps at 1, 3, 5 and 7, and 10dlu button slots at 2, 4 and 6. The
	 * __DATA_COLUMNS__ token marks where the data columns go, whose spec getDataColumnsLayout
	 * returns, and the trailing 10dlu column holds the show/hide button.
	 */
	protected static final String COLUMNS_LAYOUT = "4dlu, 10dlu, 4dlu, 10dlu, 4dlu, 10dlu, 4dlu,"+
	                  "__DATA_COLUMNS__"+", 10dlu, 4dlu";

	/**
	 * Four data cells, each followed by a 4dlu gap, so every data column uses two layout columns;
	 * the widths follow the order of the title map entries.
	 */
	private static final String DATA_COLUMNS_LAYOUT = "left:35dlu, 4dlu, left:59dlu, 4dlu, left:75dlu, 4dlu, left:80dlu, 4dlu";

	public TabularExposuresResultsView(UIExsa mainObject, ResultBean results, Observer resultsViewContainer, List orderByList) {
		super(mainObject, results, resultsViewContainer, orderByList);
	}

	protected JPanel createTitleTable() {
		JPanel mainPanel = super.createTitleTable();

		// Buttons
    setGlobalShowHideButton();
		//End buttons
		mainPanel.add(createShoppingAllButton(), cc.xy(2, 1));
		// The global show/hide button goes past the data columns: with four title entries it lands
		// at firstColumnData + 8, one column beyond the last data/gap pair, the same column as
		// each row's show-sub-panel button.
		mainPanel.add(getGlobalShowHideButton(), cc.xy(firstColumnData + getTitleMap().size() * 2, 1));

		return mainPanel;
	}

	/**
	 * Adds the row's action buttons after the inherited data cells, all in row 2: shopping at
	 * column 2, download at 4 and details at 6, the 10dlu slots of COLUMNS_LAYOUT.
	 */
	protected void fillSchematicData(JPanel itemPanel, ResultBeanItem item, int rowNum, List schematicData) {
	  super.fillSchematicData(itemPanel, item, rowNum, schematicData);

		//Each components is occupying 2 columns
		itemPanel.add(createShoppingButton(item), cc.xy(2, 2));
		itemPanel.add(createDownloadButton(item), cc.xy(4, 2));
		itemPanel.add(createDetailsButton(item), cc.xy(6, 2));
		// The column is computed from the schematic data count, so a non-exposure item (empty
		// list) puts the button at firstColumnData; its listener is bound to this row number.
		itemPanel.add(createShowSubPanelButton(createShowHideListener(rowNum)), cc.xy(firstColumnData + schematicData.size() * 2, 2));
  }

  /**
   * Builds the row's cell values in the same order as the title map keys: id, target,
   * instrument/mode, start date. Items that are not exposures get an empty list. Example:
   * instrument name A and mode B give the cell text "A/B".
   */
  public List getSchematicData(ResultBeanItem item) {
    if (!(item instanceof ExposureTO))
      return new ArrayList();
    ExposureTO exp = (ExposureTO) item;

		List values = new ArrayList();
		values.add(ExsaUtils.formatString(exp.getExposureId()));
		values.add(exp.getTargetName());
		values.add(exp.getInstrumentName() + "/" + exp.getInstrumentMode());
		values.add(ExsaUtils.formatDate(exp.getStartDate()));

    return values;
  }

	public void createOverviewDataPanel(JPanel itemPanel, ResultBeanItem item, int rowNum) {
    if (!(item instanceof ExposureTO))
      return;

		ExposureTO exp = (ExposureTO) item;
		// Nine columns: label/value pairs at 2/4 and 6/8 with a growing gap at 5 between them.
		// Rows 2, 4, 6 and 8 hold the fields and row 10 holds the products button, with 4dlu rows
		// between them.
		FormLayout overviewLayout = new FormLayout("5dlu, right:min(60dlu;pref), 4dlu, max(55dlu;pref), max(pref;5dlu):grow,"+
		                   "right:pref, 4dlu, pref, 5dlu", "4dlu, pref, "+
		                   "4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu");
		// Grouping gives both label columns one width and both value columns one width, so the two
		// halves line up.
		overviewLayout.setColumnGroups(new int[][]{{2, 6}, {4, 8}});

		final JPanel overviewPanel = new JPanel(overviewLayout);

		// Content
		ObservationTO parentObs = exp.getObservation();
		overviewPanel.add(ComponentFactory.createBoldItalicLabel("Ra:"), cc.xy(2, 2));
		overviewPanel.add(ComponentFactory.createLabel(GeometryUtils.formatDecimalRa(exp.getRa())), cc.xy(4, 2));
		overviewPanel.add(ComponentFactory.createBoldItalicLabel("Lii:"), cc.xy(6, 2));
		overviewPanel.add(ComponentFactory.createLabel(ExsaUtils.addUnits(exp.getLii(), EXSAMODEL.EXPOSURE.LII.getUnits())), cc.xy(8, 2));

		overviewPanel.add(ComponentFactory.createBoldItalicLabel("Dec:"), cc.xy(2, 4));
		overviewPanel.add(ComponentFactory.createLabel(GeometryUtils.formatDecimalDegrees(exp.getDec())), cc.xy(4,4));
		overviewPanel.add(ComponentFactory.createBoldItalicLabel("Bii:"), cc.xy(6, 4));
		overviewPanel.add(ComponentFactory.createLabel(ExsaUtils.addSign(ExsaUtils.addUnits(exp.getBii(), EXSAMODEL.EXPOSURE.BII.getUnits()))), cc.xy(8, 4));

		overviewPanel.add(ComponentFactory.createBoldItalicLabel("Epoch:"), cc.xy(2,6));
		overviewPanel.add(ComponentFactory.createLabel(Constants.EPOCH_MAP[exp.getEpoch()]), cc.xy(4, 6));
		overviewPanel.add(ComponentFactory.createBoldItalicLabel("Obs Id:"), cc.xy(6, 6));
		// An exposure with no parent observation shows an empty Obs Id instead of a sequence
		// number.
		overviewPanel.add(ComponentFactory.createLabel(parentObs == null ? "" : parentObs.getSequenceNumber().toString()), cc.xy(8, 6));


		overviewPanel.add(ComponentFactory.createBoldItalicLabel("Process Date:"), cc.xy(2, 8));
		overviewPanel.add(ComponentFactory.createLabel(ExsaUtils.formatDate(exp.getProcessDate())), cc.xy(4, 8));

		// The tooltip lists the meaning of quality levels 0 to 5; the value cell shows the entry
		// QUALITY_VALUES_MAP gives for the exposure's flag.
		overviewPanel.add(ComponentFactory.createBoldItalicLabel("Quality:", "<p>Quatlity:</p> <lu><li>Unusable: 0.</li><li>Very poor: 1.</li><li>Poor: 2.</li><li>Acceptable: 3.</li><li>Very good: 4.</li><li>Excellent: 5.</li></lu>"), cc.xy(6, 8));
		overviewPanel.add(ComponentFactory.createLabel(
		      ExsaUtils.getMappedValue(Constants.QUALITY_VALUES_MAP, exp.getQualityFlag()).toString())
		      , cc.xy(8, 8));


		//Add show products button
		ResultViewSignature resSign = new ResultViewSignature(ResultViewSignatureType.EXPOSURE_PRODUCTS, exp.getExposureId());
		// The button is wired to the results container's doExecuteSubQuery with a signature of
		// type EXPOSURE_PRODUCTS carrying this exposure's id, so the products sub-query is keyed
		// by that id.
		JButton prodButton = ComponentFactory.createIconButtonWithLabel(
		    ExsaUtils.getPathImage("add.png"), "Products", "Get products associated to this exposure", getResultsViewContainer(), "doExecuteSubQuery", new Object[]{resSign});
		overviewPanel.add(prodButton , cc.xy(8, 10, "right, center"));

		// The panel starts hidden and is named "subPanel"; its background is chosen from the row
		// number so it matches its row.
		overviewPanel.setVisible(false);
		overviewPanel.setName("subPanel");
		overviewPanel.setBackground(ViewUtils.getRevertColorBackgroundItemPanel(rowNum));
		overviewPanel.setBorder(ViewUtils.createDefaultBorder());

		// Placed in row 3 under the row's data cells, spanning getTitleMap().size()*2 columns from
		// firstColumnData, which covers every data and gap column.
		itemPanel.add(overviewPanel, cc.xywh(firstColumnData, 3, getTitleMap().size()*2, 1));
	}

	protected RetrievalElement createRetrievalElement(){
	  // Casts the current item to ExposureTO, so the current item in this view must be an
	  // exposure; the element is typed "exposure" and keyed by the formatted exposure id.
	  return RetrievalBeanFactory.createRetrievalElement("exposure", ExsaUtils.formatInteger(((ExposureTO)getCurrentResultBeanItem()).getExposureId()));
	}

	/**
	 * LinkedHashMap keeps insertion order, which sets the column order and must match
	 * getSchematicData. "Instr/Filter" maps to null, unlike the other columns.
	 */
	public void createTitleMap(){
		Map titleMap = new LinkedHashMap();

		titleMap.put("Exp Id", EXSAMODEL.EXPOSURE.EXPOSURE_OID);
		titleMap.put("Target Name", EXSAMODEL.EXPOSURE.TARGET_NAME);
		titleMap.put("Instr/Filter", null);
		titleMap.put("Start Time", EXSAMODEL.EXPOSURE.START_DATE);

		setTitleMap(titleMap);
	}

	public String getColumnsLayout() {
		return this.COLUMNS_LAYOUT;
	}

	public String getDataColumnsLayout() {
    return this.DATA_COLUMNS_LAYOUT;
  }

	/**
	 * The ActionEvent is ignored and only the exposure goes to the inherited method;
	 * doDirectDownloadData below does the same.
	 */
	public void addToShoppingList(ActionEvent e, ExposureTO resultbeanitem){
	  super.addToShoppingList(resultbeanitem);
	}

	public void doDirectDownloadData(ActionEvent e, ExposureTO resultbeanItem) {
    super.doDirectDownloadData(resultbeanItem);
  }

	public void getDetails(ActionEvent e, ExposureTO resultbeanitem){
	  // The worker is kept in workerTask and handed to the thread pool with the main frame and the
	  // "Get Details" label, so this call does not wait for the fetch.
	  workerTask = createSwingWorkerAssociatedToGetDetails(resultbeanitem);
		ExsaUtils.assignTaskToThreadPool(workerTask, getMainObject().getAssociatedFrame(), "Get Details");
	}

	private SwingWorker createSwingWorkerAssociatedToGetDetails(final ExposureTO resultbeanitem){
	  return new SwingWorker() {
      private Object[] results;

      public void activateProgressBar(boolean activate) {
        getCastedMainObject().getCastedStatusBar()
            .showProgressBar(activate);
      }

      public void init() {
        super.defaultInit(null, null, TabularExposuresResultsView.this);
      }

      public void finish() {
       super.defaultFinish(null, null, TabularExposuresResultsView.this);
      }

      // Fills results for update: element 0 is a ResultBean whose first item is the detailed
      // exposure, and element 1 is a list passed on to the details view.
      public void work() throws Exception {
        results = ActionHandler.doGetExposureDetails(resultbeanitem, getCastedMainObject().getCurrentUser());
      }

      // Any failure while unpacking results, such as an empty item list or unexpected types, is
      // routed to showError instead of propagating.
      public void update() {
        try {
          ExposureTO exposure = (ExposureTO)((ResultBean)results[0]).getResultBeanItems().get(0);
          getCastedMainObject().getResultDetailsView().updatePanel(exposure, (List) results[1]);
          getCastedMainObject().showResultsDetailsView();
        } catch (Exception e) {
          showError(e);
        }
      }

      // Prints the stack trace, then shows an error dialog for the exposure details request over
      // the main frame.
      public void showError(final Exception e) {
        e.printStackTrace();

        ExsaViewUtils.showError(e, "Getting Exposure Details", getCastedMainObject()
					  .getAssociatedFrame());
      }
    };
	}
}
