/*
 * Holds the state of a geometry search form as bound properties, each setter firing a property
 * change with the old and new value so bound views stay in step. The selected searching shape
 * string is the key into a map of per-shape sub-models (circle and box) built by the constructor,
 * and that sub-model plus the operator string are turned into a GeometricalCondition. A separate
 * group of targets-file path, radius and radius unit drives a line-by-line parse of the file into
 * query target items. reset puts back the circle shape, the target-name coordinates mode, the
 * contains operator, fresh shape sub-models and the default targets-file radius.
 */
package esac.archive.exsa.cl.ui.model.geometry;

import com.jgoodies.validation.ValidationResult;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.InvalidFormatException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.ValidationException;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.GeometryUtils;
import esac.archive.exsa.cl.ui.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.model.AbstractSearchModel;
import esac.archive.absi.interfaces.ifcs.model.querytarget.QueryTargetItem;
import esac.archive.absi.modules.common.querybean.geometry.Angle;
import esac.archive.absi.modules.common.querybean.geometry.EquatorialCoordinates;
import esac.archive.absi.modules.common.querybean.geometry.GeometricalCondition;
import esac.archive.absi.modules.common.querybean.geometry.GeometricalOperator;
import esac.archive.absi.modules.common.querybean.geometry.IShape;
import esac.archive.exsa.cl.ui.helper.Constants;
import esac.archive.exsa.cl.ui.helper.ExsaUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The main geometry model class
 * 
 */

public class GeometryModel extends AbstractSearchModel {

    private static final long   serialVersionUID              = 3040035363678377319L;


    /**
     * Property keys fired by the matching setters; a listener registered under one of these names
     * sees only changes made through that setter, not direct field writes.
     */
    public static final String GEOM_SEARCHING_SHAPE                = "geomSearchingShape";     
    public static final String COORDINATES                         = "coordinates";

    public static final String TARGETS_FILE                        = "targetsFile";
    public static final String RADIUS_TARGETS_FILE                 = "radiusTargetsFile";
    public static final String RADIUS_UNIT_TARGETS_FILE            = "radiusUnitTargetsFile";

    public static final String COORDINATES_VALIDATION_STATE        = "coordinatesState";

    /**
     * The combo lists contains first, matching the default that resetCoordinatesSubPanel sets.
     */
    public static final String GEOMETRY_OPERATOR_OVERLAPS          = "Overlaps";
	public static final String GEOMETRY_OPERATOR_CONTAINS          = "Contains";
    public static final String[] GEOMETRY_OPERATOR_COMBO             = {GEOMETRY_OPERATOR_CONTAINS,GEOMETRY_OPERATOR_OVERLAPS};
    public static final String GEOMETRY_OPERATOR                   = "geometryOperator";


    public static final String                                VALIDATION_RESULT                  = "validationResult";

    public static final String                                VALIDATION_STATE                   = "state";


    /**
     * Prefix joined by formatPropertyName, so RADIUS_PROP becomes "Geometry.Radius".
     */
    public static final String                                ERROR_PREFIX                       = "Geometry";
    public static final String                                COORDINATES_PROP                   = "Coordinates";
    public static final String                                RADIUS_PROP                        = "Radius";



    /**
     * Shape type string, used both by isCircle and as the lookup key into shapeModelMap.
     */
    private String                                            geomSearchingShape;

    

    /**
     * Holds a CoordinatesType type string; only the target-name value is tested for by
     * isTargetNameToResolve, getTargetToResolve and getResolver.
     */
    private String                                            coordinates;
    private ValidationState                                   coordinatesState;

    private String                                            geometryOperator;
   

    /**
     * File path read by getTargetsList; null or empty means no targets and an empty list.
     */
    private String                                            targetsFile;                
    /**
     * Kept as a string and only turned into a number inside getDefaultRadiusTargetsFile, so text
     * that is not a number fails there with a NumberFormatException, not when set.
     */
    private String                                            radiusTargetsFile;
    private String                                            radiusUnitTargetsFile;



    private ValidationState                                   state;
    private ValidationResult                                  validationResult;
   

    /**
     * Raw map from shape type string to its sub-model; values are read back with casts to
     * AbstractShapeModel, CircleModel or BoxModel.
     */
    private Map                                               shapeModelMap;                
    


    /**
     * the constructor
     */
    public GeometryModel() {
        super();
        // The map must exist before any reset or condition building, since
        // resetCoordinatesSubPanel iterates it without a null check.
        createShapeModelMap();
    }





