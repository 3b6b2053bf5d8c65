// Stand-in for the integration host: loads a connector, records its bindings and runs its operations, one call per job.
package standin.host;

import com.google.common.reflect.TypeToken;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.selvovo.artifacts.Artifact;
import com.selvovo.artifacts.ArtifactDelta;
import com.selvovo.artifacts.ArtifactHandle;
import com.selvovo.artifacts.ArtifactHandleBuilder;
import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.artifacts.ArtifactSchemaScope;
import com.selvovo.artifacts.ArtifactService;
import com.selvovo.artifacts.ArtifactWorkingCopy;
import com.selvovo.artifacts.ConnectorRequirement;
import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.EntityAttributeCopier;
import com.selvovo.artifacts.MutableEntity;
import com.selvovo.artifacts.SearchDefinition;
import com.selvovo.artifacts.SearchType;
import com.selvovo.artifacts.io.ContentSink;
import com.selvovo.artifacts.javatransport.RepositoryClientPools;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.schema.FieldTemplate;
import com.selvovo.artifacts.schema.PersonFields;
import com.selvovo.artifacts.schema.Schema;
import com.selvovo.artifacts.spi.AbstractArtifactConnector;
import com.selvovo.artifacts.spi.ArtifactConnectorOperationBinder;
import com.selvovo.artifacts.spi.ArtifactOptionsProvider;
import com.selvovo.artifacts.spi.ArtifactServiceOperationBinder;
import com.selvovo.artifacts.spi.Configurator;
import com.selvovo.artifacts.spi.DefineArtifactConnectorCapabilitiesOperation;
import com.selvovo.artifacts.spi.DefineArtifactHandleSchemaOperation;
import com.selvovo.artifacts.spi.DefineArtifactServiceCapabilitiesOperation;
import com.selvovo.artifacts.spi.DefineRepositorySchemaOperation;
import com.selvovo.artifacts.spi.ExceptionConverter;
import com.selvovo.artifacts.spi.ListFieldOptionsOperation;
import com.selvovo.artifacts.spi.ListFieldOptionsOperationBinder;
import com.selvovo.artifacts.spi.Operation;
import com.selvovo.artifacts.spi.RepositoryServiceOperationBinder;
import com.selvovo.artifacts.spi.ValidateConnectorOperation;
import com.selvovo.artifacts.spi.artifact.ArtifactFieldProfile;
import com.selvovo.artifacts.spi.artifact.CreateArtifactOperation;
import com.selvovo.artifacts.spi.artifact.DefineArtifactAttachmentSchemaOperation;
import com.selvovo.artifacts.spi.artifact.DefineArtifactCommentCreationSchemaOperation;
import com.selvovo.artifacts.spi.artifact.DefineArtifactCommentSchemaOperation;
import com.selvovo.artifacts.spi.artifact.DefineArtifactCreationSchemaOperation;
import com.selvovo.artifacts.spi.artifact.DefineArtifactSchemaOperation;
import com.selvovo.artifacts.spi.artifact.DefineArtifactSchemaScopeOperation;
import com.selvovo.artifacts.spi.artifact.DefineArtifactWebLinkCreationSchemaOperation;
import com.selvovo.artifacts.spi.artifact.DefineArtifactWebLinkSchemaOperation;
import com.selvovo.artifacts.spi.artifact.DefineSearchDefinitionOperation;
import com.selvovo.artifacts.spi.artifact.DeleteArtifactOperation;
import com.selvovo.artifacts.spi.artifact.ListArtifactFieldOptionsOperationBinderOperation;
import com.selvovo.artifacts.spi.artifact.ListArtifactSearchTypesOperation;
import com.selvovo.artifacts.spi.artifact.PartialArtifactBuilder;
import com.selvovo.artifacts.spi.artifact.RetrieveArtifactOperation;
import com.selvovo.artifacts.spi.artifact.SearchArtifactOperation;
import com.selvovo.artifacts.spi.artifact.SearchArtifactOperationBinder;
import com.selvovo.artifacts.spi.artifact.SearchArtifactOperationBinderOperation;
import com.selvovo.artifacts.spi.artifact.UpdateArtifactOperation;
import com.selvovo.artifacts.spi.attachment.RetrieveArtifactAttachmentOperation;
import com.selvovo.artifacts.spi.concurrency.OperationConcurrencyConfiguration;
import com.selvovo.artifacts.spi.conversion.Conversions;
import com.selvovo.artifacts.spi.conversion.ValueConversionConfiguration;
import com.selvovo.artifacts.spi.migration.MigrateEntityOperation;
import com.selvovo.artifacts.spi.migration.MigrationServiceOperationBinder;
import com.selvovo.artifacts.spi.repository.ValidateRepositoryOperation;
import com.selvovo.artifacts.spi.schema.Fields;
import com.selvovo.artifacts.types.Attachment;
import com.selvovo.artifacts.types.AttachmentBuilder;
import com.selvovo.artifacts.types.CommentBuilder;
import com.selvovo.artifacts.types.PersonHandleBuilder;
import com.selvovo.artifacts.types.ValueWithLabel;
import com.selvovo.artifacts.types.WebLink;
import com.selvovo.artifacts.types.WebLinkBuilder;
import com.selvovo.artifacts.validation.ValidationStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Takes a connector, records what its binders bind, applies its configurators and runs the bound operations through
 * one Guice injector per repository. Every failure reaches the caller through the connector's ExceptionConverter.
 */
