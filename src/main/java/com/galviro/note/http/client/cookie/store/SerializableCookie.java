/*
 * Makes an OkHttp Cookie Java-serializable. Both fields are transient, so writeObject and
 * readObject store the cookie's attributes in a fixed order. After deserialization the final
 * cookie field is null and the rebuilt cookie sits in decodedCookie, which getCookie prefers.
 */
package com.galviro.note.http.client.cookie.store;

import okhttp3.Cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/*
 * 可序列化的 Cookie
 */
public class SerializableCookie implements Serializable {
    private transient final Cookie cookie;
    private transient Cookie decodedCookie;

    public SerializableCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    public Cookie getCookie() {
        Cookie cookie = this.cookie;
        if (decodedCookie != null) cookie = decodedCookie;
        return cookie;
    }

    /**
     * readObject reads these values back in exactly this order and with the same types, so both
     * methods must change together.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.name());
        out.writeObject(cookie.value());
        // Expiry as epoch milliseconds, restored directly through expiresAt.
        out.writeLong(cookie.expiresAt());
        out.writeObject(cookie.domain());
        out.writeObject(cookie.path());
        out.writeBoolean(cookie.secure());
        out.writeBoolean(cookie.httpOnly());
        out.writeBoolean(cookie.hostOnly());
        out.writeBoolean(cookie.persistent());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long exp = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        boolean persistent = in.readBoolean();

        Cookie.Builder builder = new Cookie.Builder()
                .name(name).value(value).expiresAt(exp);
        // hostOnly decides between hostOnlyDomain and domain, restoring whether the cookie matches
        // subdomains; path is applied in both cases.
        builder = ((hostOnly) ? builder.hostOnlyDomain(domain) : builder.domain(domain)).path(path);
        if (secure) builder = builder.secure();
        if (httpOnly) builder = builder.httpOnly();
        // build() throws if the restored name, value or domain is missing, so a stream lacking
        // them fails deserialization here.
        decodedCookie = builder.build();
    }
}
