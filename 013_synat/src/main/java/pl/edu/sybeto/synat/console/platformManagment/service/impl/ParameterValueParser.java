/*
 * Turns a string value into an object of the class named by type, which is resolved through
 * OperationUtils. The checks run in order: String returns the value unchanged, Character takes its
 * single character, Number subclasses go through Spring's NumberUtils, and Boolean uses the
 * Boolean constructor. Any other class, or a name that fails to resolve, raises
 * GeneralBusinessException.
 */
package pl.edu.sybeto.synat.console.platformManagment.service.impl;

import org.apache.commons.lang.CharUtils;
import org.springframework.util.NumberUtils;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.console.platformManagment.utils.OperationUtils;

public class ParameterValueParser {

    public Object parse(String value, String type) {
        Class<?> clazz;
        try {
            clazz = OperationUtils.resolveClassWithWrappingForPrimitives(type);
        } catch (ClassNotFoundException e) {
            throw new GeneralBusinessException(e, "Value of type {} is not supported", type);
        }

        // be prepared for string
        if (clazz.equals(String.class)) {
            return value;
        }

        // be prepared for characters
        if (clazz.equals(Character.class)) {
            return CharUtils.toChar(value);
        }

        // take Number subtypes
        if (Number.class.isAssignableFrom(clazz)) {
            @SuppressWarnings("unchecked")
            Class<? extends Number> numberClazz = (Class<? extends Number>) clazz;
            // For example, "42" with Integer yields Integer 42, while unparsable text raises
            // IllegalArgumentException.
            return NumberUtils.parseNumber(value, numberClazz);
        }

        if (clazz.equals(Boolean.class)) {
            // Text equal to "true" in any letter case yields TRUE, and anything else, including
            // null, yields FALSE.
            return new Boolean(value);
        }

        throw new GeneralBusinessException("Value of type {} is not supported", type);
    }

}
