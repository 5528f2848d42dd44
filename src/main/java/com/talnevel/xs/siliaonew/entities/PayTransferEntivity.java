/*
 * Declares an empty class with no fields, methods or supertype.
 */
package com.talnevel.xs.siliaonew.entities;

public class PayTransferEntivity {
}
