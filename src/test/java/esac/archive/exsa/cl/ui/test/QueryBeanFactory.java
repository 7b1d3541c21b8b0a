/*
 * Builds ready-made QueryBean fixtures over the EXSA model for tests, plus a list of query
 * targets. Each QueryBean method starts from a new QueryBean and selects one entity: observation,
 * exposure or product. Most methods then add a search filter, which is a single Comparison, a
 * Conjunction of conditions, or a GeometricalCondition. All but the empty-result method set a
 * single OrderBy. Every QueryBean method then attaches the shared PAGINATION object, so all
 * fixtures paginate the same way. createTargetList stands apart: it returns a raw List of
 * coordinate targets and named targets instead of a QueryBean.
 */
package esac.archive.exsa.cl.ui.test;

import esac.archive.absi.interfaces.common.umlmodel.LiteralType;
import esac.archive.absi.interfaces.ifcs.model.querytarget.QueryTargetCoordinatesItem;
import esac.archive.absi.interfaces.ifcs.model.querytarget.QueryTargetNameItem;
import esac.archive.absi.modules.common.querybean.AttributeItem;
import esac.archive.absi.modules.common.querybean.Comparison;
import esac.archive.absi.modules.common.querybean.ComparisonType;
import esac.archive.absi.modules.common.querybean.Condition;
import esac.archive.absi.modules.common.querybean.Conjunction;
import esac.archive.absi.modules.common.querybean.EntityItem;
import esac.archive.absi.modules.common.querybean.LiteralItem;
import esac.archive.absi.modules.common.querybean.OrderBy;
import esac.archive.absi.modules.common.querybean.PaginationQB;
import esac.archive.absi.modules.common.querybean.QueryBean;
import esac.archive.absi.modules.common.querybean.SelectionItem;
import esac.archive.absi.modules.common.querybean.geometry.Angle;
import esac.archive.absi.modules.common.querybean.geometry.AngleUnit;
import esac.archive.absi.modules.common.querybean.geometry.Box;
import esac.archive.absi.modules.common.querybean.geometry.Circle;
import esac.archive.absi.modules.common.querybean.geometry.EclipticCoordinates;
import esac.archive.absi.modules.common.querybean.geometry.EquatorialCoordinates;
import esac.archive.absi.modules.common.querybean.geometry.GalacticCoordinates;
import esac.archive.absi.modules.common.querybean.geometry.GeometricalCondition;
import esac.archive.absi.modules.common.querybean.geometry.GeometricalOperator;
import esac.archive.exsa.common.umlmodel.EXSAModel;

public class QueryBeanFactory {

	/**
	 * The same PaginationQB instance is passed to the setter of every bean built here, so changing
	 * this object or reassigning the field alters the pagination of beans built afterwards. Its
	 * constructor gets the values 1 and 50.
	 */
	public static PaginationQB PAGINATION= new PaginationQB(new Integer(1),new Integer(50));;

	/**
	 * Selects observations whose OBSERVATION_OID equals 8888, with no ordering. The result is
	 * empty only as long as no observation in the data has that OID. Unlike most filters here, the
	 * Comparison uses the four-argument constructor, with Boolean.FALSE as its last argument.
	 */
	public static QueryBean createEmptyResultObservationsQueryBean(){
		QueryBean qb = new QueryBean();

		SelectionItem si[] = new SelectionItem[1];
		si[0] = new EntityItem(EXSAModel.getInstance().OBSERVATION);
		qb.setSelectionItems( si );

		// The literal is kept as the text "8888" and tagged INTEGER. Turning that text into a
		// number is left to whatever consumes the bean.
		LiteralItem li = new LiteralItem("8888", LiteralType.INTEGER);
		Comparison c = new Comparison( ComparisonType.EQ,
				new AttributeItem(EXSAModel.getInstance().OBSERVATION.OBSERVATION_OID),
				li  ,
				Boolean.FALSE );
		qb.setSearchFilter(c);



		qb.setPaginationQB(PAGINATION);

		return qb;
	}


	
	
	
	/**
	 * Selects every observation with no filter, sorted by START_DATE with the OrderBy flag TRUE.
	 * The Desc variant below is identical apart from passing FALSE as that flag.
	 */
	public static QueryBean createAllObservationsQueryBean(){
		QueryBean qb = new QueryBean();

		SelectionItem si[] = new SelectionItem[1];
		si[0] = new EntityItem(EXSAModel.getInstance().OBSERVATION);
		qb.setSelectionItems( si );

		//ANY ORDERING
		OrderBy ob1 = new OrderBy( new AttributeItem( EXSAModel.getInstance().OBSERVATION.START_DATE), Boolean.TRUE);
		OrderBy ob[] = new OrderBy[1];
		ob[0] = ob1;
		qb.setOrderByList(ob);

		qb.setPaginationQB(PAGINATION);

		return qb;
	}

