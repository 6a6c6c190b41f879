package app.key;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * Stateless key that writes nothing to the digest; use the shared instance from c().
 */
public final class EmptySignature implements Key {
  private static final EmptySignature b = new EmptySignature();

  /**
   * Private so the single instance b is the only one.
   */
  private EmptySignature() {}

  @NonNull
  public static EmptySignature c() {
    return b;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
