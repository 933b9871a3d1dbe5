/*
 * Lists supported file extensions without a leading dot. from looks one up by its exact lowercase
 * text and returns null for unknown or differently cased input.
 */
package com.melsalor.fusion.utility;

import java.util.HashMap;
import java.util.Map;

public enum FileExtension {
	HTML("html"),
	XML("xml"),
	TXT("txt"),
	TMPL("tmpl");
	
	
	
	private final String value;
	
	private static final Map<String, FileExtension> allExtensions;
	
	static {
		allExtensions = new HashMap<String, FileExtension>();
		for (FileExtension ext : FileExtension.values()) {
			allExtensions.put(ext.get(), ext);
		}
	}

	FileExtension (String value) {
		this.value = value;
	}
	
	public String get() {
		return this.value;
	}

	public static FileExtension from(String value) {
		return allExtensions.get(value);
	}
}
