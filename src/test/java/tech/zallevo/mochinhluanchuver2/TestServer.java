package tech.zallevo.mochinhluanchuver2;

import java.io.IOException;

import gameserver.GameServer;
import tech.zallevo.mochinhluanchuver2.common.Config;

/** Starts a fresh game server stand-in on loopback and points Config's server addresses at it. */
final class TestServer {
    private static GameServer server;

    static GameServer start() throws IOException {
        if (server != null) {
            server.stop();
        }
        server = new GameServer(0);
        Config.HOST = server.base() + "/mochinhluanchu_ver2/";
        Config.HOT_SEVER_INSTALL_NEW_APP = server.base() + "/install_android/installnewapp.php";
        return server;
    }
}
