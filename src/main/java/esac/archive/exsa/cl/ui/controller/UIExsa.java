/*
 * Builds and drives a Swing desktop client laid out with InfoNode docking windows. main sets the
 * JVM default time zone to GMT0 and loads combo data. It then constructs the UI on the event
 * dispatch thread and records an access log, exiting with status 1 if startup throws.
 * createViewMap creates the views, filling viewMap and the floating-view list; setDefaultView
 * arranges them into a tabbed main area split with report, details and console views, so it relies
 * on those fields existing. A docking listener and the result-view helpers keep the "Close All
 * Results" toolbar button, the selected tab and the frame width in step as result views are
 * docked, undocked or closed. As an Observer, update reacts to login, registration, basket and
 * detail-view notifications by changing the current user, menus, status bar or postcard panel.
 */
package esac.archive.exsa.cl.ui.controller;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.AbstractUIArchive;
import esac.archive.exsa.cl.ui.helper.CacheHandler;
import esac.archive.exsa.cl.ui.helper.Utils;
import esac.archive.exsa.cl.ui.view.panel.PostCardView;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.AuthenticatedComponent;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;
import esac.archive.exsa.cl.ui.view.component.StatusBar;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.modules.cl.widgets.memorymonitor.MemoryMonitor;
import esac.archive.absi.modules.cl.widgets.splash.SplashWindow;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.exsa.cl.ui.helper.ActionHandler;
import esac.archive.exsa.cl.ui.helper.ComboDataHandler;
import esac.archive.exsa.cl.ui.helper.Constants;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;
import esac.archive.exsa.cl.ui.view.ExsaViewUtils;
import esac.archive.exsa.cl.ui.view.component.MenuBar;
import esac.archive.exsa.cl.ui.view.component.PostCardContextualMenuFactory;
import esac.archive.exsa.cl.ui.view.component.ToolBar;
import esac.archive.exsa.cl.ui.view.panel.ConfigSkinView;
import esac.archive.exsa.cl.ui.view.panel.ConsoleView;
import esac.archive.exsa.cl.ui.view.panel.LoginView;
import esac.archive.exsa.cl.ui.view.panel.RegisterView;
import esac.archive.exsa.cl.ui.view.panel.ReportView;
import esac.archive.exsa.cl.ui.view.panel.ResultDetailsView;
import esac.archive.exsa.cl.ui.view.panel.ResultsView;
import esac.archive.exsa.cl.ui.view.panel.SearchView;
import esac.archive.exsa.cl.ui.view.panel.ShoppingBasketView;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.DockingWindowAdapter;
import net.infonode.docking.FloatingWindow;
import net.infonode.docking.OperationAbortedException;
import net.infonode.docking.SplitWindow;
import net.infonode.docking.TabWindow;
import net.infonode.docking.View;
import net.infonode.docking.WindowBar;
import net.infonode.docking.properties.TabWindowProperties;
import net.infonode.util.Direction;

/**
 * UIExsa sets up the ExSA GUI
 */
public class UIExsa extends AbstractUIArchive implements Observer {

  /**
   * Assigned in createViewMap; setDefaultView and the docking listener dereference these view
   * fields, so they are null until createViewMap has run.
   */
  private SearchView           searchView;

  private ResultDetailsView    resultsDetailsView;

  private RegisterView         registerView;

  private LoginView            loginView;

  private ConfigSkinView       configSkinView;

  private ConsoleView          consoleView;

  private PostCardView         postCardView;

  private ShoppingBasketView   shoppingBasketView;

  private ReportView           reportView;

  /**
   * Replaced by a new TabWindow on every setDefaultView call; all result-view lookups that mention
   * the main tab scan only its direct children.
   */
  public TabWindow             mainTab;

  //floating windows
  private FloatingWindow       loginWindow;

  private FloatingWindow       postCardWindow;

  private FloatingWindow       configSkinWindow;

  /**
   * Null means nobody is logged in; only setCurrentUser changes it, and that also refreshes the
   * status bar and the login, logout and register menu items.
   */
  private UserTO               currentUser;

  private Integer              pageSize     = Constants.DEFAULT_PAGE_SIZE;

  /**
   * Raw map from a result-view base name to the next Integer id to hand out; created lazily by
   * getResultsViewId.
   */
  private Map                  resultsViewCounter;

