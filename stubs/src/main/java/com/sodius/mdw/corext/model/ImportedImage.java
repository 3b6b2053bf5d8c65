// Stand-in for the DOORS client library: the picture of a DOORS object, decoded (base64) into a file, with its size read by javax.imageio.
package com.sodius.mdw.corext.model;

import com.sodius.mdw.core.CoreException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import standin.doors.DoorsDatabase;

public class ImportedImage {
	private final File file;
	private final int width;
	private final int height;

	private ImportedImage(File file, int width, int height) {
		this.file = file;
		this.width = width;
		this.height = height;
	}

	/** Decodes the image into a file of the directory (the temporary directory when null). */
	public static ImportedImage read(String imageData, File directory) throws CoreException {
		try {
			byte[] bytes = Base64.getMimeDecoder().decode(imageData);
			try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes))) {
				Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
				if (!readers.hasNext()) {
					throw DoorsDatabase.failure(1, "The image format is not supported.");
				}
				ImageReader reader = readers.next();
				reader.setInput(in);
				File file = File.createTempFile("image", "." + reader.getOriginatingProvider().getFileSuffixes()[0],
						directory);
				file.deleteOnExit();
				Files.write(file.toPath(), bytes);
				return new ImportedImage(file, reader.getWidth(0), reader.getHeight(0));
			}
		} catch (IOException | IllegalArgumentException e) {
			throw DoorsDatabase.failure(1, "The image could not be read: " + e.getMessage());
		}
	}

	public String getPath() {
		return file.getAbsolutePath();
	}

	public byte[] getContents() throws IOException {
		return Files.readAllBytes(file.toPath());
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
