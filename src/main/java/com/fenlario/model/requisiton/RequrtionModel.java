package com.fenlario.model.requisiton;

import com.valvanor.jiangsunantong.model.BaseResult;

public class RequrtionModel extends BaseResult {
}