  /**
   * Created on the first showMemoryMonitor call and reused afterwards, so repeated requests show
   * the same window.
   */
  private MemoryMonitor        memoryMonitor;

  /**
   * configureComponents reads the menu bar through getCastedMenuBar, so super.menuBar must already
   * be set when this body runs or setEnabledLogout fails with a NullPointerException.
   */
  public UIExsa() {

    configureComponents();
  }

  /**
   * Performs additional configuration over the components.
   */
  private void configureComponents() {

    // disabling logout option
    getCastedMenuBar().setEnabledLogout(false);
  }

  public static void main(String[] args) throws Exception {

    try {
      // Initializing the default TimeZone to GMT0
      TimeZone tzGMT = TimeZone.getTimeZone("GMT0");
      // Setting the default before any UI is built means later code that relies on the JVM default
      // time zone sees GMT0.
      TimeZone.setDefault(tzGMT);

      // updating the splash progress message
      SplashWindow.setProgressMessage(new StringBuilder("Starting ")
          .append(ExsaUtils.getArchiveName()).append("...").toString());

      // load combo data
      ComboDataHandler.getInstance().loadComboData();

      // creating the application
      SplashWindow.setProgressMessage(new StringBuilder("Building ")
          .append(ExsaUtils.getArchiveName()).append("...").toString());

      // invokeAndWait blocks until construction on the event dispatch thread finishes, so the
      // access log below is inserted only after the UI was built; an exception inside run reaches
      // the catch wrapped in InvocationTargetException.
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {

          new UIExsa();
        }
      });

