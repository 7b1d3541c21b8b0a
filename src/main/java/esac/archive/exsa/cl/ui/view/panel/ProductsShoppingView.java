/*
 * Lays out the shopping-basket products as a table with one row per product, driven by
 * AbstractShoppingTabularView. The header holds a delete-all button, and setSchematicData adds a
 * per-product remove button and four text cells to row 2 of each row panel. Three of those cells
 * come from the product's exposure, if it has one. createTitleFieldsMap stores the titles that
 * setTableTitle later reads. removeAllShoppingFromType and removeItemsShoppingBasket confirm with
 * the user, then walk the results bean's item cursor and pass each matching product to
 * undoShopping on the main controller.
 */
package esac.archive.exsa.cl.ui.view.panel;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.BuildingException;
import esac.archive.absi.interfaces.common.umlmodel.Attribute;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.Utils;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;
import esac.archive.exsa.common.model.transferobjects.ExposureTO;
import esac.archive.exsa.common.model.transferobjects.ProductTO;
import esac.archive.exsa.common.umlmodel.EXSAModel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Panel that shows the shopping basket products as a table
 */
public class ProductsShoppingView extends AbstractShoppingTabularView {

	private static final long serialVersionUID = -7005438129451189570L;


	private static final String[] TABLE_TITLES = new String[] {
		"Description",
		"Exposure Id",
		"Target Name",
		"Instrument"
	};

	/**
	 * Paired by index with TABLE_TITLES: only "Description" has a model attribute, and the three
	 * exposure columns map to null.
	 */
	private static final Attribute[] TABLE_TITLES_MAP = new Attribute[] {
		EXSAModel.getInstance().PRODUCT.DESCRIPTION,
		null,
		null,
		null
	};

	/** Components of the columns */
	protected static ColumnSpec[] COLUMNS_TABLE = new ColumnSpec[] {
		new ColumnSpec(ColumnSpec.CENTER, Sizes.dluX(18), ColumnSpec.NO_GROW),
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		new ColumnSpec(Sizes.dluX(18)),
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		new ColumnSpec(Sizes.dluX(18)),
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		new ColumnSpec(Sizes.dluX(65)),
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		new ColumnSpec(Sizes.dluX(65)),
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		new ColumnSpec(Sizes.dluX(60)),
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		new ColumnSpec(Sizes.dluX(60))
	};

	/** Components of the rows */
	protected static RowSpec[] ROWS_TABLE = new RowSpec[] {
		FormFactory.RELATED_GAP_ROWSPEC,
		FormFactory.DEFAULT_ROWSPEC,
		FormFactory.RELATED_GAP_ROWSPEC
	};

	/**
	 * Creates a new compact result panel that shows the result to be initialized
	 *
	 * @param mainObject - Main Controller to add a View
	 * @param results- data to initialize the view
	 */
	public ProductsShoppingView(UIExsa mainObject, ResultBean results) {
		super(mainObject, results);
	}

	public void setTableTitle(JPanel titlePanel) {
		// The button is wired to removeAllShoppingFromType by name, with this view's results bean
		// and the text "Products" as its extra arguments.
		JButton deleteAll = ViewUtils.createIconButton(
				"ssa-shopping-cart-remove-xs.png",
				"", "Remove All Selected from Shopping Basket ? \n(Shopping Basket View Will be Closed) Products",
				this, "removeAllShoppingFromType", new Object[] {this.getResults(),"Products"});
		
		titlePanel.add(deleteAll, cc.xy(1, 1));
		// Titles go in the odd columns 7, 9, 11 and 13, which are the 65, 65, 60 and 60 dlu
		// columns; the even columns are gaps.
		titlePanel.add(ViewUtils.createLabelTitleTable(this.getTableTitles()[0]), cc.xy(7, 1));
		titlePanel.add(ViewUtils.createLabelTitleTable(this.getTableTitles()[1]), cc.xy(9, 1));
		titlePanel.add(ViewUtils.createLabelTitleTable(this.getTableTitles()[2]), cc.xy(11, 1));
		titlePanel.add(ViewUtils.createLabelTitleTable(this.getTableTitles()[3]), cc.xy(13, 1));
	}

