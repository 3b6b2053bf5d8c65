/*
 * Static helpers that connect DOORS model objects with repository entities. They derive port@host
 * strings and doors URLs from a repository location, and read the urn from a URL query or an
 * entity attribute. They build composite revisions from an object's dates, incoming links, number,
 * DXL field values and module description, and extract summaries and rich texts from objects. The
 * methods share no state, and each reads only its arguments and the constants it names.
 */
package com.selvovo.connector.ibm.doors;

import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;
import com.sodius.mdw.core.CoreException;
import com.sodius.mdw.core.model.RichText;
import com.sodius.mdw.core.model.emf.MDWEList;
import com.sodius.mdw.corext.model.ImportedImage;
import com.sodius.mdw.metamodel.doors.Attribute;
import com.sodius.mdw.metamodel.doors.BaseTypeKind;
import com.sodius.mdw.metamodel.doors.Discussion;
import com.sodius.mdw.metamodel.doors.DoorsPackage;
import com.sodius.mdw.metamodel.doors.Link;
import com.sodius.mdw.metamodel.doors.Module;
import com.sodius.mdw.metamodel.doors.Object;
import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.exceptions.ConnectorException;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.types.CompositeRevisionBuilder;
import com.selvovo.artifacts.types.Revision;
import com.selvovo.artifacts.types.ValueWithLabel;
import com.selvovo.connector.ibm.doors.converters.DoorsDateUtils;
import com.selvovo.connector.ibm.doors.schema.DoorsArtifactHandleSchema;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.jdt.annotation.Nullable;

public final class DoorsUtils {

	/**
	 * When the URI carries no port, DoorsConstants.PORT_DEFAULT is used; e.g. host h with port
	 * 36677 gives 36677@h.
	 */
	public static String toPortServer(URI location) {
		return getPort(location, DoorsConstants.PORT_DEFAULT) + "@" + location.getHost();
	}

	public static String getUrn(String url) {
		// The whole string is parsed as a form-encoded query in UTF-8. The first parameter named
		// urn wins, and a missing one throws ConnectorException instead of returning null.
		List<NameValuePair> params = URLEncodedUtils.parse(url, Charsets.UTF_8);
		Optional<NameValuePair> param = params.stream().filter(p -> "urn".equals(p.getName())).findFirst();
		if (param.isPresent()) {
			return param.get().getValue();
		}
		throw new ConnectorException(MessageFormat.format("The url does not contain an urn parameter: {0}", url));
	}

	public static String getUrn(Entity entity) {
		String urn = entity.getAttributeChecked(DoorsArtifactHandleSchema.URN);
		// Rejects an empty urn with IllegalStateException.
		Preconditions.checkState(!urn.isEmpty(), "URN cannot be empty");
		return urn;
	}

	public static String getModule(Entity entity) {
		String urn = getUrn(entity);
		return getModule(urn);
	}

	public static String getModule(String urn) {
		// The module is the last dash-separated fragment: a-b-c gives c, and an urn without dashes
		// is returned whole.
		String[] urnFragments = urn.split("-");
		if (urnFragments.length > 0) {
			return urnFragments[urnFragments.length - 1];
		}
		// Reached only for an urn made solely of dashes, since split drops trailing empty strings
		// and leaves no fragment.
		throw new ConnectorException(MessageFormat.format("urn of {0} has unexpected format", urn));
	}

	public static URI toUrl(ArtifactRepository repository, Entity entity) {
		try {
			// Builds a doors URI from the repository's normalized host and its port (or the
			// default), a root path and the query from getQuery; this URI constructor quotes
			// illegal characters.
			return new URI("doors", null, repository.getNormalizedLocation().getHost(), getPort(
					repository.getNormalizedLocation(), DoorsConstants.PORT_DEFAULT), "/", getQuery(getUrn(entity)), null);
		} catch (URISyntaxException e) {
			throw new ConnectorException("Cannot reconstruct DOORS URL", e);
		}
	}

	private static int getPort(URI location, int defaultPort) {
		// URI.getPort reports an undefined port as -1.
		return location.getPort() == -1 ? defaultPort : location.getPort();
	}

	private static String getQuery(String urn) {
		return "version=2&prodID=0&urn=" + urn;
	}

	public static List<String> toEnumerationLiteralValues(String enums) {
		// Literals come one per line and blank lines are dropped, so "a\n\nb" gives [a, b].
		return Splitter.on("\n").omitEmptyStrings().splitToList(enums);
	}

	public static ImportedImage readImportedImage(String imageData) {
		try {
			return ImportedImage.read(imageData, null);
		} catch (CoreException e) {
			// The checked CoreException is rethrown unchecked inside an EMF WrappedException, so
			// callers need not declare it.
			throw new WrappedException(e);
		}
	}

	public static Revision convertToRevision(Object object, List<Field<?>> dxlFields) {
		// Parts go in a fixed order: latest modification date, source urns of incoming links,
		// object number, one value per DXL field, then the module description.
		CompositeRevisionBuilder builder = Revision.composite();

		builder.add(findLastModifiedDate(object));
		createInLinkRevision(object, builder);

		builder.add(object.getObjectNumber());
		for (Field<?> dxlField : dxlFields) {
			RichText attributeValue = object.getAttributeValue(dxlField.getIdentity());
			// An attribute with no value adds null instead of being skipped, keeping one entry per
			// field.
			builder.add(attributeValue == null ? null : attributeValue.getValue());
		}
		builder.add(object.getModule().getDescription());
		return builder.create();
	}

