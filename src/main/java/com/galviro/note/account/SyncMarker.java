/*
 * Declares an empty interface with no methods or constants to implement.
 */
package com.galviro.note.account;

public interface SyncMarker {
}
