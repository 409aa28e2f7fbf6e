/*
 * Acts as an interactive runner built on a Robolectric test. It starts EloveServer and points the
 * app at it through the elove.server property, puts three pictures in the gallery, and launches
 * the app with permissions granted. It then reads commands one per line and hands each to the
 * Driver. After every command it prints the screen, or prints the failure and keeps going. Blank
 * lines and lines starting with # are skipped. The server is stopped once the input ends.
 */
package com.cyvonia.elove;

import cn.jpush.android.api.JPushInterface;

import eloveserver.EloveServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start: the server replacement on 127.0.0.1, the app pointed at it (elove.server), a few pictures in the
 * phone's gallery, the manifest's launcher activity started with the manifest's permissions granted; then one
 * command a line from the file named by -Dcommands (or stdin), the phone's and the user's part (README). The screen
 * is printed after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        // The port comes from -Dport, and is 0 when that property is unset.
        EloveServer server = EloveServer.start(Integer.getInteger("port", 0));
        // Set before launch so the app's first requests already go to this server.
        System.setProperty("elove.server", server.url());
        System.out.println("server: " + server.url());
        String commands = System.getProperty("commands");
        // No -Dcommands, or "-", means standard input.
        InputStream input = commands == null || commands.equals("-") ? System.in : new FileInputStream(commands);
        BufferedReader in = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        Gallery.holding("IMG_0001.png", "IMG_0002.png", "IMG_0003.png");
        Driver driver = new Driver().grantPermissions().launch().waitFor(1500);
        System.out.print(driver.describe());
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // At most three parts, so the text after "type field" keeps its spaces: "type et_name
            // 宁波 大学" gives words[2] = "宁波 大学".
            String[] words = line.split("\\s+", 3);
            // The lazy label with an optional trailing count: "tap 确定 2" gives label 确定 and count
            // 2, while "tap 确定" gives a null count, which becomes 1 below.
            Matcher nth = Pattern.compile("tap (.+?)(?: (\\d+))?").matcher(line);
            try {
                switch (words[0]) {
                    case "tap":
                        // matches() must run before group() can be read.
                        nth.matches();
                        driver.tap(nth.group(1), nth.group(2) == null ? 1 : Integer.parseInt(nth.group(2)));
                        break;
                    case "press":
                        // Drops the five letters of "press" and the space after them; push below
                        // drops its four letters in the same way.
                        driver.press(line.substring(5).trim());
                        break;
                    case "type":
                        // With no text after the field name, the field is typed empty.
                        driver.type(words[1], words.length > 2 ? words[2] : "");
                        break;
                    case "pick":
                        // A pick needs two words; fewer throws ArrayIndexOutOfBoundsException,
                        // which is caught and printed as a failure.
                        driver.pick(words[1], words[2]);
                        break;
                    case "back":
                        driver.back();
                        break;
                    case "up":
                        driver.up();
                        break;
                    case "home":
                        driver.home();
                        break;
                    case "open":
                        driver.open();
                        break;
                    case "restart":
                        driver.restart().waitFor(1500);
                        break;
                    case "wait":
                        driver.waitFor(Long.parseLong(words[1]));
                        break;
                    case "shot":
                        driver.shot(words[1]);
                        System.out.println("saved " + words[1]);
                        break;
                    case "push":
                        JPushInterface.openNotification(RuntimeEnvironment.getApplication(), line.substring(4).trim());
                        driver.settle();
                        break;
                    // Does nothing itself, so only the screen printout below runs.
                    case "show":
                        break;
                    default:
                        System.out.println("commands: tap, press, type, pick, back, up, home, open, restart, wait, push, show, shot");
                        // Unknown commands print the list and skip the screen printout.
                        continue;
                }
            } catch (RuntimeException | AssertionError e) {
                // A failed command is reported and the loop goes on with the next line.
                System.out.println("failed: " + e);
            }
            System.out.print(driver.describe());
        }
        server.stop();
    }
}
