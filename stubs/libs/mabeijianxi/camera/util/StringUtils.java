// Stand-in for mabeijianxi small-video's StringUtils: the one text check the app calls.
package mabeijianxi.camera.util;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
