/*
 * Part of the stand-in API server (see ApiServer): the image files that stored answers name as
 * {host}/image/<name>.png. Each is drawn from the store's "images" section, in its colour and at
 * its size; a name that is not stored gets 404.
 */
package stubserver;

import static stubserver.Store.num;
import static stubserver.Store.str;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

final class ImageFiles {

    private ImageFiles() {
    }

    @SuppressWarnings("unchecked")
    static void register(ApiServer server, HttpServer http) {
        http.createContext("/image/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/image/".length()).replace(".png", "");
            Map<String, Object> image;
            synchronized (server) {
                image = (Map<String, Object>) server.store.section("images").get(name);
            }
            byte[] body = new byte[0];
            if (image != null) {
                BufferedImage picture = new BufferedImage((int) num(image, "width"), (int) num(image, "height"),
                        BufferedImage.TYPE_INT_RGB);
                int rgb = Color.decode(str(image, "color")).getRGB();
                for (int y = 0; y < picture.getHeight(); y++) {
                    for (int x = 0; x < picture.getWidth(); x++) {
                        picture.setRGB(x, y, rgb);
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(picture, "png", png);
                body = png.toByteArray();
                exchange.getResponseHeaders().add("Content-Type", "image/png");
            }
            exchange.sendResponseHeaders(image == null ? 404 : 200, image == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }
}
