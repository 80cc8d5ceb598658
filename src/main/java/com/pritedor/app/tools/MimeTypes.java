package com.pritedor.app.tools;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps lower-cased file extensions to MIME types and MIME types to overlay icon ids; later puts
 * for the same key replace earlier ones.
 */
public class MimeTypes {

	private Map<String, String> mMimeTypes = new HashMap<String, String>();

	private Map<String, Integer> mIcons = new HashMap<String, Integer>();

	/**
	 * Adds mapping from file extension to mime type, and from mime type to
	 * overlay icon.
	 * 
	 * @param iconOverlay
	 *            overlay icon resource id for mime type
	 * 
	 * @param mimeType
	 *            mime type to map
	 * @param extension
	 *            file extension to map
	 */
	public void put(String mimeType, String extension, int iconOverlay) {
		this.put(mimeType, extension);
		mIcons.put(mimeType, iconOverlay);
	}

	/**
	 * Adds mapping from file extension to mime type.
	 * 
	 * @param mimeType
	 *            mime type to map
	 * @param extension
	 *            file extension to map
	 */
	public void put(String mimeType, String extension) {

		// Keys are stored lower-case so lookups with a lower-cased extension match regardless of
		// how the extension was registered.
		mMimeTypes.put(extension.toLowerCase(), mimeType);
	}

	/**
	 * Determines file mime type according to file name: first check extension
	 * using android mime type map, then check its own mime-type map
	 * (lower case).
	 * 
	 * @param filename
	 *            The name of the file
	 * @return the MIME type
	 */
	public String getMimeType(String filename) {
		String ext = FileUtils.getExtension(filename);
		String mimeType = null;

		// The platform map is only asked when there is an extension; substring(1) assumes the
		// extension starts with the dot, so ".PNG" is queried as "PNG".
		if (ext.length() > 0) {
			mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.substring(1));
			if (null != mimeType)
				return mimeType;
		}

		// Own-map lookup lowercases the extension including its dot, so keys registered here must
		// carry the same form the extension has.
		ext = ext.toLowerCase();
		mimeType = mMimeTypes.get(ext);

		// Unknown or missing extensions fall back to the wildcard type instead of null.
		if (null == mimeType)
			mimeType = "*/*";

		return mimeType;
	}

	/**
	 * Returns the overlay icon for a given MIME type
	 * 
	 * @param mimeType
	 *            the MIME type (example: "image/png")
	 * @return the associated overlay icon, or 0 if none
	 */
	public int getIcon(String mimeType) {
		Integer icon = mIcons.get(mimeType);
		if (null == icon) {
			return 0;
		}
		return icon;
	}
}
