/*
 * Each TestClient opens a socket to the test server and starts a daemon reader thread. That thread
 * decodes every incoming frame into a Packet using LAYOUTS and queues it. Test code writes frames
 * with send and takes packets from the queue with expect, expectNone and sync; any packet skipped
 * while waiting is dropped for good. A frame is a 4-byte length, then an int type, then the
 * fields; strings are an int byte count followed by UTF-8 bytes. The queue and the volatile closed
 * flag are the only state the reader thread shares with the test thread.
 */
package monopoly;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/** Plays the client's part over a socket, in the wire format of the README. */
public class TestClient implements AutoCloseable {

    /** the fields of what the server sends, by type id: i int, l long, s string, a list of ints */
    static final Map<Integer, String> LAYOUTS = new HashMap<Integer, String>();
    static {
        // Each entry is "type letters". The reader looks every incoming type up here, so each type
        // the server may send needs an entry.
        String[] layouts = {"1 ii", "2 isiiiiiiiiiiiils", "3 iis", "4 il", "5 lll", "6 aaaaa", "9 ii", "10 iii", "11 iii",
                "12 iia", "13 iiii", "15 ii", "16 ii", "17 ii", "18 ii", "19 ii", "20 i", "23 i", "24 i", "25 i", "26 iii",
                "27 iii", "28 i", "29 iii"};
        for (String layout : layouts) {
            String[] parts = layout.split(" ");
            LAYOUTS.put(Integer.valueOf(parts[0]), parts[1]);
        }
    }

    public static class Packet {
        public final int type;
        public final List<Object> values = new ArrayList<Object>();

        Packet(int type) {
            this.type = type;
        }

        /**
         * These typed getters cast the decoded value, so asking for the wrong kind throws
         * ClassCastException.
         */
        public int i(int index) {
            return (Integer) values.get(index);
        }

        public String s(int index) {
            return (String) values.get(index);
        }

        public long l(int index) {
            return (Long) values.get(index);
        }

        @SuppressWarnings("unchecked")
        public List<Integer> list(int index) {
            return (List<Integer>) values.get(index);
        }

        @Override
        public String toString() {
            return type + " " + values;
        }
    }

    private final Socket socket;
    private final DataOutputStream out;
    /**
     * Filled by the reader thread and drained by the test thread.
     */
    private final BlockingQueue<Packet> received = new LinkedBlockingQueue<Packet>();
    /**
     * volatile so the test thread sees the flag once the reader sets it.
     */
    private volatile boolean closed;
    /**
     * Set only by login; stays 0 on clients that log in by hand, and shows up in expect's failure
     * message.
     */
    public int uid;

    public TestClient() throws IOException {
        socket = new Socket("127.0.0.1", TestServer.port());
        out = new DataOutputStream(socket.getOutputStream());
        Thread reader = new Thread(this::read);
        // A daemon, so a reader blocked on the socket does not keep the JVM running.
        reader.setDaemon(true);
        reader.start();
    }

    /** Connects and logs in with password "secret"; fails unless the answer is (uid, 0). */
    public static TestClient login(String login) throws Exception {
        TestClient client = new TestClient();
        client.send(1, login, "secret");
        Packet answer = client.expect(1);
        if (answer.i(1) != 0) {
            fail("login failed " + answer);
        }
        client.uid = answer.i(0);
        // Consumes everything up to the welcome line, including the user data packets.
        client.expect(3, p -> p.s(2).startsWith("Welcome"));
        return client;
    }

    /**
     * The body is built first so its length can be written ahead of it. Values must be String or
     * Integer; anything else fails the Integer cast. Example: send(1, "ab", "c") writes length 15
     * (4 for the type, 4 + 2 and 4 + 1 for the strings), then the body.
     */
    public void send(int type, Object... values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream fields = new DataOutputStream(bytes);
        fields.writeInt(type);
        for (Object value : values) {
            if (value instanceof String) {
                byte[] encoded = ((String) value).getBytes(StandardCharsets.UTF_8);
                fields.writeInt(encoded.length);
                fields.write(encoded);
            } else {
                fields.writeInt((Integer) value);
            }
        }
        // The length counts the type and fields, not its own 4 bytes.
        out.writeInt(bytes.size());
        out.write(bytes.toByteArray());
        out.flush();
    }

    public Packet expect(int type) throws InterruptedException {
        return expect(type, p -> true);
    }

    /** The next packet of this type that matches, skipping the others; fails after 5 s. */
    public Packet expect(int type, Predicate<Packet> matches) throws InterruptedException {
        // A single 5 s deadline covers the whole search. Each poll waits only for the time left,
        // and non-matching packets are dropped.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            Packet packet = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (packet != null && packet.type == type && matches.test(packet)) {
                return packet;
            }
        }
        // fail throws, so the return below never runs.
        fail("no packet " + type + " for " + uid);
        return null;
    }

    /** Fails if a packet of this type comes within the time. */
    public void expectNone(int type, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        Packet packet = null;
        // Packets of other types are dropped too. The loop ends at the first packet of this type
        // or at the deadline.
        while (packet == null && System.currentTimeMillis() < end) {
            packet = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (packet != null && packet.type != type) {
                packet = null;
            }
        }
        assertNull("unexpected packet", packet);
    }

    /**
     * Waits until the server has handled what this client sent before, and drops what it was sent
     * until then: top lists answer the sender alone.
     */
    public void sync() throws Exception {
        // This relies on the server answering one connection's requests in order, so the top-list
        // reply comes after everything sent before it.
        send(6, 0, 0);
        expect(6);
    }

    private void read() {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            while (true) {
                // The length prefix is read but not used. Decoding follows the layout alone, so a
                // layout that disagrees with the server misreads every later frame.
                in.readInt();
                Packet packet = new Packet(in.readInt());
                for (char kind : LAYOUTS.get(packet.type).toCharArray()) {
                    packet.values.add(readValue(in, kind));
                }
                received.add(packet);
            }
        } catch (IOException e) {
            // Any IOException ends the reader, whether end of stream from the server or this
            // client's own close.
            closed = true;
        }
    }

    private static Object readValue(DataInputStream in, char kind) throws IOException {
        if (kind == 'l') {
            return in.readLong();
        } else if (kind == 's') {
            byte[] encoded = new byte[in.readInt()];
            in.readFully(encoded);
            return new String(encoded, StandardCharsets.UTF_8);
        } else if (kind == 'a') {
            List<Integer> list = new ArrayList<Integer>();
            // An 'a' field is a count followed by that many ints; a count of 0 or less gives an
            // empty list.
            for (int count = in.readInt(); count > 0; count--) {
                list.add(in.readInt());
            }
            return list;
        }
        // 'i', and any letter not handled above, reads one int.
        return in.readInt();
    }

    public boolean isClosedByServer() throws InterruptedException {
        // At most 50 sleeps of 100 ms, that is 5 s.
        for (int i = 0; i < 50 && !closed; i++) {
            Thread.sleep(100);
        }
        return closed;
    }

    @Override
    public void close() throws IOException {
        // Closing the socket also stops the reader thread through an IOException, which sets
        // closed.
        socket.close();
    }
}
