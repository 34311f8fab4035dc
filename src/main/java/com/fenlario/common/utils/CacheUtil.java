package com.fenlario.common.utils;

import com.valvanor.jiangsunantong.Constants;

import java.io.File;

/** Where the old module keeps its files. */
public class CacheUtil {
    /** Downloaded apps and attachments, inside the app's temp folder; ends with a separator. */
    public static final String DOWNLOAD_PATH = Constants.TEMP_DIR_PATH + File.separator + "download" + File.separator;
}
