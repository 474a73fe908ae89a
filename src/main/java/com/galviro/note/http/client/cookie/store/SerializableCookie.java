package com.galviro.note.http.client.cookie.store;

import c.v;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/*
 * 可序列化的 Cookie
 */
public class SerializableCookie implements Serializable {
    /**
     * Both fields are transient because writeObject and readObject handle the contents by hand.
     * After deserialization cookie is null and decodedCookie holds the rebuilt value.
     */
    private transient final v cookie;
    private transient v decodedCookie;

    public SerializableCookie(v cookie) {
        this.cookie = cookie;
    }

    public v getCookie() {
        v cookie = this.cookie;
        // The rebuilt cookie wins when present, so deserialized instances still return a value.
        if (decodedCookie != null) cookie = decodedCookie;
        return cookie;
    }

    /**
     * Writes nine values whose order readObject must follow exactly: five values first, then four
     * booleans.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.a());
        out.writeObject(cookie.b());
        out.writeLong(cookie.d());
        out.writeObject(cookie.f());
        out.writeObject(cookie.g());
        out.writeBoolean(cookie.i());
        out.writeBoolean(cookie.h());
        out.writeBoolean(cookie.e());
        out.writeBoolean(cookie.c());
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
        // persistent is read only to keep the stream position aligned. It is not passed to the
        // builder.
        boolean persistent = in.readBoolean();

        v.a_2 builder = new v.a_2()
                .a(name).b(value).a(exp);
        // hostOnly chooses which builder call receives domain.
        builder = ((hostOnly) ? builder.d(domain) : builder.c(domain)).e(path);
        if (secure) builder = builder.a();
        if (httpOnly) builder = builder.b();
        decodedCookie = builder.c();
    }
}
