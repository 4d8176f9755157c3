package unnamed;

import android.util.Base64;

public final class Base64Decoder {

    public static byte[] decode(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }
}
