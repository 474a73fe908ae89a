/*
 * Empty public class that declares no fields, constructors or methods.
 */
package com.galviro.note.util.placeholder;

public class Placeholder {
}
