/*
 * Encrypts strings with DES and returns the ciphertext as lowercase hex, and reverses that, using
 * two ciphers built once in the constructor from a secret. Both methods return null on any
 * failure, including when key setup failed and the ciphers were left null.
 */
package unnamed;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesHexCipher {
  public DesHexCipher(){
    this("default_secret_key");
  }

  public String encryptHex(String text){
    try{
      byte[] plainBytes = text.getBytes();
      byte[] encrypted = encryptor.doFinal(plainBytes);
      int length = encrypted.length;
      StringBuffer hexBuffer = new StringBuffer(length * 2);
      for (int i = 0; i < length; i++){
        int value = encrypted[i];
        // Maps a signed byte into 0..255, e.g. -1 becomes 255 and prints as "ff".
        while (value < 0)
          value += 256;
        // Pads single digits so each byte takes exactly two characters, e.g. 10 gives "0a";
        // decryptHex relies on this fixed width.
        if (value < 16)
          hexBuffer.append("0");
        hexBuffer.append(Integer.toString(value, 16));
      }
      return hexBuffer.toString();
    }catch (Exception e) {
      return null;
    }
  }

  public String decryptHex(String hex){
    try{
      byte[] hexBytes = hex.getBytes();
      int length = hexBytes.length;
      byte[] encrypted = new byte[length / 2];
      // Reads two characters per byte; an odd-length input runs past the end on the last pair and
      // ends in the null return.
      for (int i = 0; i < length; i += 2){
        String pair = new String(hexBytes, i, 2);
        encrypted[(i / 2)] = (byte)Integer.parseInt(pair, 16);
      }
      byte[] decrypted = decryptor.doFinal(encrypted);
      return new String(decrypted);
    }catch (Exception e) {
      return null;
    }
  }

  /**
   * These initializers run before the constructor body, so they do not overwrite the ciphers set
   * there.
   */
  public Cipher encryptor = null;
  public Cipher decryptor = null;

  public DesHexCipher(String secret){
    try{
      // String.getBytes uses the platform default charset, as do the conversions in encryptHex and
      // decryptHex.
      Key key = toDesKey(secret.getBytes());
      this.encryptor = Cipher.getInstance("DES");
      this.encryptor.init(Cipher.ENCRYPT_MODE, key);
      this.decryptor = Cipher.getInstance("DES");
      this.decryptor.init(Cipher.DECRYPT_MODE, key);
    }catch (Exception e){
    }
  }

  // Uses the first 8 bytes of the secret as the DES key, zero-padded when shorter
  public final Key toDesKey(byte[] secretBytes){
    byte[] keyBytes = new byte[8];
    for (int i = 0; (i < secretBytes.length) && (i < keyBytes.length); i++)
      keyBytes[i] = secretBytes[i];
    return new SecretKeySpec(keyBytes, "DES");
  }
}
