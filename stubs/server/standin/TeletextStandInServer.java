/*
 * Stand-in for the two servers that the app talks to, which are not here: the scripts host
 * (getVideotextAdapter.php answers the channels of the posted locale) and the teletext image
 * hosts (a page URL that a channel's format produces answers a PNG drawn from the page's text,
 * 404 for a page or subpage that data.json does not have). It listens on 127.0.0.1 only; the JVM's
 * HTTP proxy is pointed at it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TeletextStandInServer {

    private static final String SCRIPT = "/scripts/getVideotextAdapter.php";
    private static final Pattern TOKEN = Pattern.compile("%([1-9]?)([pih])");

    private final JSONObject data;
    private final HttpServer server;

    public TeletextStandInServer() throws IOException, JSONException {
        System.setProperty("java.awt.headless", "true");
        data = new JSONObject(new String(read(TeletextStandInServer.class.getResourceAsStream("data.json")),
                StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(final HttpExchange exchange) throws IOException {
        try {
            String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getPath().equals(SCRIPT)) {
                String form = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
                answer(exchange, 200, "application/json", channels(formField(form, "locale")).toString().getBytes(
                        StandardCharsets.UTF_8));
                return;
            }
            byte[] page = "GET".equals(exchange.getRequestMethod()) ? page(url) : null;
            if (page == null) {
                answer(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                answer(exchange, 200, "image/png", page);
            }
        } catch (JSONException e) {
            answer(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JSONArray channels(final String locale) throws JSONException {
        JSONArray all = data.getJSONArray("channels");
        JSONArray result = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject channel = all.getJSONObject(i);
            if (channel.getString("locale").equals(locale)) {
                result.put(new JSONObject().put("gid", channel.getLong("gid")).put("status", channel.getString("status"))
                        .put("name", channel.getString("name")).put("format", channel.getString("format")));
            }
        }
        return result;
    }

    /** The PNG of the page and subpage that the URL names through a channel's format, or null. */
    private byte[] page(final String url) throws IOException, JSONException {
        JSONArray all = data.getJSONArray("channels");
        for (int i = 0; i < all.length(); i++) {
            JSONObject channel = all.getJSONObject(i);
            Matcher matcher = Pattern.compile(formatRegex(channel.getString("format"))).matcher(url);
            if (matcher.matches()) {
                JSONArray subpages = data.getJSONObject("pages").optJSONArray(String.valueOf(
                        Integer.parseInt(matcher.group("p"))));
                int subpage = Integer.parseInt(matcher.group("i"));
                if (subpages == null || subpage < 1 || subpage > subpages.length()) {
                    return null;
                }
                return render(channel.getString("name"), matcher.group("p"), subpage, subpages.length(),
                        subpages.getString(subpage - 1));
            }
        }
        return null;
    }

    /** %p and %i become groups p and i, %h a group of its own; %Np and the like take N digits. */
    private static String formatRegex(final String format) {
        StringBuilder regex = new StringBuilder();
        Matcher token = TOKEN.matcher(format);
        int last = 0;
        boolean[] named = new boolean[2];
        while (token.find()) {
            regex.append(Pattern.quote(format.substring(last, token.start())));
            String digits = token.group(1).isEmpty() ? "\\d+" : "\\d{" + token.group(1) + "}";
            int which = "pi".indexOf(token.group(2));
            if (which >= 0 && !named[which]) {
                named[which] = true;
                regex.append("(?<").append(token.group(2)).append('>').append(digits).append(')');
            } else {
                regex.append(digits);
            }
            last = token.end();
        }
        return regex.append(Pattern.quote(format.substring(last))).toString();
    }

    private static byte[] render(final String channel, final String page, final int subpage, final int subpages,
            final String text) throws IOException {
        BufferedImage image = new BufferedImage(480, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setFont(new Font(Font.MONOSPACED, Font.BOLD, 18));
        graphics.setColor(Color.YELLOW);
        graphics.drawString("P" + page + " " + channel + " " + subpage + "/" + subpages, 12, 28);
        graphics.setColor(Color.WHITE);
        String[] lines = text.split("\\|");
        for (int i = 0; i < lines.length; i++) {
            graphics.drawString(lines[i], 12, 70 + 26 * i);
        }
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static String formField(final String form, final String name) throws IOException {
        for (String field : form.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2 && URLDecoder.decode(pair[0], "UTF-8").equals(name)) {
                return URLDecoder.decode(pair[1], "UTF-8");
            }
        }
        return null;
    }

    private static void answer(final HttpExchange exchange, final int status, final String type, final byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] read(final InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int count; (count = in.read(buffer)) != -1;) {
            out.write(buffer, 0, count);
        }
        in.close();
        return out.toByteArray();
    }
}
