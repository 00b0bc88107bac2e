/*
 * Static helpers for a signed public-key store. readOaidPubStore fetches the "pub_store" column
 * from a content provider. parsePublicKey turns a hex string into an RSA public key through
 * hexToBytes. verifySignature checks a Base64 SHA256withRSA signature over UTF-8 text, and
 * sha256Hex hashes text to lowercase hex. Failures come back as empty strings, null or false
 * rather than exceptions.
 */
package app.oaid.store;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.Nullable;

import com.pelrizo.support.utils.utils.CloseUtils;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;

final class SecureUtils {

    static String readOaidPubStore(Context context) {
        Cursor cursor = null;
        try {
            Uri hmsProvider = new Uri.Builder().scheme("content")
                    .authority("com.huawei.hwid.pps.apiprovider")
                    .path("/oaid_pub_store/get").build();
            cursor = context.getContentResolver().query(hmsProvider,
                    null, null, null, null);
            // No provider or no rows yields the empty string, the same as a failed query, so
            // callers cannot tell these cases apart.
            if (cursor == null || !cursor.moveToFirst()) {
                return "";
            }

            // getColumnIndexOrThrow throws when the column is absent, and the catch maps that to
            // the empty string too.
            return cursor.getString(cursor.getColumnIndexOrThrow("pub_store"));
        } catch (Exception t) {
            return "";
        }finally {
            CloseUtils.closeQuietly(cursor);
        }
    }

    @Nullable
    static RSAPublicKey parsePublicKey(String publicKey) {
        try {
            // Empty or null input gives a zero-length array, which generatePublic cannot decode,
            // so the method returns null.
            final byte[] keyBytes = hexToBytes(publicKey);
            final KeyFactory rsa = KeyFactory.getInstance("RSA");
            final X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
            return (RSAPublicKey) rsa.generatePublic(x509KeySpec);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean verifySignature(String content, String sign, RSAPublicKey publicKey) {
        if (TextUtils.isEmpty(content)
                || TextUtils.isEmpty(sign)
                || publicKey == null ||
                publicKey.getModulus().bitLength() < 2048) {
            Log.e("SecureUtil", "content or public key or sign value is null");
            return false;
        }
        try {
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initVerify(publicKey);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            // Malformed Base64 makes decode throw IllegalArgumentException, which is caught below
            // and yields false.
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Throwable t) {
            Log.e("SecureUtil", "check sign exception: " + t.getClass().getSimpleName());
        }
        return false;
    }

    private static byte[] hexToBytes(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return new byte[0];
        }

        String hexUpper = hex.toUpperCase(Locale.ENGLISH);
        // An odd-length string drops its last character; "ABC" yields one byte from "AB".
        int length = hexUpper.length() / 2;
        byte[] ret = new byte[length];
        try {
            byte[] bytes = hexUpper.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < ret.length; i++) {
                int pos = i * 2;
                // Each hex digit is decoded on its own. For "7F", high is 0x70 and low is 0x0F,
                // and XOR acts as OR because their bits never overlap. A non-hex digit throws and
                // ends the loop, leaving the remaining bytes zero.
                byte high = (byte) (Byte.decode("0x" + new String(new byte[]{bytes[pos]}, StandardCharsets.UTF_8)) << 4);
                byte low = (byte) (Byte.decode("0x" + new String(new byte[]{bytes[pos + 1]}, StandardCharsets.UTF_8)));
                ret[i] = (byte) (high ^ low);
            }
        } catch (Exception ignored) {
        }
        return ret;
    }

    @Nullable
    static String sha256Hex(String text) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(text.getBytes(StandardCharsets.UTF_8));
            byte[] digestBytes = messageDigest.digest();
            if (digestBytes == null || digestBytes.length == 0) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : digestBytes) {
                // b & 255 maps the signed byte to 0–255, so -1 becomes "ff". Single digits get a
                // leading zero, which makes the result always 64 characters.
                String hex = Integer.toHexString(b & 255);
                if (hex.length() == 1) {
                    builder.append('0');
                }
                builder.append(hex);
            }
            return builder.toString();
        } catch (Exception e) {
        }
        // Reached only when hashing throws, for example when text is null.
        return null;
    }

}
