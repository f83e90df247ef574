/*
 * Each setter stores its argument unchanged, and no getter derives one field from another, so a
 * caller must fill the server fields or the local upload fields itself.
 */
package com.brilalor.android.app.model;

import com.brilalor.android.app.common.WBBaseEntry;

import java.io.File;

/**
 * A file attached to an action item or board item: either one the server sent (path, owner,
 * createdAt in epoch seconds) or a local file picked for upload (file, imageLocalFileName).
 */
public class Attachment extends WBBaseEntry {

	/**
	 * id and fileId are two separate integers; setting one leaves the other at 0.
	 */
	private int id;
	private Profile owner;
	private String path;
	private int status;
	private int fileId;
	private long createdAt;
	private String ownerName;
	private boolean canDelete;
	/**
	 * Kept as a long, so sizes beyond the int range still fit; it is 0 until set.
	 */
	private long fileSize;
	private String fileName;
	private String description;
	/**
	 * The local File for upload, null until setFile is called; nothing fills it from path or the
	 * image fields.
	 */
	private File file;
	/**
	 * The local image's name and path are kept apart; setting the path does not fill the name,
	 * which getImageLocalFileName returns on its own.
	 */
	private String imageLocalFileName;
	private String imageLocalFilePath;

	public void setId(int id) {
		this.id = id;
	}

	public void setOwner(Profile owner) {
		this.owner = owner;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setFileId(int fileId) {
		this.fileId = fileId;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public void setCanDelete(boolean canDelete) {
		this.canDelete = canDelete;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getImageLocalFileName() {
		return imageLocalFileName;
	}

	public void setImageLocalFileName(String imageLocalFileName) {
		this.imageLocalFileName = imageLocalFileName;
	}

	public void setImageLocalFilePath(String imageLocalFilePath) {
		this.imageLocalFilePath = imageLocalFilePath;
	}
}