	/**
	 * Same selection as createAllObservationsQueryBean, but the OrderBy flag is FALSE, which the
	 * method name marks as descending order.
	 */
	public static QueryBean createAllObservationsDescOrderQueryBean(){
		QueryBean qb = new QueryBean();

		SelectionItem si[] = new SelectionItem[1];
		si[0] = new EntityItem(EXSAModel.getInstance().OBSERVATION);
		qb.setSelectionItems( si );

		//ANY ORDERING
		OrderBy ob1 = new OrderBy( new AttributeItem( EXSAModel.getInstance().OBSERVATION.START_DATE), Boolean.FALSE);
		OrderBy ob[] = new OrderBy[1];
		ob[0] = ob1;
		qb.setOrderByList(ob);

		qb.setPaginationQB(PAGINATION);

		return qb;
	}


	/**
	 * Selects every exposure with no filter, ordered by EXPOSURE.START_DATE with the flag TRUE. It
	 * is the exposure counterpart of the observation method above.
	 */
	public static QueryBean createAllExposuresQueryBean(){
		QueryBean qb = new QueryBean();

		SelectionItem si[] = new SelectionItem[1];
		si[0] = new EntityItem(EXSAModel.getInstance().EXPOSURE);
		qb.setSelectionItems( si );

		//ANY ORDERING
		OrderBy ob1 = new OrderBy( new AttributeItem( EXSAModel.getInstance().EXPOSURE.START_DATE), Boolean.TRUE);
		OrderBy ob[] = new OrderBy[1];
		ob[0] = ob1;
		qb.setOrderByList(ob);

		qb.setPaginationQB(PAGINATION);

		return qb;
	}

	/**
	 * Identical to createAllExposuresQueryBean except that the OrderBy flag is FALSE.
	 */
	public static QueryBean createAllExposuresDescOrderQueryBean(){
		QueryBean qb = new QueryBean();

		SelectionItem si[] = new SelectionItem[1];
		si[0] = new EntityItem(EXSAModel.getInstance().EXPOSURE);
		qb.setSelectionItems( si );

		//ANY ORDERING
		OrderBy ob1 = new OrderBy( new AttributeItem( EXSAModel.getInstance().EXPOSURE.START_DATE), Boolean.FALSE);
		OrderBy ob[] = new OrderBy[1];
		ob[0] = ob1;
		qb.setOrderByList(ob);

		qb.setPaginationQB(PAGINATION);

		return qb;
	}

	/**
	 * Selects every product with no filter. Unlike the observation and exposure methods, it sorts
	 * on PRODUCT.DESCRIPTION rather than a start date, with the flag TRUE.
	 */
	public static QueryBean createAllProductsQueryBean(){
		QueryBean qb = new QueryBean();

		SelectionItem si[] = new SelectionItem[1];
		si[0] = new EntityItem(EXSAModel.getInstance().PRODUCT);
		qb.setSelectionItems( si );

		//ANY ORDERING
		OrderBy ob1 = new OrderBy( new AttributeItem( EXSAModel.getInstance().PRODUCT.DESCRIPTION), Boolean.TRUE);
		OrderBy ob[] = new OrderBy[1];
		ob[0] = ob1;
		qb.setOrderByList(ob);

		qb.setPaginationQB(PAGINATION);

		return qb;
	}

