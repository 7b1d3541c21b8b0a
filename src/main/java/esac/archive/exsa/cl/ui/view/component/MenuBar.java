/*
 * Builds the menu bar from File, View, Windows, Actions, Tools and an optional Help menu plus a
 * contact icon button, laid out in a FormLayout grid instead of the default menu-bar flow. Every
 * item and the button register this bar as their ActionListener, and actionPerformed routes each
 * action command string to the object passed to the constructor, cast to UIExsa. The Login,
 * Register and Logout items are kept in fields so the enabling setters can change them after
 * construction.
 */
package esac.archive.exsa.cl.ui.view.component;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.UIArchiveException;
import esac.archive.exsa.cl.ui.view.helper.ComponentFactory;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MenuBar extends JMenuBar implements ActionListener{

	private static final long serialVersionUID = -9067710409176833820L;

	private JMenuItem loginItem;
	
	private JMenuItem registerItem;
	
	private JMenuItem logoutItem;
	
	/**
	 * Held as Object but cast to UIExsa on every action, so it must be a UIExsa or the first menu
	 * action throws ClassCastException.
	 */
	private Object mainObject;
	
	/** The cell constraints to be used in grid layouts */
	private static CellConstraints cc = new CellConstraints();
	
	public MenuBar( Object mainObject )  
	throws UIArchiveException{
		this.mainObject = mainObject;
		buildMenuBar();
	}
	
    private void buildMenuBar() throws UIArchiveException{
    	
       	// Menus take the odd columns 1 to 11 with 2dlu gaps between them; column 12 grows to
       	// absorb spare width, which pushes the contact button in column 14 to the right end of the
       	// bar.
       	FormLayout layout = new FormLayout(
    			"pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, " +
       			"2dlu, pref, 2dlu:grow, 1dlu, pref, 2dlu",
    			"pref");
    
    	// Replacing the menu bar's own layout is what lets the grid cell constraints below place
    	// each menu.
    	setLayout( layout );
    	JMenu menu ;
    	JMenuItem menuItem ;
        // file
        menu = new JMenu("File");
        menu.setMnemonic('F');
        menuItem = new JMenuItem("Exit");
        menuItem.setMnemonic('E');
        menuItem.setActionCommand("Exit");
        menuItem.addActionListener( this );
        menu.add( menuItem );
        add( menu, cc.xy( 1, 1 ) );

        // View Menu
        menu = new JMenu("View");
        menu.setMnemonic('V');
        menuItem = new JMenuItem("Default View");
        menuItem.setMnemonic('O');
        // Ctrl+D triggers Default View without opening the menu; Config UI below uses Ctrl+C the
        // same way.
        menuItem.setAccelerator(KeyStroke.getKeyStroke("control D"));
        menuItem.setActionCommand("Default View");
        menuItem.addActionListener( this );
        menu.add( menuItem );
        
        menuItem = new JMenuItem("Config UI");
        menuItem.setMnemonic('1');
        menuItem.setAccelerator(KeyStroke.getKeyStroke("control C"));
        menuItem.setActionCommand("Config UI");
        menuItem.addActionListener( this );
        menu.add( menuItem );
        add(menu, cc.xy(3, 1));

        // Windows Menu
        menu = new JMenu("Windows");
        menu.setMnemonic('W');
        menuItem = new JMenuItem("Search");
        menuItem.setMnemonic('S');
        menuItem.setActionCommand("Search");
        menuItem.addActionListener( this );
        menu.add( menuItem );
        menuItem = new JMenuItem("Results");
        menuItem.setMnemonic('R');
        menuItem.setActionCommand("Results");
        menuItem.addActionListener( this );
        menu.add( menuItem );
        menuItem = new JMenuItem("Shopping Basket");
        menuItem.setMnemonic('B');
        menuItem.setActionCommand("Shopping Basket");
        menuItem.addActionListener( this );
        menu.add( menuItem );
        menuItem = new JMenuItem("Log Console");
        menuItem.setMnemonic('L');
        menuItem.setActionCommand("Log Console");
        menuItem.addActionListener( this );
        menu.add( menuItem );
        add( menu, cc.xy( 5, 1 ) );

        // Actions Menu
        menu = new JMenu("Actions");
        menu.setMnemonic('A');
        loginItem = new JMenuItem("Login");
        loginItem.setMnemonic('L');
        loginItem.setActionCommand("Login");
        loginItem.addActionListener( this );
        menu.add( loginItem );
        registerItem = new JMenuItem("Register");
        registerItem.setMnemonic('R');
        registerItem.setActionCommand("Register");
        registerItem.addActionListener( this );
        menu.add( registerItem );
        logoutItem = new JMenuItem("Logout");
        // Mnemonic o, because L is already taken by Login in this same menu.
        logoutItem.setMnemonic('o');
        logoutItem.setActionCommand("Logout");
        logoutItem.addActionListener( this );
        menu.add( logoutItem );
        menu.addSeparator();
        menuItem = new JMenuItem("Clear Cache");
        menuItem.setActionCommand("Clear Cache");
        menuItem.addActionListener( this );
        menu.add( menuItem );
        add( menu, cc.xy( 7, 1 ) );

        // Tools Menu
        menu = new JMenu("Tools");
        menu.setMnemonic('T');
        menuItem = new JMenuItem("Memory Monitor");
        menuItem.setMnemonic('M');
        menuItem.setActionCommand("Memory Monitor");
        menuItem.addActionListener( this );
        menu.add( menuItem );
        add( menu, cc.xy( 9, 1 ) );

        // Help Menu
        try {
        	// Created before the Help menu itself, so a failure here skips the whole menu: the
        	// exception is logged, column 11 stays empty, and the rest of the bar is still built.
        	JMenuItem helpItem = ExsaUtils.getHelpFactory().createHelpMenuItem();
            menu = new JMenu("Help");
            menu.setMnemonic('H');
            menu.add(helpItem);
            add( menu, cc.xy( 11, 1 ) );
		} catch (Exception e) {
			ExsaUtils.getLogger().error("Error getting helpFactory in menu bar creation");
		}
        
        JButton contactButton = ComponentFactory.createIconButton(ExsaUtils.getPathImage("email.png"),
                													"Contact EXSA Desktop");
		contactButton.setActionCommand("Contact EXSA Desktop" );
		contactButton.addActionListener(this);
		
		// Column 14 with right alignment places the button at the far right, after the growing
		// gap.
		add(contactButton, cc.xy(14,1, "right, center"));
    }

	@Override
	public void actionPerformed(ActionEvent e) {
		// Each comparison below must match the action command set on its item in buildMenuBar
		// exactly, since String.equals is case-sensitive.
		UIExsa uiExsa = (UIExsa)mainObject;
		if(e.getActionCommand().equals("Exit")){			
			uiExsa.exit( e );
		}
		else if(e.getActionCommand().equals("Default View")) {
			uiExsa.setDefaultView( e );
		}
		else if(e.getActionCommand().equals("Config UI")) {
			uiExsa.configSkinView( e );
		}
		else if(e.getActionCommand().equals("Search") ||
				e.getActionCommand().equals("Results") ||
				e.getActionCommand().equals("Shopping Basket") ||
				e.getActionCommand().equals("Details") ||
				e.getActionCommand().equals("Log Console")){
			// The command text itself is passed as the view name, so these item labels double as
			// the names showView receives.
			uiExsa.showView( e.getActionCommand() );
		}
		else if (e.getActionCommand().equals("Login")){
			uiExsa.doLogin( e );
		}
		else if (e.getActionCommand().equals("Register")){
			uiExsa.doRegister( e );
		}
		else if (e.getActionCommand().equals("Logout")){
			uiExsa.doLogout( e );
		}
		else if (e.getActionCommand().equals("Clear Cache")){
			uiExsa.doClearCache( e );
		}
		else if (e.getActionCommand().equals("Memory Monitor")){
			uiExsa.showMemoryMonitor( e );
		}
		else if (e.getActionCommand().equals("Contact EXSA Desktop")){
			// Opens the contact address in a browser, with the controller's frame as parent.
			ViewUtils.showInBrowser( ExsaUtils.getMenuHelpContactURL(), uiExsa.getAssociatedFrame() );	
		}
	}
	
	/**
	 * Setters exist only for the three session items; other items have no field and cannot be
	 * toggled after construction.
	 */
	public void setEnabledLogin(boolean enable){
		loginItem.setEnabled(enable);
	}
	
	public void setEnabledRegister(boolean enable){
		registerItem.setEnabled(enable);
	}
	
	public void setEnabledLogout(boolean enable){
		logoutItem.setEnabled(enable);
	}

}