	/**
	 * Returns the later of the object's last modified date and the last modified date of its discussions.
	 */
	public static Date findLastModifiedDate(Object object) {
		Date lastDiscussionModifiedOn = getLastDiscussionModifiedOn(object.getDiscussions());

		if (lastDiscussionModifiedOn == null) {
			// No discussions: only the object's own date counts.
			return DoorsDateUtils.parse(object.getLastModifiedOn());
		}

		Date lastModifiedOn = DoorsDateUtils.parse(object.getLastModifiedOn());

		// On equal dates after() is false and the discussion date is returned, which is the same
		// instant.
		return lastModifiedOn.after(lastDiscussionModifiedOn) ? lastModifiedOn : lastDiscussionModifiedOn;
	}

	@Nullable
	private static Date getLastDiscussionModifiedOn(List<Discussion> discussions) {
		Date lastDiscussionModifiedDate = null;
		for (Discussion discussion : discussions) {
			Date date = DoorsDateUtils.parse(discussion.getLastModifiedOn());
			// The first discussion seeds the maximum, and later ones replace it only when strictly
			// later, so an empty list yields null.
			if (lastDiscussionModifiedDate == null || date.after(lastDiscussionModifiedDate)) {
				lastDiscussionModifiedDate = date;
			}
		}
		return lastDiscussionModifiedDate;
	}

	private static void createInLinkRevision(Object object, CompositeRevisionBuilder builder) {
		for (Link link : object.getInLinks()) {
			// Each incoming link adds its source's urn, in the order getInLinks returns them.
			builder.add(getUrn(link.getSource().getURL()));
		}
	}

	/**
	 * @return the object text and the values of the object's text attributes
	 */
	public static Set<RichText> getRichTexts(Object object) {
		// A HashSet, so the result has no order and equal RichText values collapse into one.
		Set<RichText> richTexts = new HashSet<>();

		richTexts.add(object.getObjectText());

		for (Attribute textAttribute : getTextAttributes(object)) {
			RichText richTextValue = object.getAttributeValue(textAttribute.getName());
			if (richTextValue != null) {
				richTexts.add(richTextValue);
			}
		}
		return richTexts;
	}

	private static Iterable<Attribute> getTextAttributes(Object object) {
		MDWEList<Attribute> attributes = object.getModule().getAttributes();
		// Iterables.filter returns a lazy view, so each attribute's base type is checked only
		// while iterating.
		return Iterables.filter(attributes, new IsText());
	}

	private static final class IsText implements Predicate<Attribute> {
		@Override
		public boolean apply(@Nullable Attribute input) {
			// A null attribute throws NullPointerException, and only attributes whose base type is
			// TEXT_LITERAL pass.
			return Preconditions.checkNotNull(input).getType().getBaseType() == BaseTypeKind.TEXT_LITERAL;
		}
	}

	public static String getSummary(Object object) {
		String summary = getPlainTextSummary(object);
		// Never returns an empty string, since a blank summary becomes a fixed placeholder.
		return summary.isEmpty() ? "<empty summary>" : summary;
	}

	private static String getPlainTextSummary(Object object) {
		// Falls back from heading to short text to full text and takes the first non-empty plain
		// text; only its first line is kept.
		String summary = object.getObjectHeading().toPlainText();
		if (summary.isEmpty()) {
			summary = object.getObjectShortText().toPlainText();
		}
		if (summary.isEmpty()) {
			summary = object.getObjectText().toPlainText();
		}
		return getFirstLineOfPlainTextSummaryCandidate(summary);
	}

	private static String getFirstLineOfPlainTextSummaryCandidate(String text) {
		String firstLine = getFirstLine(text);
		// Cuts the line to at most SUMMARY_MAX_LENGTH characters, and shorter lines are returned
		// whole.
		return firstLine.substring(0, Math.min(firstLine.length(), DoorsConstants.SUMMARY_MAX_LENGTH));
	}

	private static String getFirstLine(String objectText) {
		// Splits on LF or CRLF. An empty text gives one empty element, and a text of only line
		// breaks gives none, hence the empty-string fallback.
		String[] lines = objectText.split("\\r?\\n");
		return lines.length > 0 ? lines[0] : "";
	}

	public static ValueWithLabel toValueWithLabel(Module module) {
		// The qualified name becomes the value and the plain name the label.
		return ValueWithLabel.create(module.getQualifiedName(), module.getName());
	}

	public static String getTargetUrl(Link link) {
		// Reads the target with resolve set to false, so an EMF proxy target is not resolved
		// before its URL is taken.
		return ((Object) link.eGet(DoorsPackage.Literals.LINK__TARGET, false)).getURL();
	}

	public static String getTargetUrn(Link link) {
		return getUrn(getTargetUrl(link));
	}

	private DoorsUtils() {
		// Utility class.
	}
}
