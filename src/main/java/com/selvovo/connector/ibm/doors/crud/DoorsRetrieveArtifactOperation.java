/*
 * Loads one DOORS object and turns it into an artifact. retrieveArtifact takes a short-operation
 * client and runs the whole retrieval through a retry wrapper and a module-cleanup runner.
 * performRetrieve then works in four steps. It binds a schema scope to the module named in the
 * handle's URN and works out which field identities to leave out. It runs a find operation that
 * resolves the object by URL and loads its in and out links. A separate client call then fetches
 * last-modified dates keyed by absolute number. Finally toArtifact converts the object and those
 * dates into an artifact. The nested find operation sends the excluded names to DOORS as a DXL
 * attribute filter script.
 */
package com.selvovo.connector.ibm.doors.crud;

import com.google.common.annotations.VisibleForTesting;
import com.sodius.mdw.core.MDWorkbench;
import com.sodius.mdw.core.model.Model;
import com.sodius.mdw.metamodel.doors.FormalModule;
import com.sodius.mdw.platform.doors.DoorsApplication;
import com.selvovo.artifacts.Artifact;
import com.selvovo.artifacts.ArtifactHandle;
import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.artifacts.ArtifactSchemaScope;
import com.selvovo.artifacts.ArtifactWorkingCopy;
import com.selvovo.artifacts.annotations.Blocking;
import com.selvovo.artifacts.exceptions.ArtifactNotFoundException;
import com.selvovo.artifacts.schema.FieldIterable;
import com.selvovo.artifacts.schema.FieldPredicates;
import com.selvovo.artifacts.spi.ArtifactOptions;
import com.selvovo.artifacts.spi.ArtifactOptionsProvider;
import com.selvovo.artifacts.spi.artifact.ArtifactFieldProfile;
import com.selvovo.artifacts.spi.artifact.RetrieveArtifactOperation;
import com.selvovo.artifacts.spi.conversion.Conversions;
import com.selvovo.connector.ibm.doors.DoorsFieldPredicates;
import com.selvovo.connector.ibm.doors.DoorsGetDefaultPrecisionLastModifiedDateOperation;
import com.selvovo.connector.ibm.doors.DoorsLoadFullArtifactOperation;
import com.selvovo.connector.ibm.doors.DoorsObjectToStringConverter;
import com.selvovo.connector.ibm.doors.DoorsOperationRunnerWithModuleCleanup;
import com.selvovo.connector.ibm.doors.DoorsUtils;
import com.selvovo.connector.ibm.doors.client.DoorsClient;
import com.selvovo.connector.ibm.doors.client.DoorsShortOperationClientProvider;
import com.selvovo.connector.ibm.doors.converters.DoorsArtifactConverter;
import com.selvovo.connector.ibm.doors.schema.DoorsArtifactHandleSchema;
import com.selvovo.connector.ibm.doors.schema.DoorsArtifactSchemaScope;