   /**
     * method getGeomSearchingShape
     *
     * @return geomSearchingShape
     */
    public String getGeomSearchingShape()
    {
        return this.geomSearchingShape;
    }


    /**
     * method setGeomSearchingShape
     *
     * @param geomSearchingShapeArg
     */
    public void setGeomSearchingShape(
                            String geomSearchingShapeArg)
    {
        // The old value is read before the assignment so the fired event carries both values;
        // listeners are not notified again if old and new are equal, per the bean property change
        // rules.
        String old = this.getGeomSearchingShape();
        this.geomSearchingShape = geomSearchingShapeArg;
        this.firePropertyChange(GEOM_SEARCHING_SHAPE, old, geomSearchingShapeArg);
    }


    /**
     * method getCoordinates
     *
     * @return coordinates
     */
    public String getCoordinates()
    {
        return this.coordinates;
    }


    /**
     * method setCoordinates
     *
     * @param coordinatesArg
     */
    public void setCoordinates(
			      String coordinatesArg)
    {
    	String old = this.getCoordinates();
        this.coordinates = coordinatesArg;
        this.firePropertyChange(COORDINATES, old, coordinatesArg);
    }




	/**
     * method getGeometryOperator
     *
     * @return geometryOperator
     */
    public String getGeometryOperator()
    {
        return this.geometryOperator;
    }


    /**
     * method setGeometryOperator
     *
     * @param geometryOperatorArg
     */
    public void setGeometryOperator(
			      String geometryOperatorArg)
    {
    	String old = this.getGeometryOperator();
        this.geometryOperator = geometryOperatorArg;
        this.firePropertyChange(GEOMETRY_OPERATOR, old, geometryOperatorArg);
    }
    
    

    
    
    /**
     * method getTargetsFile
     *
     * @return targetsFile
     */
    public String getTargetsFile()
    {
        return this.targetsFile;
    }


    /**
     * method setTargetsFile
     *
     * @param targetsFileArg
     */
    public void setTargetsFile(
			      String targetsFileArg)
    {
    	String old = this.getTargetsFile();
        this.targetsFile = targetsFileArg;
        this.firePropertyChange(TARGETS_FILE, old, targetsFileArg);
    }



    /**
     * method getRadiusTargetsFile
     *
     * @return radiusTargetsFile
     */
    public String getRadiusTargetsFile()
    {
        return this.radiusTargetsFile;
    }


    /**
     * method setRadiusTargetsFile
     *
     * @param radiusTargetsFileArg
     */
    public void setRadiusTargetsFile(
			      String radiusTargetsFileArg)
    {
    	String old = this.getRadiusTargetsFile();
        this.radiusTargetsFile = radiusTargetsFileArg;
        this.firePropertyChange(RADIUS_TARGETS_FILE, old, radiusTargetsFileArg);
    }



    /**
     * method getRadiusUnitTargetsFile
     *
     * @return radiusUnitTargetsFile
     */
    public String getRadiusUnitTargetsFile()
    {
        return this.radiusUnitTargetsFile;
    }


    /**
     * method setRadiusUnitTargetsFile
     *
     * @param radiusUnitTargetsFileArg
     */
    public void setRadiusUnitTargetsFile(
			      String radiusUnitTargetsFileArg)
    {
    	String old = this.getRadiusUnitTargetsFile();
        this.radiusUnitTargetsFile = radiusUnitTargetsFileArg;
        this.firePropertyChange(RADIUS_UNIT_TARGETS_FILE, old, radiusUnitTargetsFileArg);
    }


    
    /**
     * getCoordinatesPanelModel
     * 
     * @return coordinatesPanelModel
     */
    public AbstractShapeModel getCoordinatesPanelModel() {
        // Null when there is no map or no shape is selected; an unknown shape string also yields
        // null from the lookup.
        return shapeModelMap != null 
               && !Utils.isEmpty(getGeomSearchingShape())
             ? (AbstractShapeModel)shapeModelMap.get(getGeomSearchingShape())
             : null;
    }


    /**
     * method getCoordinatesState
     *
     * @return coordinatesState
     */
    public ValidationState getCoordinatesState()
    {
        return this.coordinatesState;
    }


    /**
     * method setCoordinatesState
     *
     * @param coordinatesState
     */
    public void setCoordinatesState(
			           ValidationState coordinatesState)
    {
    	ValidationState old = this.getCoordinatesState();
        this.coordinatesState = coordinatesState;
        this.firePropertyChange(COORDINATES_VALIDATION_STATE, old, coordinatesState);
    }



