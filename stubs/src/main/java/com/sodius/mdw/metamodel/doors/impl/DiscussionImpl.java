// Stand-in for the DOORS client library: a DOORS discussion.
package com.sodius.mdw.metamodel.doors.impl;

import com.sodius.mdw.core.model.Model;
import com.sodius.mdw.core.model.emf.MDWEList;
import com.sodius.mdw.metamodel.doors.Comment;
import com.sodius.mdw.metamodel.doors.Discussion;
import com.sodius.mdw.metamodel.doors.DoorsPackage;

import org.eclipse.emf.ecore.EClass;

import standin.doors.DoorsDatabase.DbDiscussion;

public class DiscussionImpl extends DoorsElementImpl implements Discussion {
	private final DbDiscussion data;
	private final MDWEList<Comment> comments = new MDWEList<>();

	DiscussionImpl(Model model, DbDiscussion data) {
		super(model);
		this.data = data;
		data.comments.forEach(comment -> comments.add(new CommentImpl(model, comment, this)));
	}

	@Override
	protected EClass eStaticClass() {
		return DoorsPackage.Literals.DISCUSSION;
	}

	@Override
	public String getSummary() {
		return data.summary;
	}

	@Override
	public String getLastModifiedOn() {
		return data.lastModifiedOn;
	}

	@Override
	public MDWEList<Comment> getComments() {
		return comments;
	}
}
