/*
 * Shows a per-target result list, where each map entry pairs a target name with either a result
 * value or an exception. The view starts as an empty panel. updatePanel stores the map, removes
 * the current component and calls createReportListPanel, which builds a scrolling column with a
 * header row and one item panel per entry. Exception values pass through mapException and are
 * shown as an italic message from ExsaUtils.getErrorMessage; other values are shown by toString.
 */
package esac.archive.exsa.cl.ui.view.panel;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.UIArchiveException;
import esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractView;
import esac.archive.exsa.cl.ui.view.helper.ComponentFactory;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;
import esac.archive.absi.interfaces.ifcs.model.exceptions.AppContextProcessingException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.ConnectionCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.DataBaseCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.EmptyResultCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.InvalidDataCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.QueryManagerCommunicationCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.RemoteServicesCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.TargetResolvingCSException;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;
import esac.archive.exsa.cl.ui.view.ExsaViewUtils;

import java.awt.Component;
import java.awt.Insets;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.springframework.remoting.RemoteAccessException;

public class ReportView extends AbstractView {

	private static final long serialVersionUID = -5239340161062896359L;

	/**
	 * Raw map from String target to result. Keys must be Strings and values non-null, or building
	 * the list fails with a cast or null-pointer error.
	 */
	private Map reportMap;

	/**
	 * Shared by every item panel; each cc.xy call overwrites its cell just before the add that
	 * uses it.
	 */
	private static CellConstraints cc = new CellConstraints();

	/**
	 * Columns: gap, 90 dlu target column (2), label gap, growing result column (4), gap. Every item
	 * panel gets a layout of its own with these columns, since a FormLayout keeps the constraints
	 * of the components it lays out.
	 */
	private static final ColumnSpec[] REPORT_ITEM_PANEL_COLUMNS = new ColumnSpec[] {
			FormFactory.UNRELATED_GAP_COLSPEC,
			new ColumnSpec(ColumnSpec.LEFT, Sizes.dluX(90), ColumnSpec.NO_GROW),
			FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
			new ColumnSpec(ColumnSpec.LEFT, Sizes.MINIMUM, ColumnSpec.DEFAULT_GROW),
			FormFactory.UNRELATED_GAP_COLSPEC };

	/**
	 * One default-height row, because each item panel holds a single target/result line.
	 */
	private static final RowSpec[] REPORT_ITEM_PANEL_ROWS = new RowSpec[] { FormFactory.DEFAULT_ROWSPEC };

	public ReportView(UIExsa mainObject) {
		super(mainObject, "Report Panel");
	}

	/**
	 * Only stores the map; the list is not built until updatePanel is called.
	 */
	public ReportView(UIExsa mainObject, Map reportMap) {
		super(mainObject, "Report Panel");
		setReportMap(reportMap);
	}

	/**
	 * Returns an empty placeholder, and report content appears only after updatePanel.
	 */
	@Override
	public Component initViewComponent() {
		Component panel = createMainPanel();
		configureComponents();
		return panel;
	}

	private void configureComponents() {
		// nothing to do
	}

	public Component createMainPanel() {
		// nothing to do
		return new JPanel();
	}

	public Map getReportMap() {
		return reportMap;
	}

	public void setReportMap(Map reportMap) {
		this.reportMap = reportMap;
	}

	/**
	 * The outer container's middle pref:grow column holds the list, placed centred at the top with
	 * 10 px insets. The inner one-column builder appends the header first and then one row per
	 * entry. The result is wrapped by ViewUtils.getScrollablePanel and set as the view's
	 * component.
	 */
	private void createReportListPanel() {

		JPanel containerPanel = new JPanel(new FormLayout(
				"10dlu, pref:grow, 10dlu", "pref:grow"));

		JPanel reportPanel = new JPanel();
		FormLayout layout = new FormLayout("pref:grow", "");
		DefaultFormBuilder builderPanel = new DefaultFormBuilder(layout,
				reportPanel);

		reportPanel.setBorder(ExsaViewUtils
				.createErrorPanelBorder("Progress Report"));

		builderPanel.append(createTitleErrorItemPanel());

		Map reportMap = getReportMap();
		int i;
		String target;
		// Entries are appended from the last key to the first in the key set's array order, and
		// each keeps its array index for its background. With keys [a, b, c], the rows read c
		// (index 2), b (1), a (0). An empty map gives only the header.
		Object[] keys = reportMap.keySet().toArray();
		for (i = keys.length - 1; i >= 0; i--) {
			target = (String) keys[i];
			builderPanel.append(createReportItemPanel(target, reportMap
					.get(target), i));
		}

		// Adds a related-components gap below the last item.
		builderPanel.appendRelatedComponentsGapRow();

		containerPanel.add(builderPanel.getPanel(), new CellConstraints(2, 1,
				1, 1, CellConstraints.CENTER, CellConstraints.TOP,
				new Insets(10, 10, 10, 10)));

		super.setComponent(ViewUtils.getScrollablePanel(containerPanel));
	}

