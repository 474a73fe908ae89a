/*
 * Declares a package-private class with no fields or methods.
 */
package com.galviro.note.adapter;

class EmptyPlaceholder {
}
