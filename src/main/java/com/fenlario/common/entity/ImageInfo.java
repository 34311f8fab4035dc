/*
 * Model for one picked image. _id and _data identify it, crop_data, newPath and serverPath hold
 * further paths, mTagList holds its labels and isChecked marks selection. The accessors read and
 * write fields directly, and toString prints only _id and _data.
 */
package com.fenlario.common.entity;

import com.valvanor.jiangsunantong.model.BaseModel;
import com.valvanor.jiangsunantong.model.FreshModels;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageInfo extends BaseModel implements Serializable {
	private static final long					serialVersionUID	= -2729424338787475013L;
	/**
	 * These fields are public, so code can also set them without the setters; crop_data and
	 * mTagList have no accessors at all.
	 */
	public String								_id, _data, crop_data;
	public String								newPath;
	public ArrayList<FreshModels.Label>			mTagList;
	private boolean								isChecked;
	private String								serverPath;

	@Override
	public String toString() {
		return "ImageInfo [_id=" + _id + ", _data=" + _data + "]";
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String get_data() {
		return _data;
	}

	public void set_data(String _data) {
		this._data = _data;
	}

	public String getNewPath() {
		return newPath;
	}

	public void setNewPath(String newPath) {
		this.newPath = newPath;
	}

	public String getServerPath() {
		return serverPath;
	}

	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}

}
