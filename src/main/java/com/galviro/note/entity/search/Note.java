/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.galviro.note.entity.search;

public class Note {

}
