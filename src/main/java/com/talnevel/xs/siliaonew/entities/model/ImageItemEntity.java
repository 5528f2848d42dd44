/*
 * Empty class, used as the response type of PGApi's uploadfile.
 */
package com.talnevel.xs.siliaonew.entities.model;

public class ImageItemEntity {
}
