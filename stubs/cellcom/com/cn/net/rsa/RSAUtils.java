/* Stand-in for the maker's cellcom library: RSA (PKCS#1 v1.5) encryption with a Base64 X.509 public key, to Base64. */
package cellcom.com.cn.net.rsa;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

    public static String rsaEncrypt(String content, String publicKey, String charset) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(content.getBytes(charset)), Base64.NO_WRAP);
    }
}
