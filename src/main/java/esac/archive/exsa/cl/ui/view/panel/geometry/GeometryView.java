/*
 * Builds and drives the Swing panel for the geometrical part of a search: a target-file row with
 * radius and unit, shape radios (circle, box and a disabled polygon), coordinate-system radios,
 * and a slot that shows either a circle or a box coordinate subview. Widgets are bound to
 * GeometryModel properties through getAttributeValue, and listeners keep them consistent: choosing
 * name resolution forces the circle shape and disables Box, while the circle and box models'
 * validation state is copied into the geometry model. initViewComponent must build the panels
 * before wiring listeners, because the wiring reads fields that building sets. Choosing a targets
 * file resets and disables the coordinate inputs, and clearing it enables them again; a SearchView
 * notification shows the geometry operator combo only for image product types.
 */
package esac.archive.exsa.cl.ui.view.panel.geometry;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.ValidationMessage;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.view.ValidationComponentUtils;

import esac.archive.absi.interfaces.cl.uiskeleton.model.AbstractModel;
import esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractValidatedView;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;
import esac.archive.exsa.cl.ui.view.helper.ComponentFactory;
import esac.archive.exsa.cl.ui.view.helper.ViewUtils;
import esac.archive.exsa.cl.ui.controller.UIExsa;
import esac.archive.exsa.cl.ui.helper.Constants;
import esac.archive.exsa.cl.ui.model.geometry.CoordinatesType;
import esac.archive.exsa.cl.ui.model.geometry.GeometryModel;
import esac.archive.exsa.cl.ui.model.geometry.SearchingShapeType;
import esac.archive.exsa.cl.ui.model.geometry.ValidationState;
import esac.archive.exsa.cl.ui.validator.geometry.GeometryValidator;
import esac.archive.exsa.cl.ui.view.ExsaViewUtils;
import esac.archive.exsa.cl.ui.view.panel.SearchView;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

public class GeometryView extends AbstractValidatedView implements Observer {

    private static final long serialVersionUID = 6710863910133421623L;
    /** 
     * circle view
     */
    private CircleView circleCoordinates;

    /** 
     * box view
     */
    private BoxView boxCoordinates;

    /**
     * One CellConstraints shared by every layout in this view; each xy or xywh call sets it up
     * again just before the add it is passed to.
     */
    private static CellConstraints cc = new CellConstraints();

    /**
     * Stays null until the first Choose click, then is reused.
     */
    private JFileChooser fileChooser = null;

    /**
     * Kept as a field so enableCoordinatesSubpanel can enable or disable all of its children at
     * once.
     */
    private JPanel shapePanel;

    /**
     * radio for {@link SearchingShapeType#CIRCLE}
     */
    private JRadioButton shapeCircle;

    private JRadioButton shapeBox;

    private JRadioButton shapePolygon;

    /**
     * Holds the coordinate-system radios and the dynamic coordinates slot; it is enabled and
     * disabled together with the shape panel.
     */
    private JPanel shapeParametersPanel;

    private JRadioButton targetNameCoordinates;

    /**
     * Holds exactly one child at a time, the circle view or the box view, swapped by
     * updateShapePanel.
     */
    private JPanel dynamicCoordinatesPanel;

    private JComboBox comboGeometryOperator;

    /**
     * Read-only; its text changes only through the bound model property or the file chooser.
     */
    private JTextField targetsFile;

    /**
     * Kept as a field only so initComponentAnnotations can tie validation messages to it.
     */
    private JTextField radius;

    public GeometryView(UIExsa mainObject, AbstractModel model) {
        // Each view gets its own GeometryValidator; the model passed in must be a GeometryModel,
        // because getCastedModel casts it without a check.
        super(mainObject, "", model, new GeometryValidator());
    }

    @Override
    public Component initViewComponent() {
        // Building comes first: configureComponents dereferences shapeCircle,
        // comboGeometryOperator and the circle and box views, which are null until createMainPanel
        // has run.
        Component panel = createMainPanel();

        configureComponents();

        return panel;
    }

