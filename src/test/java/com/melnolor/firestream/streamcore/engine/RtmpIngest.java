/*
 * Starts nginx as a child process on free localhost ports with a generated config and waits until
 * each port accepts connections. Tests publish through url or tlsUrl and read back what nginx
 * wrote through recorded. A per-ingest temp dir holds the config, logs, optional certificate and
 * .flv recordings, and close stops nginx and deletes that dir.
 */
package com.melnolor.firestream.streamcore.engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * A local RTMP ingest for tests: Debian's nginx with its rtmp module on a free localhost port,
 * recording each published stream to dir/<key>.flv. withTls adds a TLS front (nginx's stream
 * module) on a second port, with a certificate for 127.0.0.1 made by openssl for this ingest.
 */
public final class RtmpIngest implements AutoCloseable {
    /**
     * Serves as nginx's prefix and record path; close deletes it with everything inside.
     */
    final File dir;
    public final int port;
    /** The TLS front's port, 0 without one. */
    public final int tlsPort;
    /**
     * With daemon and master process off, this process is nginx itself, so destroy stops the
     * server.
     */
    private final Process process;

    public RtmpIngest() throws Exception {
        this(freePort());
    }

    /** An ingest on port, e.g. one started again where an earlier one stopped. */
    public RtmpIngest(int port) throws Exception {
        this(port, 0);
    }

    private RtmpIngest(int port, int tlsPort) throws Exception {
        this.port = port;
        this.tlsPort = tlsPort;
        // A fresh temp dir keeps the configs, logs and recordings of separate ingests apart.
        dir = Files.createTempDirectory("ingest").toFile();
        String tls = "";
        if (tlsPort > 0) {
            // Makes a self-signed certificate, valid for one day, with an unencrypted key; its
            // subject and subjectAltName both name only 127.0.0.1. openssl output goes to
            // openssl.log, and a nonzero exit aborts the constructor.
            Process openssl = new ProcessBuilder("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "1",
                    "-subj", "/CN=127.0.0.1", "-addext", "subjectAltName=IP:127.0.0.1",
                    "-keyout", dir + "/key.pem", "-out", dir + "/cert.pem").redirectErrorStream(true)
                    .redirectOutput(new File(dir, "openssl.log")).start();
            if (openssl.waitFor() != 0) throw new IllegalStateException("openssl made no certificate");
            // The TLS front ends TLS with that certificate and forwards the plain bytes to the
            // RTMP port, so rtmps URLs reach the same live application.
            tls = "stream { server { listen 127.0.0.1:" + tlsPort + " ssl; ssl_certificate " + dir + "/cert.pem;"
                    + " ssl_certificate_key " + dir + "/key.pem; proxy_pass 127.0.0.1:" + port + "; } }\n";
        }
        File conf = new File(dir, "nginx.conf");
        // The stream module is loaded only when the TLS front exists. record all in application
        // live writes each key published under /live/ to dir/<key>.flv.
        Files.write(conf.toPath(), ("load_module /usr/lib/nginx/modules/ngx_rtmp_module.so;\n"
                + (tlsPort > 0 ? "load_module /usr/lib/nginx/modules/ngx_stream_module.so;\n" : "")
                + "daemon off;\nmaster_process off;\npid " + dir + "/nginx.pid;\n"
                + "error_log " + dir + "/error.log info;\nevents { worker_connections 64; }\n"
                + "rtmp { server { listen 127.0.0.1:" + port + "; application live { live on;"
                + " record all; record_path " + dir + "; } } }\n" + tls).getBytes());
        // -p makes dir the prefix, and -e sends early errors to the same error.log the tests read.
        // stdout and stderr go to out.log.
        process = new ProcessBuilder("/usr/sbin/nginx", "-p", dir.getPath(), "-e", dir + "/error.log", "-c", conf.getPath())
                .redirectErrorStream(true).redirectOutput(new File(dir, "out.log")).start();
        // The constructor returns only once every configured port accepts connections.
        for (int listening : tlsPort > 0 ? new int[]{port, tlsPort} : new int[]{port}) awaitListening(listening);
    }

    /** An ingest with its TLS front. */
    public static RtmpIngest withTls() throws Exception {
        return new RtmpIngest(freePort(), freePort());
    }

    /**
     * Tries up to 100 connections, each with a 100 ms timeout and a 50 ms pause after a failure,
     * giving up after at most about 15 s.
     */
    private static void awaitListening(int port) throws Exception {
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress("127.0.0.1", port), 100);
                return;
            } catch (IOException e) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("nginx did not start");
    }

    /** A TLS context that trusts this ingest's certificate alone. */
    public SSLContext trustingContext() throws Exception {
        // load(null, null) initialises an empty store, so the certificate from cert.pem is the
        // only trusted entry. Without withTls there is no such file, and opening it throws.
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        try (InputStream in = new FileInputStream(new File(dir, "cert.pem"))) {
            trusted.setCertificateEntry("ingest", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is presented, and a null random source
        // selects the default SecureRandom.
        context.init(null, trust.getTrustManagers(), null);
        return context;
    }

    /**
     * Binds port 0 to get a free port from the OS and closes the socket at once, so nginx can bind
     * that port.
     */
    private static int freePort() throws IOException {
        try (ServerSocket probe = new ServerSocket(0)) {
            return probe.getLocalPort();
        }
    }

    /**
     * /live/ matches the application name in the config, and key becomes the recording's file
     * name.
     */
    public String url(String key) {
        return "rtmp://127.0.0.1:" + port + "/live/" + key;
    }

    public String tlsUrl(String key) {
        return "rtmps://127.0.0.1:" + tlsPort + "/live/" + key;
    }

    /** The FLV tags recorded for key: {type, timestamp, data...} each. */
    public List<byte[]> recorded(String key) throws IOException {
        // Each returned array holds the tag type in its first byte, followed by the tag's data.
        // Timestamp and stream id are skipped, not copied. A missing file, or one shorter than 13
        // bytes, gives an empty list.
        List<byte[]> tags = new ArrayList<>();
        File file = new File(dir, key + ".flv");
        if (!file.exists()) return tags;
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(file.toPath()));
        if (b.remaining() < 13) return tags;
        b.position(13); // header and the first previous-tag size
        // Each tag has an 11-byte header: the type, a 24-bit size and 7 skipped bytes. Then come
        // size data bytes and a 4-byte trailing size. For example, a header starting 09 00 00 3C
        // gives type 9, size 60 and a 61-byte array. A tag cut short by a write still in progress
        // ends the walk, so callers poll again.
        while (b.remaining() >= 11) {
            // & 0x1F keeps the low five bits and drops the bits above them.
            int type = b.get() & 0x1F;
            int size = (b.get() & 0xFF) << 16 | (b.getShort() & 0xFFFF);
            b.position(b.position() + 7); // timestamp and stream id
            if (b.remaining() < size + 4) break;
            byte[] tag = new byte[size + 1];
            tag[0] = (byte) type;
            b.get(tag, 1, size);
            b.getInt();
            tags.add(tag);
        }
        return tags;
    }

    @Override
    public void close() throws Exception {
        // waitFor makes sure nginx has exited before its files are removed. In reverse order each
        // path comes before its parent, so files go before their directories; failed deletes are
        // ignored.
        process.destroy();
        process.waitFor();
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(dir.toPath())) {
            files.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }
}
