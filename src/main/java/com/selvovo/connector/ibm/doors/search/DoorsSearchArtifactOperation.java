/*
 * Base for the search operations: each search runs inside a runner that cleans up modules
 * afterwards, and turns the requirement objects it gathers into partial artifacts for the result
 * visitor. Subclasses implement doPerformSearch, fetch objects through a long-operation client and
 * hand them to accept, which drops objects without a last-modified date and fills each artifact's
 * URN, summary, formatted ID and revision against a schema derived from the search definition. The
 * nested operation loads a module's objects as shown in one view, with their links and
 * discussions, under a generated attribute filter.
 */
package com.selvovo.connector.ibm.doors.search;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.MoreObjects;
import com.google.common.base.Strings;
import com.sodius.mdw.core.MDWorkbench;
import com.sodius.mdw.core.model.Model;
import com.sodius.mdw.core.model.emf.MDWEList;
import com.sodius.mdw.metamodel.doors.FormalModule;
import com.sodius.mdw.metamodel.doors.connectors.dxl.ReaderScope;
import com.sodius.mdw.platform.doors.DoorsApplication;
import com.selvovo.artifacts.ArtifactSchemaScope;
import com.selvovo.artifacts.ArtifactService;
import com.selvovo.artifacts.EntityAttributeCopier;
import com.selvovo.artifacts.SearchDefinition;
import com.selvovo.artifacts.annotations.Blocking;
import com.selvovo.artifacts.schema.ArtifactFields;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.schema.FieldIterable;
import com.selvovo.artifacts.schema.Schema;
import com.selvovo.artifacts.spi.artifact.PartialArtifactBuilder;
import com.selvovo.artifacts.spi.artifact.SearchArtifactOperation;
import com.selvovo.artifacts.spi.conversion.Conversions;
import com.selvovo.artifacts.spi.conversion.ToEntityValueConversion;
import com.selvovo.artifacts.types.ValueWithLabel;
import com.selvovo.connector.ibm.doors.DoorsFieldPredicates;
import com.selvovo.connector.ibm.doors.DoorsFields;
import com.selvovo.connector.ibm.doors.DoorsLoadFullArtifactOperation;
import com.selvovo.connector.ibm.doors.DoorsObjectToStringConverter;
import com.selvovo.connector.ibm.doors.DoorsOperationRunnerWithModuleCleanup;
import com.selvovo.connector.ibm.doors.DoorsUtils;
import com.selvovo.connector.ibm.doors.client.DoorsLongOperationClientProvider;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract class DoorsSearchArtifactOperation extends SearchArtifactOperation {
    @Inject
    private Conversions conversions;
    @Inject
    private DoorsLongOperationClientProvider doorsClient;
    @Inject
    private ArtifactService artifactService;

    @Override
    @Blocking
    protected final void performSearch(SearchDefinition searchDefinition, SearchResultVisitor visitor) {
        // Subclass searches are reached only through this wrapper, since performSearch is final,
        // so every search gets the same module cleanup.
        new DoorsOperationRunnerWithModuleCleanup<>().run(doorsClient.get(), () -> doPerformSearch(searchDefinition,
                visitor));
    }

    abstract void doPerformSearch(SearchDefinition searchDefinition, SearchResultVisitor visitor);

    protected void accept(SearchDefinition searchDefinition, SearchResultVisitor visitor,
            List<com.sodius.mdw.metamodel.doors.Object> objects) {
        // Filtering happens before conversion, so an object whose last-modified text is null or
        // empty never reaches the visitor, even when it is the single match of a formatted-ID
        // search.
        List<com.sodius.mdw.metamodel.doors.Object> filteredObjects = excludeObjectsWithoutLastModifiedDate(objects);
        // The schema is resolved inside the lambda, once for each kept object; an empty list makes
        // no lookups.
        filteredObjects.forEach(object -> accept(visitor, getArtifactSchema(searchDefinition), object));
    }

    @VisibleForTesting
    static List<com.sodius.mdw.metamodel.doors.Object> excludeObjectsWithoutLastModifiedDate(
            List<com.sodius.mdw.metamodel.doors.Object> objects) {
        // Keeps order and returns a new list; for three objects with dates "x", "" and null only
        // the first survives.
        return objects.stream()
                .filter(object -> !Strings.isNullOrEmpty(object.getLastModifiedOn()))
                .collect(Collectors.toList());
    }

    private Schema getArtifactSchema(SearchDefinition searchDefinition) {
        ArtifactSchemaScope scope = getArtifactSchemaScope(searchDefinition);
        return artifactService.getArtifactSchema(scope);
    }

    private ArtifactSchemaScope getArtifactSchemaScope(SearchDefinition searchDefinition) {
        ArtifactSchemaScope scope = artifactService.getArtifactSchemaScope();
        // Copies matching fields from the search definition onto the fresh scope, skipping any the
        // scope does not have, so the returned schema depends on what the search was set up with.
        EntityAttributeCopier.from(searchDefinition)
                .to(scope)
                .equivalentFieldsOnly()
                .skipMissingTargetFields()
                .copy();
        return scope;
    }

    protected void accept(SearchResultVisitor visitor, Schema artifactSchema,
            com.sodius.mdw.metamodel.doors.Object object) {
        // The builder names REVISION, SUMMARY and the formatted-ID field; convert then fills the
        // URN, summary, formatted ID and revision.
        PartialArtifactBuilder builder = partialArtifactBuilder(DoorsFields.REVISION, DoorsFields.SUMMARY,
                DoorsSearchByFormattedIdDefinition.FORMATTED_ID);
        visitor.accept(convert(builder, artifactSchema, object));
    }

    private PartialArtifactBuilder convert(PartialArtifactBuilder builder, Schema artifactSchema,
            com.sodius.mdw.metamodel.doors.Object object) {
        ToEntityValueConversion conversion = conversions.forEntity(builder);
        // The URN is derived from the object's URL, and the object number becomes the formatted
        // ID.
        conversion.convert(DoorsUtils.getUrn(object.getURL())).applyTo(DoorsFields.URN);
        conversion.convert(DoorsUtils.getSummary(object)).applyTo(DoorsFields.SUMMARY);
        conversion.convert(object.getObjectNumber()).applyTo(ArtifactFields.FORMATTED_ID);

        // Revision is set directly rather than through a conversion, and is computed from the
        // object together with only the schema's DXL fields.
        builder.setAttribute(DoorsFields.REVISION, DoorsUtils.convertToRevision(object, getDxlFields(artifactSchema)));
        return builder;
    }

    /**
     * Keeps only the schema fields that match the DXL predicate.
     */
    private List<Field<?>> getDxlFields(Schema artifactSchema) {
        return FieldIterable.from(artifactSchema)
                .filter(DoorsFieldPredicates.dxlFields())
                .toList();
    }

    /**
     * Loads one module's objects as shown in a view; its options set the view on the reader scope
     * and attach the attribute filter before the load.
     */
    static class FindViewObjectsInModuleOperation
            extends DoorsLoadFullArtifactOperation<MDWEList<com.sodius.mdw.metamodel.doors.Object>> {

        private static final Logger LOGGER = LoggerFactory.getLogger(FindViewObjectsInModuleOperation.class);

        /**
         * Caps trace output at the first 20 objects, so large modules do not flood the log.
         */
        protected static final int MAX_LOGGED_OBJECTS = 20;

        private final ValueWithLabel module;
        private final String viewName;

        FindViewObjectsInModuleOperation(ValueWithLabel module, String viewName) {
            super();
            this.module = module;
            this.viewName = viewName;
        }

        FindViewObjectsInModuleOperation(ValueWithLabel module) {
            // use the Standard view
            this(module, "Standard view");
        }

        @Override
        protected Map<String, Object> createOptions() {
            Map<String, Object> options = super.createOptions();
            // The scope is stored under "doors.scope" after the parent's options are built; a
            // subclass that overrides createOptions can replace that entry.
            setReaderScope(options);
            return options;
        }

        @Override
        protected void setOnDemandConfiguration(Map<String, Object> options) {
            // The filter is put before delegating to the parent's on-demand setup.
            options.put("doors.filter.attribute", getFilterDxlString());
            super.setOnDemandConfiguration(options);
        }

        private String getFilterDxlString() {
            // The generated DXL returns false for the six named attributes and for any attribute
            // carrying DXL, and true for every other attribute, because the trailing return true
            // is reached only when no earlier check matched.
            StringBuilder builder = new StringBuilder();
            appendInclusiveFieldFilter(builder, DoorsFields.OBJECT_NUMBER);
            appendInclusiveFieldFilter(builder, DoorsFields.OBJECT_HEADING);
            appendInclusiveFieldFilter(builder, DoorsFields.OBJECT_SHORT_TEXT);
            appendInclusiveFieldFilter(builder, DoorsFields.OBJECT_TEXT);
            appendInclusiveFieldFilter(builder, DoorsFields.LAST_MODIFIED_ON);
            appendInclusiveFieldFilter(builder, DoorsFields.IN_LINKS);
            appendIncludeDxlFieldsFilter(builder);
            builder.append("  return true;\n");
            return builder.toString();
        }

        private void appendInclusiveFieldFilter(StringBuilder builder, Field<?> field) {
            // For a field whose identity is Name this emits: if (self.name == "Name") { return
            // false; }.
            builder.append("  if (self.name == \"" + field.getIdentity() + "\") {\n");
            builder.append("        return false;\n");
            builder.append("  }\n");
        }

        private void appendIncludeDxlFieldsFilter(StringBuilder builder) {
            builder.append("  if (!null self.dxl) {\n");
            builder.append("        return false;\n");
            builder.append("  }\n");
        }

        private void setReaderScope(Map<String, Object> options) {
            // The view name is attached to the item scope keyed by the module's qualified name.
            ReaderScope scope = new ReaderScope();
            scope.getItemScope(getModuleQualifiedName())
                    .setViewName(viewName);
            options.put("doors.scope", scope);
        }

        @Override
        public MDWEList<com.sodius.mdw.metamodel.doors.Object> doCall(MDWorkbench workbench,
                DoorsApplication application, Model model) {
            FormalModule module = resolveModule(model, getModuleQualifiedName());
            // Objects come from the view, not from every object of the module.
            MDWEList<com.sodius.mdw.metamodel.doors.Object> objects = module.getViewObjects();
            // load the links and discussions of each object
            for (com.sodius.mdw.metamodel.doors.Object object : objects) {
                // Done inside the operation so links and discussions are loaded before the list is
                // returned; the getDiscussions result is dropped, as the call is made only to load
                // them.
                loadInOutLinks(object);
                object.getDiscussions();
            }
            // The guard keeps the string conversion of up to 20 objects from running when trace is
            // off.
            if (LOGGER.isTraceEnabled()) {
                logModuleAndViewObjects(objects, module);
            }
            return objects;
        }

        protected String getModuleQualifiedName() {
            return module.getId();
        }

        private void logModuleAndViewObjects(MDWEList<com.sodius.mdw.metamodel.doors.Object> objects,
                FormalModule resolvedModule) {
            MoreObjects.ToStringHelper objectsHelper = MoreObjects.toStringHelper("");
            objects.stream()
                    .limit(MAX_LOGGED_OBJECTS)
                    .forEach(object -> {
                        DoorsObjectToStringConverter converter = new DoorsObjectToStringConverter(object);
                        objectsHelper.addValue(converter.doorsObjectToString());
                    });
            LOGGER.trace("Performing search operation with FormalModule: \"{}\" and ViewName \"{}\" returned ViewObjects: {}",
                    resolvedModule, viewName, objectsHelper);
        }
    }
}
