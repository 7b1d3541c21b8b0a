/*
 * Lays out the shopping-basket products as a compact table with one row per item, inside the row
 * panels and indices that AbstractShoppingTabularOverView supplies. createTitleFieldsMap stores
 * the two column titles and pairs each with a product model attribute. setTableTitle reads those
 * stored titles to fill the header. setSchematicData fills each row with a cart button, the
 * product id and the description. Both header and rows use the odd grid columns 1, 3 and 5 of
 * COLUMNS_TABLE; the even columns are label gaps.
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
import esac.archive.exsa.common.model.transferobjects.ProductTO;
import esac.archive.exsa.common.umlmodel.EXSAModel;

import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Panel that shows the shopping basket products as an overview table
 */
public class ProductsShoppingOverView extends AbstractShoppingTabularOverView {

	private static final long serialVersionUID = 2395423055295326983L;


	/**
	 * Index 0 is shown in column 3 and index 1 in column 5, in both the header and the rows.
	 */
	private static final String[] TABLE_TITLES = new String[] {
		"ID",
		"Description"
	};

	/** Components of the columns */
	protected static ColumnSpec[] COLUMNS_TABLE = new ColumnSpec[] {
		new ColumnSpec(ColumnSpec.CENTER, Sizes.dluX(15), ColumnSpec.NO_GROW),
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		new ColumnSpec(Sizes.dluX(30)),
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
		new ColumnSpec(Sizes.dluX(85))
	};

	/**
	 * Creates a new compact result panel that shows the result to be initialized
	 *
	 * @param mainObject - Main Controller to add a View
	 * @param results- data to initialize the view
	 */
	public ProductsShoppingOverView(UIExsa mainObject, ResultBean results) {
		super(mainObject, results);
	}

	public void setTableTitle(JPanel titlePanel) {
		// Column 3 is the 30 dlu id column and column 5 the 85 dlu description column; column 1 is
		// left empty in the header because rows put the cart button there.
		titlePanel.add(ViewUtils.createLabelTitle(this.getTableTitles()[0]), cc.xy(3, 1));
		titlePanel.add(ViewUtils.createLabelTitle(this.getTableTitles()[1]), cc.xy(5, 1));
	}

	public void setSchematicData(JPanel itemPanel, ResultBeanItem item, int index) throws BuildingException {

		// Only ProductTO items can be drawn; any other item stops the row build with a
		// BuildingException keyed "missing.products".
		if(!(item instanceof ProductTO)){
			throw new BuildingException("missing.products");
		}
		ProductTO itemToShow = (ProductTO) item;

		JButton shoppingbutton = new JButton();
		// The background follows the row index so the borderless button blends with that row's
		// shading from ViewUtils.
		shoppingbutton.setIcon(Utils.readImageIcon("ssa-shopping-cart-add-xxs.png"));
		shoppingbutton.setBackground(ViewUtils.getColorBackgroundItemPanel(index));
		shoppingbutton.setBorderPainted(false);

		itemPanel.add(shoppingbutton, cc.xywh(1, 1, 1, 1,  CellConstraints.CENTER, CellConstraints.DEFAULT));
		// Concatenating with "" turns the product id into label text whatever its type.
		itemPanel.add(ViewUtils.createLabel(itemToShow.getProductId() + ""), cc.xywh(3, 1, 1, 1));
		itemPanel.add(ViewUtils.createLabel(itemToShow.getDescription()), cc.xywh(5, 1, 1, 1));
	}


	/**
	 * Creates a new map for the title fields
	 */
	protected void createTitleFieldsMap() {
		this.setTableTitles(TABLE_TITLES);

		HashMap titleFieldsMap = new HashMap();
		// Keys are the title strings themselves, so the title array must be set before the map is
		// filled.
		titleFieldsMap.put(this.getTableTitles()[0], EXSAModel.getInstance().PRODUCT.PRODUCT_OID);
		titleFieldsMap.put(this.getTableTitles()[1], EXSAModel.getInstance().PRODUCT.DESCRIPTION);

		this.setTitleFieldsMap(titleFieldsMap);
	}

	public RowSpec[] getRowsLayout() {
		// ROWS_TABLE is not declared in this class, so this returns the one inherited from the
		// superclass.
		return ROWS_TABLE;
	}

	public ColumnSpec[] getColumnsLayout() {
		return COLUMNS_TABLE;
	}
}