    private void configureComponents() {
        // Item events fire on both selection and deselection, so switching from Circle to Box also
        // reaches updateShapePanel through this one listener.
        this.shapeCircle.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                updateShapePanel();
            }
        });

        this.getCastedModel().addPropertyChangeListener(
                "coordinates", new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        // Box is offered only when coordinates are typed in; when a name is to be
                        // resolved, the shape is forced back to circle so the model never holds a
                        // box with a resolved name.
                        shapeBox.setEnabled(!getCastedModel().isTargetNameToResolve());
                        if (getCastedModel().isTargetNameToResolve())
                            getCastedModel().setGeomSearchingShape(
                                    SearchingShapeType.CIRCLE.getType());
                        doNotify();
                    }
                });

        configureShapePanels();

        // hidden until an image product type is selected (see update)
        this.comboGeometryOperator.setVisible(false);
        
        // Box starts disabled and is enabled later by the coordinates listener or by
        // enableCoordinatesSubpanel.
        shapeBox.setEnabled(false);
        doNotify();
    }

    /**
     * attach circle view and box view and forward their coordinates states
     * to the model
     */
    private void configureShapePanels() {
        // The child views must be attached before the state listeners below are registered.
        attach(circleCoordinates);
        attach(boxCoordinates);

        // Both listeners write the same coordinatesState property, so it holds whichever shape
        // model reported a state change most recently.
        circleCoordinates.getCastedModel().addPropertyChangeListener(
                "state", new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        getCastedModel()
                                .setCoordinatesState(
                                        (ValidationState) evt.getNewValue());
                    }
                });

        boxCoordinates.getCastedModel().addPropertyChangeListener("state",
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        getCastedModel()
                                .setCoordinatesState(
                                        (ValidationState) evt.getNewValue());
                    }
                });
    }

    private Component createMainPanel() {
        JPanel thePanel = new JPanel();

        thePanel.setBorder(new TitledBorder(new MatteBorder(1, 1, 1, 1,
                UIManager.getColor("TitledBorder.titleColor")),
                "Geometrical Search", TitledBorder.LEADING,
                TitledBorder.ABOVE_TOP));

        // Five columns and six rows: column 2 holds the shape radios and operator combo, column 4
        // the shape parameters, and column 5 only the help label in the last row.
        String columnsGlobalPanel = "5dlu, pref, 4dlu, pref:grow, 10dlu";
        String rowsGlobalPanel = "pref, 6dlu, pref:grow, 6dlu, pref:grow, 10dlu";
        thePanel.setLayout(new FormLayout(columnsGlobalPanel, rowsGlobalPanel));

        // Created here rather than in a subpanel because it sits directly in the main grid, in
        // column 2 of row 5 under the shape panel.
        this.comboGeometryOperator = ComponentFactory.createComboBox(
                new SelectionInList(GeometryModel.GEOMETRY_OPERATOR_COMBO,
                        this.getAttributeValue("geometryOperator")));

        // target file panel
        thePanel.add(createTargetFilePanel(), cc.xywh(2, 1, 3, 1));

        // The target file panel and this divider span columns 2 to 4, the full content width.
        thePanel.add(ExsaViewUtils.createDividerPanel(), 
                cc.xywh(2, 2, 3, 1));
        
        // shape panel
        thePanel.add(createShapeTypePanel(), cc.xy(2, 3));
        
        // combo GeometryOperator
        thePanel.add(this.comboGeometryOperator, cc.xy(2, 5));

        // shape parameters panel
        thePanel.add(createShapeParamsPanel(), cc.xywh(4, 3, 1, 3));

        // label with help icon
        thePanel.add(ExsaViewUtils.createLabelWithHelpIcon("",
                "search.geometry"), cc.xy(5, 6, "right, center"));

        return thePanel;
    }

    private Component createTargetFilePanel() {
        // Fifteen columns alternate spacers and cells; components go in the even columns 2 to 14,
        // with the two grow columns absorbing spare width.
        JPanel targetFileSubPanel = new JPanel(
                new FormLayout(
                        "5dlu, right:pref, 4dlu, 110dlu, 4dlu, pref, max(pref;14dlu):grow, right:pref, 4dlu, max(pref;14dlu), 4dlu, pref, max(pref;14dlu):grow, pref, 5dlu",
                        "5dlu, pref, 5dlu"));

        JComponent labelTargetsFile = ExsaViewUtils.createLabelWithHelpIcon(
                "Target File", "search.geometry.targetlist");
        this.targetsFile = ComponentFactory
                .createTextField(this
                        .getAttributeValue("targetsFile"));
        // Not editable, so the path can only come from the chooser or from the model.
        this.targetsFile.setEditable(false);
        // The action strings match the names of the public handlers chooseTargetsFile and
        // cleanTargetsFileSubpanel further down.
        JButton buttonChooseTargetsFile = ComponentFactory.createBorderButton(
                "Choose", "Choose Targets File", this, "chooseTargetsFile");
        JButton buttonCleanTargetsFile = ComponentFactory.createBorderButton(
                "Clear", "Clear Form", this, "cleanTargetsFileSubpanel");

        JLabel labelRadius = ComponentFactory.createLabel("Radius",
                "Radius: floating-point number.");
        this.radius = ComponentFactory
                .createTextField(this
                        .getAttributeValue("radiusTargetsFile"));
        // The unit combo is bound to radiusUnitTargetsFile and offers the entries of
        // Constants.RADIUS_UNIT_COMBO.
        JComboBox comboRadiusUnit = ComponentFactory.createComboBox(
                new SelectionInList(Constants.RADIUS_UNIT_COMBO,
                        this
                                .getAttributeValue("radiusUnitTargetsFile")));

        targetFileSubPanel.add(labelTargetsFile, cc.xy(2, 2));
        targetFileSubPanel.add(this.targetsFile, cc.xy(4, 2));
        targetFileSubPanel.add(buttonChooseTargetsFile, cc.xy(6, 2));
        targetFileSubPanel.add(labelRadius, cc.xy(8, 2));
        targetFileSubPanel.add(this.radius, cc.xy(10, 2));
        targetFileSubPanel.add(comboRadiusUnit, cc.xy(12, 2));
        targetFileSubPanel.add(buttonCleanTargetsFile, cc.xy(14, 2));

        return targetFileSubPanel;
    }

    private Component createShapeTypePanel() {
        // shape panel ---------------------------------------------
        this.shapePanel = new JPanel();
        this.shapePanel.setBorder(ViewUtils.createThinPanelBorder(this
                .getFont(), "Shape"));
        this.shapePanel.setLayout(new FormLayout(
                "5dlu, pref, 5dlu", "pref, 4dlu, pref, 4dlu, pref"));

        // All three radios share the geomSearchingShape value; each one is selected when that
        // value equals its own shape type.
        this.shapeCircle = ComponentFactory.createRadioButton(this
                .getAttributeValue("geomSearchingShape"),
                SearchingShapeType.CIRCLE.getType(), "Circle");
        this.shapeBox = ComponentFactory.createRadioButton(this
                .getAttributeValue("geomSearchingShape"),
                SearchingShapeType.BOX.getType(), "Box");

        this.shapePolygon = ComponentFactory.createRadioButton(this
                .getAttributeValue("geomSearchingShape"),
                SearchingShapeType.POLYGON.getType(), "Polygon");

        this.shapePanel.add(this.shapeCircle, cc.xy(2, 1));
        this.shapePanel.add(this.shapeBox, cc.xy(2, 3));
        // Polygon is shown but disabled from the start, and enableCoordinatesSubpanel disables it
        // again after each enable.
        shapePolygon.setEnabled(false);
        this.shapePanel.add(this.shapePolygon, cc.xy(2, 5));

        return this.shapePanel;
    }

    private Component createShapeParamsPanel() {
        // Row 1 holds the four coordinate-system radios in columns 2, 4, 6 and 8; row 3 holds the
        // coordinates slot.
        FormLayout layoutPanel = new FormLayout(
                "2dlu, left:pref, max(pref;2dlu):grow, left:pref, max(pref;2dlu):grow, left:pref, max(pref;2dlu):grow,  left:pref, 2dlu",
                "pref:grow, 5dlu, pref:grow");

        // the panel holding the coordinate system radios and, below them,
        // the shape coordinates
        this.shapeParametersPanel = new JPanel(layoutPanel);
        // the panel showing either the circle or the box coordinates, in
        // the last row
        this.dynamicCoordinatesPanel = new JPanel();

        // the "resolve name" radio
        this.targetNameCoordinates = ComponentFactory.createRadioButton(
                getAttributeValue("coordinates"),
                CoordinatesType.TARGET_NAME_TO_RESOLVE.getType(),
                "Resolve Name");

        // the EQUATORIAL coordinates
        JRadioButton equatorialCoordinates = ComponentFactory
                .createRadioButton(getAttributeValue("coordinates"),
                        CoordinatesType.EQUATORIAL.getType(), "Equatorial");
        // the GALACTIC coordinates
        JRadioButton galacticCoordinates = ComponentFactory.createRadioButton(
                getAttributeValue("coordinates"),
                CoordinatesType.GALACTIC.getType(), "Galactic");
        // the ECLIPTIC coordinates
        JRadioButton eclipticCoordinates = ComponentFactory.createRadioButton(
                getAttributeValue("coordinates"),
                CoordinatesType.ECLIPTIC.getType(), "Ecliptic");

        // populate the shape parameters panel
        shapeParametersPanel.add(this.targetNameCoordinates, cc.xy(2, 1));
        // Like the Resolve Name radio, these three bind to the single coordinates property, so
        // exactly one system is chosen at a time.
        shapeParametersPanel.add(equatorialCoordinates, cc.xy(4, 1));
        shapeParametersPanel.add(galacticCoordinates, cc.xy(6, 1));
        shapeParametersPanel.add(eclipticCoordinates, cc.xy(8, 1));

        // init the circle and box subpanels; they are attached as child
        // views later
        this.circleCoordinates = new CircleView(
                (UIExsa) getMainObject(), getCastedModel()
                        .getShapeModelAssociated(SearchingShapeType.CIRCLE));
        // Each subview gets the shape model that GeometryModel associates with its shape type, so
        // its fields edit that model and not the geometry model directly.
        this.boxCoordinates = new BoxView(
                (UIExsa)getMainObject(), getCastedModel()
                        .getShapeModelAssociated(SearchingShapeType.BOX));

        this.dynamicCoordinatesPanel.setLayout(new FormLayout(
                "default:grow", "pref"));
        // show the circle coordinates subpanel by default
        this.dynamicCoordinatesPanel.add(this.circleCoordinates, cc.xy(1, 1));

        // Spans columns 2 to 8, so the circle or box view lines up under all four coordinate
        // radios.
        shapeParametersPanel.add(this.dynamicCoordinatesPanel, cc.xywh(2, 3, 7,
                1));

        return shapeParametersPanel;
    }

    /**
     * Validation messages keyed with the formatted Radius property name are shown on the radius
     * field.
     */
    public void initComponentAnnotations() {
        // error messages
        ValidationComponentUtils.setMessageKey(this.radius, GeometryModel
                .formatPropertyName("Radius"));
    }

    public void reset() {
    }

    /**
     * Only the first message goes to the status bar; a single space is sent when there are no
     * errors, replacing any earlier text.
     */
    public void updateValidationDisplay(ValidationResult result) {
        // obtain the first error message
        String resultInfo = result.hasErrors() ? ((ValidationMessage) result.getMessages()
                .get(0)).formattedText()
                : " ";
        // display it in the status bar
        ((UIExsa) this.getMainObject()).getCastedStatusBar()
                .updateErrorMsg(resultInfo);

        // Colours the background of every component in this view's tree that has a message key, by
        // the severity of its message in the result.
        ValidationComponentUtils.updateComponentTreeSeverityBackground(this,
                result);
    }

    /**
     * Clearing the slot first keeps it at one child; the model's isCircle decides which view goes
     * back in.
     */
    private void updateShapePanel() {
        this.dynamicCoordinatesPanel.removeAll();

        if (getCastedModel().isCircle())
            this.dynamicCoordinatesPanel.add(this.circleCoordinates, cc
                    .xy(1, 1));
        else
            this.dynamicCoordinatesPanel.add(this.boxCoordinates, cc.xy(1, 1));

        // Revalidation is needed so the layout picks up the swapped child.
        this.dynamicCoordinatesPanel.revalidate();
    }

    @Override
    public GeometryModel getCastedModel() {
        // Unchecked cast; it relies on the constructor having been given a GeometryModel.
        return (GeometryModel) this.getModel();
    }

    public void update(Observable subject) {
        // Notifications from any subject other than a SearchView are ignored.
        if (!(subject instanceof SearchView)) {
            return;
        }
        SearchView view = (SearchView) subject;
        
        // The operator combo is visible only while the search view's product type is an image.
        this.comboGeometryOperator.setVisible(
                view.getCastedModel().isProductTypeAnImage());
    }
    
    public void chooseTargetsFile(ActionEvent e) {
        if (this.fileChooser == null) {
            this.fileChooser = new JFileChooser();
        }

        int option = this.fileChooser.showOpenDialog(this);

        // Chooser is created lazily and reused, so it keeps its current directory and selection
        // between calls. Only an approved choice with a selected file is taken.
        if (option == JFileChooser.APPROVE_OPTION && this.fileChooser.getSelectedFile() != null) {
            this.targetsFile.setText(this.fileChooser.getSelectedFile()
                    .getAbsolutePath());
            // A chosen targets file replaces manual coordinates, so disabling also resets the
            // coordinate fields in the model.
            this.enableCoordinatesSubpanel(false);
        }
    }

    /**
     * Clears the target-file part of the model and makes the shape and coordinate inputs usable
     * again.
     */
    public void cleanTargetsFileSubpanel(ActionEvent e) {
        ((GeometryModel) this.getModel()).resetTargetsFileSubComponent();
        this.enableCoordinatesSubpanel(true);
    }

    /**
     * Enables or disables the shape and coordinates subpanels; disabling
     * also resets the coordinates in the model.
     * 
     * @param enable
     */
    public void enableCoordinatesSubpanel(boolean enable) {
        // Only disabling resets the model; enabling leaves the current coordinates untouched.
        if (!enable) {
            getCastedModel().resetCoordinatesSubPanel();
        }
        // This enables or disables every child, including Polygon and Box, so those two are set
        // again afterwards.
        ExsaViewUtils.enableChildrenContainer(this.shapePanel, enable);
        ExsaViewUtils.enableChildrenContainer(this.shapeParametersPanel,
                enable);

        // polygon is not supported, keep it disabled
        this.shapePolygon.setEnabled(false);

        // This applies the same rule as the coordinates listener: Box is enabled only while the
        // coordinates are not a name to resolve.
        this.shapeBox
                .setEnabled(!getCastedModel().isTargetNameToResolve());
    }
}
