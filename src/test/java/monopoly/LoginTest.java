/*
 * Checks the login handshake over plain connections. A known login is answered with its uid and
 * code 0, then its user data and the welcome line. A wrong password or unknown login gets code 1.
 * An oversized length prefix makes the server close the socket. Logging in the same account again
 * closes the first connection.
 */
package monopoly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.net.Socket;

import monopoly.TestClient.Packet;

import org.junit.Test;

public class LoginTest {

    @Test
    public void knownLoginGetsItsUidUserDataAndWelcome() throws Exception {
        String login = TestServer.newUser("");
        try (TestClient client = new TestClient()) {
            client.send(1, login, "secret");
            Packet answer = client.expect(1);
            // The uid in the answer must be the row's own uid.
            int uid = (int) TestServer.selectLong("SELECT uid FROM user WHERE login='" + login + "'");
            assertEquals(uid, answer.i(0));
            assertEquals(0, answer.i(1));
            Packet userData = client.expect(2, p -> p.i(0) == uid);
            assertEquals(login, userData.s(1));
            assertEquals(16, userData.values.size());
            client.expect(3, p -> p.s(2).startsWith("Welcome - users in lobby"));
        }
    }

    @Test
    public void wrongPasswordAndUnknownLoginFail() throws Exception {
        String login = TestServer.newUser("");
        try (TestClient client = new TestClient()) {
            client.send(1, login, "wrong");
            Packet answer = client.expect(1);
            // On failure the first field is a negative id rather than a user's uid.
            assertTrue("the connection's own id before login", answer.i(0) < 0);
            assertEquals(1, answer.i(1));

            client.send(1, "nobody" + System.nanoTime(), "secret");
            assertEquals(1, client.expect(1).i(1));
            // A failed login leaves that id out of the Lobby bean.
            assertFalse(TestServer.onLoop(() -> TestServer.bean(monopoly.lobby.Lobby.class).contains(answer.i(0))));
        }
    }

    @Test
    public void aFrameLongerThanTheServerTakesClosesTheConnection() throws Exception {
        try (Socket socket = new Socket("127.0.0.1", TestServer.port())) {
            // A server that kept waiting would make read time out with an exception instead of
            // hanging the test.
            socket.setSoTimeout(5000);
            // Sends only a length prefix of Integer.MAX_VALUE and no body. The server closes, so
            // read returns -1.
            new DataOutputStream(socket.getOutputStream()).writeInt(Integer.MAX_VALUE);
            assertEquals(-1, socket.getInputStream().read());
        }
    }

    @Test
    public void secondLoginClosesTheFirstConnection() throws Exception {
        String login = TestServer.newUser("");
        try (TestClient first = TestClient.login(login); TestClient second = TestClient.login(login)) {
            // isClosedByServer waits up to 5 s for the first client's reader to hit end of stream.
            assertTrue(first.isClosedByServer());
            // The second connection stays usable: its chat is echoed back to it.
            second.send(3, "still here");
            second.expect(3, p -> p.s(2).equals("still here"));
        }
    }
}
