/*
 * Registers the DOORS connector with the artifact framework by binding each framework service to
 * the DOORS class that implements it. Each bind method receives a binder for one service area:
 * connector, repository, artifact or migration. Each call maps one capability, such as a schema,
 * CRUD, search, attachments, comments or web links, to a class rather than an instance. The
 * connector also names its exception converter, its configurators for operation concurrency and
 * value conversion, and its display label.
 */
package com.selvovo.connector.ibm.doors;

import com.google.common.collect.ImmutableSet;
import com.selvovo.artifacts.spi.AbstractArtifactConnector;
import com.selvovo.artifacts.spi.ArtifactConnectorOperationBinder;
import com.selvovo.artifacts.spi.ArtifactServiceOperationBinder;
import com.selvovo.artifacts.spi.Configurator;
import com.selvovo.artifacts.spi.ExceptionConverter;
import com.selvovo.artifacts.spi.RepositoryServiceOperationBinder;
import com.selvovo.artifacts.spi.migration.MigrationServiceOperationBinder;
import com.selvovo.connector.ibm.doors.attachments.DoorsAttachmentSchema;
import com.selvovo.connector.ibm.doors.attachments.DoorsRetrieveAttachmentOperation;
import com.selvovo.connector.ibm.doors.convert.values.DoorsValueConversionConfigurator;
import com.selvovo.connector.ibm.doors.crud.DoorsCreateArtifactOperation;
import com.selvovo.connector.ibm.doors.crud.DoorsDeleteArtifactOperation;
import com.selvovo.connector.ibm.doors.crud.DoorsRetrieveArtifactOperation;
import com.selvovo.connector.ibm.doors.crud.DoorsUpdateArtifactOperation;
import com.selvovo.connector.ibm.doors.migration.DoorsLegacyArtifactSchemaScope;
import com.selvovo.connector.ibm.doors.migration.DoorsLegacySearchByFormattedIdDefinition;
import com.selvovo.connector.ibm.doors.migration.DoorsLegacySearchByModuleDefinition;
import com.selvovo.connector.ibm.doors.migration.DoorsLegacySearchByTimeDefinition;
import com.selvovo.connector.ibm.doors.migration.DoorsLegacySearchByViewDefinition;
import com.selvovo.connector.ibm.doors.migration.DoorsMigrateArtifactRepositoryOperation;
import com.selvovo.connector.ibm.doors.migration.DoorsMigrateArtifactSchemaScopeOperation;
import com.selvovo.connector.ibm.doors.migration.DoorsMigrateSearchDefinitionOperation;
import com.selvovo.connector.ibm.doors.schema.DoorsArtifactHandleSchema;
import com.selvovo.connector.ibm.doors.schema.DoorsArtifactSchema;
import com.selvovo.connector.ibm.doors.schema.DoorsArtifactSchemaScope;
import com.selvovo.connector.ibm.doors.schema.DoorsCommentCreationSchema;
import com.selvovo.connector.ibm.doors.schema.DoorsCommentSchema;
import com.selvovo.connector.ibm.doors.schema.DoorsDefineArtifactCreationSchemaOperation;
import com.selvovo.connector.ibm.doors.schema.DoorsListFieldOptionsBinderOperation;
import com.selvovo.connector.ibm.doors.schema.DoorsWebLinkCreationSchema;
import com.selvovo.connector.ibm.doors.schema.DoorsWebLinkSchema;
import com.selvovo.connector.ibm.doors.search.DoorsListArtifactSearchTypesOperation;
import com.selvovo.connector.ibm.doors.search.DoorsSearchArtifactOperationBinderOperation;

import java.util.Set;

public class DoorsConnector extends AbstractArtifactConnector {

	/**
	 * Kind identifier passed to the superclass; it equals the connector's package name.
	 */
	private static final String KIND = "com.selvovo.connector.ibm.doors";

	public DoorsConnector() {
		super(KIND);
	}

	@Override
	public void bindConnectorOperations(ArtifactConnectorOperationBinder binder) {
		// Connector-level bindings cover the schemas for repository settings and artifact handles,
		// plus connector validation and capabilities.
		binder.bindRepositorySchemaTo(DoorsRepositorySchema.class);
		binder.bindArtifactHandleSchemaTo(DoorsArtifactHandleSchema.class);
		binder.bindConnectorValidationTo(DoorsValidateConnectorOperation.class);
		binder.bindConnectorCapabilitiesTo(DoorsArtifactConnectorCapabilities.class);
	}

