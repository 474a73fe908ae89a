/*
 * Empty interface with no methods; InitManager implements it.
 */
package com.galviro.note.init;

public interface InitListener {
}
