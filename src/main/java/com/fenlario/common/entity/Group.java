package com.fenlario.common.entity;

import java.util.ArrayList;

/** A list of entities as the module's adapters hold them. */
public class Group<T> extends ArrayList<T> {
}
