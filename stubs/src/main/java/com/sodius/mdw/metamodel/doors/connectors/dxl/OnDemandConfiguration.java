// Stand-in for the DOORS client library: which types and features a model read loads on demand (kept and logged, not applied).
package com.sodius.mdw.metamodel.doors.connectors.dxl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EStructuralFeature;

public abstract class OnDemandConfiguration {
	private final List<EClassifier> blockedTypes = new ArrayList<>();
	private final List<EStructuralFeature> blockedFeatures = new ArrayList<>();
	private final Map<EClass, Integer> containmentDepths = new HashMap<>();
	private final Map<EClass, List<EStructuralFeature>> prerequisites = new HashMap<>();
	private final int defaultContainmentDepth;

	OnDemandConfiguration(int defaultContainmentDepth) {
		this.defaultContainmentDepth = defaultContainmentDepth;
	}

	public List<EClassifier> getBlockedTypes() {
		return blockedTypes;
	}

	public List<EStructuralFeature> getBlockedFeatures() {
		return blockedFeatures;
	}

	/** -1 loads every level. */
	public int getContainmentDepth(EClass eClass) {
		return containmentDepths.getOrDefault(eClass, defaultContainmentDepth);
	}

	public void setContainmentDepth(EClass eClass, int depth) {
		containmentDepths.put(eClass, depth);
	}

	public List<EStructuralFeature> getPrerequisites(EClass eClass) {
		return prerequisites.computeIfAbsent(eClass, key -> new ArrayList<>());
	}

	/** Loads every level on demand. */
	public static class Default extends OnDemandConfiguration {
		public Default() {
			super(-1);
		}
	}

	/** Loads only what is asked for. */
	public static class Minimal extends OnDemandConfiguration {
		public Minimal() {
			super(0);
		}
	}
}
