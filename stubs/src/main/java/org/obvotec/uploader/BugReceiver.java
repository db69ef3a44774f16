/* Replacement for the maker's bug report server (POST /uploader/index.php): small working receiver on this machine. */
package org.obvotec.uploader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Receives the multipart/form-data posts of the bug reporter and stores each one in a numbered folder: the uploaded
 * files under their own names and the other parts in {@code form.properties}.
 */
public final class BugReceiver {
  private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
  private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
  private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

  private final Path folder;

  private BugReceiver(Path folder) {
    this.folder = folder;
  }

  /**
   * Starts the receiver.
   * @param address the address to listen on
   * @param folder the folder that receives the posts
   * @return the running server
   */
  public static HttpServer start(InetSocketAddress address, Path folder) throws IOException {
    Files.createDirectories(folder);
    HttpServer server = HttpServer.create(address, 0);
    server.createContext("/uploader/index.php", new BugReceiver(folder)::handle);
    server.start();
    return server;
  }

  /**
   * Listens on all addresses of this machine.
   * @param args the folder that receives the posts, then the port (80 if left out)
   */
  public static void main(String[] args) throws IOException {
    if (args.length < 1) {
      System.err.println("usage: BugReceiver FOLDER [PORT]");
      System.exit(2);
    }
    int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
    start(new InetSocketAddress(port), Paths.get(args[0]));
    System.out.println("Receiving bug reports on port " + port + " into " + Paths.get(args[0]).toAbsolutePath());
  }

  private void handle(HttpExchange exchange) throws IOException {
    String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
    Matcher boundary = BOUNDARY.matcher(type);
    if (!"POST".equals(exchange.getRequestMethod()) || !type.startsWith("multipart/form-data") || !boundary.find()) {
      answer(exchange, 400, "Expected a multipart/form-data POST\n");
      return;
    }
    byte[] body;
    try (InputStream in = exchange.getRequestBody()) {
      body = in.readAllBytes();
    }
    Path dir = newFolder();
    Properties form = new Properties();
    byte[] data = concat("\r\n".getBytes(StandardCharsets.ISO_8859_1), body);
    byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
    int next = indexOf(data, delimiter, 0);
    while (next >= 0 && next + delimiter.length + 2 <= data.length && data[next + delimiter.length] != '-') {
      int start = next + delimiter.length + 2;
      int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
      next = indexOf(data, delimiter, start);
      if (headerEnd < 0 || next < 0 || headerEnd > next) {
        break;
      }
      String headers = new String(data, start, headerEnd - start, StandardCharsets.ISO_8859_1);
      byte[] content = Arrays.copyOfRange(data, headerEnd + 4, next);
      Matcher name = NAME.matcher(headers);
      Matcher file = FILENAME.matcher(headers);
      if (file.find() && !file.group(1).isEmpty()) {
        Files.write(dir.resolve(Paths.get(file.group(1)).getFileName()), content);
      } else if (name.find()) {
        form.setProperty(name.group(1), new String(content, StandardCharsets.UTF_8));
      }
    }
    try (Writer out = Files.newBufferedWriter(dir.resolve("form.properties"), StandardCharsets.ISO_8859_1)) {
      form.store(out, "Parts of the post besides its files");
    }
    System.out.println("Stored a bug report in " + dir.toAbsolutePath());
    answer(exchange, 200, "Stored as " + dir.getFileName() + "\n");
  }

  private synchronized Path newFolder() throws IOException {
    for (int i = 1;; i++) {
      try {
        return Files.createDirectory(folder.resolve(Integer.toString(i)));
      } catch (FileAlreadyExistsException e) {
        // next number
      }
    }
  }

  private static void answer(HttpExchange exchange, int status, String text) throws IOException {
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private static byte[] concat(byte[] a, byte[] b) {
    byte[] c = Arrays.copyOf(a, a.length + b.length);
    System.arraycopy(b, 0, c, a.length, b.length);
    return c;
  }

  private static int indexOf(byte[] data, byte[] pattern, int from) {
    for (int i = from; i <= data.length - pattern.length; i++) {
      int j = 0;
      while (j < pattern.length && data[i + j] == pattern[j]) {
        j++;
      }
      if (j == pattern.length) {
        return i;
      }
    }
    return -1;
  }
}