	/**
	 * Identical to createAllProductsQueryBean except that the OrderBy flag is FALSE.
	 */
	public static QueryBean createAllProductsDescOrderQueryBean(){
		QueryBean qb = new QueryBean();

		SelectionItem si[] = new SelectionItem[1];
		si[0] = new EntityItem(EXSAModel.getInstance().PRODUCT);
		qb.setSelectionItems( si );

		//ANY ORDERING
		OrderBy ob1 = new OrderBy( new AttributeItem( EXSAModel.getInstance().PRODUCT.DESCRIPTION), Boolean.FALSE);
		OrderBy ob[] = new OrderBy[1];
		ob[0] = ob1;
		qb.setOrderByList(ob);

		qb.setPaginationQB(PAGINATION);

		return qb;
	}


	
	
	
	
	
	
	
	/**
	 * Selects exposures but filters on an observation attribute, SEQUENCE_NUMBER equal to 1.
	 * Relating exposures to their observation is left to whatever translates the bean. Results are
	 * ordered by EXPOSURE_OID with the flag TRUE.
	 */
	public static QueryBean createExposuresPerObservationQueryBean(){
		QueryBean qb = new QueryBean();

		SelectionItem si[] = new SelectionItem[1];
		si[0] = new EntityItem(EXSAModel.getInstance().EXPOSURE);
		qb.setSelectionItems( si );

		Comparison c = new Comparison( ComparisonType.EQ , 
				new AttributeItem(EXSAModel.getInstance().OBSERVATION.SEQUENCE_NUMBER ),
				new LiteralItem( "1", LiteralType.INTEGER),
				Boolean.FALSE );
		qb.setSearchFilter(c);

		//ANY ORDERING
		OrderBy ob1 = new OrderBy( new AttributeItem( EXSAModel.getInstance().EXPOSURE.EXPOSURE_OID ), Boolean.TRUE);
		OrderBy ob[] = new OrderBy[1];
		ob[0] = ob1;
		qb.setOrderByList(ob);


		qb.setPaginationQB(PAGINATION);

		return qb;

	}

	/**
	 * Selects products that meet two conditions at once: EXPOSURE_OID equals 3378, and AVAILABLE
	 * equals the boolean literal "true". Results are sorted by PRODUCT_OID with the flag TRUE.
	 */
	public static QueryBean createProductsPerExposureQueryBean(){
		QueryBean qb = new QueryBean();

		SelectionItem si[] = new SelectionItem[1];
		si[0] = new EntityItem(EXSAModel.getInstance().PRODUCT);
		qb.setSelectionItems( si );


		// This comparison uses the four-argument constructor with FALSE, while c2 uses the
		// three-argument form. The two constructors can therefore yield different defaults for
		// that last setting.
		Comparison c1 = new Comparison( ComparisonType.EQ , 
				new AttributeItem(EXSAModel.getInstance().EXPOSURE.EXPOSURE_OID ),
				new LiteralItem( "3378", LiteralType.INTEGER),
				Boolean.FALSE );

		Comparison c2 = new Comparison( ComparisonType.EQ , 
				new AttributeItem(EXSAModel.getInstance().PRODUCT.AVAILABLE ),
				new LiteralItem( "true", LiteralType.BOOLEAN));

		// The Conjunction is the only filter set on the bean. A product must satisfy both c1 and
		// c2 to match, so dropping c2 would also return unavailable products of that exposure.
		Conjunction c = new Conjunction( new Condition[]{c1,c2} );

		qb.setSearchFilter(c);

		//ANY ORDERING
		OrderBy ob1 = new OrderBy( new AttributeItem( EXSAModel.getInstance().PRODUCT.PRODUCT_OID ), Boolean.TRUE);
		OrderBy ob[] = new OrderBy[1];
		ob[0] = ob1;
		qb.setOrderByList(ob);



		qb.setPaginationQB(PAGINATION);

		return qb;

	}

	
	
	
	
	
	
	
	
	
	
	
	
	
	
	

