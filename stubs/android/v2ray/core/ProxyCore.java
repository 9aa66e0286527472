// Stand-in for the proxy core (the v2ray engine library) that V2RayVpnService runs: it carries no
// traffic; it keeps the server of the config it was started with and tells whether that server
// answers a TCP connect.
package v2ray.core;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class ProxyCore {
    private String address;
    private int port;

    public void start(String address, int port) {
        this.address = address;
        this.port = port;
    }

    public void stop() {
        address = null;
    }

    /** Connects to the started config's server; false when stopped, refused or past the timeout. */
    public boolean isServerAnswering(int timeoutMillis) {
        if (address == null) return false;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address, port), timeoutMillis);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