import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DoorsRetrieveArtifactOperation extends RetrieveArtifactOperation {

	@Inject
	private Conversions conversions;

	@Inject
	private DoorsShortOperationClientProvider doorsClient;

	@Inject
	private ArtifactRepository repository;

	@Inject
	private ArtifactFieldProfile profile;

	@Inject
	private ArtifactOptionsProvider optionsProvider;

	@Blocking
	@Override
	protected Artifact retrieveArtifact(ArtifactHandle artifactHandle) throws ArtifactNotFoundException {
		// The client is fetched once, outside the lambda, so every attempt made by the retriever
		// reuses this same client.
		DoorsClient client = doorsClient.get();
		return new DoorsGuardedArtifactRetriever().retrieveWithRetry(() -> {
			return retrieveArtifactWithModuleCleanup(client, artifactHandle);
		});
	}

	private Artifact retrieveArtifactWithModuleCleanup(DoorsClient client, ArtifactHandle artifactHandle) {
		return new DoorsOperationRunnerWithModuleCleanup<Artifact>().run(client, () -> {
			return performRetrieve(client, artifactHandle);
		});
	}

	private Artifact performRetrieve(DoorsClient client, ArtifactHandle artifactHandle) {
		ArtifactSchemaScope scope = newArtifactSchemaScope();
		ArtifactOptions moduleOptions = optionsProvider.getOptions(scope, DoorsArtifactSchemaScope.FORMAL_MODULE);
		// The module option is looked up by its "moduleId" property, using the module taken from
		// the handle's URN, so the working copy below carries that module's schema.
		scope.setAttribute(DoorsArtifactSchemaScope.FORMAL_MODULE, moduleOptions
				.getOrCreateByProperty("moduleId", DoorsUtils.getModule(artifactHandle.getAttributeChecked(DoorsArtifactHandleSchema.URN))));

		// This working copy only supplies the field list for computing exclusions and is then
		// dropped; toArtifact builds its own.
		ArtifactWorkingCopy workingCopy = newArtifactWorkingCopy(scope);

		DoorsFindObjectOperation operation = new DoorsFindObjectOperation(
				DoorsUtils.toUrl(repository, artifactHandle), getExcludedFields(workingCopy,profile));

		com.sodius.mdw.metamodel.doors.Object object = client.execute(operation);
		// The dates come from a second client call made after the object is loaded, and the call
		// passes only this one object.
		Map<Long, String> absoluteNumberToLastModifiedDate = getAbsoluteNumberToLastModifiedMap(client,object);

		return toArtifact(object, absoluteNumberToLastModifiedDate);
	}

	@VisibleForTesting
	List<String> getExcludedFields(ArtifactWorkingCopy workingCopy, ArtifactFieldProfile fieldProfile) {
		// A field is excluded only when it fails all four checks: the profile does not ask for it,
		// and it is not a revision field, not a summary field, and not a rich-text field needed
		// for attachments. So a revision field is kept even when the profile does not request it.
		// An empty list means nothing is filtered.
		return FieldIterable.from(workingCopy).stream()
				.filter(FieldPredicates.not(DoorsFieldPredicates.shouldRetrieve(fieldProfile)))
				.filter(FieldPredicates.not(DoorsFieldPredicates.forRevision()))
				.filter(FieldPredicates.not(DoorsFieldPredicates.forArtifactSummary()))
				.filter(FieldPredicates.not(DoorsFieldPredicates.isRichTextFieldWhenAttachmentsAreRequired(fieldProfile)))
				.map(field -> field.getIdentity()).collect(Collectors.toList());
	}

	private Map<Long, String> getAbsoluteNumberToLastModifiedMap(DoorsClient client,
			com.sodius.mdw.metamodel.doors.Object object) {
		DoorsGetDefaultPrecisionLastModifiedDateOperation operation = new DoorsGetDefaultPrecisionLastModifiedDateOperation(
				Collections.singletonList(object));
		return client.execute(operation);

	}

	private Artifact toArtifact(com.sodius.mdw.metamodel.doors.Object obj,
			Map<Long, String> absoluteNumberToLastModifiedDate) {
		// A fresh scope is built here, and the module option is found by the loaded object's
		// qualified module name through getOrCreateById, not by the "moduleId" property.
		ArtifactSchemaScope scope = newArtifactSchemaScope();
		FormalModule module = obj.getModule();
		ArtifactOptions moduleOptions = optionsProvider.getOptions(scope, DoorsArtifactSchemaScope.FORMAL_MODULE);
		scope.setAttribute(DoorsArtifactSchemaScope.FORMAL_MODULE,
				moduleOptions.getOrCreateById(module.getQualifiedName()));
		ArtifactWorkingCopy workingCopy = newArtifactWorkingCopy(scope);
		DoorsArtifactConverter converter = new DoorsArtifactConverter(workingCopy,
				conversions.forEntity(workingCopy), profile, absoluteNumberToLastModifiedDate, obj);
		// convert fills the working copy, so it must run before toArtifact or the artifact comes
		// out without the converted values.
		converter.convert();
		return workingCopy.toArtifact();
	}

	@VisibleForTesting
	static class DoorsFindObjectOperation extends DoorsLoadFullArtifactOperation<com.sodius.mdw.metamodel.doors.Object> {

		protected static final Logger LOGGER = LoggerFactory.getLogger(DoorsFindObjectOperation.class);

		private final URI objectURI;
		private final List<String> excludedFields;

		DoorsFindObjectOperation(URI objectURI, List<String> excludedFields) {
			this.objectURI = objectURI;
			this.excludedFields = excludedFields;
		}

		@Override
		public com.sodius.mdw.metamodel.doors.Object doCall(MDWorkbench workbench, DoorsApplication application,
				Model model) {
			logFindObjectWithURIRequest(objectURI);

			// The object is resolved by URI first, and that result is passed on to load its in and
			// out links before it is logged and returned.
			com.sodius.mdw.metamodel.doors.Object object = loadInOutLinks(resolveObject(model, objectURI));

			logFindObjectWithURIResult(object);

			return object;

		}

		private void logFindObjectWithURIRequest(URI url) {
			LOGGER.trace("Performing retrieve operation with URL {}", url);
		}

		private void logFindObjectWithURIResult(com.sodius.mdw.metamodel.doors.Object object) {
			// The converter is built on every call, but the string is only produced when trace
			// logging is on.
			DoorsObjectToStringConverter converter = new DoorsObjectToStringConverter(object);
			if (LOGGER.isTraceEnabled()) {
				LOGGER.trace("Performing retrieve operation with URL returned object {}",
						converter.doorsObjectToString());
			}
		}

		@Override
		protected void setOnDemandConfiguration(Map<String, Object> options) {

			// With no excluded fields, no filter option is put into the options, and only the base
			// class settings apply.
			if (!excludedFields.isEmpty()) {
				options.put("doors.filter.attribute", getFilterDxlString());
			}

			super.setOnDemandConfiguration(options);
		}

		private String getFilterDxlString() {
			// One if-block per excluded name returns true, and every other name falls through to
			// false. For ["A", "B"] the body checks self.name against "A", then "B", then returns
			// false. Backslashes and quotes in names are escaped inside the quoted literal.
			StringBuilder filterDxlStringBuilder = new StringBuilder();

			// Backslashes are doubled before quotes are escaped, so the backslash added in front
			// of a quote is not doubled again; for example a"b becomes a\"b and a\b becomes a\\b.
			excludedFields.forEach(field -> filterDxlStringBuilder
					.append("  if (self.name == \"" + field.replace("\\", "\\\\").replace("\"", "\\\"") + "\") {\n        return true;\n    }\n"));

			filterDxlStringBuilder.append("    return false;\n");
			return filterDxlStringBuilder.toString();
		}
	}
}
