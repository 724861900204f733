/*
 * Declares a public class with no fields, constants or methods.
 */
package com.fendatix.didibaba.view;

public class ConstantsHolder {
}
