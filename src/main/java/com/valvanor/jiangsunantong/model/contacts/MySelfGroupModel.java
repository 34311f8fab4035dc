package com.valvanor.jiangsunantong.model.contacts;

import com.valvanor.jiangsunantong.model.BaseResult;

public class MySelfGroupModel extends BaseResult {
}
