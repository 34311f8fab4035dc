package com.fenlario.common.entity;

/** Marks the entities of the social (sns) module. */
public interface SnsType {
}
