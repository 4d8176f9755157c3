package sdk;

import android.app.Application;

import com.galnotia.locationlib.OfflineLocationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import static com.galnotia.locationlib.SdkTestSupport.*;

/**
 * Runs the SDK offline: writes a map file (the map's JSON under AES/CBC/PKCS5 with BleLocator's key
 * and IV, in base64), hands its text to OfflineLocationUtils, feeds BLE scans of a walk across the
 * floor through Robolectric's scanner shadow and prints the positions that come back.
 * Run: mvn -q test -Dtest=OfflineMapExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineMapExample {

    @Test
    public void run() throws Exception {
        Application app = device();
        File file = File.createTempFile("hall", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), mapFile(KEY, "hall", BEACONS).getBytes(StandardCharsets.UTF_8));
        System.out.println("map file " + file + ": " + file.length() + " bytes");
        String mapFile = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        OfflineLocationUtils utils = new OfflineLocationUtils(app, mapFile, KEY, "hall",
                (p, direction, code) -> System.out.println(String.format(Locale.ROOT,
                        "status=%d map=%s floor=%d x=%.2f y=%.2f distance=%.2f", code, p.mapId, p.floorId, p.x, p.y, p.distance)));
        utils.init();
        utils.start();
        // RSSI of beacons 1 (0,0), 2 (10,0), 3 (10,8) and 4 (0,8) on floor 1, one scan interval each.
        int[][] walk = {{-85, -75, -55, -75}, {-80, -72, -60, -72}, {-75, -70, -65, -70},
                {-65, -70, -75, -70}, {-60, -72, -80, -72}, {-55, -75, -85, -75}};
        for (int[] rssi : walk) {
            for (int minor = 1; minor <= rssi.length; minor++) {
                advertise(10001, minor, rssi[minor - 1]);
            }
            tick(1000);
        }
        utils.destory();
    }
}