	/**
	 * Selects observations using five conditions joined in one Conjunction: instrument name,
	 * instrument mode, proposal type, an upper bound on END_DATE and a lower bound on START_DATE.
	 * Every condition must hold, so removing any one of them can only widen the result.
	 */
	public static QueryBean createMultiFilterObservationsQueryBean(){
		QueryBean qb = new QueryBean();

		SelectionItem si[] = new SelectionItem[1];
		si[0] = new EntityItem(EXSAModel.getInstance().OBSERVATION);
		qb.setSelectionItems( si );

		Comparison c1 = new Comparison( ComparisonType.EQ , 
				new AttributeItem(EXSAModel.getInstance().INSTRUMENT.INSTRUMENT_NAME),
				new LiteralItem("CMA1", LiteralType.STRING) );

		Comparison c2 = new Comparison( ComparisonType.EQ , 
				new AttributeItem(EXSAModel.getInstance().INSTRUMENT.INSTRUMENT_MODE),
				new LiteralItem("Al/P", LiteralType.STRING) );

		Comparison c3 = new Comparison( ComparisonType.EQ , 
				new AttributeItem(EXSAModel.getInstance().OBSERVATION.PROPOSAL_TYPE),
				new LiteralItem("EXG", LiteralType.STRING) );

		// The date bounds are passed as text tagged DATE. Parsing that text is left to the bean's
		// consumer, so any new literal has to follow the same textual layout. LE caps the end date
		// and GE sets a floor on the start date; an observation must fall inside both to pass.
		Comparison c4 = new Comparison( ComparisonType.LE , 
				new AttributeItem(EXSAModel.getInstance().OBSERVATION.END_DATE),
				new LiteralItem("Wed Apr 16 00:00:14 CEST 1986", LiteralType.DATE) );

		Comparison c5 = new Comparison( ComparisonType.GE , 
				new AttributeItem(EXSAModel.getInstance().OBSERVATION.START_DATE ),
				new LiteralItem("Fri Apr 15 00:00:14 CEST 1983", LiteralType.DATE) );

		Conjunction c = new Conjunction( new Condition[]{c1,c2,c3,c4,c5} );

		qb.setSearchFilter(c);


		//ANY ORDERING
		OrderBy ob1 = new OrderBy( new AttributeItem( EXSAModel.getInstance().OBSERVATION.START_DATE), Boolean.TRUE);
		OrderBy ob[] = new OrderBy[1];
		ob[0] = ob1;
		qb.setOrderByList(ob);



		qb.setPaginationQB(PAGINATION);

		return qb;

	}

	/**
	 * Uses the same five conditions as the multi-filter observation method, including the
	 * observation date bounds and proposal type. It selects exposures instead, and sorts them by
	 * EXPOSURE.START_DATE.
	 */
	public static QueryBean createMultiFilterExposuresQueryBean(){
		QueryBean qb = new QueryBean();

		SelectionItem si[] = new SelectionItem[1];
		si[0] = new EntityItem(EXSAModel.getInstance().EXPOSURE);
		qb.setSelectionItems( si );

		Comparison c1 = new Comparison( ComparisonType.EQ , 
				new AttributeItem(EXSAModel.getInstance().INSTRUMENT.INSTRUMENT_NAME),
				new LiteralItem("CMA1", LiteralType.STRING) );

		Comparison c2 = new Comparison( ComparisonType.EQ , 
				new AttributeItem(EXSAModel.getInstance().INSTRUMENT.INSTRUMENT_MODE),
				new LiteralItem("Al/P", LiteralType.STRING) );

		Comparison c3 = new Comparison( ComparisonType.EQ , 
				new AttributeItem(EXSAModel.getInstance().OBSERVATION.PROPOSAL_TYPE),
				new LiteralItem("EXG", LiteralType.STRING) );

		Comparison c4 = new Comparison( ComparisonType.LE , 
				new AttributeItem(EXSAModel.getInstance().OBSERVATION.END_DATE),
				new LiteralItem("Wed Apr 16 00:00:14 CEST 1986", LiteralType.DATE) );

		Comparison c5 = new Comparison( ComparisonType.GE , 
				new AttributeItem(EXSAModel.getInstance().OBSERVATION.START_DATE ),
				new LiteralItem("Fri Apr 15 00:00:14 CEST 1983", LiteralType.DATE) );

		Conjunction c = new Conjunction( new Condition[]{c1,c2,c3,c4,c5} );

		qb.setSearchFilter(c);


		//ANY ORDERING
		OrderBy ob1 = new OrderBy( new AttributeItem( EXSAModel.getInstance().EXPOSURE.START_DATE), Boolean.TRUE);
		OrderBy ob[] = new OrderBy[1];
		ob[0] = ob1;
		qb.setOrderByList(ob);


		qb.setPaginationQB(PAGINATION);

		return qb;

	}

