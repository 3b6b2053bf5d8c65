/*
 * Formats a map of model options into one trace-level log message using Guava's toStringHelper
 * with an empty class name, so the output reads like {key=value, ...}. Values that are
 * OnDemandConfiguration instances are expanded into their blocked types, blocked features and the
 * containment depths for folders, modules and views. Every other value is added as it is and
 * relies on its own toString.
 */
package com.selvovo.connector.ibm.doors;

import com.google.common.base.MoreObjects;
import com.google.common.base.MoreObjects.ToStringHelper;
import com.sodius.mdw.metamodel.doors.DoorsPackage;
import com.sodius.mdw.metamodel.doors.connectors.dxl.OnDemandConfiguration;

import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClassifier;
import org.slf4j.Logger;

public class DoorsModelOptionsLogger {

	private final Logger logger;
	private final Map<String,Object> modelOptions;
	
	public DoorsModelOptionsLogger(Map<String, Object> options, Logger logger) {
		this.logger = logger;
		modelOptions = options;
	}
	
	public void logOptions() {
		ToStringHelper helper = MoreObjects.toStringHelper("");
		addFieldsAndValues(helper);
		logger.trace("Performing operation with options {}", helper);
	}
	/**
	 * Public so a caller can append the options to a helper of its own. Entries appear in the
	 * map's iteration order.
	 */
	public void addFieldsAndValues(ToStringHelper helper) {
		for(Map.Entry<String,Object> option :modelOptions.entrySet()){
			String key = option.getKey();
			Object value = option.getValue();
			if(value instanceof OnDemandConfiguration){
				helper.add(key, configurationToString(value));
			} else {
				helper.add(key, value);
			}	
		}
	}

	private String configurationToString(Object value) {
		OnDemandConfiguration configuration = (OnDemandConfiguration)value;
		ToStringHelper configHelper = MoreObjects.toStringHelper("");
		configHelper.add("Blocked Types", blockedTypesToString(configuration.getBlockedTypes()));
		configHelper.add("Blocked Features", configuration.getBlockedFeatures());
		configHelper.add("Containment Depth-Folder", configuration.getContainmentDepth(DoorsPackage.Literals.FOLDER));
		configHelper.add("Containment Depth-Module", configuration.getContainmentDepth(DoorsPackage.Literals.MODULE));
		configHelper.add("Containment Depth-View", configuration.getContainmentDepth(DoorsPackage.Literals.VIEW));
		return configHelper.toString();
	}

	private String blockedTypesToString(List<EClassifier> blockedTypes) {
		ToStringHelper blockedTypesHelper = MoreObjects.toStringHelper("");
		// Each classifier is added under the same "Type" key, so the key repeats, e.g.
		// {Type={Name=A, ClassifierId=1}, Type={Name=B, ClassifierId=2}}. An empty list gives {}.
		for(EClassifier e : blockedTypes){
			blockedTypesHelper.add("Type", String.format("{Name=%s, ClassifierId=%d}", e.getName(), e.getClassifierID()));
		}
		return blockedTypesHelper.toString();
	}

}
