// Stand-in for the DOORS client library: finds the OLE objects of rich texts and resolves their bytes.
package com.sodius.mdw.metamodel.doors.richtext;

import com.sodius.mdw.core.model.Model;
import com.sodius.mdw.core.model.RichText;
import com.sodius.mdw.metamodel.doors.DoorsPackage;
import com.sodius.mdw.metamodel.doors.impl.ObjectImpl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jsoup.Jsoup;

public final class RichTextUtils {
	/** The OLE objects, {@code <object data="path" type="mime type">} elements, of an XHTML rich text. */
	public static List<Attachment> getAttachments(RichText richText) {
		if (!richText.getValue().startsWith("<")) {
			return List.of();
		}
		return Jsoup.parseBodyFragment(richText.getValue()).select("object[data]").stream()
				.map(element -> new Attachment(element.attr("data"), element.attr("type")))
				.collect(Collectors.toList());
	}

	/** A resolver of the OLE objects of the model's objects, by path. */
	public static AttachmentResolver createAttachmentResolver(Model model) {
		Map<String, String> contents = new HashMap<>();
		model.getInstances(DoorsPackage.Literals.OBJECT)
				.forEach(object -> ((ObjectImpl) object).getOleObjects().forEach(contents::putIfAbsent));
		return new Resolver(contents);
	}

	private static final class Resolver implements AttachmentResolver, AttachmentSizeProvider {
		private final Map<String, String> contents;

		Resolver(Map<String, String> contents) {
			this.contents = contents;
		}

		private byte[] bytes(Attachment attachment) {
			String content = contents.get(attachment.getPath());
			if (content == null) {
				throw new IllegalStateException("No contents for the OLE object " + attachment.getPath());
			}
			return Base64.getMimeDecoder().decode(content);
		}

		@Override
		public InputStream getInputStream(Attachment attachment) throws IOException {
			return new ByteArrayInputStream(bytes(attachment));
		}

		@Override
		public long getSize(Attachment attachment) {
			return bytes(attachment).length;
		}
	}

	private RichTextUtils() {
	}
}
