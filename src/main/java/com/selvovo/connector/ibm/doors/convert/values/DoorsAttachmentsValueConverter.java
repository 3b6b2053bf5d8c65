/*
 * Collects a DOORS object's attachments. Each attachment embedded in the object's rich-text values
 * becomes an Attachment with its path and MIME type, and with a size that a short-operation client
 * fetches from the server. If the object carries a picture, it is appended last as a synthetic
 * image attachment. When at least one embedded attachment exists, the picture is described as a
 * preview of the first one.
 */
package com.selvovo.connector.ibm.doors.convert.values;

import com.sodius.mdw.corext.model.ImportedImage;
import com.sodius.mdw.metamodel.doors.richtext.RichTextUtils;
import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.conversion.Conversions;
import com.selvovo.artifacts.spi.conversion.ToEntityValueConversion;
import com.selvovo.artifacts.spi.conversion.ToEntityValueConverter;
import com.selvovo.artifacts.types.Attachment;
import com.selvovo.artifacts.types.AttachmentBuilder;
import com.selvovo.connector.ibm.doors.DoorsUtils;
import com.selvovo.connector.ibm.doors.attachments.DoorsAttachmentSchema;
import com.selvovo.connector.ibm.doors.attachments.DoorsGetAttachmentSizeOperation;
import com.selvovo.connector.ibm.doors.client.DoorsShortOperationClientProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.eclipse.jdt.annotation.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class DoorsAttachmentsValueConverter
		implements ToEntityValueConverter<com.sodius.mdw.metamodel.doors.Object, List<Attachment>> {

	private static final Logger LOG = LoggerFactory.getLogger(DoorsAttachmentsValueConverter.class);

	@Inject
	private AttachmentBuilder attachmentBuilder;
	@Inject
	private Conversions conversions;
	@Inject
	private DoorsShortOperationClientProvider clientProvider;

	/**
	 * The image path is this prefix plus the temp file's extension; for example, a temp path
	 * ending in "img.png" gives "doors-image-attachment.png".
	 */
	private final String IMAGE_PATH = "doors-image-attachment";

	@Override
	public @Nullable List<Attachment> toEntityValue(Entity entity, Field<List<Attachment>> field,
			com.sodius.mdw.metamodel.doors.Object object) {
		// The list must be mutable because the image attachment is appended to it afterwards;
		// extractOleObjects collects into an ArrayList for that reason.
		List<Attachment> attachments = extractOleObjects(object);
		// When there are no embedded attachments, the name stays null, and the image then gets no
		// description.
		String firstAttachmentName = attachments.isEmpty() ? null : attachments.get(0).getFilename();
		extractImage(object, firstAttachmentName).ifPresent(image -> attachments.add(image));
		return attachments;
	}

	private List<Attachment> extractOleObjects(com.sodius.mdw.metamodel.doors.Object object) {
		// Attachments are gathered from every rich-text value of the object, keeping the order of
		// the texts and of the attachments within each text.
		return DoorsUtils.getRichTexts(object).stream()
				.flatMap(richText -> RichTextUtils.getAttachments(richText).stream())
				.map(modelAttachment -> createAttachment(object, modelAttachment))
				.collect(Collectors.toCollection(ArrayList::new));
	}

	private Attachment createAttachment(com.sodius.mdw.metamodel.doors.Object object,
			com.sodius.mdw.metamodel.doors.richtext.Attachment attachment) {
		AttachmentBuilder builder = attachmentBuilder.newEmptyBuilder();
		ToEntityValueConversion conversion = conversions.forEntity(builder);
		conversion.convert(attachment.getPath()).applyTo(DoorsAttachmentSchema.PATH);
		// Each embedded attachment costs one server call through a pooled client, so conversion
		// time grows with the number of attachments.
		conversion.convert(getAttachmentSize(object, attachment)).applyTo(DoorsAttachmentSchema.SIZE);
		conversion.convert(attachment.getMimeType()).applyTo(DoorsAttachmentSchema.MIMETYPE);
		return builder.create();
	}

	private long getAttachmentSize(com.sodius.mdw.metamodel.doors.Object object,
			com.sodius.mdw.metamodel.doors.richtext.Attachment attachment) {
		// The size operation is identified by the object's URL and the attachment's path within
		// it.
		return clientProvider.get()
				.execute(new DoorsGetAttachmentSizeOperation(object.getURL(), attachment.getPath()));
	}

	private Optional<Attachment> extractImage(com.sodius.mdw.metamodel.doors.Object object,
			@Nullable String firstAttachmentName) {
		String imageData = object.getImage();
		// A null or empty image string means the object has no picture, so no image attachment is
		// added.
		if (imageData == null || imageData.length() == 0) {
			return Optional.empty();
		}
		ImportedImage importedImage = DoorsUtils.readImportedImage(imageData);
		return Optional.of(createAttachment(importedImage, firstAttachmentName));
	}

	private Attachment createAttachment(ImportedImage importedImage, @Nullable String firstAttachmentName) {
		AttachmentBuilder builder = attachmentBuilder.newEmptyBuilder();
		ToEntityValueConversion conversion = conversions.forEntity(builder);

		String path = IMAGE_PATH + getFileTypeFromImageTempPath(importedImage);
		conversion.convert(path).applyTo(DoorsAttachmentSchema.PATH);

		if (firstAttachmentName != null) {
			// The description links the picture to the first embedded attachment by file name, for
			// example "preview of spec.docx".
			conversion.convert("preview of " + firstAttachmentName).applyTo(DoorsAttachmentSchema.DESCRIPTION);
		}
		conversion.convert(getImageSize(importedImage)).applyTo(DoorsAttachmentSchema.SIZE);
		conversion.convert(importedImage.getHeight()).applyTo(DoorsAttachmentSchema.HEIGHT);
		conversion.convert(importedImage.getWidth()).applyTo(DoorsAttachmentSchema.WIDTH);
		// The SYNTHETIC flag marks this attachment as generated from the object picture rather
		// than taken from the rich text.
		builder.setAttribute(DoorsAttachmentSchema.SYNTHETIC, true);
		return builder.create();
	}

	private String getFileTypeFromImageTempPath(ImportedImage importedImage) {
		String path = importedImage.getPath();
		int fileTypeIndex = path.lastIndexOf('.');
		// With no dot in the path, the extension is empty and the path is just the prefix.
		return fileTypeIndex > -1 ? path.substring(fileTypeIndex) : "";
	}

	private long getImageSize(ImportedImage importedImage) {
		try {
			byte[] contents = importedImage.getContents();
			// Null contents count as size 0.
			return contents != null ? contents.length : 0;
		} catch (IOException e) {
			LOG.error("The size of the attachment image could not be determined.", e);
			return 0;
		}
	}
}
