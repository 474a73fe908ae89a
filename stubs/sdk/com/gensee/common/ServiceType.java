/* Stand-in for com.gensee.common.ServiceType of the Gensee live-video SDK, which no registry serves: the kind of
 * Gensee service a room belongs to. */
package com.gensee.common;

public enum ServiceType {
    ST_CASTLINE
}
