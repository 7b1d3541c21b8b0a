package esac.archive.exsa.cl.ui.view.panel;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractView;
import esac.archive.absi.interfaces.common.resultbean.IResultBeanItem;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.modules.cl.shoppingbasket.ShoppingBasket;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;
import esac.archive.exsa.common.model.transferobjects.ExposureTO;
import esac.archive.exsa.common.model.transferobjects.ObservationTO;
import esac.archive.exsa.common.model.transferobjects.ProductTO;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

/*******************************************************************************
 * <p>
* Overview of the shopping basket contents, grouped by type in tabs.
* </p>
 * 
 ******************************************************************************/
public class ShoppingBasketOverView extends AbstractView {
	
	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = -4483703755977959903L;
    
    /** The shopping basket which contains the items of the fields. */
    public ShoppingBasket shoppingbasket;
    
    /** Holds the observations associated to the shopping basket. */
    ResultBean resultsOBS = new ResultBean();
    
    /** Holds the exposures associated to the shopping basket. */
    ResultBean resultsEXP = new ResultBean();
    
    /** Holds the products associated to the shopping basket. */
    ResultBean resultsPRO = new ResultBean();
    
    /** Holds the current user. */
    UserTO user;
    
    /** The main panel. */
    private JPanel mainPanel;
    
    /** Holds the products, exposures, observations for his corresponding tab. */
    private JTabbedPane shoppingTabbedPane;

	/**********************************************************************************************
	 * Constructor.
	 *************************************************************************/
	public ShoppingBasketOverView(UIExsa mainObject) {
		super(mainObject, "Shopping Basket Overview");
	}
	
	/**********************************************************************************************
	 * Create the view component as a JPanel.
	 * 
	 * @return The Component associated with this view.
	 *************************************************************************/
	public Component initViewComponent() {
		// Create the full viewer.
		Component shoppingBasketOverviewPanel = createMainPanel();
		
		// Hide the title of the panel.
		getViewProperties().setAlwaysShowTitle(false);
		
		return shoppingBasketOverviewPanel;
	}
	
	/**********************************************************************************************
	 * Update the overview from the shopping basket model.
	 * @param type the title of the tab to select
	 *************************************************************************/
    public void updatePanel(String type) {
		// The basket and the user are read again on every update, so this view always reflects the
		// current model.
		this.shoppingbasket =
			( (UIExsa) getMainObject() ).getShoppingBasketView().
				getShoppingBasketModel();
		
		this.user = ( (UIExsa) getMainObject() ).getCurrentUser();
		
		// The tabs are cleared before the item count is checked, so an empty basket leaves no
		// tabs.
		shoppingTabbedPane.removeAll();
		
		// Build the resultsbeans with the records from the Shopping basket
		// filtrated by type (products, exposures or observations)
		populateShoppingResultBean();
		 
		if (this.shoppingbasket.getNumberItems() > 0) {
		    
			shoppingTabbedPane.removeAll();
			// Pupulate the tabs with the corresponding records available
			if (resultsEXP.size()>0){
			    // Tabs are added in a fixed order (Exposures, Observations, Products), and a type
			    // with no items gets no tab.
			    addPaneltoTabbedpane(resultsEXP, "Exposures");
			}
			if (resultsOBS.size()>0){
			    addPaneltoTabbedpane(resultsOBS, "Observations");
			}
			if (resultsPRO.size()>0){
			    addPaneltoTabbedpane(resultsPRO, "Products");
			}
			// Select the tab of the requested type
	     	int tabIndex = shoppingTabbedPane.indexOfTab(type);
	     	// indexOfTab returns -1 when the requested type has no tab, and the selection is then
	     	// left unchanged.
	     	if (tabIndex != -1) {
	     	    shoppingTabbedPane.setSelectedIndex(tabIndex);
	     	}
		}
    }
    
	/**********************************************************************************************
	 * Builds the ResultBeans with the elements of the ShoppingBasket, according
	 * to the type of object (Product, Exposure or Observation)
	 *************************************************************************/
    private void populateShoppingResultBean(){
	    
		// The enumeration is taken from the basket just assigned in updatePanel.
		Enumeration e = this.shoppingbasket.getResultBeanItems();

        // Fresh beans on every call keep items from an earlier update from being counted twice.
        resultsOBS = new ResultBean();
        resultsEXP = new ResultBean();
        resultsPRO = new ResultBean();
   
        while (e.hasMoreElements()) {
            Object aux= e.nextElement();
            // These are independent ifs, not else-ifs, so an item matching several types is added
            // to each matching bean.
            if(aux instanceof ObservationTO)
                resultsOBS.addItem((IResultBeanItem)aux);
            if(aux instanceof ExposureTO)
                resultsEXP.addItem((IResultBeanItem)aux);
            if(aux instanceof ProductTO)
                resultsPRO.addItem((IResultBeanItem)aux);
		}
    }
    
