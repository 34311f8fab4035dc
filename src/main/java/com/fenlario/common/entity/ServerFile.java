/*
 * A server-side file's type, full path, short path and original name, exposed through getters
 * only, with no setters.
 */
package com.fenlario.common.entity;

public class ServerFile {
	private String fileType;
	private String filePath;
	private String shortpath;
	private String originalFileName;

	public String getFileType() {
		return fileType;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getShortpath() {
		return shortpath;
	}

	public String getOriginalFileName() {
		return originalFileName;
	}
}