	@Override
	public void bindRepositoryServiceOperations(RepositoryServiceOperationBinder binder) {
		// Validation is the only repository service bound for DOORS.
		binder.bindValidationTo(DoorsValidateRepositoryOperation.class);
	}

	@Override
	public void bindArtifactServiceOperations(ArtifactServiceOperationBinder binder) {
		// The artifact service binds capabilities, schema scope and schema, list field options,
		// the creation schema, the four CRUD operations, and search types and execution.
		binder.bindArtifactServiceCapabilitiesTo(DoorsArtifactServiceCapabilities.class);
		binder.bindArtifactSchemaScopeTo(DoorsArtifactSchemaScope.class);
		binder.bindArtifactSchemaRetrievalTo(DoorsArtifactSchema.class);
		binder.bindListFieldOptionsTo(DoorsListFieldOptionsBinderOperation.class);
		binder.bindCreationSchemaTo(DoorsDefineArtifactCreationSchemaOperation.class);
		binder.bindArtifactCreationTo(DoorsCreateArtifactOperation.class);
		binder.bindArtifactRetrievalTo(DoorsRetrieveArtifactOperation.class);
		binder.bindArtifactDeletionTo(DoorsDeleteArtifactOperation.class);
		binder.bindArtifactUpdateTo(DoorsUpdateArtifactOperation.class);
		binder.bindListSearchTypesTo(DoorsListArtifactSearchTypesOperation.class);
		binder.bindSearchArtifactTo(DoorsSearchArtifactOperationBinderOperation.class);

		// Attachments get a schema and retrieval. Comments and web links below get only creation
		// and read schemas, with no dedicated operation bound here.
		binder.bindAttachmentSchemaTo(DoorsAttachmentSchema.class);
		binder.bindAttachmentRetrievalTo(DoorsRetrieveAttachmentOperation.class);

		binder.bindCommentCreationSchemaTo(DoorsCommentCreationSchema.class);
		binder.bindCommentSchemaTo(DoorsCommentSchema.class);

		binder.bindWebLinkCreationSchemaTo(DoorsWebLinkCreationSchema.class);
		binder.bindWebLinkSchemaTo(DoorsWebLinkSchema.class);
	}

	@Override
	public void bindMigrationServiceOperations(MigrationServiceOperationBinder binder) {
		binder.bindMigrateArtifactRepositoryTo(DoorsMigrateArtifactRepositoryOperation.class);
		// Legacy schema scopes are read through DoorsLegacyArtifactSchemaScope and migrated by
		// DoorsMigrateArtifactSchemaScopeOperation.
		binder.bindMigrateArtifactSchemaScopeTo(DoorsMigrateArtifactSchemaScopeOperation.class,
				DoorsLegacyArtifactSchemaScope.class);
		// Each of the four search types reuses DoorsMigrateSearchDefinitionOperation, paired with
		// the legacy definition class for that type. A search type not listed here has no
		// migration binding.
		binder.bindMigrateSearchDefinitionTo(DoorsListArtifactSearchTypesOperation.BY_MODULE,
				DoorsMigrateSearchDefinitionOperation.class, DoorsLegacySearchByModuleDefinition.class);
		binder.bindMigrateSearchDefinitionTo(DoorsListArtifactSearchTypesOperation.BY_FORMATTED_ID,
				DoorsMigrateSearchDefinitionOperation.class, DoorsLegacySearchByFormattedIdDefinition.class);
		binder.bindMigrateSearchDefinitionTo(DoorsListArtifactSearchTypesOperation.BY_TIME,
				DoorsMigrateSearchDefinitionOperation.class, DoorsLegacySearchByTimeDefinition.class);
		binder.bindMigrateSearchDefinitionTo(DoorsListArtifactSearchTypesOperation.BY_VIEW,
				DoorsMigrateSearchDefinitionOperation.class, DoorsLegacySearchByViewDefinition.class);
	}

	@Override
	protected Class<? extends ExceptionConverter> getExceptionConverterClass() {
		return DoorsExceptionConverter.class;
	}

	@Override
	protected Set<Class<? extends Configurator<?>>> getConfiguratorClasses() {
		// ImmutableSet makes the returned set of configurator classes unmodifiable.
		return ImmutableSet.of(DoorsOperationConcurrencyConfigurator.class, DoorsValueConversionConfigurator.class);
	}

	@Override
	public String getLabel() {
		return "IBM Engineering Requirements Management DOORS Family";
	}
}
