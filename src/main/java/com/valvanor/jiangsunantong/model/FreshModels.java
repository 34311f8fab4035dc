/*
 * Holds a Label type that has no fields of its own.
 */
package com.valvanor.jiangsunantong.model;

public class FreshModels {

    public static class Label {
    }
}
