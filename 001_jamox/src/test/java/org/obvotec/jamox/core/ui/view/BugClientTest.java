/*
 * Starts a local BugReceiver HTTP server on a free port that writes into a temporary folder, and
 * points the application's BugClient at it. After sending one BugEntry and stopping the server,
 * the test opens the first zip in the folder's "1" subfolder and reads bug.properties from it.
 * Each field read there is compared with the value that was sent.
 */
package org.obvotec.jamox.core.ui.view;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.obvotec.jamox.JamoxTestApp;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.uploader.BugReceiver;

import com.sun.net.httpserver.HttpServer;

/**
 * プログラムのバグ報告クライアントが送った報告が、受信側に保存されたzipに各項目とともに届くことを確かめます。
 */
public class BugClientTest {

  @BeforeClass
  public static void launch() throws Exception {
    JamoxTestApp.launch();
  }

  @AfterClass
  public static void exit() throws Exception {
    JamoxTestApp.exit();
  }

  @Test(timeout = 60000)
  public void reportArrivesWithItsFields() throws Exception {
    Path folder = Files.createTempDirectory("jamox-bugs"); //$NON-NLS-1$
    // Port 0 lets the operating system choose a free port; the real port is read back from
    // getAddress for the client's URL.
    HttpServer server = BugReceiver.start(new InetSocketAddress("127.0.0.1", 0), folder); //$NON-NLS-1$
    try {
      BugClient client = Jamox.getInstance().getBugClient();
      client.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/uploader/index.php"); //$NON-NLS-1$ //$NON-NLS-2$
      BugEntry bug = new BugEntry();
      bug.setSubmitter("Hanako"); //$NON-NLS-1$
      bug.setEmail("hanako@example.org"); //$NON-NLS-1$
      bug.setTitle("Scope stays empty"); //$NON-NLS-1$
      bug.setDetail("Simulated a step\ninto a scope."); //$NON-NLS-1$
      client.send(bug);
    } finally {
      // The server is stopped in finally, so it stops even when send throws; a delay of 0 means no
      // waiting for exchanges still running.
      server.stop(0);
    }

    Properties sent = new Properties();
    // The report is expected in subfolder "1"; the first file ending in .zip is opened, and the
    // stream, the zip and the entry stream are all closed by the try.
    try (Stream<Path> files = Files.list(folder.resolve("1")); //$NON-NLS-1$
        ZipFile zip = new ZipFile(files.filter(f -> f.toString().endsWith(".zip")).findFirst().get().toFile()); //$NON-NLS-1$
        InputStream in = zip.getInputStream(zip.getEntry("bug.properties"))) { //$NON-NLS-1$
      sent.load(in);
    }
    assertEquals("Hanako", sent.getProperty("submitter")); //$NON-NLS-1$ //$NON-NLS-2$
    assertEquals("hanako@example.org", sent.getProperty("email")); //$NON-NLS-1$ //$NON-NLS-2$
    assertEquals("Scope stays empty", sent.getProperty("title")); //$NON-NLS-1$ //$NON-NLS-2$
    // The detail must keep its line break after the trip through bug.properties.
    assertEquals("Simulated a step\ninto a scope.", sent.getProperty("detail")); //$NON-NLS-1$ //$NON-NLS-2$
  }
}
