/*
 * Builds a row of three icon buttons, Clear, Cancel and Query, right-aligned in one growing
 * column, each wired to the container object given at construction under the keys clean,
 * cancelQuery and executeQuery. The constructor stores the container first and then builds the
 * panel, so the buttons are made with it; after that the enable setters and getters act on the
 * button fields the build step filled.
 */
package esac.archive.exsa.cl.ui.view.component;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;

import esac.archive.exsa.cl.ui.view.helper.ComponentFactory;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonsSearchPanel extends JPanel{
	
	private static final long serialVersionUID = -5239340161062896359L;

	/** The associated container*/
	private Object container;
	
	/** The execute button for this panel */
    private JButton buttonExecuteQuery;

    /** The cancel button for this panel */
    private JButton buttonCancelQuery;

    /** The clear button for this panel */
    private JButton buttonClearQuery;
    
    public ButtonsSearchPanel( Object container ){
    	// Must run before createMainPanel, which reads getContainer to wire each button; in the
    	// other order every button would be built with a null container.
    	setContainer( container );
    	add( createMainPanel() );
    }           
	/**
     * Creates the panel which contains the Clear, Cancel and Query buttons,
     * right aligned.
     * @return The main panel of this view.
     */    
    public Component createMainPanel() {
        // A single column that grows to the full width, so the right-aligned bar sits at the right
        // edge.
        PanelBuilder buttonsPanel = new PanelBuilder(
                new FormLayout("fill:default:grow", "min"));
                
        buttonClearQuery = ComponentFactory.createBorderIconButtonWithKeyAndActionListeners( 
		    		ExsaUtils.getPathImage("trash.png"),
		                      "Clear",
		                      "Clear Form",
		                      getContainer(),
		                      "clean" ); 
        
        buttonCancelQuery = ComponentFactory.createBorderIconButtonWithKeyAndActionListeners( 
		    		ExsaUtils.getPathImage("stop.png"),
		                      "Cancel",
		                      "Cancel Task",
		                      getContainer(),
		                       "cancelQuery" ); 
        
        buttonExecuteQuery = ComponentFactory.createBorderIconButtonWithKeyAndActionListeners(
		    		ExsaUtils.getPathImage("accept.png"),
		                      "Query",
		                      "Execute Query",
		                      getContainer(),
		                      "executeQuery" );

        // The array order sets the left-to-right order: Clear, then Cancel, then Query at the far
        // right.
        buttonsPanel.add(ButtonBarFactory.buildRightAlignedBar(
                new JButton[] { buttonClearQuery, buttonCancelQuery, buttonExecuteQuery }));
        return buttonsPanel.getPanel();
    }
    
    /**
     * Sets the cancel Button Enabled
     * @param enabled
     */
    public void cancelSetEnabled( boolean enabled ){
    	// The field is filled by createMainPanel, which the constructor calls, so it is set for
    	// any constructed panel.
    	buttonCancelQuery.setEnabled( enabled );
    }
    
    /**
     * Sets the execute Button Enabled
     * @param enabled
     */
    public void executeSetEnabled( boolean enabled ){
    	buttonExecuteQuery.setEnabled( enabled );
    }
    
    public JButton getButtonExecuteQuery() {
		return buttonExecuteQuery;
	}

	public JButton getButtonCancelQuery() {
		return buttonCancelQuery;
	}

	public Object getContainer() {
		return container;
	}

	public void setContainer(Object container) {
		this.container = container;
	}
}
