/*
 * An answer with no fields beyond the common envelope.
 */
package com.valvanor.jiangsunantong.model;

public class FilePathModel extends BaseResult {
}