    /**
     * method getState
     *
     * @return state
     */
    public ValidationState getState()
    {
        return this.state;
    }


    /**
     * method setState
     *
     * @param state
     */
    public void setState(
			           ValidationState state)
    {
    	ValidationState old = this.getState();
        this.state = state;
        this.firePropertyChange(VALIDATION_STATE, old, state);
    }


    /**
     * getValidationResult
     * 
     * @return validationResult
     */
    public ValidationResult getValidationResult() {
        return validationResult;
    }


    
    /**
     * setValidationResult
     * 
     * @param validationResultArg
     *            the validationResult to set
     */
    public void setValidationResult(ValidationResult validationResultArg) {
        ValidationResult old = getValidationResult();
        this.validationResult = validationResultArg;
        this.firePropertyChange(VALIDATION_RESULT, old, validationResultArg);
    }
    
    


    /**
     * method reset
     *
     * 
     */
    public void reset(){
        // The coordinates sub-panel and the targets-file fields are reset independently, so the
        // order of these two calls does not affect the result.
        resetCoordinatesSubPanel();
        resetTargetsFileSubComponent();
    }


    public void resetCoordinatesSubPanel () {
        resetGeomSearchingShape();
        // Defaults to the target-name-to-resolve mode, so after reset getTargetToResolve reads
        // from the circle sub-model.
        setCoordinates(CoordinatesType.TARGET_NAME_TO_RESOLVE.getType());
        Iterator it = shapeModelMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            // The map is raw, so values are checked before the cast and any entry that is not a
            // shape model is skipped rather than failing.
            if (!(entry.getValue() instanceof AbstractShapeModel)) {
                continue;
            }
            ((AbstractShapeModel) entry.getValue()).reset();
        }
        // Contains is the default; createGeometricalCondition also falls back to CONTAINS for any
        // value it does not recognise as overlaps.
        setGeometryOperator(GEOMETRY_OPERATOR_CONTAINS);
    
    }



    public void resetTargetsFileSubComponent () {
        setTargetsFile (null);    
        // Radius and unit defaults come from Constants, and the radius must stay parseable as a
        // double for getTargetsList to work.
        setRadiusTargetsFile (Constants.DEFAULT_RADIUS_VALUE);
        setRadiusUnitTargetsFile (Constants.DEFAULT_RADIUS_UNIT);
    }


    public void resetGeomSearchingShape () {
        setGeomSearchingShape (SearchingShapeType.CIRCLE.getType());
    }




    

    public GeometricalCondition createGeometricalCondition()  {

        IShape leftOperand = null;

        // Every shape other than circle takes the box branch, and the sub-model is cast to the
        // class its map entry was created with.
        if( isCircle()  ) {
            leftOperand =  ((CircleModel)getCoordinatesPanelModel()).createCircleCondition() ;
        } else {
            leftOperand =  ((BoxModel)getCoordinatesPanelModel()).createBoxCondition () ;
        }

        // A shape sub-model may give no shape, in which case no condition is built and the caller
        // receives null.
        if( leftOperand==null ) {
            return null;
        }

        GeometricalCondition  condition = new GeometricalCondition ();
        condition.setLeftOperand(leftOperand);
        // OVERLAPS is chosen only when the stored string matches the OVERLAPS operator id ignoring
        // case; null or any other value gives CONTAINS.
        GeometricalOperator operator = GeometricalOperator.OVERLAPS.getOperatorId().equalsIgnoreCase(getGeometryOperator()) ?
                                                          GeometricalOperator.OVERLAPS : GeometricalOperator.CONTAINS;
        condition.setOperator(operator);

        return condition;
    }



    /**
     * Reads the targets file line by line, turning each non-empty line into a target item whose
     * default radius comes from the radius and unit fields.
     */
    public List getTargetsList () throws ValidationException {
        String currentLine=null;
        List result = new ArrayList ();
        // Without a path no file is opened and an empty list is returned, not null.
        if (Utils.isEmpty(getTargetsFile())) {
            return result;
        }        
        // The reader is opened in try-with-resources, so it is closed on normal end, on a parse
        // failure and on an IOException.
        try (BufferedReader filein = new BufferedReader(new FileReader (getTargetsFile()))) {

            //now we read it
            while ( (currentLine=filein.readLine())!=null ) {   
                // Lines that Utils.isEmpty treats as empty are skipped, so blank separator lines
                // do not raise a format error.
                if (Utils.isEmpty(currentLine)) {
                    continue;
                }          
                try {
                    // The default radius is rebuilt from the string fields for each line, so a bad
                    // radius value fails on the first non-empty line.
                    QueryTargetItem targetItem  = GeometryUtils.parseTargetLineToEqCoordinates (currentLine, getDefaultRadiusTargetsFile());
                    ExsaUtils.getLogger ().info("Target " + currentLine + " parsed: " + targetItem);
                    result.add(targetItem);
                } catch (InvalidFormatException e) {
                    // The first line that cannot be parsed stops the whole read; items parsed
                    // before it are dropped and the message key gets the bad line as its argument.
                    throw new ValidationException("targetsfile.format.invalid", new Object[]{currentLine});
                }
            }
        } catch (IOException e) {
            // currentLine is the last line read, or null if opening the file failed before any
            // line was read.
            ExsaUtils.getLogger ().error("Error processing the targets file: " +currentLine);
            ExsaUtils.getLogger ().debug(ExsaUtils.getPathMethod("getTargetsList",GeometryModel.class), e);
            throw new ValidationException("targetsfile.format.invalid", new Object[]{currentLine});
        } 
        return result;
    }



    /**
     * Returns the circle sub-model's center name only in target-name mode; any other coordinates
     * mode gives null.
     */
    public String getTargetToResolve() {

        if( CoordinatesType.TARGET_NAME_TO_RESOLVE.getType().equals(getCoordinates()) )  {
			return ((CircleModel)getCoordinatesPanelModel()).getCenterName();
        }
        return null;
    }


    /**
     * Same mode test as getTargetToResolve, returning the resolver held by the circle sub-model
     * instead of the name.
     */
    public String getResolver() {

        if( CoordinatesType.TARGET_NAME_TO_RESOLVE.getType().equals(getCoordinates()) )  {
			return ((CircleModel)getCoordinatesPanelModel()).getResolver();
        }
        return null;
    }





    /**
     * Passes resolved coordinates to the current shape sub-model, which is cast to CircleModel.
     */
    public void updateTargetNameToResolveCoordinates (EquatorialCoordinates coordinates) {
        ((CircleModel)getCoordinatesPanelModel()).updateTargetNameToResolveCoordinates(coordinates);
    }



    private Angle getDefaultRadiusTargetsFile () {
        // Example: radius "10" with its unit string gives an Angle built from 10.0 and that unit.
        return GeometryUtils.createAngleObject (new Double(getRadiusTargetsFile()).doubleValue(),getRadiusUnitTargetsFile());
    }




    /**
     * Format the property name with the error prefix
     * @param property : property name
     * @return Formated property name
     */
    public static String formatPropertyName(String property){
        // Example: formatPropertyName(COORDINATES_PROP) gives "Geometry.Coordinates".
        return ERROR_PREFIX + "." + property;
    }

    
    /**
     * createFilterMap
     * 
     * @see esac.archive.absi.interfaces.cl.uiskeleton.model.AbstractSearchModel#createFilterMap()
     */
    public void createFilterMap() { }



    /**
     * getShapeModelAssociated
     * 
     * @param currentSearchingShape selected searching shape
     * 
     * @return shapeModel
     */
    public AbstractSearchModel getShapeModelAssociated(SearchingShapeType currentSearchingShape) {
        // Looks up by the enum's type string, the same key createShapeModelMap used; a null shape
        // gives null.
        return shapeModelMap != null && !Utils.isEmpty(currentSearchingShape)
        ? (AbstractSearchModel)shapeModelMap.get(currentSearchingShape.getType())
        : null;
    }


    /**
     * createShapeModelMap
     * 
     * Creates one shape model per searching shape type
     */
    public void createShapeModelMap() {
        // Builds a new map each call, so calling it again replaces both sub-models and drops
        // whatever they held.
        shapeModelMap = new HashMap();
        shapeModelMap.put (SearchingShapeType.CIRCLE.getType(), new CircleModel());
        shapeModelMap.put (SearchingShapeType.BOX.getType(), new BoxModel());
    }



    public boolean isCircle () {
        // The constant is compared first, so a null shape gives false rather than an exception.
        return SearchingShapeType.CIRCLE.getType().equals(getGeomSearchingShape());
    }


    public boolean isTargetNameToResolve () {
        // A null coordinates value gives false, as the constant is the receiver of equals.
        return CoordinatesType.TARGET_NAME_TO_RESOLVE.getType().equals(getCoordinates());
    }

}
