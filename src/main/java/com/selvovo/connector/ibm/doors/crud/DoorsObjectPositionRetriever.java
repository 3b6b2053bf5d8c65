/*
 * Resolves artifact handles to DOORS objects in an optional model and computes their absolute
 * positions. It also builds URL-based object references, which do not need the model. Only
 * getObjectPosition reads the model, and it throws ConnectorException when the retriever was built
 * with a null model.
 */
package com.selvovo.connector.ibm.doors.crud;

import com.sodius.mdw.core.model.Model;
import com.sodius.mdw.metamodel.doors.io.commands.ObjectRef;
import com.selvovo.artifacts.ArtifactHandle;
import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.exceptions.ConnectorException;
import com.selvovo.connector.ibm.doors.DoorsModelBasedOperation;
import com.selvovo.connector.ibm.doors.DoorsUtils;

import java.net.URI;
import java.util.Optional;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Helper facade for accessing DOORS objects by an ID (ArtifactHandle) and determining the absolute position
 */
public class DoorsObjectPositionRetriever {

	private final ArtifactRepository repository;
	private final Optional<Model> model;

	public DoorsObjectPositionRetriever(ArtifactRepository repository, @Nullable Model model) {
		this.repository = repository;
		this.model = Optional.ofNullable(model);
	}

	public DoorsAbsolutePosition getObjectPosition(ArtifactHandle handle) {
		com.sodius.mdw.metamodel.doors.Object object = getObject(handle);
		return new DoorsAbsolutePositionConverter(object).getAbsolutePosition();
	}

	private Model getModelChecked() {
		return model.orElseThrow(() -> new ConnectorException("Sodius model expected to be non-null."));
	}

	/**
	 * The handle is first mapped to a URI through the repository, and that URI is resolved inside
	 * the model.
	 */
	private com.sodius.mdw.metamodel.doors.Object getObject(ArtifactHandle handle) {
		URI objectUri = DoorsUtils.toUrl(repository, handle);
		return DoorsModelBasedOperation.resolveObject(getModelChecked(), objectUri);
	}

	public ObjectRef getParentReference(Entity entity) {
		URI url = DoorsUtils.toUrl(repository, entity);
		// Refers to the entity's parent by wrapping the entity's own URL reference, so the parent
		// is not looked up here.
		return ObjectRef.parent(ObjectRef.url(url.toString()));
	}

	public ObjectRef getObjectReference(ArtifactHandle handle) {
		return ObjectRef.url(DoorsUtils.toUrl(repository, handle).toString());
	}

}
