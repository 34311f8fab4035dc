package com.valvanor.jiangsunantong.api.http;

/** A response body that could not be decoded into the expected type. */
public class ConversionException extends RuntimeException {

    public ConversionException(String message, Throwable cause) {
        super(message, cause);
    }
}
