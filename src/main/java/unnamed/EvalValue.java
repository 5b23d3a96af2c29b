/*
 * Defines a runtime value for an evaluator: conversion to double, boolean and string, calls of
 * named methods with arguments, copying and iteration, plus shared constants for default and empty
 * values, loop and return signals, both booleans and the empty string.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public interface EvalValue {

    public static final DefaultValue DEFAULT = new DefaultValue();

    public static final EmptyValue EMPTY = new EmptyValue();

    /**
     * Each signal is a single shared instance, so it can be recognised by identity.
     */
    public static final ControlSignal CONTINUE = new ControlSignal("continue");

    public static final ControlSignal BREAK = new ControlSignal("break");

    public static final ControlSignal RETURN = new ControlSignal("return");

    public static final BooleanValue TRUE = new BooleanValue(Boolean.TRUE);

    public static final BooleanValue FALSE = new BooleanValue(Boolean.FALSE);
    public static final StringValue EMPTY_STRING = new StringValue("");

    Double asDouble();

    Boolean asBoolean();

    String asString();

    EvalValue invokeMethod(String str, BindingHolder holder, ArrayList arrayList);

    EvalValue copy();

    Iterator iterate();
}
