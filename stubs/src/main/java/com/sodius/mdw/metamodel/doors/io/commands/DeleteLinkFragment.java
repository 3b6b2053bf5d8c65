// Stand-in for the DOORS client library (commands): deletes a link.
package com.sodius.mdw.metamodel.doors.io.commands;

import org.eclipse.core.runtime.CoreException;

import standin.doors.DoorsDatabase;
import standin.doors.DoorsDatabase.DbObject;
import standin.doors.DoorsDatabase.Item;

public class DeleteLinkFragment extends EditModuleFragment {
    final LinkRef link;

    public DeleteLinkFragment(LinkRef link) {
        this.link = link;
    }

    /** The target may be deleted meanwhile: the link is found by the target's module id and absolute number. */
    @Override
    void apply(CommandRunner.Context context) throws CoreException {
        DbObject source = context.object(link.source);
        Item targetModule = context.db.moduleOfUrl(link.target.url);
        DbObject target = context.db.objectOfUrl(link.target.url);
        if (targetModule == null || target == null || !source.links.removeIf(
                l -> l.module.equals(targetModule.id) && l.object == target.absoluteNumber)) {
            throw DoorsDatabase.failure(0, "Link not found from " + link.source + " to " + link.target);
        }
        source.touch(context.user);
    }
}