	public void setSchematicData(JPanel itemPanel, ResultBeanItem item, int index) throws BuildingException {
		if(!(item instanceof ProductTO)){
			throw new BuildingException("missing.products");
		}

		ProductTO product = (ProductTO) item;

		// Row 2 is the content row, because ROWS_TABLE puts a related gap in rows 1 and 3; the
		// remove button is keyed by the product id.
		itemPanel.add(this.removeShoppingItemButton(product.getProductId()), cc.xywh(1, 2, 1, 1,  CellConstraints.CENTER, CellConstraints.DEFAULT));
		// One listener is shared by all four labels, so a click on any text cell of this row
		// triggers sub-item display for this row's index.
		MouseListener listener = createListenerToShowSubItems(new Integer(index));

		// A product without an exposure passes null to Utils.formatString for the id, target and
		// instrument cells.
		ExposureTO exposure = product.getExposure();
		itemPanel.add(ViewUtils.createLabel(product.getDescription(), listener), cc.xy(7, 2));
		itemPanel.add(ViewUtils.createLabel(Utils.formatString(exposure != null ? exposure.getExposureId(): null), listener), cc.xy(9, 2));
		itemPanel.add(ViewUtils.createLabel(Utils.formatString(exposure != null ? exposure.getTargetName() : null), listener), cc.xy(11, 2));
		itemPanel.add(ViewUtils.createLabel(Utils.formatString(exposure != null ? exposure.getInstrumentName() : null), listener), cc.xy(13, 2));

	}

	/**
	 * Adds nothing, so a row has no sub-panel content.
	 */
	public void setSubPanel(JPanel itemPanel, ResultBeanItem item, int index) throws BuildingException {}

	/**
	 * Creates a new map for the title fields
	 */
	protected void createTitleFieldsMap() {
		this.setTableTitles(TABLE_TITLES);

		HashMap titleFieldsMap = new HashMap();
		// Titles 1 to 3 get null values, since TABLE_TITLES_MAP holds no attribute for them.
		titleFieldsMap.put(this.getTableTitles()[0], TABLE_TITLES_MAP[0]);
		titleFieldsMap.put(this.getTableTitles()[1], TABLE_TITLES_MAP[1]);
		titleFieldsMap.put(this.getTableTitles()[2], TABLE_TITLES_MAP[2]);
		titleFieldsMap.put(this.getTableTitles()[3], TABLE_TITLES_MAP[3]);

		this.setTitleFieldsMap(titleFieldsMap);
	}

	public RowSpec[] getRowsLayout() {
		return ROWS_TABLE;
	}

	public ColumnSpec[] getColumnsLayout() {
		return COLUMNS_TABLE;
	}
	
	public void removeAllShoppingFromType (ActionEvent e, ResultBean resultbean, String type){
		int confirmremoveall = Utils.showConfirmDialog("Are you sure you want to remove all " + type,"Confirmation Message", this.getParentFrame());
		if (confirmremoveall == JOptionPane.OK_OPTION){
			// Walks the bean's cursor from its current position to the end; any item that is not a
			// ProductTO fails the cast with a ClassCastException.
			while (resultbean.hasNextItem()){
				ProductTO auxTO =(ProductTO) resultbean.nextItem();
				// The true flag goes to undoShopping for every product in the loop.
				this.getMainObject().undoShopping(auxTO, true);
			}
		}		
	}
	
	public void removeItemsShoppingBasket (ActionEvent e, Integer itemID){
		// The prompt shows the id. A null itemID throws a NullPointerException once OK is chosen
		// and an item is read.
		int confirmremoveall = Utils.showConfirmDialog("Are you sure you want to remove all Products: " + itemID,"Confirmation Message", this.getParentFrame());
		if (confirmremoveall == JOptionPane.OK_OPTION){
			// Uses this view's own results and removes only the products whose id equals itemID,
			// so duplicates with the same id are all removed.
			while (this.getResults().hasNextItem()){
				ProductTO auxTO =(ProductTO) this.getResults().nextItem();
				if (itemID.equals(auxTO.getProductId())){
					this.getMainObject().undoShopping(auxTO, true);
				}
			}
		}
	}
}