      // inserting access log
      doInsertAccessLog();

    } catch (Exception e) {

      // dispose splash popup
      e.printStackTrace();
      // The splash window is disposed before the error dialog is shown, so it cannot stay on top
      // of that dialog.
      SplashWindow.disposeSplash();

      // explaining error
      ExsaUtils.getLogger().error("Error loading the application.");
      ExsaUtils.getLogger().debug(ExsaUtils.getPathMethod("main", UIExsa.class),
                                  e);

      ExsaViewUtils.showError(e, new StringBuilder("Starting up ")
          .append(ExsaUtils.getArchiveName()).toString(), null);

      // Terminates the JVM with a failure status once the error dialog has been dismissed.
      System.exit(1);

    }
  }

  /*****************************************************************************
   * Defining the configuration of the frame where the application is being
   * built
   */
  public void configureUI() throws Exception {

    // UIConfig must be configured first because the title and resizable flag set below are read
    // from it.
    UIConfig.INSTANCE.configureUI();

    // Changing frame title
    getAssociatedFrame().setTitle(UIConfig.INSTANCE.getTitle());

    // setting whether the frame can be resized
    getAssociatedFrame().setResizable(UIConfig.INSTANCE.getResizable());

    // set the frame icon
    getAssociatedFrame().setIconImage(ExsaViewUtils.getDefaultFrameIcon());
  }

  /**
   * Creates the application menu bar
   */
  public JMenuBar createMenuBar() throws Exception {

    return new MenuBar(this);
  }

  /**
   * Creates the application status bar
   * @return - esac.archive.exsa.cl.ui.view.component.StatusBar
   */
  public Component createStatusBar() {

    // The user is read once at creation; later login or logout changes reach the status bar
    // through setCurrentUser.
    return new StatusBar(getCurrentUser());
  }

  /**
   * Creates the application tool bar
   */
  public JToolBar createToolBar() throws Exception {

    return new ToolBar(this);
  }

  /**
   * Builds the views and stores the dockable ones in the viewMap
   */
  public void createViewMap() throws Exception {

    // Only views added to this list are put in viewMap; the postcard, login and config views go to
    // floatingViews instead.
    List views = new ArrayList();

    // floatingViews is created only if absent, so views created here are appended to any existing
    // entries.
    if ( floatingViews == null )
      floatingViews = new ArrayList();

    // create dockable views
    searchView = new SearchView(this);
    views.add(searchView);

    shoppingBasketView = new ShoppingBasketView(this);
    views.add(shoppingBasketView);

    postCardView = new PostCardView(this, UIConfig.INSTANCE.getBigPostcardDimension());

    resultsDetailsView = new ResultDetailsView(this);
    views.add(resultsDetailsView);

    registerView = new RegisterView(this);
    views.add(registerView);

    // The console starts at the logger's current level.
    consoleView = new ConsoleView(ExsaUtils.getLogger().getLevel());
    views.add(consoleView);

    reportView = new ReportView(this);
    views.add(reportView);

    // create floating windows
    loginView = new LoginView(this);
    configSkinView = new ConfigSkinView(this);

    floatingViews.add(loginView);
    floatingViews.add(configSkinView);

    floatingViews.add(postCardView);

    // populate views
    int cont = 0;
    // Ids follow insertion order: search 0, shopping basket 1, result details 2, register 3,
    // console 4, report 5.
    for ( Iterator it = views.iterator(); it.hasNext(); ) {
      viewMap.addView(cont++, (View) it.next());
    }
  }

  public DockingWindowAdapter createDockingWindowAdapter() throws Exception {

    // Windows are recognised by comparing their toString with view titles, so changing a view
    // title changes which branch each event takes.
    return new DockingWindowAdapter() {

      // The result-view branch only runs when the window is still found in the main tab, so the
      // count includes it and minus one gives the number left after closing; closing any other
      // docked view except the console selects the search tab.
      public void windowClosing(DockingWindow window) throws OperationAbortedException {

        // closing is not handled for undocked windows
        if (window.isUndocked()) {
          return;
        }

        if (window.toString().equals(resultsDetailsView.getTitle())) {
          UIExsa.this.setDefaultFrameWidth();
        } else if (isResultViewInMainTab(window.toString())) {
          updateCloseAllResultViewsButton(getResultViewsNumberInMainTab() - 1, window.toString());
        } else if (!window.toString().equals(consoleView.getTitle())) {
          showDefaultView();
        }
      }

      // Docking the details view widens the frame; for a result view the current main-tab count
      // plus one is passed for the view being docked.
      public void windowDocking(DockingWindow window) throws OperationAbortedException {

        // if is results details
        if (window.toString().equals(resultsDetailsView.getTitle())) {
          UIExsa.this.setFrameSizeWidthDetails();
        }
        // if it is one more custom result view being docked
        else if (ExsaUtils.isResultView(window.toString())) {
          updateCloseAllResultViewsButton(getResultViewsNumberInMainTab() + 1, window.toString());
        }
      }

      // Undocking the details view restores the default width; a result view leaving the main tab
      // is still counted, hence minus one.
      public void windowUndocking(DockingWindow window) throws OperationAbortedException {

        // if is results details
        if (window.toString().equals(resultsDetailsView.getTitle())) {
          UIExsa.this.setDefaultFrameWidth();
        }
        // if it is one more custom result view being undocked
        else if (isResultViewInMainTab(window.toString())) {
          updateCloseAllResultViewsButton(getResultViewsNumberInMainTab() - 1, window.toString());
        }
      }
    };
  }

  /*****************************************************************************
   * Emptying tab window and set up default view
   */
  public void setDefaultView(Boolean repaint) {

    // A fresh TabWindow loses earlier listeners and tab properties, which is why setTabListeners
    // and setMainTabProperties are applied again right after the tabs are added.
    mainTab = new TabWindow();

    // setting up default view (tabs: search, shopping basket, register)
    mainTab.addTab(searchView, 0);
    mainTab.addTab(shoppingBasketView, 1);
    mainTab.addTab(registerView, 2);

    setTabListeners();

    // setting TabWindow properties
    setMainTabProperties();

    // Side-by-side split: 70% holds the main tab stacked over the report view (85% to 15%), 30%
    // holds the details view; the root then places all of this above the console at 80%.
    SplitWindow mainWindow = new SplitWindow(true, 0.7f, new SplitWindow(false,
                                                                           0.85f, mainTab, reportView), resultsDetailsView);

    rootWindow.setWindow(new SplitWindow(false, 0.8f, mainWindow, consoleView));

    WindowBar windowBar = rootWindow.getWindowBar(Direction.DOWN);

    //clear window bar
    while (windowBar.getChildWindowCount() > 0) {
      windowBar.getChildWindow(0).close();
    }

    // The console is kept as a tab in the bottom window bar.
    windowBar.addTab(consoleView);

    // These close calls leave only the search view in the main tab and hide the details and report
    // views until showView opens them.
    resultsDetailsView.close();
    registerView.close();
    shoppingBasketView.close();
    reportView.close();

    // When repaint is true the views, search form and status bar are refreshed as well.
    if (repaint) {

      rePaintViews();

      searchView.reset();

      ((StatusBar) statusBar).rePaint();
    }
    showDefaultView();
    // The frame returns to the configured screen size and is centred.
    setFrameSize(UIConfig.INSTANCE.getScreenSize(), true);

  }

  public UserTO getCurrentUser() {

    return currentUser;
  }

  private void setCurrentUser(UserTO currentUser) {

    // Menu state follows login state: logout is enabled only with a user set, register and login
    // only without one.
    this.currentUser = currentUser;

    ((StatusBar) getStatusBar()).updateStatusBar(currentUser);

    // enabling and disabling menu
    getCastedMenuBar().setEnabledLogout((currentUser != null));
    getCastedMenuBar().setEnabledRegister((currentUser == null));
    getCastedMenuBar().setEnabledLogin((currentUser == null));

  }

  public PostCardView getPostcardView() {

    return postCardView;
  }

  public ReportView getReportView() {

    return reportView;
  }

  public ResultDetailsView getResultDetailsView() {

    return resultsDetailsView;
  }

  public MenuBar getCastedMenuBar() {

    // These casts assume the superclass fields hold the MenuBar, StatusBar and ToolBar types
    // created above; any other type throws ClassCastException.
    return (MenuBar) super.menuBar;
  }

  public StatusBar getCastedStatusBar() {

    return (StatusBar) super.statusBar;
  }

  public ToolBar getCastedToolBar() {

    return (ToolBar) super.toolBar;
  }

  public Integer getPageSize() {

    return pageSize;
  }

  public void setPageSize(Integer pageSize) {

    this.pageSize = pageSize;
  }

  /**
   * Counts only direct main-tab children that are ResultsView; result views in floating windows
   * are not included.
   */
  public int getResultViewsNumberInMainTab() {

    int count = 0;

    Object itemTab;

    for (int i = 0; i < mainTab.getChildWindowCount(); i++) {

      itemTab = mainTab.getChildWindow(i);
      if (itemTab instanceof ResultsView)
        count++;
    }

    return count;
  }

  /**
   * Returns the first ResultsView child whose title equals nameTab exactly, or null when none
   * matches.
   */
  public ResultsView getResultViewInMainTab(String nameTab) {

    Object itemTab;

    for (int i = 0; i < mainTab.getChildWindowCount(); i++) {

      itemTab = mainTab.getChildWindow(i);
      if (itemTab instanceof ResultsView && ((View) itemTab).getTitle().equals(nameTab))
        return (ResultsView) itemTab;
    }

    return null;
  }

  /**
   * Looks in the main tab first, then in floating windows by exact title, returning null if
   * neither holds the view.
   */
  public ResultsView getResultView(String nameView) {

    ResultsView view = getResultViewInMainTab(nameView);
    if (view != null) // if it is open in main tab
      return view;
    else { // if it is in floating window
      List viewsInFloatW = getResultViewsInFloatingWindows();
      for (int i = 0; i < viewsInFloatW.size(); i++) {
        if (nameView.equals(((ResultsView) viewsInFloatW.get(i)).getTitle()))
          return ((ResultsView) viewsInFloatW.get(i));
      }
    }

    return null;
  }

  /**
   * Returns an id for a new view and stores id plus one for the next call; e.g. with a minimum of
   * 1 and maximum of 3, calls while a view of that family stays open return 1, 2, then 1 again, so
   * the maximum itself is never returned.
   */
  public Integer getResultsViewId(String nameTabWithoutNumber) {

    if (resultsViewCounter == null) // creating when it is needed
      resultsViewCounter = new HashMap();

    // The counter restarts when the name is new or no view titled "name #..." is still open, so
    // ids reuse low numbers once a family is fully closed.
    if (!resultsViewCounter.containsKey(nameTabWithoutNumber)
        || !isFamilyResultView(nameTabWithoutNumber)) {
      resultsViewCounter.put(nameTabWithoutNumber,
                             Constants.MINIMUM_COUNTER_VIEW); // adding new resultView view
    }

    if (((Integer) resultsViewCounter.get(nameTabWithoutNumber)).compareTo(Constants.MAXIMUM_COUNTER_VIEW) == 0)
      resultsViewCounter.put(nameTabWithoutNumber,
                             Constants.MINIMUM_COUNTER_VIEW); // cycling ids

    Integer value = (Integer) resultsViewCounter.get(nameTabWithoutNumber);

    resultsViewCounter.put(nameTabWithoutNumber,
                           new Integer(value.intValue() + 1));

    return value;
  }

  public boolean isResultViewInMainTab(String nameTab) {

    if (getResultViewInMainTab(nameTab) != null)
      return true;
    else
      return false;
  }

  /**
   * Matches by the prefix nameTab followed by " #"; String.valueOf turns a null name into "null"
   * rather than throwing.
   */
  public boolean isFamilyResultView(String nameTab) {

    Object itemTab;
    // checking main tab
    for (int i = 0; i < mainTab.getChildWindowCount(); i++) {

      itemTab = mainTab.getChildWindow(i);

      if (itemTab instanceof ResultsView && ((View) itemTab).getTitle().startsWith(new StringBuilder(String.valueOf(nameTab)).append(" #").toString()))
        return true;
    }

    // checking floating windows
    List views = getResultViewsInFloatingWindows();

    for (int i = 0; i < views.size(); i++) {
      if (((View) views.get(i)).getTitle().startsWith(new StringBuilder(String.valueOf(nameTab)).append(" #").toString()))
        return true;
    }

    return false;
  }

  public void setDefaultFrameSize() {

    setFrameSize(UIConfig.INSTANCE.getScreenSize(), true);
  }

  /**
   * Only the width changes; the current frame height is kept and the frame is not recentred.
   */
  public void setDefaultFrameWidth() {

    Dimension newDimension = new Dimension(
                                           UIConfig.INSTANCE.getScreenSize().width,
                                           getAssociatedFrame().getHeight());
    setFrameSize(newDimension, false);

  }

  private void setFrameSize(Dimension frameSize, boolean centerFrame) {

    getAssociatedFrame().setSize(frameSize);
    // validate lays out the resized frame before any centering uses its size.
    getAssociatedFrame().validate();

    if (centerFrame)
      ViewUtils.centerWindowOnScreen(getAssociatedFrame());
  }

  /**
   * Widens the frame to the configured details width while keeping its height, leaving its
   * position unchanged.
   */
  private void setFrameSizeWidthDetails() {

    Dimension newDimension = new Dimension(
                                           UIConfig.INSTANCE.getScreenWidthDetailsSize().width,
                                           getAssociatedFrame().getHeight());

    setFrameSize(newDimension, false);

  }

  /**
   * Hides the close, undock, minimize and maximize buttons of the main tab window.
   */
  private void setMainTabProperties() {

    TabWindowProperties tabProps = mainTab.getTabWindowProperties();
    tabProps.getCloseButtonProperties().setVisible(false);
    tabProps.getUndockButtonProperties().setVisible(false);
    tabProps.getMinimizeButtonProperties().setVisible(false);
    tabProps.getMaximizeButtonProperties().setVisible(false);
  }

  // ToolBar Listener methods

  public void setResultsToolbarListener(String resultViewName) {

    ((ToolBar) toolBar).setResultButtonAsObserver(tabWindowListener,
                                                  resultViewName);
  }

  /**
   * Sets the tab listeners on the main tab and the tool bar buttons
   */
  public void setTabListeners() {

    // Listeners are attached to the current mainTab, so this must run again whenever mainTab is
    // replaced.
    super.setTabListeners(mainTab);

    // toolbar
    ((ToolBar) toolBar).setButtonsAsObservers(tabWindowListener);
  }

  /**
   * Walks only direct children of the root window; ExsaUtils.findResultView appends matches from
   * each floating window into resultList.
   */
  public List getResultViewsInFloatingWindows() {

    List resultList = new ArrayList();

    DockingWindow item;
    // checking floating windows
    for (int i = 0; i < rootWindow.getChildWindowCount(); i++) {

      item = rootWindow.getChildWindow(i);
      if (item instanceof FloatingWindow) {
        ExsaUtils.findResultView(item, resultList);
      }
    }

    return resultList;
  }

  /**
   * Zero disables the button and selects the search tab; one enables it; with more views and a
   * non-empty name, focus moves to the neighbouring result view.
   */
  public void updateCloseAllResultViewsButton(int numberOfViewInMainTab,
                                              String nameResultView) {

    if (numberOfViewInMainTab == 0) {
      getCastedToolBar().setEnableButton(false, "Close All Results");

      showDefaultView();
    } else if (numberOfViewInMainTab == 1) {
      getCastedToolBar().setEnableButton(true, "Close All Results");
    } else if (!Utils.isEmpty(nameResultView)) {

      showAdjacentResultViewName(nameResultView);
    }

  }

  // Menu methods

  public void closeAllResults() {

    // Only an explicit No cancels; dismissing the dialog without choosing still closes the views.
    if (JOptionPane.showConfirmDialog(this.getAssociatedFrame(),
                                      "Please, confirm you want to close all the Result Views.", "Close All Result Views",
                                      JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
      return;

    mainTab.setSelectedTab(0);

    Object itemTab;

    // Iterating from the last child down keeps indices valid while closed views are removed from
    // the tab.
    for (int i = mainTab.getChildWindowCount(); i > 0; i--) {

      itemTab = mainTab.getChildWindow(i - 1);
      if (itemTab instanceof ResultsView)
        ((ResultsView) itemTab).close();
    }

    // Passing zero disables the button and returns to the search tab.
    updateCloseAllResultViewsButton(0, null);
  }

  public void configSkinView(ActionEvent e) {

    // The view is reset before it is shown in the floating window.
    configSkinView.reset();
    createArchiveFloatingWindow(configSkinWindow, configSkinView);
  }

  public void doClearCache(ActionEvent e) {

    CacheHandler.clear();

    JOptionPane.showMessageDialog(getAssociatedFrame(),
                                  "Cache memory has been cleared!");
  }

  /**
   * Failures are only logged, so a failed access-log insert does not abort a started application.
   */
  private static void doInsertAccessLog() {

    try {
      // inserting access log
      ActionHandler.doInsertAccessLog(Utils.createAccessLogTO());
    } catch (Exception e) {
      ExsaUtils.getLogger().error("Error inserting the access log.");
      ExsaUtils.getLogger().debug(ExsaUtils.getPathMethod("doInsertAccessLog",
                                                          UIExsa.class), e);
    }
  }

  public void doLogin() {

    loginView.reset();
    createArchiveFloatingWindow(loginWindow, loginView);
  }

  public void doLogin(ActionEvent e) {

    // update only calls postAuthentication when a caller component is set.
    loginView.setCallerComponent(null); // null means no need to callback
    doLogin();
  }

  public void doLogin(AuthenticatedComponent callerComponent) {

    loginView.setCallerComponent(callerComponent);
    doLogin();
  }

  public void doLogout(ActionEvent e) {

    if (JOptionPane.showConfirmDialog(this.getAssociatedFrame(),
                                      "Please, confirm you want to leave the application", "Logout",
                                      JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

      // The user is cleared only if one is logged in; the confirmation is asked either way.
      if (getCurrentUser() != null) {
        ExsaUtils.getLogger().info(new StringBuilder(String.valueOf(getCurrentUser().getUserName()))
            .append(" has left EXSA.").toString());

        setCurrentUser(null);
      }
    }
  }

  public void doRegister(ActionEvent e) {

    showRegisterView();
  }

  public void doShopping(ResultBeanItem resultbeanItem,
                         boolean showUpdatedPanel) {

    shoppingBasketView.addShoppingItem(resultbeanItem, showUpdatedPanel);
  }

  public void undoShopping(ResultBeanItem resultbeanItem,
                           boolean showUpdatedPanel) {

    shoppingBasketView.removeShoppingItem(resultbeanItem, showUpdatedPanel);
  }

  public void exit(ActionEvent e) {

    if (JOptionPane.showConfirmDialog(this.getAssociatedFrame(),
                                      "Please, confirm you want to leave the application", new StringBuilder("Exit ")
        .append(ExsaUtils.getArchiveName()).toString(),
                                      JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
      closeFrame();
    }
  }

  public void setDefaultView(ActionEvent e) {

    // Only Cancel returns early; dismissing the dialog otherwise goes on with the reset.
    if (JOptionPane.showConfirmDialog(this.getAssociatedFrame(),
                                      "Please, confirm you want to set the default colours. Views will be reseted!",
                                      "Setting Default UI Layout", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.CANCEL_OPTION)
      return;

    // The saved configuration is deleted and then reset, so setDefaultView reads default sizes.
    UIConfig.INSTANCE.deleteUIConfigFile();

    UIConfig.INSTANCE.reset();

    setDefaultView(Boolean.TRUE);
  }

  public void showDefaultView() {

    // Index 0 holds the search view after setDefaultView.
    mainTab.setSelectedTab(0);
  }

  public void showFirstResultView() {

    Object itemTab;

    for (int i = 0; i < mainTab.getChildWindowCount(); i++) {

      itemTab = mainTab.getChildWindow(i);
      // Focuses the first result view in main-tab order; a message is shown only when none exists.
      if (itemTab instanceof ResultsView) {
        ((ResultsView) itemTab).restoreFocus();

        return;
      }

    }

    JOptionPane.showMessageDialog(this.getAssociatedFrame(),
                                  "No results to show!");

  }

  public void showAdjacentResultViewName(String nameResultView) {

    Object itemTab;

    List tmpResultViews = new ArrayList();

    for (int i = 0; i < mainTab.getChildWindowCount(); i++) {

      itemTab = mainTab.getChildWindow(i);
      if (itemTab instanceof ResultsView)
        tmpResultViews.add(itemTab);
    }

    // Focuses the previous result view, or the next one when the named view is first; e.g. among
    // A, B, C, naming A or C focuses B. When the named view is first, a second result view is
    // required.
    for (int i = 0; i < tmpResultViews.size(); i++) {
      if (nameResultView.equals(((ResultsView) tmpResultViews.get(i)).getTitle())) {
        ((ResultsView) tmpResultViews.get(i > 0 ? i - 1 : i + 1)).restoreFocus();
        return;
      }
    }
  }

  public void showPostcardView(URL postCard, List postCards, String itemId) {

    postCardView.updatePanel(postCard, postCards, itemId);

    // A new contextual menu factory is attached on every call.
    postCardView.setPopupMenuFactory(new PostCardContextualMenuFactory(this));

    createArchiveFloatingWindow(postCardWindow, postCardView);
  }

  public void showReportView(Map reportMap) {

    reportView.updatePanel(reportMap);
    showView(reportView);
  }

  public void showMemoryMonitor(ActionEvent e) {

    if (memoryMonitor == null) {
      memoryMonitor = new MemoryMonitor();
      memoryMonitor.setIconImage(ExsaViewUtils.getDefaultFrameIcon());
    }
    // Repeated calls only make the existing monitor visible again.
    memoryMonitor.setVisible(true); // just show it
  }

  public void showRegisterView() {

    registerView.reset(); // before showing the view
    showView(registerView);
  }

  public void showResultsDetailsView() {

    // Read before showView makes the view visible, so the frame is widened only when the view was
    // not already showing.
    boolean viewExists = resultsDetailsView.isShowing(); // getting the current state

    showView(resultsDetailsView);

    // frame width adjustment if the view is being opened
    if (!viewExists)
      setFrameSizeWidthDetails();
  }

  public void showView(View view) {

    super.showView(view);
  }

  public void showView(String nameView) {

    // "Results" focuses the first result view; an empty basket shows a message instead of opening
    // the view.
    if (nameView.equals("Results"))
      showFirstResultView();
    else if (nameView.equals("Shopping Basket")) {

      if (shoppingBasketView.isShoppingBasketEmpty()) { // if there is nothing selected
        JOptionPane.showMessageDialog(this.getAssociatedFrame(),
                                      "Shopping Basket is empty!");
      } else { // showing shopping bag

        super.showView(nameView);
        shoppingBasketView.showShoppingBasketOverview();
      }
    } else
      super.showView(nameView);
  }

  /**
   * Dispatches on the notifying view's type; other subjects are ignored.
   */
  public void update(Observable subject) {

    if (subject instanceof LoginView) {

      LoginView login = (LoginView) subject;

      // setting the user
      setCurrentUser(login.getLoggedUser());

      // performing post authentication
      if (login.getCallerComponent() != null) {
        login.getCallerComponent().postAuthentication();
      }

    } else if (subject instanceof RegisterView) {

      // This local variable shadows the field; it is the view that sent the notification.
      RegisterView registerView = (RegisterView) subject;

      // setting new user
      setCurrentUser(registerView.getLoggedUser());

      // closing RegisterView
      registerView.close();

      showDefaultView();
 
    } else if (subject instanceof ShoppingBasketView) {
      // closing ShoppingBasketView
      shoppingBasketView.close();

      showDefaultView();
 
    } else if (subject instanceof ResultDetailsView) {

      ResultDetailsView detailsView = (ResultDetailsView) subject;

      // Expects a non-empty postcard list; the first entry becomes the displayed postcard.
      postCardView.updatePanel((URL) detailsView.getPostcards().get(0),
                               detailsView.getPostcards(), detailsView.getItemId());

    }
  }

}
