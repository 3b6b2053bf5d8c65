/*
 * Extends the model-based read so on-demand loading of each DOORS object also fetches its
 * attributes and external links, plus its image and discussions unless those hooks are overridden.
 * The three ignore hooks return false, turning on image, OLE object and discussion loading.
 */
package com.selvovo.connector.ibm.doors;

import com.sodius.mdw.metamodel.doors.DoorsPackage;
import com.sodius.mdw.metamodel.doors.connectors.dxl.OnDemandConfiguration;

import java.util.Map;

/**
 * Abstract base class that configures mdw-doors on-demand loading with all attributes and
 * relationships required to populate an entire Doors artifact.
 *
 */
public abstract class DoorsLoadFullArtifactOperation<T> extends DoorsModelBasedOperation<T> {

    @Override
    protected void setOnDemandConfiguration(Map<String, Object> options) {
        // Starts from a fresh configuration without calling super, so types blocked through
        // exclude are not carried into this configuration.
        OnDemandConfiguration onDemandConfiguration = new OnDemandConfiguration.Default();
        onDemandConfiguration.getPrerequisites(DoorsPackage.Literals.OBJECT)
                .add(DoorsPackage.Literals.ATTRIBUTED_ELEMENT__INSTANTIATED_ATTRIBUTES);

        onDemandConfiguration.getPrerequisites(DoorsPackage.Literals.OBJECT)
                .add(DoorsPackage.Literals.OBJECT__EXTERNAL_LINKS);

        // The prerequisite is added only while ignoreImage returns false, which a subclass may
        // change.
        if (!ignoreImage()) {
            onDemandConfiguration.getPrerequisites(DoorsPackage.Literals.OBJECT)
                    .add(DoorsPackage.Literals.OBJECT__IMAGE);
        }

        if (!ignoreDiscussions()) {
            onDemandConfiguration.getPrerequisites(DoorsPackage.Literals.OBJECT)
                    .add(DoorsPackage.Literals.DISCUSSION_CONTAINER__DISCUSSIONS);
        }

        // Uses the same key as the base class, so this configuration replaces the base one in the
        // options used for the read.
        options.put("doors.ondemand.configuration", onDemandConfiguration);
    }

    @Override
    protected boolean ignoreImage() {
        return false;
    }

    @Override
    protected boolean ignoreOleObjects() {
        return false;
    }

    @Override
    protected boolean ignoreDiscussions() {
        return false;
    }

}
