// Stand-in server's console start: reads console lines from standard input until stop or end of input.
package net.dorveza.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class Main {

    private Main() {
    }

    /** Runs in the current folder; --plugins-from-class-path loads each plugin.yml on the class path instead of plugins/. */
    public static void main(String[] args) throws IOException {
        StandInServer server = StandInServer.start(new File("."), args.length > 0 && args[0].equals("--plugins-from-class-path"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            server.run(line);
        }
        server.stop();
    }
}
