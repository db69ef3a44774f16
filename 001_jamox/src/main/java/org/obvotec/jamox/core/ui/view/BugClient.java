/*
 * Sends a bug report to the configured URL; setUrl must be called before send. The report fields
 * are written into a zip in the workspace's temporary directory. The zip is posted as a multipart
 * form together with a fixed comment and a random 20-letter password. The zip is then deleted,
 * whether or not the upload succeeded.
 */
package org.obvotec.jamox.core.ui.view;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.obvotec.jamox.core.Jamox;
import org.obvotec.jamox.resource.Workspace;

public class BugClient {

	private String url;

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return this.url;
	}

	public void send(final BugEntry bug) throws IOException {
		File dataFile = this.createSendData(bug);
		try {
			StringBuilder sb = this.generateRandomPass();
			String randomPass = sb.toString();
			this.sendDataToUploader(dataFile, randomPass, "Jamox Bug Data");
		} finally {
			// Because this runs in finally, deletion happens even when the upload fails;
			// deleteOnExit in createSendData covers the case where this delete fails.
			dataFile.delete();
		}

	}

	private StringBuilder generateRandomPass() {
		StringBuilder sb = new StringBuilder();
		SecureRandom random = new SecureRandom();
		char from = 'a';
		char to = 'z';
		for (int i = 0; i < 20; i++) {
			// to - from + 1 is 26, so nextInt yields 0 to 25 and the sum falls in 'a' to 'z'; for
			// example, a draw of 3 gives 'd'.
			int c = from + random.nextInt(to - from + 1);
			sb.append((char) c);
		}
		return sb;
	}

	private void sendDataToUploader(final File dataFile, final String deletePass, final String comment) throws IOException {
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(this.url);
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.STRICT);
		entity.addPart("upfile", new FileBody(dataFile, "application/zip"));
		entity.addPart("com", new StringBody(comment));
		entity.addPart("pass", new StringBody(deletePass));
		post.setEntity(entity);
		try {
			HttpResponse response = client.execute(post);
			System.out.println(response);
		} catch (ClientProtocolException e) {
			throw new IllegalStateException(e);
		}
	}

	private File createSendData(final BugEntry bug) throws IOException {

		Workspace workspace = Jamox.getInstance().getResources().getWorkspace();

		File zipFile = (File) workspace.getTemporaryDirectory().createNewFile("bug", "zip").getSource();
		zipFile.deleteOnExit();
		// Closing both streams here finishes the zip before it is uploaded.
		try (FileOutputStream fos = new FileOutputStream(zipFile); ZipOutputStream zos = new ZipOutputStream(fos);) {
			this.writeBugProperties(bug, zos);
		}

		return zipFile;
	}

	private void writeBugProperties(final BugEntry bug, final ZipOutputStream zos) throws IOException {
		ZipEntry propertiesEntry = new ZipEntry("bug.properties");
		zos.putNextEntry(propertiesEntry);

		Properties props = new Properties();

		// Properties rejects null values, so each of these BugEntry fields must be non-null.
		props.setProperty("submitter", bug.getSubmitter());
		props.setProperty("email", bug.getEmail());
		props.setProperty("title", bug.getTitle());
		props.setProperty("detail", bug.getDetail());

		// store leaves the stream open, so the entry can still be closed after it.
		props.store(zos, "Bug Properties");

		zos.closeEntry();
	}
}
