/*
 * A response whose data is a plain list of strings.
 */
package com.valvanor.jiangsunantong.model;

import java.util.List;

public class UserAcountType extends BaseResult {
    public List<String> data;
}
