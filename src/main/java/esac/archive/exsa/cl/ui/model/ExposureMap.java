/*
 * Maps instrument names to exposure entities of the EXSA model through one shared instance. The
 * table is built on the first lookup and reused afterwards.
 */
package esac.archive.exsa.cl.ui.model;

import esac.archive.absi.interfaces.common.umlmodel.Entity;
import esac.archive.exsa.common.umlmodel.EXSAModel;

import java.util.HashMap;

public class ExposureMap {

    private HashMap exposureMap;

	private final static EXSAModel EXSAMODEL = EXSAModel.getInstance();
	private static ExposureMap INSTANCE = new ExposureMap();

	private ExposureMap(){
		//nothing
	}

	public static ExposureMap getInstance(){
		return INSTANCE;
	}

	/**
	 * Names are matched exactly as given, case included, so a name outside the table such as
	 * "cma1" yields null.
	 */
	public Entity getExposureEntity(String instrumentName){
		if(getExposureMap() == null){
			setExposureMap(createExposureMap());
		}
		return (Entity) getExposureMap().get(instrumentName);
	}

	private HashMap createExposureMap(){
		HashMap exposureMap = new HashMap();

		// Both CMA1 and CMA2 resolve to the same exposure entity.
		exposureMap.put("CMA1", EXSAMODEL.CMAEXPOSURE);
		exposureMap.put("CMA2", EXSAMODEL.CMAEXPOSURE);
		exposureMap.put("GSPC", EXSAMODEL.GSPCEXPOSURE);
		exposureMap.put("ME", EXSAMODEL.MEPCEXPOSURE);
		exposureMap.put("TGS", EXSAMODEL.TGSPEXPOSURE);

		return exposureMap;
	}

    private HashMap getExposureMap() {
        return exposureMap;
    }

    private void setExposureMap(HashMap exposureMap) {
        this.exposureMap = exposureMap;
    }

}