	/**********************************************************************************************
	 * Add a tab with a panel with the results obtained
	 * 
	 * @param resultbean
	 * @param resultbeantype
	 *************************************************************************/
    public void addPaneltoTabbedpane(ResultBean resultbean, String resultbeantype){
	    
  		// Create the container panel.
		JPanel resultsWithPaginationContainerPanel = new JPanel(new FormLayout("default:grow", "default:grow"));
		
		AbstractShoppingTabularOverView resultPanel = null;
		String title="";
		String titleCount = "";
		// Only the three exact strings are handled. The panel uses the matching field bean, not
		// the resultbean parameter. Any other string leaves resultPanel null and the title empty.
		if(resultbeantype.compareTo("Exposures")==0){
		    resultPanel =new ExposuresShoppingOverView((UIExsa) getMainObject(),resultsEXP);
		    titleCount = "Exposures ( "+ resultsEXP.size() + " ) ";
		    title = "Exposures";
		}else if(resultbeantype.compareTo("Observations")==0){
		    resultPanel =new ObservationsShoppingOverView((UIExsa) getMainObject(),resultsOBS);
		    titleCount = "Observations ( "+ resultsOBS.size() + " ) ";
		    title = "Observations";
		}else if(resultbeantype.compareTo("Products")==0){
		    resultPanel =new ProductsShoppingOverView((UIExsa) getMainObject(),resultsPRO);
		    titleCount = "Products ( "+ resultsPRO.size() + " ) ";
		    title = "Products";
		}
        

		JPanel resultsWithPaginationPanel = new JPanel();
        resultsWithPaginationPanel.setBorder(new TitledBorder(new MatteBorder(3, 1, 1, 1,
        		UIManager.getColor("TitledBorder.titleColor")), titleCount, TitledBorder.LEADING, 
        		TitledBorder.TOP, null));
		resultsWithPaginationPanel.setLayout(
				new FormLayout(
						new ColumnSpec[] {
							FormFactory.RELATED_GAP_COLSPEC,
							new ColumnSpec(ColumnSpec.RIGHT, Sizes.PREFERRED, ColumnSpec.NO_GROW)}, 
						new RowSpec[] {
							FormFactory.DEFAULT_ROWSPEC,
							FormFactory.LINE_GAP_ROWSPEC,
							FormFactory.DEFAULT_ROWSPEC}));
		
        // Column 2 holds the table panel, and column 1 is a related gap.
        resultsWithPaginationPanel.add(resultPanel, 
				new CellConstraints(2, 1, 1, 1,
						CellConstraints.CENTER, CellConstraints.DEFAULT, new Insets(5, 5, 5, 10)));

		resultsWithPaginationContainerPanel.add(resultsWithPaginationPanel,
				new CellConstraints(1, 1, 1, 1, CellConstraints.CENTER, CellConstraints.TOP, new Insets(10, 10, 0, 10)));

		resultsWithPaginationContainerPanel.validate();
		// The tab title is the bare type name so that indexOfTab(type) in updatePanel finds it.
		// The count appears only in the border.
		shoppingTabbedPane.add(title,ViewUtils.getScrollablePanel(resultsWithPaginationContainerPanel));
    }
    
    
	/**********************************************************************************************
	 * Creates the main panel holding the tabbed pane.
	 * 
	 * @return The main panel.
	 *************************************************************************/
	public Component createMainPanel() {
		
		// Create the main panel.
		mainPanel = new JPanel();

		// The panel is fixed at 330 pixels wide, as is the tabbed pane below.
		mainPanel.setPreferredSize(new Dimension(330, 160));
		mainPanel.setMinimumSize(new Dimension(330, 160));
		
		shoppingTabbedPane = new JTabbedPane();
		shoppingTabbedPane.setBorder(new EmptyBorder(0, 0, 0, 0));
		shoppingTabbedPane.setPreferredSize(new Dimension(330, 200));
		shoppingTabbedPane.setMinimumSize(new Dimension(330, 200));
     	
		// A 1x1 GridLayout makes the tabbed pane fill the whole panel.
		mainPanel.setLayout(new GridLayout(1, 1));
		mainPanel.add(shoppingTabbedPane);

		return mainPanel;
	}

}
