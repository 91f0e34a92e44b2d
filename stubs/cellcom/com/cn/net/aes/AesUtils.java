/* Stand-in for the maker's cellcom library: AES (AES/ECB/PKCS5Padding) to Base64; the key's bytes zero-padded to 16, 24 or 32. */
package cellcom.com.cn.net.aes;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    /** Base64 of the encrypted text; null when the charset or key is unusable. */
    public static String aesEncrypt(String content, String key, String charset) {
        try {
            byte[] k = key.getBytes(charset);
            int len = k.length <= 16 ? 16 : k.length <= 24 ? 24 : 32;
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(k, len), "AES"));
            return Base64.encodeToString(cipher.doFinal(content.getBytes(charset)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