public class ConnectorHost {

	private static final Schema PERSON_SCHEMA = new Schema(List.of(Fields.newStringField().mapsTo(PersonFields.ID).create(),
			Fields.newStringField().mapsTo(PersonFields.DISPLAY_NAME).create()));

	private final Injector connectorInjector = Guice.createInjector();
	/** The single bindings, by the SDK base class the bound class extends. */
	private final Map<Class<?>, Class<?>> bindings = new HashMap<>();
	private final Map<SearchType, Class<? extends SearchArtifactOperation>> searches = new HashMap<>();
	private final Map<SearchType, Class<? extends DefineSearchDefinitionOperation>> searchDefinitions = new HashMap<>();
	private final Map<SearchType, Class<? extends MigrateEntityOperation<SearchDefinition>>> searchDefinitionMigrations = new HashMap<>();
	private final Map<SearchType, Class<? extends DefineSearchDefinitionOperation>> legacySearchDefinitions = new HashMap<>();
	private Class<? extends MigrateEntityOperation<ArtifactRepository>> repositoryMigration;
	private Class<? extends MigrateEntityOperation<ArtifactSchemaScope>> schemaScopeMigration;
	private Class<? extends DefineArtifactSchemaScopeOperation> legacySchemaScope;
	private final ValueConversionConfiguration valueConversions = new ValueConversionConfiguration();
	private final OperationConcurrencyConfiguration concurrency = new OperationConcurrencyConfiguration();
	private final ExceptionConverter exceptionConverter;
	private final Map<ArtifactRepository, RepositoryContext> repositories = Collections.synchronizedMap(new IdentityHashMap<>());
	private final ThreadLocal<int[]> depth = ThreadLocal.withInitial(() -> new int[1]);

