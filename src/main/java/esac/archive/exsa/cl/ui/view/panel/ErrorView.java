/*
 * Shows a report table of per-target errors inside the view. The view starts as an empty JPanel.
 * Each call to updatePanel stores a new map from target-file line to exception, removes the
 * current component and builds a fresh scrollable list. That list has a Target/Result header row
 * and one row per map entry. Each exception is first turned by mapException into a
 * UIArchiveException carrying a message key, then into display text by Utils.getErrorMessage.
 * createErrorListPanel reads the map back through getErrorMap, so a null map fails there on
 * keySet.
 */
package esac.archive.exsa.cl.ui.view.panel;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.AppContextProcessingException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.UIArchiveException;
import esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractView;
import esac.archive.absi.interfaces.ifcs.model.exceptions.ConnectionCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.DataBaseCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.EmptyResultCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.InvalidDataCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.QueryManagerCommunicationCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.RemoteServicesCSException;
import esac.archive.absi.interfaces.ifcs.model.exceptions.TargetResolvingCSException;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.Utils;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;

import java.awt.Component;
import java.awt.Insets;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.UIManager;

import org.springframework.remoting.RemoteAccessException;

public class ErrorView extends AbstractView
{
    /** 
     * <code>serialVersionUID</code>
     */
    private static final long serialVersionUID = -5239340161062896359L;
    /**
     * Raw map: keys are cast to String and values to Exception only when the list is built, so
     * nothing checks the types when entries go in.
     */
    private Map errorMap;
    /**
     * Replaced on every createErrorListPanel call, so rows from an earlier update never carry
     * over.
     */
    private DefaultFormBuilder builderPanel;
    /**
     * One static CellConstraints reused for every add in this class and its item panels.
     */
    private static CellConstraints cc = new CellConstraints();
    
    /**
     * One layout for the header and every error row. Column 2 has a fixed 100 dlu for the target
     * and column 4 grows for the result, so the Result column starts at the same offset in each
     * row.
     */
    private static final FormLayout ERROR_ITEM_PANEL_LAYOUT = new FormLayout(
        new ColumnSpec[] {
            FormFactory.UNRELATED_GAP_COLSPEC,
            new ColumnSpec(ColumnSpec.LEFT, Sizes.dluX(100), ColumnSpec.NO_GROW),
            FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
            new ColumnSpec(ColumnSpec.LEFT, Sizes.MINIMUM, ColumnSpec.DEFAULT_GROW),
            FormFactory.UNRELATED_GAP_COLSPEC
        },
        
        new RowSpec[] {
            FormFactory.DEFAULT_ROWSPEC
        }
    );
    
    
    /**
     *  
     * <h3> RESPONSIBILITIES </h3>
     * Default constructor.
     * @param mainObject the main object
     */
    public ErrorView(UIExsa mainObject)
    {
        // The title "Report Panel" goes to AbstractView; only the empty panel shows until
        // updatePanel runs.
        super(mainObject, "Report Panel");
    }

    /**
     * 
     * <h3> RESPONSIBILITIES </h3>
     * Constructor taking an error map; the map is not stored here,
     * it is set through {@link #updatePanel(Map)}.
     * 
     * @param mainObject the main object 
     * @param errorMap the error map
     */
    public ErrorView(UIExsa mainObject, Map errorMap)
    {
        super(mainObject, "Report Panel");
    }

    /**
     * Returns the empty JPanel from createMainPanel; the error table appears only once updatePanel
     * replaces it.
     */
    public Component initViewComponent()
    {
        Component panel = createMainPanel();
        configureComponents();
        return panel;
    }

    private void configureComponents()
    {
    }


    public Component createMainPanel()
    {
        return new JPanel();
    }

    public Map getErrorMap()
    {
        return errorMap;
    }

    public void setErrorMap(Map errorMap)
    {
        this.errorMap = errorMap;
    }
  
    /**
     * Outer container with side margins, rebuilt by every createErrorListPanel call.
     */
    JPanel containerPanel;