	/**
	 * Extends the five multi-filter conditions with a sixth, c6, which requires PRODUCT.AVAILABLE
	 * to equal "true". A product therefore has to pass all six conditions to match.
	 */
	public static QueryBean createMultiFilterProductsQueryBean(){
		QueryBean qb = new QueryBean();

		SelectionItem si[] = new SelectionItem[1];
		si[0] = new EntityItem(EXSAModel.getInstance().PRODUCT);
		qb.setSelectionItems( si );


		Comparison c1 = new Comparison( ComparisonType.EQ , 
				new AttributeItem(EXSAModel.getInstance().INSTRUMENT.INSTRUMENT_NAME),
				new LiteralItem("CMA1", LiteralType.STRING) );

		Comparison c2 = new Comparison( ComparisonType.EQ , 
				new AttributeItem(EXSAModel.getInstance().INSTRUMENT.INSTRUMENT_MODE),
				new LiteralItem("Al/P", LiteralType.STRING) );

		Comparison c3 = new Comparison( ComparisonType.EQ , 
				new AttributeItem(EXSAModel.getInstance().OBSERVATION.PROPOSAL_TYPE),
				new LiteralItem("EXG", LiteralType.STRING) );

		Comparison c4 = new Comparison( ComparisonType.LE , 
				new AttributeItem( EXSAModel.getInstance().OBSERVATION.END_DATE),
				new LiteralItem( "Wed Apr 16 00:00:14 CEST 1986", LiteralType.DATE) );

		Comparison c5 = new Comparison( ComparisonType.GE , 
				new AttributeItem( EXSAModel.getInstance().OBSERVATION.START_DATE ),
				new LiteralItem( "Fri Apr 15 00:00:14 CEST 1983", LiteralType.DATE) );

		Comparison c6 = new Comparison( ComparisonType.EQ , 
				new AttributeItem( EXSAModel.getInstance().PRODUCT.AVAILABLE ),
				new LiteralItem( "true", LiteralType.BOOLEAN) );

		// The array order follows c1 to c6. Adding a condition means both creating it and listing
		// it here; a Comparison left out of the array has no effect on the query.
		Conjunction c = new Conjunction( new Condition[]{c1,c2,c3,c4,c5,c6} );

		qb.setSearchFilter(c);


		//ANY ORDERING
		OrderBy ob1 = new OrderBy( new AttributeItem( EXSAModel.getInstance().PRODUCT.DESCRIPTION), Boolean.TRUE);
		OrderBy ob[] = new OrderBy[1];
		ob[0] = ob1;
		qb.setOrderByList(ob);


		qb.setPaginationQB(PAGINATION);

		return qb;

	}




	/**
	 * Keeps only observations whose instrument name equals "CMA1", ordered by START_DATE with the
	 * flag TRUE.
	 */
	public static QueryBean createInstrumentNameFilterObservationsQueryBean(){
		QueryBean qb = new QueryBean();

		SelectionItem si[] = new SelectionItem[1];
		si[0] = new EntityItem(EXSAModel.getInstance().OBSERVATION);
		qb.setSelectionItems( si );

		Comparison c = new Comparison( ComparisonType.EQ , 
				new AttributeItem(EXSAModel.getInstance().INSTRUMENT.INSTRUMENT_NAME),
				new LiteralItem("CMA1", LiteralType.STRING) );

		qb.setSearchFilter(c);


		//ANY ORDERING
		OrderBy ob1 = new OrderBy( new AttributeItem( EXSAModel.getInstance().OBSERVATION.START_DATE), Boolean.TRUE);
		OrderBy ob[] = new OrderBy[1];
		ob[0] = ob1;
		qb.setOrderByList(ob);


		qb.setPaginationQB(PAGINATION);

		return qb;

	}