	/**
	 * The target goes in column 2 and the result in column 4. The background comes from
	 * ExsaViewUtils.getColorBackgroundItemPanel, using the entry's index.
	 */
	private JPanel createReportItemPanel(String target, Object value, int index) {

		JPanel itemPanel = new JPanel();
		itemPanel.setLayout(new FormLayout(REPORT_ITEM_PANEL_COLUMNS, REPORT_ITEM_PANEL_ROWS));

		itemPanel.add(ExsaViewUtils.createColouredLabel(target), cc.xy(2, 1));
		// Exceptions are normalised by mapException before their message is looked up and are
		// shown in italics; any other value is shown by its toString.
		JLabel msg = (value instanceof Exception) ?
				ComponentFactory.createItalicLabel(ExsaUtils.getErrorMessage(
						mapException((Exception) value))):
				ComponentFactory.createLabel(value.toString());
		itemPanel.add(msg, cc.xy(4, 1));
		itemPanel.setBackground(ExsaViewUtils.getColorBackgroundItemPanel(index));

		return itemPanel;
	}

	private JPanel createTitleErrorItemPanel() {

		JPanel itemPanel = new JPanel();
		itemPanel.setLayout(new FormLayout(REPORT_ITEM_PANEL_COLUMNS, REPORT_ITEM_PANEL_ROWS));

		itemPanel.add(ExsaViewUtils.createColouredBoldLabelL("Target"), cc
				.xy(2, 1));
		itemPanel.add(ExsaViewUtils.createColouredBoldLabelL("Result"), cc
				.xy(4, 1));

		// The header takes the look-and-feel's table-header background instead of an index-based
		// item colour.
		itemPanel.setBackground(UIManager.getColor("TableHeader.background"));

		return itemPanel;
	}

	/**
	 * Replaces the current component with a panel showing the report entries
	 * 
	 * @param reportMap
	 */
	public void updatePanel(Map reportMap) {
		setReportMap(reportMap);
		// Removes the component the view currently holds before the rebuilt list is set. A null
		// map gets past this removal and then fails inside createReportListPanel.
		super.remove(super.getComponent());
		createReportListPanel();
	}

	/**
	 * The first matching type wins, so a subtype must be tested before its supertype. Connection
	 * and remote-access failures share "server.down". Anything unmatched becomes
	 * "unexpected.server.error". A failed batch arrives already mapped by ActionHandler and is kept.
	 */
	private Exception mapException(Exception serverException) {
		if (serverException instanceof UIArchiveException) {
			return serverException;
		} else if (serverException instanceof ConnectionCSException) {
			return new UIArchiveException(serverException, "server.down");
		} else if (serverException instanceof InvalidDataCSException) {
			return new UIArchiveException(serverException, "invalid.data");
		} else if (serverException instanceof EmptyResultCSException) {
			return new UIArchiveException(serverException, "emtpy.result");
		} else if (serverException instanceof DataBaseCSException) {
			return new UIArchiveException(serverException, "data.base.error");
		} else if (serverException instanceof RemoteAccessException) {
			return new UIArchiveException(serverException, "server.down");
		} else if (serverException instanceof QueryManagerCommunicationCSException) {
            return new UIArchiveException(serverException, "query.manager.down");
		} else if (serverException instanceof TargetResolvingCSException) {
            return new UIArchiveException(serverException, "nameresolver.emtpy.result");
		} else if (serverException instanceof AppContextProcessingException) {
            return new UIArchiveException(serverException, "app.context.error.processing");
		} else if (serverException instanceof RemoteServicesCSException) {
            return new UIArchiveException(serverException, "remote.services.error");
		} else {
			return new UIArchiveException(serverException, "unexpected.server.error");
		}
	}
	
}