    private void createErrorListPanel()
    {
        // 10 dlu margins on the left and right; the error list goes in the growing middle column
        // 2.
        containerPanel = new JPanel(new FormLayout("10dlu, pref:grow, 10dlu", "pref:grow"));

        //Panel for the list of errors
        JPanel errorPanel = new JPanel();
        // No rows are declared because DefaultFormBuilder adds a row for each append, so the row
        // count follows the map size plus the header and the trailing gap.
        FormLayout layout = new FormLayout(
            "pref:grow", //COLUMNS = 1 Dimension
            ""); //ROWS= variable number 

        this.builderPanel = new DefaultFormBuilder(layout, errorPanel);
        errorPanel.setBorder(ViewUtils.createErrorPanelBorder("Progress Report"));

        builderPanel.append(createTitleErrorItemPanel());
        
        // This local shadows the field but holds the same value, read through the getter.
        Map errorMap = getErrorMap();

        Object[] keys = errorMap.keySet().toArray();
        // Walks the keys from last to first, so rows appear in the reverse of the map's key-set
        // order. i keeps the original position: a map of 3 keys gives rows with indexes 2, 1, 0
        // for the background colour. An empty map leaves only the header.
        for(int i=keys.length-1; i>=0; i--) {
          String targetsFileLine = (String)keys[i];
          builderPanel.append(
              createErrorItemPanel(targetsFileLine, errorMap.get(targetsFileLine), i));
        }
        // Trailing gap below the last row.
        builderPanel.appendRelatedComponentsGapRow();

        // Centred horizontally, anchored to the top, with 10 px insets on every side.
        containerPanel.add(
          builderPanel.getPanel(), 
          new CellConstraints(
              2, 1, 1, 1,
              CellConstraints.CENTER, CellConstraints.TOP,
              new Insets(10, 10, 10, 10)) //Inner padding, space around the components.
        );

        // The scroll wrapper becomes the view's component; updatePanel removes the previous one
        // first.
        super.setComponent(ViewUtils.getScrollablePanel(containerPanel));

    }

  /**
   * Builds one row: the map key as the target label in column 2 and the user message for the
   * mapped exception in column 4. A value that is not an Exception fails the cast with a
   * ClassCastException.
   */
  private JPanel createErrorItemPanel(String targetsFileLine, Object exception, int index)
  {
      JPanel itemPanel = new JPanel();
      itemPanel.setLayout(ERROR_ITEM_PANEL_LAYOUT);
          itemPanel.add(ViewUtils.createLabelTitleTableS(targetsFileLine), cc.xy(2, 1)); 
      String errorMsg = Utils.getErrorMessage(mapException((Exception)exception));
          
          itemPanel.add(ViewUtils.createLabel(errorMsg), cc.xy(4, 1));
      
      // Row colour depends on index, which comes from the reverse loop.
      itemPanel.setBackground(ViewUtils.getColorBackgroundItemPanel(index));

      return itemPanel;
    }


    /**
     * Header row with the same layout as the data rows, so "Target" and "Result" sit above their
     * columns; it uses the look-and-feel table header colour.
     */
    private JPanel createTitleErrorItemPanel() {
      JPanel itemPanel = new JPanel();
      itemPanel.setLayout(ERROR_ITEM_PANEL_LAYOUT);

      itemPanel.add(ViewUtils.createLabelTitleTable("Target"), cc.xy(2, 1)); 
      itemPanel.add(ViewUtils.createLabelTitleTable("Result"), cc.xy(4, 1));

      itemPanel.setBackground(UIManager.getColor("TableHeader.background"));

      return itemPanel;
    }

    /**
     * Order matters: the map is stored first because createErrorListPanel reads it through
     * getErrorMap, and the old component is removed before the new scroll panel is set.
     */
    public void updatePanel(Map errorMap)
    {
        setErrorMap(errorMap);
        
        super.remove(super.getComponent());
        
        createErrorListPanel();
    }

    /**
     * Maps a server exception to the exception shown to the user.
     * 
     * @param serverException the exception raised by the server
     * @return the mapped exception
     */
    private Exception mapException(Exception serverException)
    {
        //CS Exceptions
        if(serverException instanceof ConnectionCSException) {
            // Checks run top to bottom and the first match wins. For example, a
            // ConnectionCSException becomes a UIArchiveException with key "server.down" that wraps
            // the original.
            return new UIArchiveException(serverException, "server.down");
        } else if(serverException instanceof InvalidDataCSException) {
            return new UIArchiveException(serverException, "invalid.data");
        } else if(serverException instanceof EmptyResultCSException) {
            return new UIArchiveException(serverException, "emtpy.result");
        } else if(serverException instanceof DataBaseCSException) {
            return new UIArchiveException(serverException, "data.base.error");
        } else if(serverException instanceof RemoteAccessException) {
            // Spring's RemoteAccessException maps to the same "server.down" key as a connection
            // failure.
            return new UIArchiveException(serverException, "server.down");
        } else if(serverException instanceof QueryManagerCommunicationCSException) {
            return new UIArchiveException(serverException, "query.manager.down");
        } else if(serverException instanceof TargetResolvingCSException) {
            return new UIArchiveException(serverException, "nameresolver.emtpy.result");
        } else if(serverException instanceof AppContextProcessingException) {
            // Already a UI-side exception, so it is returned unchanged rather than wrapped.
            return serverException;
        } else if(serverException instanceof RemoteServicesCSException) {
            return new UIArchiveException(serverException, "remote.services.error");
        }
            
        // Any type not matched above falls back to the "unexpected.server.error" key.
        return new UIArchiveException(serverException, "unexpected.server.error");
    }

}