	/**
	 * The exposure version of the name filter compares against "CMA2" rather than "CMA1". Tests
	 * that use both methods therefore exercise different instrument values.
	 */
	public static QueryBean createInstrumentNameFilterExposuresQueryBean(){
		QueryBean qb = new QueryBean();

		SelectionItem si[] = new SelectionItem[1];
		si[0] = new EntityItem(EXSAModel.getInstance().EXPOSURE);
		qb.setSelectionItems( si );

		Comparison c = new Comparison( ComparisonType.EQ , 
				new AttributeItem(EXSAModel.getInstance().INSTRUMENT.INSTRUMENT_NAME),
				new LiteralItem("CMA2", LiteralType.STRING) );

		qb.setSearchFilter(c);


		//ANY ORDERING
		OrderBy ob1 = new OrderBy( new AttributeItem( EXSAModel.getInstance().EXPOSURE.START_DATE), Boolean.TRUE);
		OrderBy ob[] = new OrderBy[1];
		ob[0] = ob1;
		qb.setOrderByList(ob);


		qb.setPaginationQB(PAGINATION);

		return qb;

	}

	/**
	 * The product version of the name filter compares against "ME" and sorts by
	 * PRODUCT.DESCRIPTION.
	 */
	public static QueryBean createInstrumentNameFilterProductsQueryBean(){
		QueryBean qb = new QueryBean();

		SelectionItem si[] = new SelectionItem[1];
		si[0] = new EntityItem(EXSAModel.getInstance().PRODUCT);
		qb.setSelectionItems( si );

		Comparison c = new Comparison( ComparisonType.EQ , 
				new AttributeItem(EXSAModel.getInstance().INSTRUMENT.INSTRUMENT_NAME),
				new LiteralItem("ME", LiteralType.STRING) );

		qb.setSearchFilter(c);


		//ANY ORDERING
		OrderBy ob1 = new OrderBy( new AttributeItem( EXSAModel.getInstance().PRODUCT.DESCRIPTION), Boolean.TRUE);
		OrderBy ob[] = new OrderBy[1];
		ob[0] = ob1;
		qb.setOrderByList(ob);


		qb.setPaginationQB(PAGINATION);

		return qb;

	}




	
	
	
	/**
	 * Selects observations using a circle in equatorial coordinates with a 4-degree radius, linked
	 * to the OBSERVATION entity through CONTAINS. The first angle is given in hours and the second
	 * in degrees. At 15 degrees per hour, 19.5 hours equals 292.5 degrees.
	 */
	public static QueryBean createEquatorialCircleQueryBean() {
		QueryBean qb = new QueryBean();

		SelectionItem si[] = new SelectionItem[1];
		si[0] = new EntityItem(EXSAModel.getInstance().OBSERVATION);
		qb.setSelectionItems( si );


		EquatorialCoordinates cc= new EquatorialCoordinates(new Angle(19.5,AngleUnit.HOURS ), new Angle(35.90,AngleUnit.DEGREES) );
		Circle circle = new Circle(cc,new Angle(4.0, AngleUnit.DEGREES));
		GeometricalCondition gc = new GeometricalCondition( circle, GeometricalOperator.CONTAINS,new EntityItem(EXSAModel.getInstance().OBSERVATION));
				qb.setSearchFilter(gc);


		//ANY ORDERING
		OrderBy ob1 = new OrderBy( new AttributeItem( EXSAModel.getInstance().OBSERVATION.START_DATE), Boolean.TRUE);
		OrderBy ob[] = new OrderBy[1];
		ob[0] = ob1;
		qb.setOrderByList(ob);



		qb.setPaginationQB(PAGINATION);

		return qb;

	}


	
	/**
	 * Selects exposures using a circle in galactic coordinates. Both angles and the 1-degree
	 * radius are in degrees. The CONTAINS operand is the EXPOSURE entity, matching the selected
	 * entity.
	 */
	public static QueryBean createGalacticCircleQueryBean() {
		QueryBean qb = new QueryBean();

		SelectionItem si[] = new SelectionItem[1];
		si[0] = new EntityItem(EXSAModel.getInstance().EXPOSURE);
		qb.setSelectionItems( si );


		//in degrees!
		GalacticCoordinates cc= new GalacticCoordinates(new Angle(64.05,AngleUnit.DEGREES ), new Angle(85.20,AngleUnit.DEGREES) );
		Circle circle = new Circle(cc,new Angle(1.0, AngleUnit.DEGREES));
		GeometricalCondition gc = new GeometricalCondition( circle, GeometricalOperator.CONTAINS,new EntityItem(EXSAModel.getInstance().EXPOSURE));
		qb.setSearchFilter(gc);


		//ANY ORDERING
		OrderBy ob1 = new OrderBy( new AttributeItem( EXSAModel.getInstance().EXPOSURE.START_DATE), Boolean.TRUE);
		OrderBy ob[] = new OrderBy[1];
		ob[0] = ob1;
		qb.setOrderByList(ob);



		qb.setPaginationQB(PAGINATION);

		return qb;

	}


	
	/**
	 * Selects available products whose FOV entity meets CONTAINS against a box in ecliptic
	 * coordinates. The two coordinate pairs differ by 10 degrees in the first angle (80 to 90) and
	 * by 34 degrees in the second (30 to 64).
	 */
	public static QueryBean createEclipticBoxQueryBean() {
		QueryBean qb = new QueryBean();

		SelectionItem si[] = new SelectionItem[1];
		si[0] = new EntityItem(EXSAModel.getInstance().PRODUCT);
		qb.setSelectionItems( si );


		//in degrees!
		EclipticCoordinates cc= new EclipticCoordinates(new Angle(80.0,AngleUnit.DEGREES ), new Angle(30.0,AngleUnit.DEGREES) );
		EclipticCoordinates cc2= new EclipticCoordinates(new Angle(90.0,AngleUnit.DEGREES ), new Angle(64.0,AngleUnit.DEGREES) );

		Box box = new Box(cc,cc2);
		// The geometry is tested against FOV, not PRODUCT, so the match relies on the consumer
		// relating fields of view to products.
		GeometricalCondition gc = new GeometricalCondition( box, GeometricalOperator.CONTAINS,new EntityItem(EXSAModel.getInstance().FOV));

		Comparison c1 = new Comparison( ComparisonType.EQ , 
				new AttributeItem(EXSAModel.getInstance().PRODUCT.AVAILABLE ),
				new LiteralItem( "true", LiteralType.BOOLEAN));

		// This method mixes condition kinds: a Comparison and a GeometricalCondition share one
		// Conjunction. A product must be available and also meet the box condition.
		Conjunction c = new Conjunction( new Condition[]{c1,gc} );

		qb.setSearchFilter(c);



		//ANY ORDERING
		OrderBy ob1 = new OrderBy( new AttributeItem( EXSAModel.getInstance().PRODUCT.DESCRIPTION), Boolean.TRUE);
		OrderBy ob[] = new OrderBy[1];
		ob[0] = ob1;
		qb.setOrderByList(ob);


		qb.setPaginationQB(PAGINATION);

		return qb;

	}



