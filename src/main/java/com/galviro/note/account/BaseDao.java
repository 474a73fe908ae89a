/*
 * Abstract base through which the DAOs in this package take on SyncMarker; it adds no members of
 * its own.
 */
package com.galviro.note.account;

public abstract class BaseDao implements SyncMarker {
}
