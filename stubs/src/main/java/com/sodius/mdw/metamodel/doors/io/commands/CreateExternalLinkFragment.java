// Stand-in for the DOORS client library (commands): creates an external link of an object.
package com.sodius.mdw.metamodel.doors.io.commands;

import com.sodius.mdw.metamodel.doors.ExternalLinkDirectionKind;
import com.sodius.mdw.metamodel.doors.ExternalLinkOperationKind;

import org.eclipse.core.runtime.CoreException;

import standin.doors.DoorsDatabase.DbExternalLink;
import standin.doors.DoorsDatabase.DbObject;

public class CreateExternalLinkFragment extends EditModuleFragment {
    final ObjectRef object;
    final String name;
    final String description;
    final ExternalLinkDirectionKind direction;
    final String linkPath;

    public CreateExternalLinkFragment(ObjectRef object, String name, String description,
            ExternalLinkDirectionKind direction, ExternalLinkOperationKind operation, String linkPath) {
        this.object = object;
        this.name = name;
        this.description = description;
        this.direction = direction;
        this.linkPath = linkPath;
    }

    @Override
    void apply(CommandRunner.Context context) throws CoreException {
        DbObject owner = context.object(object);
        DbExternalLink created = new DbExternalLink();
        created.name = name;
        created.description = description;
        created.path = linkPath;
        created.direction = direction == ExternalLinkDirectionKind.INWARD_LITERAL ? "inward" : "outward";
        owner.externalLinks.add(created);
        owner.touch(context.user);
    }
}