	public ConnectorHost(AbstractArtifactConnector connector) {
		connector.bindConnectorOperations(new ConnectorBinder());
		connector.bindRepositoryServiceOperations(new ConnectorBinder());
		connector.bindArtifactServiceOperations(new ConnectorBinder());
		connector.bindMigrationServiceOperations(new ConnectorBinder());
		exceptionConverter = connectorInjector.getInstance(connector.exceptionConverterClass());
		Map<Class<?>, Object> configurations = Map.of(ValueConversionConfiguration.class, valueConversions,
				OperationConcurrencyConfiguration.class, concurrency);
		for (Class<? extends Configurator<?>> configuratorClass : connector.configuratorClasses()) {
			Class<?> configurationType = TypeToken.of(configuratorClass)
					.resolveType(Configurator.class.getTypeParameters()[0]).getRawType();
			configure(connectorInjector.getInstance(configuratorClass), configurations.get(configurationType));
		}
		Class<? extends SearchArtifactOperationBinderOperation> searchBinder = bound(SearchArtifactOperationBinderOperation.class);
		if (searchBinder != null) {
			connectorInjector.getInstance(searchBinder).call(new SearchBinder());
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void configure(Configurator configurator, Object configuration) {
		if (configuration == null) {
			throw new IllegalStateException("The host has no configuration for " + configurator.getClass().getName());
		}
		configurator.configure(configuration);
	}

	// --- connector-wide jobs

	public List<Field<?>> getRepositorySchema() {
		return invoke(null, null, () -> connectorInjector.getInstance(bound(DefineRepositorySchemaOperation.class)).call());
	}

	/** An empty repository of the connector's repository schema. */
	public ArtifactRepository newRepository() {
		return new ArtifactRepository(new Schema(getRepositorySchema()));
	}

	/** What the connector requires of the system. */
	public List<ConnectorRequirement<?>> validateConnector() {
		return invoke(null, null, () -> connectorInjector.getInstance(bound(ValidateConnectorOperation.class)).call());
	}

	/** Whether this system meets every requirement. */
	public boolean isConnectorSupportedOnThisSystem() {
		return validateConnector().stream().allMatch(ConnectorRequirement::isMetByThisSystem);
	}

	public boolean supportsSecureConnection() {
		return invoke(null, null,
				() -> connectorInjector.getInstance(bound(DefineArtifactConnectorCapabilitiesOperation.class)).call());
	}

	public List<Field<?>> getArtifactHandleSchema() {
		return invoke(null, null, () -> connectorInjector.getInstance(bound(DefineArtifactHandleSchemaOperation.class)).call());
	}

	/** A migrated copy of the repository. */
	public ArtifactRepository migrateRepository(ArtifactRepository repository) {
		ArtifactRepository migrated = new ArtifactRepository(repository.getSchema());
		EntityAttributeCopier.from(repository).to(migrated).copy();
		return invoke(null, null, () -> {
			connectorInjector.getInstance(repositoryMigration).call(repository, migrated);
			return migrated;
		});
	}

	// --- repository jobs

	/** The repository's field checks, then the connector's validation. */
	public ValidationStatus validateRepository(ArtifactRepository repository) {
		RepositoryContext context = context(repository);
		return invoke(context, null, () -> context.make(bound(ValidateRepositoryOperation.class)).call(repository));
	}

	public boolean supportsStaleArtifactDetection(ArtifactRepository repository, ArtifactSchemaScope scope) {
		RepositoryContext context = context(repository);
		return invoke(context, scope, () -> context.make(bound(DefineArtifactServiceCapabilitiesOperation.class)).call(scope));
	}

	/** An empty schema scope. */
	public ArtifactSchemaScope newSchemaScope(ArtifactRepository repository) {
		RepositoryContext context = context(repository);
		return invoke(context, null, context.artifactService::getArtifactSchemaScope);
	}

	public Schema getArtifactSchema(ArtifactRepository repository, ArtifactSchemaScope scope) {
		RepositoryContext context = context(repository);
		return invoke(context, scope, () -> context.artifactService.getArtifactSchema(scope));
	}

	public Schema getCreationSchema(ArtifactRepository repository, ArtifactSchemaScope scope) {
		RepositoryContext context = context(repository);
		return invoke(context, scope,
				() -> new Schema(context.make(bound(DefineArtifactCreationSchemaOperation.class)).call(scope)));
	}

	/** The options of an entity's field (scope, artifact, working copy or search definition). */
	public List<ValueWithLabel> listOptions(ArtifactRepository repository, Entity entity, Field<?> field) {
		RepositoryContext context = context(repository);
		return invoke(context, null, () -> context.optionsProvider.getOptions(entity, field).getOptions());
	}

	/** A new artifact of the creation schema holding the scope's values. */
	public ArtifactWorkingCopy newArtifact(ArtifactRepository repository, ArtifactSchemaScope scope) {
		ArtifactWorkingCopy workingCopy = new ArtifactWorkingCopy(getCreationSchema(repository, scope),
				new Schema(getArtifactHandleSchema()), false);
		EntityAttributeCopier.from(scope).to(workingCopy).equivalentFieldsOnly().skipMissingTargetFields().copy();
		return workingCopy;
	}

	public ArtifactHandle create(ArtifactRepository repository, ArtifactWorkingCopy newArtifact) {
		RepositoryContext context = context(repository);
		ArtifactDelta delta = new ArtifactDelta(null, newArtifact.toArtifact());
		return invoke(context, delta.toArtifact(), () -> context.make(bound(CreateArtifactOperation.class)).call(delta));
	}

	/** The artifact with every field, or with the named fields and the handle's fields. */
	public Artifact retrieve(ArtifactRepository repository, ArtifactHandle handle, Field<?>... fields) {
		RepositoryContext context = context(repository);
		List<Field<?>> named = new ArrayList<>(Arrays.asList(fields));
		named.addAll(getArtifactHandleSchema());
		ArtifactFieldProfile profile = new ArtifactFieldProfile(fields.length == 0 ? null : named);
		return invoke(context, handle, () -> context.injector
				.createChildInjector(binder -> binder.bind(ArtifactFieldProfile.class).toInstance(profile))
				.getInstance(bound(RetrieveArtifactOperation.class)).call(handle));
	}

	/** Applies what the working copy changed in the retrieved artifact. */
	public void update(ArtifactRepository repository, Artifact retrieved, ArtifactWorkingCopy changed) {
		RepositoryContext context = context(repository);
		ArtifactDelta delta = new ArtifactDelta(retrieved, changed.toArtifact());
		invoke(context, delta.toArtifact(), () -> {
			context.make(bound(UpdateArtifactOperation.class)).call(delta);
			return Operation.NoValue.INSTANCE;
		});
	}

	/** A comment the caller adds, of the comment creation schema. */
	public CommentBuilder newComment(ArtifactRepository repository) {
		RepositoryContext context = context(repository);
		return new CommentBuilder(invoke(context, null,
				() -> new Schema(context.make(bound(DefineArtifactCommentCreationSchemaOperation.class)).call())), false);
	}

	/** A web link the caller adds, of the web link creation schema. */
	public WebLinkBuilder newWebLink(ArtifactRepository repository, ArtifactSchemaScope scope,
			@Nullable Field<List<WebLink>> webLinkField) {
		return new WebLinkBuilder(new Schema(getWebLinkCreationSchema(repository, scope, webLinkField)));
	}

	public void delete(ArtifactRepository repository, ArtifactHandle handle) {
		RepositoryContext context = context(repository);
		invoke(context, handle, () -> {
			context.make(bound(DeleteArtifactOperation.class)).call(handle);
			return Operation.NoValue.INSTANCE;
		});
	}

	public List<SearchType> listSearchTypes(ArtifactRepository repository) {
		RepositoryContext context = context(repository);
		return invoke(context, null, () -> context.make(bound(ListArtifactSearchTypesOperation.class)).call());
	}

	/** An empty definition of a search type. */
	public SearchDefinition newSearchDefinition(ArtifactRepository repository, SearchType searchType) {
		RepositoryContext context = context(repository);
		return new SearchDefinition(new Schema(invoke(context, null, () -> context.make(searchDefinitions.get(searchType)).call())));
	}

	/** The partial artifacts the search of this type finds. */
	public List<PartialArtifactBuilder> search(ArtifactRepository repository, SearchType searchType,
			SearchDefinition definition) {
		RepositoryContext context = context(repository);
		List<PartialArtifactBuilder> results = new ArrayList<>();
		return invoke(context, definition, () -> {
			context.make(searches.get(searchType)).call(definition, results::add);
			return results;
		});
	}

	public List<Field<?>> getAttachmentSchema(ArtifactRepository repository) {
		RepositoryContext context = context(repository);
		return invoke(context, null, () -> context.make(bound(DefineArtifactAttachmentSchemaOperation.class)).call());
	}

	/** Streams the attachment's content into the sink. */
	public void retrieveAttachment(ArtifactRepository repository, ArtifactHandle handle, Attachment attachment,
			ContentSink sink) {
		RepositoryContext context = context(repository);
		invoke(context, handle, () -> {
			context.make(bound(RetrieveArtifactAttachmentOperation.class)).call(handle, attachment, sink);
			return Operation.NoValue.INSTANCE;
		});
	}

	public List<Field<?>> getCommentSchema(ArtifactRepository repository) {
		RepositoryContext context = context(repository);
		return invoke(context, null, () -> context.make(bound(DefineArtifactCommentSchemaOperation.class)).call());
	}

	public List<Field<?>> getCommentCreationSchema(ArtifactRepository repository) {
		RepositoryContext context = context(repository);
		return invoke(context, null, () -> context.make(bound(DefineArtifactCommentCreationSchemaOperation.class)).call());
	}

	public List<Field<?>> getWebLinkSchema(ArtifactRepository repository, ArtifactSchemaScope scope,
			@Nullable Field<List<WebLink>> webLinkField) {
		RepositoryContext context = context(repository);
		return invoke(context, scope,
				() -> context.make(bound(DefineArtifactWebLinkSchemaOperation.class)).call(scope, webLinkField));
	}

	public List<Field<?>> getWebLinkCreationSchema(ArtifactRepository repository, ArtifactSchemaScope scope,
			@Nullable Field<List<WebLink>> webLinkField) {
		RepositoryContext context = context(repository);
		return invoke(context, scope,
				() -> context.make(bound(DefineArtifactWebLinkCreationSchemaOperation.class)).call(scope, webLinkField));
	}

	/** An empty schema scope of the legacy scope schema. */
	public ArtifactSchemaScope newLegacySchemaScope() {
		return new ArtifactSchemaScope(new Schema(invoke(null, null, () -> connectorInjector.getInstance(legacySchemaScope).call())));
	}

	/** The current schema scope migrated from a legacy one. */
	public ArtifactSchemaScope migrateSchemaScope(ArtifactRepository repository, ArtifactSchemaScope legacyScope) {
		ArtifactSchemaScope migrated = newSchemaScope(repository);
		return migrate(repository, schemaScopeMigration, legacyScope, migrated);
	}

	/** An empty definition of the legacy schema of a search type. */
	public SearchDefinition newLegacySearchDefinition(SearchType searchType) {
		return new SearchDefinition(new Schema(
				invoke(null, null, () -> connectorInjector.getInstance(legacySearchDefinitions.get(searchType)).call())));
	}

	/** The current search definition migrated from a legacy one. */
	public SearchDefinition migrateSearchDefinition(ArtifactRepository repository, SearchType searchType,
			SearchDefinition legacyDefinition) {
		SearchDefinition migrated = newSearchDefinition(repository, searchType);
		return migrate(repository, searchDefinitionMigrations.get(searchType), legacyDefinition, migrated);
	}

	private <E extends Entity, M extends MutableEntity> M migrate(ArtifactRepository repository,
			Class<? extends MigrateEntityOperation<E>> migration, E old, M migrated) {
		EntityAttributeCopier.from(old).to(migrated).equivalentFieldsOnly().skipMissingTargetFields().copy();
		RepositoryContext context = context(repository);
		return invoke(context, null, () -> {
			context.make(migration).call(old, migrated);
			return migrated;
		});
	}

	/** Disposes the repository's clients. */
	public void close(ArtifactRepository repository) {
		RepositoryContext context = repositories.remove(repository);
		if (context != null) {
			context.pools.dispose();
		}
	}

	// --- running operations

	/**
	 * Runs an operation call, serialised with others on the entity's guarded values. The outermost call of a
	 * thread releases its clients and converts its failures.
	 */
	private <T> T invoke(@Nullable RepositoryContext context, @Nullable Entity guarded, Callable<T> call) {
		int[] level = depth.get();
		level[0]++;
		try {
			return concurrency.guard(guarded, call);
		} catch (RuntimeException e) {
			throw level[0] == 1 ? exceptionConverter.convert(e) : e;
		} catch (Exception e) {
			throw exceptionConverter.convert(e);
		} finally {
			if (--level[0] == 0 && context != null) {
				context.pools.releaseThreadLeases();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private <T> Class<? extends T> bound(Class<T> base) {
		return (Class<? extends T>) bindings.get(base);
	}

	private RepositoryContext context(ArtifactRepository repository) {
		synchronized (repositories) {
			return repositories.computeIfAbsent(repository, RepositoryContext::new);
		}
	}

	/**
	 * Records what the connector's options binder binds for the entity's kind (and schema), and makes the operation
	 * bound for the field, or else for its template.
	 */
	private ListFieldOptionsOperation boundOptionsOperation(RepositoryContext context, Entity entity, Field<?> field) {
		Class<? extends ListArtifactFieldOptionsOperationBinderOperation> binderClass = bound(
				ListArtifactFieldOptionsOperationBinderOperation.class);
		if (binderClass == null) {
			return null;
		}
		Map<Object, Class<? extends ListFieldOptionsOperation>> bound = new HashMap<>();
		context.make(binderClass).call(entity, new ListFieldOptionsOperationBinder() {
			@Override
			public void bind(Class<? extends ListFieldOptionsOperation> operation, FieldTemplate<?> fieldTemplate) {
				bound.put(fieldTemplate, operation);
			}

			@Override
			public void bind(Class<? extends ListFieldOptionsOperation> operation, Field<?> boundField) {
				bound.put(boundField, operation);
			}
		});
		Class<? extends ListFieldOptionsOperation> operation = bound.get(field);
		if (operation == null && field.getFieldTemplate() != null) {
			operation = bound.get(field.getFieldTemplate());
		}
		return operation == null ? null : context.make(operation);
	}

	/** The injector, client pools and artifact service of one repository. */
	private final class RepositoryContext {
		private final RepositoryClientPools pools = new RepositoryClientPools();
		private final Map<List<Object>, Schema> artifactSchemas = new ConcurrentHashMap<>();
		private final Map<Class<?>, Schema> schemas = new ConcurrentHashMap<>();
		private final ArtifactService artifactService = new ArtifactService() {
			@Override
			public ArtifactSchemaScope getArtifactSchemaScope() {
				return new ArtifactSchemaScope(schema(DefineArtifactSchemaScopeOperation.class,
						() -> make(bound(DefineArtifactSchemaScopeOperation.class)).call()));
			}

			@Override
			public Schema getArtifactSchema(ArtifactSchemaScope scope) {
				List<Object> key = new ArrayList<>();
				scope.getSchema().getFields().forEach(field -> key.add(scope.getAttribute(field)));
				Schema schema = artifactSchemas.get(key);
				if (schema == null) {
					schema = invoke(RepositoryContext.this, scope,
							() -> new Schema(make(bound(DefineArtifactSchemaOperation.class)).call(scope)));
					artifactSchemas.put(key, schema);
				}
				return schema;
			}
		};
		private final Injector injector;
		private final ArtifactOptionsProvider optionsProvider;

		RepositoryContext(ArtifactRepository repository) {
			Conversions conversions = new Conversions(valueConversions, type -> make(type));
			optionsProvider = new ArtifactOptionsProvider((entity, field) -> boundOptionsOperation(this, entity, field));
			injector = Guice.createInjector(new AbstractModule() {
				@Override
				protected void configure() {
					bind(ArtifactRepository.class).toInstance(repository);
					bind(RepositoryClientPools.class).toInstance(pools);
					bind(ArtifactService.class).toInstance(artifactService);
					bind(Conversions.class).toInstance(conversions);
					bind(ArtifactOptionsProvider.class).toInstance(optionsProvider);
					bind(ArtifactHandleBuilder.class).toProvider(builder(
							() -> new ArtifactHandleBuilder(schema(DefineArtifactHandleSchemaOperation.class,
									() -> connectorInjector.getInstance(bound(DefineArtifactHandleSchemaOperation.class)).call()))));
					bind(AttachmentBuilder.class).toProvider(builder(() -> new AttachmentBuilder(schema(
							DefineArtifactAttachmentSchemaOperation.class,
							() -> make(bound(DefineArtifactAttachmentSchemaOperation.class)).call()))));
					bind(CommentBuilder.class).toProvider(builder(() -> new CommentBuilder(schema(
							DefineArtifactCommentSchemaOperation.class,
							() -> make(bound(DefineArtifactCommentSchemaOperation.class)).call()), true)));
					bind(PersonHandleBuilder.class).toProvider(builder(() -> new PersonHandleBuilder(PERSON_SCHEMA)));
					bind(WebLinkBuilder.class).toProvider(builder(() -> new WebLinkBuilder(schema(
							DefineArtifactWebLinkSchemaOperation.class,
							() -> make(bound(DefineArtifactWebLinkSchemaOperation.class))
									.call(artifactService.getArtifactSchemaScope(), null)))));
				}
			});
		}

		<T> T make(Class<T> type) {
			return injector.getInstance(type);
		}

		/** A schema the connector defines once per repository, by the SDK base class of its operation. */
		private Schema schema(Class<?> base, Supplier<List<Field<?>>> definition) {
			Schema schema = schemas.get(base);
			if (schema == null) {
				schema = new Schema(definition.get());
				schemas.put(base, schema);
			}
			return schema;
		}

		private <T> com.google.inject.Provider<T> builder(com.google.inject.Provider<T> provider) {
			return provider;
		}
	}

	/** Records the single bindings and the migrations. */
	private final class ConnectorBinder implements ArtifactConnectorOperationBinder, RepositoryServiceOperationBinder,
			ArtifactServiceOperationBinder, MigrationServiceOperationBinder {
		@Override
		public void bindRepositorySchemaTo(Class<? extends DefineRepositorySchemaOperation> operation) {
			bindings.put(DefineRepositorySchemaOperation.class, operation);
		}

		@Override
		public void bindArtifactHandleSchemaTo(Class<? extends DefineArtifactHandleSchemaOperation> operation) {
			bindings.put(DefineArtifactHandleSchemaOperation.class, operation);
		}

		@Override
		public void bindConnectorValidationTo(Class<? extends ValidateConnectorOperation> operation) {
			bindings.put(ValidateConnectorOperation.class, operation);
		}

		@Override
		public void bindConnectorCapabilitiesTo(Class<? extends DefineArtifactConnectorCapabilitiesOperation> operation) {
			bindings.put(DefineArtifactConnectorCapabilitiesOperation.class, operation);
		}

		@Override
		public void bindValidationTo(Class<? extends ValidateRepositoryOperation> operation) {
			bindings.put(ValidateRepositoryOperation.class, operation);
		}

		@Override
		public void bindArtifactServiceCapabilitiesTo(Class<? extends DefineArtifactServiceCapabilitiesOperation> operation) {
			bindings.put(DefineArtifactServiceCapabilitiesOperation.class, operation);
		}

		@Override
		public void bindArtifactSchemaScopeTo(Class<? extends DefineArtifactSchemaScopeOperation> operation) {
			bindings.put(DefineArtifactSchemaScopeOperation.class, operation);
		}

		@Override
		public void bindArtifactSchemaRetrievalTo(Class<? extends DefineArtifactSchemaOperation> operation) {
			bindings.put(DefineArtifactSchemaOperation.class, operation);
		}

		@Override
		public void bindListFieldOptionsTo(Class<? extends ListArtifactFieldOptionsOperationBinderOperation> operation) {
			bindings.put(ListArtifactFieldOptionsOperationBinderOperation.class, operation);
		}

		@Override
		public void bindCreationSchemaTo(Class<? extends DefineArtifactCreationSchemaOperation> operation) {
			bindings.put(DefineArtifactCreationSchemaOperation.class, operation);
		}

		@Override
		public void bindArtifactCreationTo(Class<? extends CreateArtifactOperation> operation) {
			bindings.put(CreateArtifactOperation.class, operation);
		}

		@Override
		public void bindArtifactRetrievalTo(Class<? extends RetrieveArtifactOperation> operation) {
			bindings.put(RetrieveArtifactOperation.class, operation);
		}

		@Override
		public void bindArtifactDeletionTo(Class<? extends DeleteArtifactOperation> operation) {
			bindings.put(DeleteArtifactOperation.class, operation);
		}

		@Override
		public void bindArtifactUpdateTo(Class<? extends UpdateArtifactOperation> operation) {
			bindings.put(UpdateArtifactOperation.class, operation);
		}

		@Override
		public void bindListSearchTypesTo(Class<? extends ListArtifactSearchTypesOperation> operation) {
			bindings.put(ListArtifactSearchTypesOperation.class, operation);
		}

		@Override
		public void bindSearchArtifactTo(Class<? extends SearchArtifactOperationBinderOperation> operation) {
			bindings.put(SearchArtifactOperationBinderOperation.class, operation);
		}

		@Override
		public void bindAttachmentSchemaTo(Class<? extends DefineArtifactAttachmentSchemaOperation> operation) {
			bindings.put(DefineArtifactAttachmentSchemaOperation.class, operation);
		}

		@Override
		public void bindAttachmentRetrievalTo(Class<? extends RetrieveArtifactAttachmentOperation> operation) {
			bindings.put(RetrieveArtifactAttachmentOperation.class, operation);
		}

		@Override
		public void bindCommentCreationSchemaTo(Class<? extends DefineArtifactCommentCreationSchemaOperation> operation) {
			bindings.put(DefineArtifactCommentCreationSchemaOperation.class, operation);
		}

		@Override
		public void bindCommentSchemaTo(Class<? extends DefineArtifactCommentSchemaOperation> operation) {
			bindings.put(DefineArtifactCommentSchemaOperation.class, operation);
		}

		@Override
		public void bindWebLinkCreationSchemaTo(Class<? extends DefineArtifactWebLinkCreationSchemaOperation> operation) {
			bindings.put(DefineArtifactWebLinkCreationSchemaOperation.class, operation);
		}

		@Override
		public void bindWebLinkSchemaTo(Class<? extends DefineArtifactWebLinkSchemaOperation> operation) {
			bindings.put(DefineArtifactWebLinkSchemaOperation.class, operation);
		}

		@Override
		public void bindMigrateArtifactRepositoryTo(Class<? extends MigrateEntityOperation<ArtifactRepository>> operation) {
			repositoryMigration = operation;
		}

		@Override
		public void bindMigrateArtifactSchemaScopeTo(Class<? extends MigrateEntityOperation<ArtifactSchemaScope>> operation,
				Class<? extends DefineArtifactSchemaScopeOperation> legacyScope) {
			schemaScopeMigration = operation;
			legacySchemaScope = legacyScope;
		}

		@Override
		public void bindMigrateSearchDefinitionTo(SearchType searchType,
				Class<? extends MigrateEntityOperation<SearchDefinition>> operation,
				Class<? extends DefineSearchDefinitionOperation> legacyDefinition) {
			searchDefinitionMigrations.put(searchType, operation);
			legacySearchDefinitions.put(searchType, legacyDefinition);
		}
	}

	/** Records each search type's operation and definition. */
	private final class SearchBinder implements SearchArtifactOperationBinder {
		@Override
		public void bindSearch(Class<? extends SearchArtifactOperation> operation, SearchType searchType) {
			searches.put(searchType, operation);
		}

		@Override
		public void bindSearchDefinition(Class<? extends DefineSearchDefinitionOperation> definition, SearchType searchType) {
			searchDefinitions.put(searchType, definition);
		}
	}
}
