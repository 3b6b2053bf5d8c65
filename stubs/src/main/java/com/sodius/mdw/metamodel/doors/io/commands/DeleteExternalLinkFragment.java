// Stand-in for the DOORS client library (commands): deletes an external link of an object.
package com.sodius.mdw.metamodel.doors.io.commands;

import com.sodius.mdw.metamodel.doors.ExternalLinkDirectionKind;

import org.eclipse.core.runtime.CoreException;

import standin.doors.DoorsDatabase;
import standin.doors.DoorsDatabase.DbObject;

public class DeleteExternalLinkFragment extends EditModuleFragment {
    final ExternalLinkRef link;

    public DeleteExternalLinkFragment(ExternalLinkRef link) {
        this.link = link;
    }

    @Override
    void apply(CommandRunner.Context context) throws CoreException {
        DbObject owner = context.object(link.object);
        if (!owner.externalLinks.removeIf(l -> l.path.equals(link.linkPath)
                && ExternalLinkDirectionKind.of(l.direction) == link.direction)) {
            throw DoorsDatabase.failure(0, "External link not found: " + link.linkPath + " of " + link.object);
        }
        owner.touch(context.user);
    }
}
