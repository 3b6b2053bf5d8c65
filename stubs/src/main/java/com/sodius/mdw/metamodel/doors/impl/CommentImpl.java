// Stand-in for the DOORS client library: a comment of a DOORS discussion.
package com.sodius.mdw.metamodel.doors.impl;

import com.sodius.mdw.core.model.Model;
import com.sodius.mdw.metamodel.doors.Comment;
import com.sodius.mdw.metamodel.doors.Discussion;
import com.sodius.mdw.metamodel.doors.DoorsPackage;

import org.eclipse.emf.ecore.EClass;

import standin.doors.DoorsDatabase.DbComment;

public class CommentImpl extends DoorsElementImpl implements Comment {
	private final DbComment data;
	private final Discussion discussion;

	CommentImpl(Model model, DbComment data, Discussion discussion) {
		super(model);
		this.data = data;
		this.discussion = discussion;
	}

	@Override
	protected EClass eStaticClass() {
		return DoorsPackage.Literals.COMMENT;
	}

	@Override
	public String getText() {
		return data.text;
	}

	@Override
	public String getCreatedBy() {
		return data.createdBy;
	}

	@Override
	public String getCreatedOn() {
		return data.createdOn;
	}

	@Override
	public Discussion getDiscussion() {
		return discussion;
	}
}