	/**
	 * Returns a raw, untyped List with the coordinate items first, followed by the named items.
	 * With the current counts it holds 1 + 10 = 11 entries.
	 */
	public static java.util.List createTargetList(){

		java.util.List targets = new java.util.ArrayList();
		//in degrees!
		Angle radii = new Angle(3.0, AngleUnit.DEGREES);
		
		// The loop bound sets how many coordinate items are added. Each pass adds an item with the
		// same coordinates, the 3-degree radius and the same label, so raising the bound only adds
		// duplicates.
		int coordTarg = 1;
		for(int i=0;i<coordTarg;i++){
			EquatorialCoordinates cc= new EquatorialCoordinates(new Angle(18.0,AngleUnit.HOURS ), new Angle( 30.0,AngleUnit.DEGREES) );
			targets.add(new QueryTargetCoordinatesItem( cc, radii, "18h,30d,10d"));
		}
		
		//in degrees!
		Angle radii2 = new Angle(1.0, AngleUnit.DEGREES);
		
		// Each name is built by concatenation, so i = 0 gives "WR 0" and i = 9 gives "WR 9". The
		// same string is passed as both the first and the third argument, and every named item
		// uses the 1-degree radius.
		for( int i = 0 ; i < 10 ; i++){
			targets.add( new QueryTargetNameItem( "WR "+i, radii2, "WR "+i ));
		}
		
		return targets;

	}



}
