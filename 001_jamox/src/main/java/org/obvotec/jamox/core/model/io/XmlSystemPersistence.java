/*
 * Reads and writes BDML through two separate paths. Loading unmarshals a stream with the injected
 * JamoxDataUnmarshaller, casts the result to Bdml and hands it to a fresh XmlSystemLoader, so no
 * two loads share loader state. Storing creates an empty Bdml, passes it to an
 * XmlSystemStoreVisitor built on the data, and marshals it with BdmlMarshaller. The File overloads
 * only open the stream and delegate.
 */
package org.obvotec.jamox.core.model.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.obvotec.jamox.core.model.JamoxData;
import org.obvotec.jamox.core.xml.simplexml.model.Bdml;
import org.obvotec.jamox.core.xml.simplexml.model.BdmlMarshaller;
import org.obvotec.jamox.core.xml.simplexml.model.ObjectFactory;

/**
 * Jamox定義のXML形式のソースを読み書きするためのクラスです.
 * 
 * 読み書きの失敗は全てIOExceptionとして通知されます.
 */
public final class XmlSystemPersistence {

    private JamoxDataUnmarshaller loader;

    /**
     * 新しく{@link XmlSystemPersistence}を生成します.
     * 
     * @param loader Jamox定義を読み込むためのローダ
     */
    XmlSystemPersistence(JamoxDataUnmarshaller loader) {
        // The unmarshaller is required, so a null is rejected at construction instead of at the
        // first load.
        if (loader == null) {
            throw new NullPointerException();
        }

        this.loader = loader;
    }

    /**
     * {@link InputStream}から{@link JamoxData}を読み込みます。
     * 
     * @param stream 入力する{@link InputStream}
     * @return {@link JamoxData}
     * @throws IOException 読み込みに失敗した場合
     */
    public JamoxData load(InputStream stream) throws IOException {

        XmlSystemLoader systemLoader = new XmlSystemLoader();

        // A result that is not a Bdml fails with ClassCastException. Unchecked errors from
        // loadBdml, such as ParameterFormatException, pass through unwrapped.
        Bdml bdml = (Bdml) loader.unmarshall(stream);
        systemLoader.loadBdml(bdml);

        return systemLoader.getJamoxData();
    }

    /**
     * ファイルを読み込み、その内容からJamoxDataを生成する
     * 
     * @param input
     * @return ロードしたJamoxData
     * @throws IOException
     */
    public JamoxData load(File input) throws IOException {
        // The try-with-resources also closes the stream when loading throws.
        try (final InputStream stream = new FileInputStream(input)) {
            final JamoxData jamoxData = load(stream);
            stream.close();
            return jamoxData;
        }
    }

    /**
     * JamoxDataをBDMLとしてXMLファイルに書き込みます
     * 
     * @param data
     * @param output
     * @throws IOException
     */
    public void store(JamoxData data, File output) throws IOException {
        // The stream is closed even if writing fails.
        try (OutputStream os = new FileOutputStream(output)) {
            store(data, os);
            os.close();
        }
    }

    /**
     * JamoxDataをBdmlとして書き出す
     * 
     * @param data
     * @param stream
     * @throws IOException
     */
    public void store(JamoxData data, OutputStream stream) throws IOException {
        XmlSystemStoreVisitor visitor = new XmlSystemStoreVisitor(data);

        ObjectFactory factory = new ObjectFactory();
        Bdml bdml = factory.createBdml();

        visitor.visit(bdml);

        // Only marshalling is wrapped here: any Throwable, errors included, becomes an
        // IOException. Failures inside the visitor propagate as they are.
        try {
            BdmlMarshaller marshaller = new BdmlMarshaller(bdml);
            marshaller.marshal(stream);
        } catch (Throwable e) {
            // Throwableを受け取りIOExceptionに変換
            throw new IOException(e);
        }
    }
}
